/*
 * Tests the RCTSalesForce module through the Bridge, with each call's arguments written as JSON
 * text and events collected in events. push feeds MessagingService.onMessageReceived a remote
 * message with sender "SFMC", message id, title, alert, an inbox flag and the custom pair k=v.
 * Inbox pushes then show in the message lists and their read or deleted state. A non-inbox push
 * posts a notification whose tap intent is replayed into the running activity and into a newly
 * built one.
 */
package it.dormefen.app.salesforce;

import android.content.Intent;

import it.dormefen.app.MainActivity;
import it.dormefen.app.MessagingService;
import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RCTSalesForceTest {
    private final List<String> events = new ArrayList<>();
    /**
     * The controller is kept, not only the activity, so a new intent can be delivered to the
     * running activity.
     */
    private ActivityController<MainActivity> activity;
    private Bridge bridge;

    @Before
    public void start() {
        activity = Console.startApp();
        bridge = new Bridge(events::add);
    }

    private String call(String method, String args) throws Exception {
        // args is argument text such as "\"tok1\"" or "[\"a\",\"b\"]", and an empty string for
        // methods called without arguments.
        return bridge.call("RCTSalesForce", method, Bridge.parseArguments(args));
    }

    private void push(String id, boolean inbox) {
        // "_inbox" is "1" for inbox messages; "k":"v" is the custom pair that comes back at the
        // end of each message's JSON.
        Map<String, Object> data = Map.of("_sid", "SFMC", "_m", id, "title", "T" + id, "alert", "A", "_inbox", inbox ? "1" : "0", "k", "v");
        new MessagingService().onMessageReceived(Console.remoteMessage(data, null));
    }

    @Test
    public void sdkStateShowsTheConfiguration() throws Exception {
        assertTrue(call("getSdkState", ""), call("getSdkState", "").contains("YOUR_SF_APP_ID"));
    }

    @Test
    public void pushTokenAndSubscription() throws Exception {
        // No token is set at first; setDeviceTokenAndSubscribe both stores the token and turns
        // push back on after unsubscribe.
        assertEquals("resolve null", call("getDeviceToken", ""));
        call("setDeviceToken", "\"tok1\"");
        assertEquals("resolve \"tok1\"", call("getDeviceToken", ""));
        call("unsubscribe", "");
        assertEquals("resolve false", call("isPushEnabled", ""));
        call("setDeviceTokenAndSubscribe", "\"tok2\"");
        assertEquals("resolve true", call("isPushEnabled", ""));
        assertEquals("resolve \"tok2\"", call("getDeviceToken", ""));
        call("unsubscribe", "");
        call("subscribe", "");
        assertEquals("resolve true", call("isPushEnabled", ""));
    }

    @Test
    public void registrationEditsShowInTheState() throws Exception {
        call("setContactKey", "\"c-1\"");
        call("addTags", "[\"a\",\"b\",\"c\"]");
        call("removeTags", "[\"b\"]");
        call("setAttributes", "[{\"x\":\"1\",\"y\":\"2\"},{\"z\":\"3\"}]");
        call("clearAttributes", "[\"y\"]");
        // Removes backslashes so the registration JSON inside the state text can be matched
        // literally.
        String state = call("getSdkState", "").replace("\\", "");
        // Removing "b" keeps the order a, c; the two attribute maps merge and clearAttributes
        // drops y.
        assertTrue(state, state.contains("\"registration\":{\"contactKey\":\"c-1\",\"tags\":[\"a\",\"c\"],\"attributes\":{\"x\":\"1\",\"z\":\"3\"}}"));
    }

    @Test
    public void inboxListsFollowReadAndDeletedState() throws Exception {
        push("m1", true);
        push("m2", true);
        push("m3", true);
        push("p4", false);
        call("refreshMessages", "");
        // The refresh reports through the first event, sf_refresh_completed.
        assertEquals("event sf_refresh_completed {\"success\":true}", events.get(0));
        assertEquals("resolve true", call("markMessageRead", "\"m1\""));
        // A mark resolves true only when it changes something: the second mark and an unknown id
        // give false.
        assertEquals("resolve false", call("markMessageRead", "\"m1\""));
        assertEquals("resolve false", call("markMessageRead", "\"nope\""));
        assertEquals("resolve true", call("markMessageDeleted", "\"m2\""));
        assertEquals("resolve false", call("markMessageDeleted", "\"m2\""));
        // Each list is checked by a regex on its content: the read list holds m1 with read true
        // and its k=v map, the unread list m3 and the deleted list m2.
        assertTrue(call("getAllMessages", "").matches("resolve \\[\\{\"id\":\"m1\".*\\{\"id\":\"m3\".*"));
        assertTrue(call("getReadMessages", "").matches("resolve \\[\\{\"id\":\"m1\",[^{]*\"read\":true.*\\{\"k\":\"v\"}}]"));
        assertTrue(call("getUnreadMessages", "").matches("resolve \\[\\{\"id\":\"m3\".*}]"));
        assertTrue(call("getDeletedMessages", "").matches("resolve \\[\\{\"id\":\"m2\".*\"deleted\":true.*}]"));
        assertEquals("resolve true", call("markAllMessagesDeleted", ""));
        // After markAllMessagesDeleted the full list is empty.
        assertEquals("resolve []", call("getAllMessages", ""));
    }

    @Test
    public void openedNotificationReachesJs() throws Exception {
        // Nothing has been opened yet, so the initial notification is null.
        assertEquals("resolve null", call("getInitialNotification", ""));
        push("m9", false);
        // The intent saved in the first posted notification's content PendingIntent, as a tap
        // would send it.
        Intent tap = shadowOf(Console.notifications().get(0).contentIntent).getSavedIntent();
        activity.newIntent(tap);
        // Unset fields come out as null, notificationId is 1 and the custom pair k is appended
        // last.
        assertEquals("event sf_notification_opened {\"id\":\"m9\",\"notificationId\":1,\"alert\":\"A\",\"title\":\"Tm9\","
                + "\"subTitle\":null,\"url\":null,\"custom\":null,\"mediaUrl\":null,\"mediaAltText\":null,\"k\":\"v\"}", events.get(0));

        // A MainActivity launched with the same intent makes getInitialNotification return message
        // m9.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(call("getInitialNotification", "").startsWith("resolve {\"id\":\"m9\""));
    }
}
