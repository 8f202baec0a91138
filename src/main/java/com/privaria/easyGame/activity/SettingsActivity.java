/*
 * Settings screen with two rows. One row checks for an update on a background thread and offers to
 * download it; the other opens the invite screen. The update check posts its result back through
 * handler, and the download thread reports its start and end through the same handler as toasts.
 */
package com.privaria.easyGame.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.privaria.easyGame.utils.AppConfig;
import com.privaria.easyGame.utils.MyApplication;
import com.privaria.easyGame.utils.UpdateDownloadThread;
import com.privaria.project.gamenews.ui.FenxiangActivity;

/**
 * Settings: check for a newer easyPlay (and download it), invite friends.
 */
public class SettingsActivity extends Activity {

	/** Told by UpdateDownloadThread: 0 started, 2 done, 3 failed. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other what, such as 3, shows the failure text.
			String name = msg.what == 0 ? "easygame_download_start"
					: msg.what == 2 ? "easygame_download_success" : "easygame_download_fail";
			Toast.makeText(SettingsActivity.this, MyApplication.getResourceId("string", name),
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_settings"));
		MyApplication.getInstance().registerActivity(this);

		findViewById(MyApplication.getResourceId("id", "easygame_rlUpdate"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						checkUpdate();
					}
				});
		findViewById(MyApplication.getResourceId("id", "easygame_rlInvite"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(SettingsActivity.this, FenxiangActivity.class));
					}
				});
	}

	/**
	 * The check runs on its own thread; its result is shown on the main thread through handler,
	 * which was created there.
	 */
	private void checkUpdate() {
		new Thread() {
			public void run() {
				// hasNewVersion is asked only when checkUpdate returned true.
				final boolean newer = MyApplication.getInstance().checkUpdate(SettingsActivity.this)
						&& MyApplication.getInstance().hasNewVersion();
				handler.post(new Runnable() {
					public void run() {
						if (newer) {
							showUpdateDialog(MyApplication.getInstance().getUpdateMessage());
						} else {
							Toast.makeText(SettingsActivity.this,
									MyApplication.getResourceId("string", "easygame_update_latest"),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	private void showUpdateDialog(String message) {
		new AlertDialog.Builder(this)
				.setTitle(MyApplication.getResourceId("string", "easygame_update_note"))
				.setMessage(message)
				.setPositiveButton(MyApplication.getResourceId("string", "easygame_yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The apk name is appended directly to AppConfig.baseUrl(), so
								// that base must end where a file name can follow.
								new UpdateDownloadThread(SettingsActivity.this, handler,
										AppConfig.baseUrl() + "easyPlay.apk", "easyPlay.apk").start();
							}
						})
				.setNegativeButton(MyApplication.getResourceId("string", "easygame_no"), null)
				.show();
	}
}
