/*
 * Bridges the Marketing Cloud push and inbox SDK to React Native JavaScript. Every bridge method
 * except getInitialNotification wraps its work in MarketingCloudSdk.requestSdk, so the action
 * runs, and any promise settles, only once the SDK is ready. Notification taps reach JavaScript
 * two ways: getInitialNotification reads the extra from the current activity's intent, while
 * onNewIntent, registered as an activity listener in the constructor, emits sf_notification_opened
 * for later intents. Both paths and the inbox getters turn SDK objects into bridge maps through
 * the two static converters, and emit delivers events to JavaScript, including
 * sf_refresh_completed from refreshMessages.
 */
package it.dormefen.app.salesforce;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCTSalesForce extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Returned by getName, so JavaScript reaches this module as RCTSalesForce.
     */
    private static final String CLASS = "RCTSalesForce";

    /**
     * Kept for emit, which needs a context to reach the JavaScript event emitter from inside SDK
     * callbacks.
     */
    private ReactContext mContext;

    /**
    The Android Intent key against which the Marketing Cloud SDK posts notification message payloads.
    The value associated with this key will be an instance of {@link NotificationMessage}.
    */
    public static final String SF_PUSH_EXTRA = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE";

    /*Event for Notification user interaction*/
    public static final String JS_EVENT_NOTIFICATION_OPENED = "sf_notification_opened";
    /**
     * Emitted by refreshMessages with one boolean field, success.
     */
    public static final String JS_EVENT_REFRESH_COMPLETED = "sf_refresh_completed";

    public RCTSalesForce(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        // This registration is what makes onNewIntent receive intents delivered to the running
        // activity.
        reactContext.addActivityEventListener(this);
    }

    /**
     * Publishes the event names under EVENT_ keys, so JavaScript subscribes with the same strings
     * that emit sends.
     */
    @Override
    public Map<String, Object> getConstants() {

        final Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_REFRESH_COMPLETED", JS_EVENT_REFRESH_COMPLETED);
        constants.put("EVENT_NOTIFICATION_OPENED", JS_EVENT_NOTIFICATION_OPENED);

        return constants;
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Intents without the notification extra yield null and are ignored, so only notification
        // intents produce an event.
        NotificationMessage msg = intent.getParcelableExtra(SF_PUSH_EXTRA);

        if (msg != null) {
            WritableMap notification = RCTSalesForce.sfNotificationMessageToNativeMap(msg);
            this.emit(mContext, JS_EVENT_NOTIFICATION_OPENED, notification);
        }
    }

    /**
     * Required by ActivityEventListener; activity results are not used here.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public String getName() {
        return CLASS;
    }


    @ReactMethod
    public void getSdkState(final Promise promise) {
        // requestSdk runs the listener once the SDK is ready, so the promise stays pending until
        // then; the state is sent as its toString text, not as a structured map.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                promise.resolve(marketingCloudSdk.getSdkState().toString());
            }
        });
    }

    @ReactMethod
    public void getDeviceToken(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Resolves the push token the SDK currently holds, such as one stored earlier by
                // setDeviceToken.
                String token = marketingCloudSdk.getPushMessageManager().getPushToken();
                promise.resolve(token);
            }
        });
    }

    @ReactMethod
    public void getInitialNotification(final Promise promise) {
        // Reads the notification that launched the current activity without waiting for the SDK.
        // Every path settles the promise: a missing activity, an intent without extras, or one
        // without the notification extra all resolve null. Nothing here clears the extra, so
        // repeated calls return the same notification while the activity keeps that intent.
        if (getReactApplicationContext().getCurrentActivity() != null) {
            Intent intent = getCurrentActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                NotificationMessage msg = intent.getParcelableExtra(SF_PUSH_EXTRA);

                if ( msg != null) {
                    WritableMap notification = RCTSalesForce.sfNotificationMessageToNativeMap(msg);
                    promise.resolve(notification);
                    return;
                }
            }
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void setDeviceToken(final String deviceToken) {
        // There is no promise, so JavaScript gets no signal when the token has been stored.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().setPushToken(deviceToken);
            }
        });
    }

    @ReactMethod
    public void setContactKey(final String contactKey) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                RegistrationManager.Editor editor = marketingCloudSdk.getRegistrationManager().edit();
                // The contact key is only staged on the editor; commit applies it.
                editor.setContactKey(contactKey).commit();
            }
        });
    }

    @ReactMethod
    public void setDeviceTokenAndSubscribe(final String deviceToken) {
        // Does the work of setDeviceToken and subscribe in one ready callback, storing the token
        // before push and notifications are enabled.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().setPushToken(deviceToken);
                marketingCloudSdk.getPushMessageManager().enablePush();
                marketingCloudSdk.getNotificationManager().enableNotifications();
            }
        });
    }

    @ReactMethod
    public void addTags(final ReadableArray tags) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                RegistrationManager.Editor editor = marketingCloudSdk.getRegistrationManager().edit();
                // All tags go into one editor and are committed together. Each element must be a
                // string, and an empty array commits an empty edit.
                for (int i = 0; i < tags.size(); i++)
                    editor.addTag(tags.getString(i));
                editor.commit();
            }
        });
    }

    @ReactMethod
    public void removeTags(final ReadableArray tags) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Mirrors addTags: every listed tag is removed in one editor and committed once.
                RegistrationManager.Editor editor = marketingCloudSdk.getRegistrationManager().edit();
                for (int i = 0; i < tags.size(); i++)
                    editor.removeTag(tags.getString(i));
                editor.commit();
            }
        });
    }

    @ReactMethod
    public void setAttributes(final ReadableArray attributes) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Expects an array of maps with string values; every key of every map becomes one
                // attribute. For example, [{"city":"Rome"},{"tier":"gold"}] sets city and tier,
                // and everything is committed once at the end.
                RegistrationManager.Editor editor = marketingCloudSdk.getRegistrationManager().edit();
                for (int i = 0; i < attributes.size(); i++) {
                    ReadableMap map = attributes.getMap(i);
                    ReadableMapKeySetIterator keys = map.keySetIterator();
                    while (keys.hasNextKey()) {
                        String key = keys.nextKey();
                        editor.setAttribute(key, attributes.getMap(i).getString(key));
                    }
                }
                editor.commit();
            }
        });
    }

    @ReactMethod
    public void clearAttributes(final ReadableArray attributes) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                RegistrationManager.Editor editor = marketingCloudSdk.getRegistrationManager().edit();
                for (int i = 0; i < attributes.size(); i++) {
                    // Unlike setAttributes, the elements here are plain attribute-name strings,
                    // not maps.
                    editor.clearAttribute(attributes.getString(i));
                }
                editor.commit();
            }
        });
    }

    @ReactMethod
    public void subscribe() {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Turns on both the push manager and the notification manager; unsubscribe turns
                // off the same pair.
                marketingCloudSdk.getPushMessageManager().enablePush();
                marketingCloudSdk.getNotificationManager().enableNotifications();
            }
        });
    }

    @ReactMethod
    public void unsubscribe() {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().disablePush();
                marketingCloudSdk.getNotificationManager().disableNotifications();
            }
        });
    }

    @ReactMethod
    public void isPushEnabled(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Reports only the push manager's flag, not the notification manager's.
                promise.resolve(marketingCloudSdk.getPushMessageManager().isPushEnabled());
            }
        });
    }

    @ReactMethod
    public void getAllMessages(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Each inbox message becomes one map through sfInboxNotificationToNativeMap, in
                // list order; an empty inbox resolves an empty array.
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getMessages();
                WritableArray inboxMessages = Arguments.createArray();
                for (InboxMessage msg : messages) {
                    inboxMessages.pushMap(sfInboxNotificationToNativeMap(msg));
                }
                promise.resolve(inboxMessages);
            }
        });
    }

    @ReactMethod
    public void getUnreadMessages(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Same conversion as getAllMessages, but over the SDK's unread list; the read and
                // deleted getters below differ only in which list they fetch.
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getUnreadMessages();
                WritableArray inboxMessages = Arguments.createArray();
                for (InboxMessage msg : messages) {
                    inboxMessages.pushMap(sfInboxNotificationToNativeMap(msg));
                }
                promise.resolve(inboxMessages);
            }
        });
    }

    @ReactMethod
    public void getReadMessages(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getReadMessages();
                WritableArray inboxMessages = Arguments.createArray();
                for (InboxMessage msg : messages) {
                    inboxMessages.pushMap(sfInboxNotificationToNativeMap(msg));
                }
                promise.resolve(inboxMessages);
            }
        });
    }

    @ReactMethod
    public void getDeletedMessages(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getDeletedMessages();
                WritableArray inboxMessages = Arguments.createArray();
                for (InboxMessage msg : messages) {
                    inboxMessages.pushMap(sfInboxNotificationToNativeMap(msg));
                }
                promise.resolve(inboxMessages);
            }
        });
    }

    @ReactMethod
    public void markMessageRead(final String id, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Searches only unread messages, so the promise resolves false both for an unknown
                // id and for a message that is already read. The loop does not stop at a match, so
                // if two messages shared an id, the last one would be marked.
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getUnreadMessages();

                InboxMessage mex = null;
                for (InboxMessage msg : messages) {
                    if (msg.id().equals(id)) {
                        mex = msg;
                    }
                }
                if (mex != null) {
                    marketingCloudSdk.getInboxMessageManager().setMessageRead(mex);
                }
                promise.resolve(mex != null);
            }
        });
    }

    @ReactMethod
    public void markMessageDeleted(final String id, final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Searches the full message list; the promise resolves true when a match was found
                // and passed to deleteMessage, and false otherwise.
                List<InboxMessage> messages = marketingCloudSdk.getInboxMessageManager().getMessages();
                InboxMessage mex = null;
                for (InboxMessage msg : messages) {
                    if (msg.id().equals(id)) {
                        mex = msg;
                    }
                }
                if (mex != null) {
                    marketingCloudSdk.getInboxMessageManager().deleteMessage(mex);
                }
                promise.resolve(mex != null);
            }
        });
    }

    @ReactMethod
    public void markAllMessagesDeleted(final Promise promise) {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // Resolves true as soon as the call returns, without reporting how many messages
                // were affected.
                marketingCloudSdk.getInboxMessageManager().markAllMessagesDeleted();
                promise.resolve(true);
            }
        });
    }

    @ReactMethod
    public void refreshMessages() {
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // There is no promise: the outcome arrives only as the sf_refresh_completed event,
                // so JavaScript must subscribe before calling. For example, a failed refresh emits
                // {success: false}.
                marketingCloudSdk.getInboxMessageManager().refreshInbox(new InboxMessageManager.InboxRefreshListener() {
                    @Override
                    public void onRefreshComplete(boolean success) {
                        debugLog("REFRESH EVENT RECEIVED WITH \n" + success);
                        WritableMap event = Arguments.createMap();
                        event.putBoolean("success", success);
                        RCTSalesForce.this.emit(mContext, RCTSalesForce.JS_EVENT_REFRESH_COMPLETED, event);
                    }
                });
            }
        });
    }

    /**
     * Builds the map sent for tapped notifications. The fixed fields are written first, then
     * custom keys are copied flat onto the same map, skipping payload. A custom key that matches a
     * fixed name replaces it: customKeys {title:"Sale", payload:"x"} yields title "Sale" and no
     * payload entry.
     */
    public static WritableMap sfNotificationMessageToNativeMap(NotificationMessage msg) {
        WritableMap map = Arguments.createMap();
        map.putString("id", msg.id());
        map.putInt("notificationId", msg.notificationId());
        map.putString("alert", msg.alert());
        map.putString("title", msg.title());
        // The key is subTitle with a capital T, which differs from the SDK's subtitle accessor.
        map.putString("subTitle", msg.subtitle());
        map.putString("url", msg.url());
        map.putString("custom", msg.custom());
        map.putString("mediaUrl", msg.mediaUrl());
        map.putString("mediaAltText", msg.mediaAltText());
        //CUSTOM KEY
        for (String key : msg.customKeys().keySet()) {
            if (!key.equals("payload")){
                map.putString(key, msg.customKeys().get(key));
            }
        }
        return map;
    }

    /**
     * Builds the map for inbox messages; a null message gives null. Unlike notification maps,
     * custom keys are nested under customKeys, and that entry is left out when the SDK returns
     * none or an empty map.
     */
    public static WritableMap sfInboxNotificationToNativeMap(InboxMessage msg) {
        if (msg == null)
            return null;

        WritableMap map = Arguments.createMap();
        map.putString("id", msg.id());
        map.putString("alert", msg.alert());
        map.putString("custom", msg.custom());
        map.putString("subject", msg.subject());
        map.putString("title", msg.title());
        map.putString("url", msg.url());
        map.putBoolean("deleted", msg.deleted());
        map.putBoolean("read", msg.read());
        if (msg.startDateUtc() != null) {
            // createdAt is milliseconds since the epoch from Date.getTime, stored as a double
            // because a bridge map has no long type; it is left out when the message has no start
            // date.
            map.putDouble("createdAt", msg.startDateUtc().getTime());
        }

        //CUSTOM KEY
        if (msg.customKeys() != null && !msg.customKeys().isEmpty()) {

            WritableMap customKeysDict = Arguments.createMap();
            for (Map.Entry<String, String> entry : msg.customKeys().entrySet()) {
                customKeysDict.putString(entry.getKey(), entry.getValue());
            }

            map.putMap("customKeys", customKeysDict);
        }

        return map;
    }

    /**
     * A null context drops the event silently; otherwise the payload goes through
     * RCTDeviceEventEmitter to JavaScript listeners registered for eventName.
     */
    public static void emit(ReactContext ctx, String eventName, WritableMap data) {
        if (ctx != null) {
            ctx
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, data);
        }
    }

    private void debugLog(String s) {
    }
}
