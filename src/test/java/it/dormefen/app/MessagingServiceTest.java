/*
 * Feeds three kinds of push to MessagingService and checks where each one goes: a Marketing Cloud
 * message, a push with a notification part, and a data-only push.
 */
package it.dormefen.app;

import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    @Test
    public void marketingCloudPushesGoToTheSdkNotificationsToTheBaseServiceDataOnlyIsDropped() throws Exception {
        Console.startApp();
        List<String> events = new ArrayList<>();
        // Collects each event line the bridge emits.
        Bridge bridge = new Bridge(events::add);
        MessagingService service = Robolectric.setupService(MessagingService.class);

        // Tagged with _sid SFMC, it is posted on the promo channel and stored for getAllMessages,
        // and it raises no bridge event.
        service.onMessageReceived(Console.remoteMessage(Map.of("_sid", "SFMC", "_m", "m1", "title", "Sale", "_inbox", "1"), null));
        assertEquals(1, Console.notifications().size());
        assertEquals(Constants.NOTIFICATION_CHANNEL_PROMO, Console.notifications().get(0).getChannelId());
        assertTrue(bridge.call("RCTSalesForce", "getAllMessages", List.of()).startsWith("resolve [{\"id\":\"m1\""));
        assertTrue(events.isEmpty());

        // With a notification part, the push becomes one messaging_message_received event holding
        // the notification, the data and a null messageId.
        service.onMessageReceived(Console.remoteMessage(Map.of("k", "v"), Map.of("title", "T", "body", "B")));
        assertEquals(List.of("event messaging_message_received {\"notification\":{\"title\":\"T\",\"body\":\"B\"},"
                + "\"data\":{\"k\":\"v\"},\"messageId\":null}"), events);

        // A data-only push adds neither an event nor a notification.
        service.onMessageReceived(Console.remoteMessage(Map.of("k", "v"), null));
        assertEquals(1, events.size());
        assertEquals(1, Console.notifications().size());
    }
}
