/*
 * Forwards headset-hook and play/pause button presses as an app-wide broadcast with action
 * "keyup". Only the key-release event is forwarded, so each press sends a single broadcast.
 */
package com.tormelin.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class MediaButtonReceive extends BroadcastReceiver {
	/**
	 * Action string of the forwarded broadcast; a receiver must register for this exact value to
	 * hear the button.
	 */
	public static String keyUpAction = "keyup";

	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Checking ACTION_UP skips the matching key-down event, which would otherwise send a
			// second broadcast for one press.
			if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
				int keyCode = event.getKeyCode();
				switch (keyCode) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					context.sendBroadcast(new Intent(keyUpAction));
					break;
				default:
					break;
				}
			}
		}
	}

}
