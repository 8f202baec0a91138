package com.privaria.project.gamenews.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.privaria.project.gamenews.util.HttpPostUtils;
import com.privaria.project.gamenews.util.SysUtil;

import java.util.Vector;

import org.apache.cordova.DroidGap;
import org.apache.cordova.file.BinIO;

public class GameNewsActivity extends DroidGap  {
    final String TAG = "webcc_java";
	static String pName;
	//实现本地程序的升级：NEW_VERSION一定要比上次的大才能删除再写入
	int NEW_VERSION = 4;
	public Vector getZoom()
	{
		Log.d(TAG, "getZoom");
		
		return new Vector();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	pName = this.getPackageName();
    	new Thread(new Runnable(){
			//供本地代码回调
			public void loadUrl1( String url)
			{
				GameNewsActivity.this.appView.loadUrl(url);
			}

			public void run() {
				Context context = getApplicationContext();
		        BinIO bio = new BinIO(context);
		        int old_version = bio.oldVersion();
		        if(NEW_VERSION > old_version){
			        String cwDir = context.getFilesDir().getPath();
			        boolean unpacked = bio.unpackSingleFile("bin", "webcc", cwDir);
			        Log.d(TAG,"unpack webcc");
			        if(unpacked)
			        	unpacked = bio.openAssets("www", "", cwDir);
			        if(unpacked) 
			        	bio.versionWrite(NEW_VERSION);
		        }
				loadUrl("file:///android_asset/web/gameNews_v11.html");
				String dir = "/data/data/" + GameNewsActivity.this.getPackageName() + "/files/";
				GameNewsActivity.this.plus(dir,1,2,this);

		    	HttpPostUtils.GAMEID = "13000";
				HttpPostUtils.startCounts(context, null);
	        }	
        }).start();
    	super.onCreate(savedInstanceState);
        super.setIntegerProperty("splashscreen",SysUtil.convert("drawable", "gamenews_background" , pName));
        super.loadUrl("file:///android_asset/web/index.html", 20000);
    }

    @Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "+++++++onStart+++++++");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "+++++++onResume+++++++");
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        plus("onDestroy",1,2,this);
    	Log.d(TAG, "+++++++onDestroy+++++++");
    }
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {  
        if (event.getRepeatCount() > 0) {//忽略菜单键的重复事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {  
               return true;
            }    
        }  
        return super.dispatchKeyEvent(event);  
    }

    static {  
        System.loadLibrary("mongoose");  
    }  
    public native int plus(String targetClass, int a, int b, Object object) ;
}
