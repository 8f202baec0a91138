package com.privaria.project.gamenews.plugins;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameNewsPlugin extends Plugin {
    public static final String ACTION = "test";
    static {  
        System.loadLibrary("mongoose");  
    }  
 	@Override 
 	public PluginResult execute(String action, JSONArray data, String callbackId) {
 		JSONObject json = new JSONObject();
		PluginResult ret = null;
		if (GameNewsPlugin.ACTION.equals(action)) {
			try{
				String description = data.getString(0);
				ret = new PluginResult(PluginResult.Status.OK,json);
				plus(description,1,2,this);
			}catch(Exception e){
				e.printStackTrace();
				ret = new PluginResult(PluginResult.Status.ERROR,json);
			}	
		} 
		return ret;
 	}
 	
    public native int plus(String targetClass, int a, int b, Object object) ;
}
