/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud.notifications;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/** A Marketing Cloud push as shown to the user. */
public class NotificationMessage implements Parcelable {
    private final Bundle fields;
    private final Map<String, String> customKeys;

    public NotificationMessage(Bundle fields, Map<String, String> customKeys) {
        this.fields = fields;
        this.customKeys = customKeys;
    }

    public String id() {
        return fields.getString("id");
    }

    public int notificationId() {
        return fields.getInt("notificationId");
    }

    public String alert() {
        return fields.getString("alert");
    }

    public String title() {
        return fields.getString("title");
    }

    public String subtitle() {
        return fields.getString("subtitle");
    }

    public String url() {
        return fields.getString("url");
    }

    public String custom() {
        return fields.getString("custom");
    }

    public String mediaUrl() {
        return fields.getString("mediaUrl");
    }

    public String mediaAltText() {
        return fields.getString("mediaAltText");
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(fields);
        dest.writeInt(customKeys.size());
        for (Map.Entry<String, String> entry : customKeys.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            Bundle fields = source.readBundle(NotificationMessage.class.getClassLoader());
            Map<String, String> customKeys = new LinkedHashMap<>();
            for (int i = source.readInt(); i > 0; i--) {
                customKeys.put(source.readString(), source.readString());
            }
            return new NotificationMessage(fields, customKeys);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
