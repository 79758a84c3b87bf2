/*
 * Routes each incoming push message. Marketing Cloud pushes go to the Marketing Cloud SDK's push
 * manager once the SDK reports it is ready. Messages with a notification payload go to the React
 * Native Firebase base service. Data-only messages are logged and dropped.
 */
package it.dormefen.app;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingService;

public class MessagingService extends ReactNativeFirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (PushMessageManager.isMarketingCloudPush(remoteMessage)) {
            // Handle the remote message using the RemoteMessage object
            MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                @Override
                public void ready(MarketingCloudSdk marketingCloudSdk) {
                    // Runs later, when requestSdk signals readiness, which is why remoteMessage is
                    // declared final to be captured here.
                    marketingCloudSdk.getPushMessageManager().handleMessage(remoteMessage);
                }
            });
        } else {
            // getNotification() is null for data-only messages, so those never reach the base
            // service.
            if (remoteMessage.getNotification() != null) {
                // Notification messages are handled by the React Native Firebase service
                super.onMessageReceived(remoteMessage);
            } else {
                Log.i("MessagingService", "Received data-only message, which is not supported (no-op)");
            }
        }
    }
}
