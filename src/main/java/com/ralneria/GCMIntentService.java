/*
 * Handles push callbacks from the GCM base service for the sender id passed to its constructor. A
 * successful registration stores the token through GcmUtils and then connects the app's web
 * socket. A registration error also connects the socket, and unregistration removes the stored
 * token. Incoming messages are routed by their "cmd" extra to a new-chat or new-invite
 * notification. Each is shown only when a token is stored and the matching pop-up setting is on.
 */
package com.ralneria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.ralneria.controllers.App;
import com.ralneria.controllers.notify.Notify;
import com.ralneria.utils.GcmUtils;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.utils.SettingUtils;
import com.ralneria.utils.RalneRiaUtils;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String LOG_TAG = "Gcm";

	public GCMIntentService() {
		super(GCM_SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId) {

		if (App.getDebug()) {
			Log.d(LOG_TAG, "[onError]: " + errorId);
		}
		App.getWebSocket().connect();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		if (App.getDebug()) {
			Log.d(LOG_TAG, "[onMessage]: " + intent.getExtras().toString());
		}
		Bundle bundle = intent.getExtras();
		// A "sellerRoom" message raises the new-chat notification. Its sound and vibration follow
		// their own settings, and the pop-up flag passed along is already known to be true at this
		// point.
		if (bundle.getString("cmd").equals("sellerRoom")) {
			if (!RalneRiaUtils.isNullOrEmpty(GcmUtils.getGcmToken(context))) {
				if (SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT)) {
					Notify.makeNotify(context, SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT), context.getString(R.string.newChat),
							context.getString(R.string.ralneRia), context.getString(R.string.newChat), SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_SOUND_NEW_CHAT),
							R.raw.chat, SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_VIBRATION_NEW_CHAT));
				}
			}
		} else if (bundle.getString("cmd").equals("sellerRoomInvite")) {
			// An invite notifies only the stored operator whose id equals "selId", and only when
			// that operator is not also the "inviterId", so an operator who invites itself gets no
			// notification.
			if (OperatorUtils.getOperator(context) != null) {
				if (!OperatorUtils.getOperator(context).getId().equals(bundle.getString("inviterId"))) {
					if (OperatorUtils.getOperator(context).getId().equals(bundle.getString("selId"))) {
						if (!RalneRiaUtils.isNullOrEmpty(GcmUtils.getGcmToken(context))) {
							if (SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE)) {
								Notify.makeNotify(context, SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE), context.getString(R.string.newInvite), context.getString(R.string.ralneRia),
										context.getString(R.string.newInvite), SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_SOUND_NEW_INVITE), R.raw.chat, SettingUtils.getBoolean(context, SettingUtils.PREF_KEY_VIBRATION_NEW_INVITE));
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		if (App.getDebug()) {
			Log.d(LOG_TAG, "[onRegistered]: " + registrationId);
		}
		// The token is stored first, and the message handler checks for this stored token before
		// it shows any notification.
		GcmUtils.setGcmToken(context, registrationId);
		App.getWebSocket().connect();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {

		if (App.getDebug()) {
			Log.d(LOG_TAG, "[onUnregistered]: " + registrationId);
		}
		GcmUtils.removeGcm(context);
	}
}
