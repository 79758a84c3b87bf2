/*
 * Builds and posts Android notifications for the push callbacks of PushNotificationCore. Each
 * on-method first writes its icon, title, message and, for some, target activity into instance
 * fields. A build method then makes an optional Intent to the target and hands those fields to
 * NotificationUtils.buildNotification, and showNotificationMessage posts the result. The fields
 * persist between calls, so anything one callback does not set is inherited from the constructor
 * or from the last callback that set it.
 */
package com.dravitro.wallet.utils.various;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.dravitro.utils.NotificationListener;
import com.dravitro.utils.ui.NotificationUtils;
import com.dravitro.wallet.R;
import com.dravitro.wallet.core.PushNotificationCore;
import com.dravitro.wallet.domain.enums.TransactionStatus;

public class DefaultPushNotificationCallback implements PushNotificationCore.Callback {

	/**
	 * Set to true on every intent built here, so the target activity can tell that it was opened
	 * from a notification.
	 */
	public static final String INTENT_EXTRA_FROM_NOTIFICATION = "com.dravitro.ppt.gui.activities.FromNotification";
	/**
	 * Long extra holding the transaction id; added only to transaction notifications whose id is
	 * non-null.
	 */
	public static final String EXTRA_TRANSACTION_ID = "com.dravitro.ppt.extra.transactionid";

	/**
	 * Shared state that buildNotification reads at build time; it is not captured per callback.
	 */
	private Context context;
	private Class notificationIntentClass;
	private int notificationIconResId;
	private int titleResId;
	private int msgResId;

	/**
	 * Falls back to the generic title, the generic message and the standard notification icon from
	 * resources.
	 */
	public DefaultPushNotificationCallback(Context context, Class notificationIntentClass) {
		this(context, notificationIntentClass, R.drawable.ic_notification, R.string.ntf_title_generic,
				R.string.ntf_message_generic);
	}

	public DefaultPushNotificationCallback(Context context, Class notificationIntentClass, int notificationIconResId, int titleStringId, int messageStringId) {
		this.context = context;
		this.notificationIntentClass = notificationIntentClass;
		this.notificationIconResId = notificationIconResId;
		this.titleResId = titleStringId;
		this.msgResId = messageStringId;
	}

	@Override
	public void onTransactionNotificationMessage(int notificationIconResId, int titleStringId, int messageStringId, Class notificationIntentClass, Long transactionId, TransactionStatus status, boolean showDefault, NotificationListener notificationListener) {
		// With showDefault false the method returns before touching any field, so nothing is shown
		// and later notifications keep the earlier values.
		if(!showDefault)
			return;

		this.notificationIntentClass = notificationIntentClass;
		this.notificationIconResId = notificationIconResId;
		this.titleResId = titleStringId;
		this.msgResId = messageStringId;
		// A push without a transaction id opens the target without one.
		showNotificationMessage(buildTransactionNotificationMessage(context, transactionId, status, notificationListener), context);
	}

	@Override
	public void onDeviceChangeNotificationMessage(int notificationIconResId, int titleStringId, int messageStringId, NotificationListener notificationListener) {
		// The target class is left unchanged here; it has no effect, because the device-change
		// notification is built without an intent.
		this.notificationIconResId = notificationIconResId;
		this.titleResId = titleStringId;
		this.msgResId = messageStringId;
		showNotificationMessage(buildChangeDeviceNotificationMessage(context, notificationListener), context);
	}

	@Override
	public void onLoyaltyNotificationMessage(int notificationIconResId, int titleStringId, int messageStringId, Long id, boolean showDefault, NotificationListener notificationListener) {
		if(!showDefault)
			return;

		// titleStringId is not stored, because the builder below replaces the title with the fixed
		// loyalty title.
		this.notificationIconResId = notificationIconResId;
		this.msgResId = messageStringId;
		showNotificationMessage(buildLoyaltyNotificationMessage(context, id, notificationListener), context);
	}

	@Override
	public void onCouponNotificationMessage(int notificationIconResId, int titleStringId, int messageStringId, Long id, boolean showDefault, NotificationListener notificationListener) {
		if(!showDefault)
			return;

		// As with loyalty, the caller's title is not stored; the builder sets the fixed coupon
		// title.
		this.notificationIconResId = notificationIconResId;
		this.msgResId = messageStringId;
		showNotificationMessage(buildCouponNotificationMessage(context, id, notificationListener), context);
	}

	@Override
	public void onWalletNotificationMessage(int notificationIconResId, Class notificationIntentClass, int messageStringId, NotificationListener notificationListener) {
		// The title is not set, so a wallet notification reuses the title from the constructor or
		// from the previous callback.
		this.notificationIntentClass = notificationIntentClass;
		this.notificationIconResId = notificationIconResId;
		showNotificationMessage(buildWalletNotificationMessage(context, messageStringId, notificationListener), context);
	}

	private Notification buildWalletNotificationMessage(Context context, int messageStringId, NotificationListener notificationListener) {

		Intent intent = null;
		// Without a target class the notification is built with no intent.
		if (notificationIntentClass != null) {
			intent = new Intent(context, notificationIntentClass);
			intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
		}

		// This must run before buildNotification, which reads the message id from the field.
		this.msgResId = messageStringId;
		return buildNotification(context, intent, notificationListener);
	}

	private Notification buildChangeDeviceNotificationMessage(Context context, NotificationListener notificationListener) {
		// A null intent means this notification opens no activity.
		return buildNotification(context, null, notificationListener);
	}

	private Notification buildLoyaltyNotificationMessage(Context context, Long id, NotificationListener notificationListener) {
		Intent intent = null;
		if (notificationIntentClass != null) {
			intent = new Intent(context, notificationIntentClass);
			intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
		}
		// Replaces whatever title the caller passed.
		this.titleResId = R.string.ntf_title_loyalty;
		return buildNotification(context, intent, notificationListener);
	}

	private Notification buildCouponNotificationMessage(Context context, Long id, NotificationListener notificationListener) {
		Intent intent = null;
		if (notificationIntentClass != null) {
			intent = new Intent(context, notificationIntentClass);
			intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
		}
		this.titleResId = R.string.ntf_title_coupon;
		return buildNotification(context, intent, notificationListener);
	}


	private Notification buildTransactionNotificationMessage(Context context, Long transactionId, TransactionStatus status, NotificationListener notificationListener) {
		Intent intent = null;
		if (notificationIntentClass != null) {
			intent = new Intent(context, notificationIntentClass);
			intent.putExtra(INTENT_EXTRA_FROM_NOTIFICATION, true);
			// The id is added only when a target class exists, and the Long is unboxed into a
			// primitive long extra.
			if (transactionId != null) {
				intent.putExtra(EXTRA_TRANSACTION_ID, transactionId.longValue());
			}
		}

		return buildNotification(context, intent, notificationListener);
	}

	private Notification buildNotification(Context context, Intent intent, NotificationListener notificationListener) {

		// Reads the current field values, so each caller must set them first.
		return NotificationUtils.buildNotification(context, titleResId, msgResId, notificationIconResId,
					intent, notificationListener);
	}

	private void showNotificationMessage(Notification notification, Context context) {
		NotificationUtils.showNotification(notification, context, true);
	}
}
