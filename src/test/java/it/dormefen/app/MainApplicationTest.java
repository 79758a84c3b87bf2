/*
 * Starts the app under Robolectric and checks the React context, the registered native modules and
 * the notification channels.
 */
package it.dormefen.app;

import android.app.NotificationManager;

import com.facebook.react.bridge.ReactContext;

import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startRegistersEveryPackagesModulesAndTheActivity() {
        // The Robolectric application must be MainApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Console.startApp().get();

        ReactContext context = Bridge.context();
        // The React context must report the started activity as its current one.
        assertSame(activity, context.getCurrentActivity());
        // Compared as a list, so the order of the module map's keys must match exactly.
        assertEquals(List.of("RCTSalesForce", "RCTBuildInfo", "RCTWifi", "RCTDevice", "RCTXPayManager", "RCTWalletManager"),
                new ArrayList<>(Bridge.modules().keySet()));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Both the promo and the coupon notification channels must exist once the app has started.
        assertNotNull(notifications.getNotificationChannel(Constants.NOTIFICATION_CHANNEL_PROMO));
        assertNotNull(notifications.getNotificationChannel(Constants.NOTIFICATION_CHANNEL_COUPONS));
    }
}
