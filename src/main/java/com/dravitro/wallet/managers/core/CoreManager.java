/*
 * Builds and wires the wallet SDK's services in dependency order and keeps each in a public field
 * for callers to reach. The constructor first creates encryption, networking and the database,
 * then registers retry schedules, then picks the instrument and transaction cores by payment flow.
 * postInit must follow construction: it wipes stored data if no local IV is saved, initialises
 * authentication, and makes keystore failures switch encryption off the keystore. dispose closes
 * the database opened in the constructor.
 */
package com.dravitro.wallet.managers.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.data.DelaySequence;
import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.events.Events;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.retry.RetryManager;
import com.dravitro.utils.tasks.PersistentTaskScheduler;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.core.AnalyticsCore;
import com.dravitro.wallet.core.AuthenticationCore;
import com.dravitro.wallet.core.BaseInstrumentCore;
import com.dravitro.wallet.core.BaseTransactionCore;
import com.dravitro.wallet.core.DeviceCore;
import com.dravitro.wallet.core.PushNotificationCore;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.core.XPayInstrumentCore;
import com.dravitro.wallet.core.XPayTransactionCore;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.db.DbAdapter;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.TestsManager;
import com.dravitro.wallet.utils.commands.HceAddCardCommand;
import com.dravitro.wallet.utils.commands.PaymentTokenFailureCommand;
import com.dravitro.wallet.utils.various.AccountNotifications;

public class CoreManager {

    public SessionCore sessionCore;
    public APIExecutor apiExecutor;
    public EncryptionCore encryptionCore;
    public DbAdapter dbAdapter;
    public InstrumentCoreInterface instrumentCore;
    public AuthenticationCore authenticationCore;
    public Ambient ambient;
    public PreferencesManager preferencesManager;
    public AnalyticsCore analyticsCore;
    public DeviceCore deviceCore;
    public EventManager eventManager;
    public UserCore userCore;
    public TransactionCoreInterface transactionCore;
    public RetryManager retryManager;
    public PersistentTaskScheduler persistentTaskScheduler;
    public PushNotificationCore pushNotificationCore;
    public AccountNotifications accountNotifications;
    public TestsManager testsManager;

    /**
     * Build order matters. encryptionCore exists and has its local key before anything that takes
     * it. instrumentCore comes before authenticationCore, which comes before transactionCore,
     * because each is a constructor argument of the next. A null paymentFlow makes the first
     * switch throw NullPointerException.
     */
    public CoreManager(Context ctx, Ambient amb, PaymentFlowEnum paymentFlow) {

        ambient = amb;

        analyticsCore = new AnalyticsCore();

        eventManager = new EventManager(amb);

        encryptionCore = new EncryptionCore(ctx, amb);

        // The event manager and compatibility helper are attached before initLocalKey, so both are
        // already set when the key is initialised.
        encryptionCore.setEventManager(eventManager);

        encryptionCore.setCompatibiltyEncryptionInterface(CompatibilityEncryptionCore.get());

        encryptionCore.initLocalKey();

        // apiExecutor and sessionCore need each other. The executor is built first, the session
        // takes it, and then init hands the session back to the executor.
        apiExecutor = new APIExecutor(ctx, ambient.getServerUrl());
        sessionCore = new SessionCore(apiExecutor, encryptionCore);
        apiExecutor.init(sessionCore,
                encryptionCore);
        dbAdapter = new DbAdapter(ctx, encryptionCore);
        // Opened under the ambient's database name before the scheduler and the cores that receive
        // it are built. dispose is the only place it is closed.
        dbAdapter.open(ambient.getDatabaseName());

        persistentTaskScheduler = new PersistentTaskScheduler(dbAdapter);
        retryManager = new RetryManager(persistentTaskScheduler);
        retryManager.init(ctx, ambient.getName());
        // Each command class gets its own delay sequence: three steps for payment-token failures
        // and four for adding a card. The scheduler behind retryManager is built on dbAdapter.
        retryManager.registerRetry(PaymentTokenFailureCommand.class, DelaySequence.createSequence(5, 10, 15));
        retryManager.registerRetry(HceAddCardCommand.class, DelaySequence.createSequence(5, 15, 60, 300));

        preferencesManager = new PreferencesManager(ctx, ambient.getPreferencesName(), encryptionCore);
        // Only STANDARD and XPAY are handled. Any other value leaves instrumentCore null, and that
        // null is then passed on to authenticationCore and accountNotifications.
        switch (paymentFlow){
            case STANDARD:
                instrumentCore = new BaseInstrumentCore(ctx, dbAdapter, apiExecutor, preferencesManager,
                        eventManager);

                break;
            case XPAY:
                instrumentCore = new XPayInstrumentCore(ctx, dbAdapter, apiExecutor, preferencesManager,
                        eventManager);
                break;
        }

        // Built before authenticationCore, which takes it as an argument.
        deviceCore = new DeviceCore(ctx,ambient.getWalletName(),preferencesManager,eventManager);

        authenticationCore = new AuthenticationCore(ctx,
                deviceCore,
                sessionCore,
                instrumentCore,
                encryptionCore,
                eventManager,
                preferencesManager,
                apiExecutor);

        // Switches on the same paymentFlow as above, so the instrument and transaction cores
        // always come from the same flow.
        switch (paymentFlow){
            case STANDARD:
                transactionCore = new BaseTransactionCore(ctx,
                        dbAdapter,
                        apiExecutor,
                        preferencesManager,
                        authenticationCore);
                break;
            case XPAY:
                transactionCore = new XPayTransactionCore(ctx,
                        dbAdapter,
                        apiExecutor,
                        preferencesManager,
                        authenticationCore);
                break;
        }


        // Needs both transactionCore and authenticationCore, so it must stay after the second
        // switch.
        pushNotificationCore = new PushNotificationCore(transactionCore, authenticationCore);

        userCore = new UserCore(sessionCore, apiExecutor, eventManager);

        // Comes after userCore and instrumentCore, the two cores it is given.
        accountNotifications = new AccountNotifications(userCore, instrumentCore, eventManager);

        // Starts with an empty map, so getApiParams returns null for every request class until
        // setApiParams is called.
        testsManager = new TestsManager();
    }

    public void postInit(Context context) {
        // Runs before authenticationCore.init, so when no local IV is stored, the tables and
        // preferences are already wiped when authentication initialises.
        checkMigrationToSecureIV(context, ambient);
        authenticationCore.init();

        // The listener ignores the event's contents and turns keystore use off each time the
        // library's KEYSTORE_NOT_INITIALIZED event is delivered.
        this.eventManager.addListener(new EventListener() {
            @Override
            public void onEvent(Event event) {
                encryptionCore.setUseKeystore(false);
            }
        }, Events.KEYSTORE_NOT_INITIALIZED.event);
    }

    /**
     * Closes only the database; the other fields still hold their objects.
     */
    public void dispose() {
        dbAdapter.close();
    }

    // Without a stored local IV, stored data is wiped and a fresh random IV is saved.
    private void checkMigrationToSecureIV(Context context, Ambient ambient) {
        Log.d("NEXI-WALLET-SDK-SLIM", "> " + "checkMigrationToSecureIV: " + "started...");

        // Opens the same preferences name that PreferencesManager received in the constructor, so
        // the clear below empties that file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ambient.getPreferencesName(), Context.MODE_PRIVATE);

        // Only the key's presence is checked; its stored value is not read.
        if (sharedPreferences.contains(SecurityUtils.NEXI_LOCAL_IV_KEY)) {
            Log.d("NEXI-WALLET-SDK-SLIM", "< " + "checkMigrationToSecureIV: " +"...finished: no migration needed. " );
            return;
        }

        // The three clears share one try. If one throws, the tables after it are left as they are,
        // the error is logged, and the migration still continues.
        try {
            dbAdapter.clearCreditCardTable();
            dbAdapter.clearTasksTable();
            dbAdapter.clearTransactionsTable();
        } catch (Exception e) {
            Log.e("NEXI-WALLET-SDK-SLIM", "- checkMigrationToSecureIV: " + "Clean DB during migration FAILED: (" + e.getMessage() + ")");
        }
        // The clear is committed on its own before the new IV is written, so it cannot remove the
        // IV.
        sharedPreferences.edit().clear().commit();

        byte[] ivBytes = SecurityUtils.generateSecureIv();
        // NO_WRAP keeps the Base64 text on one line. Once it is stored, the next call returns at
        // the presence check.
        String iv = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
        sharedPreferences.edit().putString(SecurityUtils.NEXI_LOCAL_IV_KEY, iv).commit();

        Log.d("NEXI-WALLET-SDK-SLIM", "< " + "checkMigrationToSecureIV: " +"...finished: completed! " );
    }
}
