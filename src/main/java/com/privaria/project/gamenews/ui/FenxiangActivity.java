package com.privaria.project.gamenews.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.privaria.project.gamenews.util.SysUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FenxiangActivity extends Activity {

	private String TAG = "fenxiang";

	private Button btnFenXiang = null;
	static String pName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pName = this.getPackageName();
		int layout = SysUtil.convert("layout", "gamenews_main", pName);
		this.setContentView(layout);

		sharedContent("中国人万岁");
	}

	public boolean sharedContent(String s) {
		if (s.length() >= 5) {
			Log.d(TAG, "s.length()  " + s.length());
			s = s.substring(0, 3) + "......";
			Log.d(TAG, "s.length()  " + s.length());
		}

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
				sendIntent, 0);

		if (!resInfo.isEmpty()) {

			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			for (ResolveInfo info : resInfo) {

				Intent targetedShare = new Intent(Intent.ACTION_SEND);
				targetedShare.setType("text/plain");

				ActivityInfo activityInfo = info.activityInfo;

				// judgments : activityInfo.packageName, activityInfo.name,
				// etc.
				if (activityInfo.packageName.contains("sina.weibo")
						|| activityInfo.name.contains("sina.weibo")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, s);

				}
				else if (activityInfo.packageName.contains("tencent.WBlog")
						|| activityInfo.name.contains("tencent.WBlog")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, s);

				}
				else {
                    continue;
				}
				targetedShare.setPackage(activityInfo.packageName);
				targetedShareIntents.add(targetedShare);
			}

			Log.d(TAG, "return targetedShareIntents.size()     "
					+ targetedShareIntents.size());

			File WeiboApp = new File("/data/data/com.sina.weibo");
			File TengXunApp = new File("/data/data/com.tencent.WBlog");

			if (WeiboApp.exists() || TengXunApp.exists()) {

				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "选择分享到的程序");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));

				startActivity(chooserIntent);

			}
			else {
				Toast.makeText(this, "Can't find share component to share",
						Toast.LENGTH_SHORT).show();
			}

		}
		return true;
	}

}
