/*
 * Robolectric tests of Sparkling18Core's static state. A failed transaction notification keeps the
 * unnotified list, and push messages post or skip system notifications depending on their keys.
 * Each test builds a fresh core against a loopback address and reads the results through Console
 * and Bridge.
 */
package com.dravitro.wallet;

import android.app.Notification;
import android.content.Context;

import com.dravitro.utils.core.Ambient;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions;
import com.dravitro.wallet.core.PushNotificationCore;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.managers.preferences.impl.UserValidationPreference;

import it.dormefen.app.MainActivity;
import it.dormefen.app.console.Bridge;
import it.dormefen.app.console.Console;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.AndroidKeyStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Sparkling18CoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startCore() {
        AndroidKeyStoreProvider.install();
        // The new object is discarded, and the tests reach the core through Sparkling18Core's
        // static members.
        new Sparkling18Core(context, new Ambient("http://127.0.0.1:9/pcp", "rg", MainActivity.class), PaymentFlowEnum.STANDARD);
    }

    private static String shownText() {
        // Returns the text of the first posted notification, read from its EXTRA_TEXT extra.
        return Console.notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void unnotifiedTransactionsStayWhenTheNotificationFails() {
        Sparkling18Core.updateUnnotifiedTransactions(List.of(41L));
        // A one-element array, so the anonymous callback can record the code it receives.
        ErrorCode[] failure = new ErrorCode[1];
        Sparkling18Core.notifyTransactions(new NotifyUpdatedTransactions(41L, 3, List.of(41L)), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse response) {
            }

            @Override
            public void failure(ErrorCode code, String message) {
                failure[0] = code;
            }
        });
        // Waits until the callback has fired, then checks that id 41 is still listed as unnotified
        // after the failure.
        assertTrue(Bridge.idleUntil(() -> failure[0] != null));
        assertEquals(List.of(41L), Sparkling18Core.getUnnotifiedTransactions());
    }

    @Test
    public void transactionPushesWithoutStatusOrIdAndACouponWithItsOwnMessage() {
        PushNotificationCore push = Sparkling18Core.coreManager.pushNotificationCore;
        push.manageNotificationMessage(context, Map.of("t", "0", "i", "7"));
        assertTrue(Console.notifications().isEmpty()); // no status: nothing to authorize
        // With an s key the push is posted, and its m value ntf_message_generic is shown as the
        // English text asserted below.
        push.manageNotificationMessage(context, Map.of("t", "0", "s", "0", "c", "ntf_title_generic", "m", "ntf_message_generic"));
        assertEquals("You have a new message.", shownText());

        // The coupon push follows a UserValidationPreference stored under the name validation.
        Sparkling18Core.coreManager.preferencesManager.store("validation", new UserValidationPreference());
        // Its m value ntf_empty_message still leads to a non-empty text that differs from the
        // generic message.
        push.manageNotificationMessage(context, Map.of("t", "2", "i", "3", "c", "ntf_title_coupon", "m", "ntf_empty_message"));
        assertEquals("You have a new notification.", shownText());
    }
}
