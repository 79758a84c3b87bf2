package com.dravitro.wallet.core;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dravitro.utils.NotificationListener;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.interfaces.TransactionCoreInterface;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an incoming push payload (a String-to-String map) into resource ids and dispatches it to
 * the registered Callback by notification type. A broadcast first tells listeners which entity to
 * reload.
 */
public class PushNotificationCore {

	public static final String ENTITY_WALLET = "com.dravitro.ppt.entity.wallet";
	public static final String ENTITY_TRANSACTION = "com.dravitro.ppt.entity.transaction";
	public static final String ENTITY_FIDELITY = "com.dravitro.ppt.entity.fidelity";
	public static final String ENTITY_COUPON = "com.dravitro.ppt.entity.coupon";
	public static final String ENTITY_DEVICE_HCE = "com.dravitro.ppt.entity.device.hce";
	public static final String ENTITY_CARD_HCE = "com.dravitro.ppt.entity.card.hce";

	public static final String REFRESH_INTENT = "com.dravitro.ppt.intent.refresh";
	public static final String EXTRA_ENTITY = "com.dravitro.ppt.extra.entity";
	public static final String EXTRA_ID = "com.dravitro.ppt.extra.id";
	public static final String EXTRA_FROM_SERVER = "com.dravitro.ppt.extra.from_server";

	/**
	 * Single-letter keys that the push payload map is expected to use for title, message, entity
	 * id, transaction status and type.
	 */
	private static final String NOTIFICATION_TITLE_KEY = "c";
	private static final String NOTIFICATION_MESSAGE_KEY = "m";
	private static final String NOTIFICATION_TRANSACTION_ID_KEY = "i";
	private static final String NOTIFICATION_TRANSACTION_STATUS_KEY = "s";
	private static final String NOTIFICATION_INTENT_TYPE_KEY = "t";

	/**
	 * Names of string resources, not display text. They are looked up by name through
	 * getResId(Context, String).
	 */
	private static final String NOTIFICATION_TITLE_DEFAULT = "ntf_title_generic";
	private static final String NOTIFICATION_MESSAGE_DEFAULT = "ntf_empty_message";

	/**
	 * The numeric codes arrive in the payload under key "t". The codes are not contiguous: 3 to 5
	 * have no constant.
	 */
	public enum GCM1APP8IntentType {

		TRANSACTION(0L),
		LOYALTY(1L),
		COUPON(2L),
		MDES_DEVICE(6L),
		MDES_CARD(7L),
		CHANGE_DEVICE(8L),
		UNDEFINED(99L);

		final long id;

		GCM1APP8IntentType(long id) {

			this.id = id;
		}

		/**
		 * Returns null, not UNDEFINED, for a code with no constant, so callers must check for
		 * null.
		 */
		public static GCM1APP8IntentType fromCode(long code) {

			for (GCM1APP8IntentType type: values()) {
				if (type.id == code) {
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * This interface is used to call a method from the Wallet to notify
	 * the correct code to build the notification
	 */
	public interface NotifyPushNotification {

		/**
		 * Called when the notification has been built
		 */
		void onNotificationBuilt(Notification notification);
	}

	public interface Callback {

		void onWalletNotificationMessage(int msgResId, Class coreManagerNotificationIntent, int headerNotificationIconResId, NotificationListener notificationListener);
		/**
		 * Called when a wallet notification message of LOYALTY type<br>
		 * is received by the backend
		 *
		 * @param headerNotificationIconResId the resource int of the icon for the notification header
		 * @param titleResId the resource int of the notification title
		 * @param msgResId the resource int of the notification message
		 * @param programId the program identifier
		 * @param isRegisteredUser true if the use is registered in the wallet, false otherwise
		 * @param notificationListener a NotificationListener the object containing
		 *                             the data to handle the notification when clicked
		 */
		void onLoyaltyNotificationMessage(int headerNotificationIconResId, int titleResId, int msgResId, Long programId, boolean isRegisteredUser, NotificationListener notificationListener);
		/**
		 * Called when a wallet notification message of COUPON type<br>
		 * is received by the backend
		 *
		 * @param headerNotificationIconResId the resource int of the icon for the notification header
		 * @param titleResId the resource int of the notification title
		 * @param msgResId the resource int of the notification message
		 * @param couponId the coupon identifier
		 * @param isRegisteredUser true if the use is registered in the wallet, false otherwise
		 * @param notificationListener a NotificationListener the object containing
		 *                             the data to handle the notification when clicked
		 */
		void onCouponNotificationMessage(int headerNotificationIconResId, int titleResId, int msgResId, Long couponId, boolean isRegisteredUser, NotificationListener notificationListener);
		/**
		 * Called when a wallet notification message of TRANSACTION type<br>
		 * is received by the backend
		 *
		 * @param headerNotificationIconResId the resource int of the icon for the notification header
		 * @param titleResId the resource int of the notification title
		 * @param msgResId the resource int of the notification message
		 * @param transactionId the transaction identifier
		 * @param value the transaction status
		 * @param isToBeShown true if the transaction state is to be shown, false otherwise
		 * @param notificationListener a NotificationListener the object containing
		 *                             the data to handle the notification when clicked
		 */
		void onTransactionNotificationMessage(int headerNotificationIconResId, int titleResId, int msgResId, Class coreManagerNotificationIntent, Long transactionId, TransactionStatus value, boolean isToBeShown, NotificationListener notificationListener);
		/**
		 * Called when a wallet notification message of CHANGE DEVICE type<br>
		 * is received by the backend
		 *
		 * @param headerNotificationIconResId the resource int of the icon for the notification header
		 * @param titleResId the resource int of the notification title
		 * @param msgResId the resource int of the notification message
		 * @param notificationListener a NotificationListener the object containing
		 *                             the data to handle the notification when clicked
		 */
		void onDeviceChangeNotificationMessage(int headerNotificationIconResId, int titleResId, int msgResId, NotificationListener notificationListener);
	}

	private AuthenticationCore authenticationCore;
	private TransactionCoreInterface transactionCore;

	private Callback callback;
	// Notification message managing
	private String title;	// Title
	private String message;	// Body
	private int titleResId;
	private int msgResId;

	/**
	 * Values are read as Class objects for the TRANSACTION entry. Another type stored there is
	 * caught and ends up as a null class.
	 */
	private HashMap<GCM1APP8IntentType,Object> notificationIntentDispatcher; // Map used to associate to a notification type the corresponding activity
	private int notificationIconResId; // Icon of the notification

	public PushNotificationCore(TransactionCoreInterface transactionCore, AuthenticationCore authenticationCore) {

		this.transactionCore = transactionCore;
		this.authenticationCore = authenticationCore;

		notificationIconResId = 0;

		title = "";
		message = "";
	}

	public int getNotificationIconResId() {

		return notificationIconResId;
	}

	public void setNotificationIconResId(int notificationIconResId) {

		this.notificationIconResId = notificationIconResId;
	}

	public HashMap<GCM1APP8IntentType, Object> getNotificationIntentDispatcher() {

		return notificationIntentDispatcher;
	}

	public void setNotificationIntentDispatcher(HashMap<GCM1APP8IntentType, Object> notificationIntentDispatcher) {

		this.notificationIntentDispatcher = notificationIntentDispatcher;
	}

	/**
	 * Returns UNDEFINED when the key is missing or not a number, or when data itself is null. It
	 * returns null when the number is valid but has no matching constant.
	 */
	public GCM1APP8IntentType getNotificationType(Map<String, String> data){
		GCM1APP8IntentType manageNotificationType = GCM1APP8IntentType.UNDEFINED;
		try {

			manageNotificationType = GCM1APP8IntentType.fromCode(Long.parseLong(data.get(NOTIFICATION_INTENT_TYPE_KEY)));
		} catch (NumberFormatException numberFormatException) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + numberFormatException.getMessage());
		} catch (NullPointerException nullPointerException) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + nullPointerException.getMessage());
		}
		return manageNotificationType;
	}

	public void manageNotificationMessage(@NonNull Context context, @NonNull Map<String, String> data) {
		this.manageNotificationMessage(context, data, null);
	}

	/**
	 * A missing or unparsable type leaves UNDEFINED. It passes the null check below, so the
	 * resource ids are still initialised but nothing is dispatched.
	 */
	public void manageNotificationMessage(@NonNull Context context, @NonNull Map<String, String> data, NotificationListener notificationListener) {

		String manageNotificationTypeStr = data.get(NOTIFICATION_INTENT_TYPE_KEY);

		GCM1APP8IntentType manageNotificationType = GCM1APP8IntentType.UNDEFINED;
		try {
			manageNotificationType = GCM1APP8IntentType.fromCode(Long.parseLong(manageNotificationTypeStr));
		} catch (NumberFormatException numberFormatException) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + numberFormatException.getMessage());
		}

		// The same "i" value is the transaction id for TRANSACTION, the program id for LOYALTY and
		// the coupon id for COUPON. It stays null if missing or not numeric.
		String transactionIDStr = data.get(NOTIFICATION_TRANSACTION_ID_KEY);
		Long transactionID = null;
		try {
			transactionID = Long.parseLong(transactionIDStr);
		} catch (NumberFormatException numberFormatException) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + numberFormatException.getMessage());
		}

		Long transactionStatus = null;
		String transactionStatusStr = data.get(NOTIFICATION_TRANSACTION_STATUS_KEY);
		// A status that is absent or not numeric leaves transactionStatus null.
		if (transactionStatusStr != null) {
			try {
				transactionStatus = Long.parseLong(transactionStatusStr);
			} catch (NumberFormatException numberFormatException) {
				Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + numberFormatException.getMessage());
			}
		}

		// Map.get returns null for a missing key. The previous call's title or message is always
		// replaced, and initializeNotificationMessage treats null as empty.
		try {
			title = data.get(NOTIFICATION_TITLE_KEY);
		} catch (Exception exception) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + exception.getMessage());
		}

		try {
			message = data.get(NOTIFICATION_MESSAGE_KEY);
		} catch (Exception exception) {
			Log.d("NEXI-WALLET-SDK-SLIM " + PushNotificationCore.class.getSimpleName(), "Error: " + exception.getMessage());
		}

		// A null here means a numeric type code with no constant, and the message is dropped
		// entirely.
		if (manageNotificationType != null) {
			// Must run before the switch, because every handler reads titleResId and msgResId from
			// instance state set here.
			this.initializeNotificationMessage(context);

			switch (manageNotificationType) {
				case TRANSACTION:
					this.manageTransactionNotificationMessage(context, transactionID, transactionStatus, notificationListener);
					break;
				case LOYALTY:
					this.manageLoyaltyNotificationMessage(context, transactionID, notificationListener);
					break;
				case COUPON:
					this.manageCouponNotificationMessage(context, transactionID, notificationListener);
					break;
				// MDES types are recognised, but no broadcast or callback is made for them.
				case MDES_DEVICE:
				case MDES_CARD:
					break;
				case CHANGE_DEVICE:
					// The wallet is marked INACTIVE for the current user before the app callback
					// runs, so the callback already sees the new status.
					Sparkling18Core.coreManager.preferencesManager
							.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(Sparkling18Core.coreManager.authenticationCore.getUserId()));
					manageChangeDeviceNotificationMessage(notificationListener);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Manages the notification of the TRANSACTION type
	 *
	 * @param notificationListener notification data pasased to open the notification
	 */
	private void manageTransactionNotificationMessage(@NonNull Context context, Long id, Long status, NotificationListener notificationListener) {

		// A forced refresh whose exceptions are swallowed, so the callback is still reached if the
		// refresh fails.
		try {
			transactionCore.refreshTransactions(true);
		} catch (Exception e) {
			// Refresh failures do not stop the notification handling
		}

		// A push without a numeric status reads as UNDEFINED, as an unknown status does.
		TransactionStatus value = status == null ? TransactionStatus.UNDEFINED : TransactionStatus.fromId(status.intValue());

		refreshEntity(context, ENTITY_TRANSACTION);

		if (callback != null) {
			Class notificationCls = null;

			// A class missing from the dispatcher is passed to the callback as null. The app then
			// has to pick its own target.
			try {
				if (notificationIntentDispatcher != null && notificationIntentDispatcher.containsKey(GCM1APP8IntentType.TRANSACTION)) {
					notificationCls = (Class) notificationIntentDispatcher.get(GCM1APP8IntentType.TRANSACTION);
				}
			} catch (Exception e) {
				// A missing or invalid entry leaves the class null
			}

			callback.onTransactionNotificationMessage(
					notificationIconResId,titleResId, msgResId,
					notificationCls, id, value, isToBeShown(id, value), notificationListener);
		}
	}

	/**
	 * Manages the notification of the LOYALTY type
	 *
	 * @param notificationListener notification data pasased to open the notification
	 */
	private void manageLoyaltyNotificationMessage(@NonNull Context context, Long programID, NotificationListener notificationListener) {

		// The broadcast goes out even when no callback is set.
		refreshEntity(context, ENTITY_FIDELITY);

		if (callback != null) {
			callback.onLoyaltyNotificationMessage(
					notificationIconResId, titleResId,
					msgResId, programID,
					authenticationCore.isAlreadyRegistered(), notificationListener);
		}
	}

	/**
	 * Manages the notification of the COUPON type
	 *
	 * @param notificationListener notification data pasased to open the notification
	 */
	private void manageCouponNotificationMessage(@NonNull Context context, Long couponID, NotificationListener notificationListener) {

		refreshEntity(context, ENTITY_COUPON);

		if (callback != null) {
			callback.onCouponNotificationMessage(
					notificationIconResId, titleResId,
					msgResId, couponID,
					authenticationCore.isAlreadyRegistered(), notificationListener);
		}
	}

	private void manageChangeDeviceNotificationMessage(NotificationListener notificationListener) {

		if (callback != null) {
			callback.onDeviceChangeNotificationMessage(
					notificationIconResId, titleResId,
					msgResId, notificationListener);

		}
	}

	/**
	 * Initializes the title and the notification message further details:<br>
	 * if message is empty it is replaced by the generic title<br>
	 * if title is empty the message will be used as title and the default message as body<br>
	 * if a resource is not found the default string is used<br>
	 *
	 */
	private void initializeNotificationMessage(@NonNull Context context) {

		// Fallback chain. An empty message becomes the generic title name. With no title, the
		// message name becomes the title and the body is the empty-message default. For example,
		// title null and message "ntf_x" gives title = ntf_x and body = ntf_empty_message.
		if (TextUtils.isEmpty(message)) {
			message = NOTIFICATION_TITLE_DEFAULT;
		}

		if (TextUtils.isEmpty(title)) {
			titleResId = this.getResId(context, message);
			msgResId = this.getResId(context, NOTIFICATION_MESSAGE_DEFAULT);
		} else {
			titleResId = this.getResId(context, title);
			msgResId = this.getResId(context, message);
		}

		// getIdentifier returns 0 for an unknown name. Ids stay 0 only if the default resources
		// are missing too.
		if (titleResId == 0) {
			titleResId = this.getResId(context, NOTIFICATION_TITLE_DEFAULT);
		}

		if (msgResId == 0) {
			msgResId = this.getResId(context,NOTIFICATION_MESSAGE_DEFAULT);
		}
	}

	/**
	 * @return the int id relative to the string name passed
	 */
	private int getResId(@NonNull Context context, String identifier){
		// Resolves a string resource by name in the app's own package. Returns 0 when no such
		// resource exists.
		return context.getResources().getIdentifier(identifier, "string", context.getPackageName());
	}

	/**
	 * @return the int value of the field with the name passed, -1 on error
	 */
	private int getResId(@NonNull String variableName, Class<?> c) {

		try {
			Field idField = c.getDeclaredField(variableName);
			// For a static field the instance argument of getInt is ignored. A non-static or
			// non-int field throws, and -1 is returned.
			return idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Returns true if a state transaction is to be shown, false otherwise
	 *
	 * @param id the transaction identifier
	 * @param value the status of the transaction to be verified
	 *
	 * @return true if a state transaction is to be shown, false otherwise
	 */
	private boolean isToBeShown(Long id, TransactionStatus value) {

		boolean toBeShown = false;
		// Only TO_BE_AUTHORIZED is flagged for display. Every other status returns false.
		switch (value) {
			case TO_BE_AUTHORIZED:
				toBeShown = true;
				break;
			default:
				break;
		}

		return toBeShown;
	}

	private void refreshEntity(Context context, @NonNull String entity) {
		// Receivers filter on REFRESH_INTENT and read which entity to reload from EXTRA_ENTITY.
		Intent intent = new Intent(REFRESH_INTENT);
		intent.putExtra(EXTRA_ENTITY, entity);
		context.sendBroadcast(intent);
	}

	public void setCallback(Callback callback) {

		this.callback = callback;
	}
}
