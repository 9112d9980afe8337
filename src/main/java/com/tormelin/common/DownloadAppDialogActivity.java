/*
 * Dialog-styled activity opened by tapping a download notification. It reads the download id from
 * the launching intent, narrows its window to 85% of the display width and shows a confirm dialog.
 * The positive button cancels that download through PushAppDownloadService.cancelDownload; the
 * negative button only closes. Both buttons finish the activity so it does not stay open behind
 * the dismissed dialog.
 */
package com.tormelin.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.tormelin.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class DownloadAppDialogActivity extends Activity {
	/**
	 * Taken from the "id" extra that createContentIntent puts in the intent; 0 when the extra is
	 * absent.
	 */
	private int downloadId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        // Example: on a 1080-pixel-wide display the window becomes (int)(1080 * 0.85) = 918 pixels
        // wide.
        lp.width = (int) (display.getWidth() * 0.85F); 
        getWindow().setAttributes(lp);
        
		
		downloadId = getIntent().getIntExtra("id", 0);
		// Dialog id 0 is the only id onCreateDialog builds a dialog for.
		showDialog(0);
	}

	@Override
	@SensorsDataInstrumented
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PushAutoTrackHelper.onNewIntent(this, intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.download_title)
					.setMessage(getResources().getString(R.string.download_cancle_hint) + "？")
					.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {

						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							PushAppDownloadService.cancelDownload(downloadId);
							dialog.dismiss();
							// The activity has no content of its own, so it is finished together
							// with the dialog.
							finish();
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}

					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}

					});
			return builder.create();
		} else {
			return super.onCreateDialog(downloadId);
		}
	}

}
