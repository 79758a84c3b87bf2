/*
 * Robolectric tests of the core's DbAdapter for stored cards and transactions. Before each test a
 * fresh core is built and its adapter is taken from Sparkling18Core.coreManager. The tests cover
 * card re-inserts, default cards, deletes, and transaction round trips, counts and filters by
 * state.
 */
package com.dravitro.wallet.db;

import com.dravitro.utils.core.Ambient;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.enums.PaymentFlowEnum;

import it.dormefen.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import standin.AndroidKeyStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {
    private DbAdapter db;

    @Before
    public void startCore() {
        AndroidKeyStoreProvider.install();
        new Sparkling18Core(RuntimeEnvironment.getApplication(), new Ambient("http://127.0.0.1:9/pcp", "rg", MainActivity.class),
                PaymentFlowEnum.STANDARD);
        db = Sparkling18Core.coreManager.dbAdapter;
    }

    private static CreditCard card(int id, String cvv, String validation, boolean isDefault) {
        // Only the id, CVV, validation and default flag vary; the name and the contract are
        // derived from the id.
        return new CreditCard(id, "card " + id, "Ada", "4111********1111", 12, 2030, cvv, validation, null, "VISA", 1, null,
                null, true, isDefault, null, null, "contract-" + id, 0);
    }

    @Test
    public void aCardRefreshKeepsTheStoredCvvAndValidation() {
        // Card 7 is first stored with CVV 123 and validation val-7, then inserted again with both
        // empty.
        db.insertCreditCard(card(7, "123", "val-7", true));
        db.insertCreditCard(card(8, "", "", false));
        db.insertCreditCard(card(7, "", "", true));
        CreditCard stored = db.getCreditCard(7);
        assertEquals("123", stored.getCvv());
        assertEquals("val-7", stored.getValidation());
        // Two cards, not three, so inserting id 7 again updated its row instead of adding one.
        assertEquals(2, db.getCreditCardCount());

        db.setDefaultCreditCard(8);
        // Making 8 the default also cleared 7's flag; both the String and the int lookups are
        // exercised.
        assertTrue(db.getCreditCard("8").isDefault() && !db.getCreditCard(7).isDefault());
        // deleteCreditCard returns the number of rows it removed.
        assertEquals(1, db.deleteCreditCard(7));
        assertNull(db.getCreditCard(7));
    }

    @Test
    public void transactionsRoundTripAndFilterByState() {
        // The two transactions differ in id, dates, amount and status id (3 and 0).
        Transaction paid = new Transaction(41, new Date(1000), new Date(2000), Currency.getInstance("EUR"), new BigDecimal("12.34"),
                TransactionStatus.fromId(3), "card", "Shop", "short", "long", null, false, false, false, 1, 2L, 0);
        Transaction pending = new Transaction(42, new Date(3000), new Date(3000), Currency.getInstance("EUR"), new BigDecimal("5.00"),
                TransactionStatus.fromId(0), "card", "Shop", "short", "long", null, false, false, false, 1, 2L, 0);
        db.insertTransactions(new ArrayList<>(List.of(paid, pending)));
        Transaction stored = db.getTransaction(41);
        // BigDecimal.equals also compares scale, so the amount must come back as 12.34 and not,
        // for example, 12.340.
        assertEquals(new BigDecimal("12.34"), stored.getAmount());
        assertEquals("Shop", stored.getMerchantName());
        assertEquals(paid.getStatus(), stored.getStatus());
        // Id 42, whose dates are later, is listed before 41.
        assertEquals(List.of(42L, 41L), db.getTransactions().stream().map(Transaction::getId).collect(java.util.stream.Collectors.toList()));
        assertEquals(1, db.getTransactions(new int[]{0}).size());
        assertEquals(1, db.countTransactionsByStateId(3));
        // With both states, 0, a date of 4000 ms and null, this query finds neither transaction.
        assertEquals(0, db.getTransactions(new int[]{0, 3}, 0, new Date(4000), null).size());
    }
}
