/*
 * Stand-in for react-native-firebase's messaging service, which belongs to the React Native host
 * (the real one needs Firebase's native services and the bridge): its onMessageReceived hands the
 * message to the JS side as the "messaging_message_received" event.
 */
package io.invertase.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.RemoteMessage;
import com.reactnativenavigation.NavigationApplication;

import java.util.HashMap;
import java.util.Map;

public class ReactNativeFirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, Object> message = new HashMap<>();
        message.put("messageId", remoteMessage.getMessageId());
        message.put("data", remoteMessage.getData());
        if (remoteMessage.getNotification() != null) {
            Map<String, Object> notification = new HashMap<>();
            notification.put("title", remoteMessage.getNotification().getTitle());
            notification.put("body", remoteMessage.getNotification().getBody());
            message.put("notification", notification);
        }
        NavigationApplication.instance.getReactInstanceManager().getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("messaging_message_received", JavaOnlyMap.from(message));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
