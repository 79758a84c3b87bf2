/*
 * Robolectric tests of the engine from ABEngine.getInstance. A saved credential comes back field
 * by field and is removed together with the in-memory account. A NEW_STATE broadcast reaches an
 * added listener once the main looper runs.
 */
package com.dradalor.airbi;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradalor.airbi.descriptors.CaligooWiFiStatusDescriptor;
import com.dradalor.airbi.descriptors.UserAccount;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ABEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the listener's adds and the test's reads need no locking.
     */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    /**
     * Records only each status string and ignores the start and stop notifications.
     */
    private final WiFiServiceStatusListener listener = new WiFiServiceStatusListener() {
        @Override
        public void onWiFiStatusChanged(CaligooWiFiStatusDescriptor status) {
            statuses.add(status.getCurrentWiFiStatus());
        }

        @Override
        public void onServiceStarted() {
        }

        @Override
        public void onServiceStopped() {
        }
    };

    @Test
    public void keepsAndDeletesTheCredential() {
        ABEngine engine = ABEngine.getInstance(context);
        HashMap<String, String> info = new HashMap<>();
        info.put("SDK_LAST_SEEN", "1");
        engine.saveUserCredential("user", "secret", "code-1", 42L, info);
        UserAccount saved = engine.retrieveSavedUserCredential();
        assertEquals("user", saved.getUsername());
        assertEquals("secret", saved.getPassword());
        assertEquals("code-1", saved.getUnique_code());
        assertEquals(Long.valueOf(42), saved.getCreatedAt());
        assertEquals(info, saved.getAdditional_info());
        // The account is set first so the deletion below can be seen to clear it as well as the
        // stored copy.
        engine.setUserAccount(saved);
        engine.deleteSavedUserCredential();
        assertNull(engine.retrieveSavedUserCredential());
        assertNull(engine.getUserAccount());
    }

    @Test
    public void forwardsNewStateBroadcastsToItsListeners() {
        ABEngine engine = ABEngine.getInstance(context);
        assertEquals(0, engine.init());
        engine.addWiFiServiceStatusListener(listener);
        // The action is the package name followed by the bracketed action text, and the status
        // travels in the wifi_status extra.
        context.sendBroadcast(new Intent(context.getPackageName() + "<com.dradalor.airbi.NEW_STATE>")
                .putExtra("wifi_status", "wifi_disabled"));
        // Runs pending main-looper work so the receiver and the listener fire before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("wifi_disabled"), statuses);
        // Removed so the engine keeps no reference to this test's listener.
        engine.removeWiFiServiceStatusListener(listener);
    }
}
