/*
 * Builds the Device description for this install from values kept in preferences, a generated
 * identifier, the build and app version, and the screen density. The validation string and the
 * notification token are stored and read back through PreferencesManager, and setting a token also
 * fires a NOTIFICATION_TOKEN_CHANGED event. getDevice assembles everything afresh on each call, so
 * changes to walletName, changeDevice or the token show up in the next Device built.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.DeviceIdentifierPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.NotificationTokenPreference;

import java.util.UUID;

public class DeviceCore {

    private static final String TAG = Device.class.getName();

    private Context context;
    private PreferencesManager preferencesManager;
    private EventManager eventManager;
    private String walletName;
    private boolean changeDevice;


    public DeviceCore(Context context, String walletName, PreferencesManager preferencesManager, EventManager eventManager) {
        this.context = context;
        this.walletName = walletName;
        this.preferencesManager = preferencesManager;
        this.eventManager = eventManager;
    }

    public void setDeviceValidation(String validation) {
        preferencesManager.store(validation, new DeviceValidationPreference());
    }
    public void setNotificationToken(String notificationToken) {
        preferencesManager.store(notificationToken, new NotificationTokenPreference());
        // The event fires after the store, so a listener that reads getNotificationToken sees the
        // new value.
        eventManager.dispatchEvent(Events.NOTIFICATION_TOKEN_CHANGED.event);
    }
    public String getDeviceValidation() {
        // Both this getter and getNotificationToken return an empty string, not null, when nothing
        // was stored.
        return preferencesManager.retrieveString(new DeviceValidationPreference(), "");
    }

    public String getNotificationToken() {
        return preferencesManager.retrieveString(new NotificationTokenPreference(), "");
    }

    private String getDeviceIdentifier() {
        String deviceUuid = preferencesManager.retrieveString(new DeviceIdentifierPreference(), null);

        // The identifier is created on first request and persisted, so later calls and later app
        // starts return the same value for as long as the preference is kept.
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            preferencesManager.store(deviceUuid, new DeviceIdentifierPreference());
        }
        Log.d(TAG, "getDeviceIdentifier(): " + deviceUuid);
        return deviceUuid;
    }

    private String getDeviceModel() {
        // Kept as the version suffix when the package lookup fails.
        String appVersion = ";AppV_0.0";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            appVersion = ";AppV_" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version
        }

        // The fields are joined by semicolons as MODEL;BOARD;DEVICE, followed by ;AppV_ and the
        // version name.
        return Build.MODEL
                + ";" + Build.BOARD
                + ";" + Build.DEVICE
                + appVersion;
    }

    private String getScale() {
        // Used for any density not listed below, including values above DENSITY_XHIGH and
        // in-between ones such as DENSITY_TVDPI.
        String scale = "3";

        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                scale = "1";
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                scale = "2";
                break;
        }

        return scale;
    }

    public Device getDevice() {
        Device device = new Device();
        device.setAgent(1);
        device.setUuid(getDeviceIdentifier());
        device.setModel(getDeviceModel());
        device.setNotificationToken(getNotificationToken());
        device.setScale(getScale());
        device.setWalletName(walletName);
        // Stays false unless setChangeDevice was called, because the constructor does not set it.
        device.setChangeDevice(changeDevice);
        return device;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public boolean isChangeDevice() {
        return changeDevice;
    }

    public void setChangeDevice(boolean changeDevice) {
        this.changeDevice = changeDevice;
    }
}
