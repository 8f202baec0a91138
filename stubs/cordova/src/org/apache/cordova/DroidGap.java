/*
 * Stand-in for the Cordova 2.x class DroidGap, written from its callers in this app
 * (GameNewsActivity): an Activity showing a WebView (appView) as its content, loadUrl from any
 * thread, the "splashscreen" property shown as the WebView's background until the page loads,
 * and the plugins named in res/xml/plugins.xml (<plugin name=".." value="class"/>) found by name.
 * Not the Cordova code.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import org.apache.cordova.api.Plugin;

public class DroidGap extends Activity {
	public WebView appView;
	private final HashMap<String, Integer> integerProperties = new HashMap<String, Integer>();
	private final HashMap<String, String> pluginClasses = new HashMap<String, String>();
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

	private final Runnable removeSplash = new Runnable() {
		public void run() {
			appView.setBackgroundResource(0);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				removeSplash.run();
			}
		});
		setContentView(appView);
		loadPlugins();
	}

	private void loadPlugins() {
		int id = getResources().getIdentifier("plugins", "xml", getPackageName());
		if (id == 0)
			return;
		XmlResourceParser xml = getResources().getXml(id);
		try {
			for (int ev = xml.next(); ev != XmlResourceParser.END_DOCUMENT; ev = xml.next()) {
				if (ev == XmlResourceParser.START_TAG && "plugin".equals(xml.getName()))
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			xml.close();
		}
	}

	/** The plugin registered under this name in res/xml/plugins.xml, made on first use; null if none. */
	public Plugin getPlugin(String name) {
		Plugin plugin = plugins.get(name);
		String className = pluginClasses.get(name);
		if (plugin == null && className != null) {
			try {
				plugin = (Plugin) Class.forName(className).newInstance();
				plugins.put(name, plugin);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plugin;
	}

	public void setIntegerProperty(String name, int value) {
		integerProperties.put(name, value);
	}

	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl(url);
			}
		});
	}

	/** Loads url with the splash screen (if set) behind it until the page loads, at most timeout ms. */
	public void loadUrl(final String url, final int timeout) {
		runOnUiThread(new Runnable() {
			public void run() {
				Integer splash = integerProperties.get("splashscreen");
				if (splash != null) {
					appView.setBackgroundResource(splash);
					appView.postDelayed(removeSplash, timeout);
				}
				appView.loadUrl(url);
			}
		});
	}
}
