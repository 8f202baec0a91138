/*
 * Draws a horizontal row of `ImageView` bars as a scroll-position indicator. `setLevel` rebuilds
 * one bar per page, and `setFocusedIndex` swaps one bar to the focused drawable. `setActivity`
 * must be called before a level change, because `buildBars` creates each `ImageView` with that
 * activity as its context. Drawables are looked up by name through `MyApplication.getResourceId`.
 */
package com.privaria.easyGame.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 左右滚动提示
 *
 */
public class IndicatorBarView extends LinearLayout {
	private final String TAG = "IndicatorBarView";
	
	/**
	 * -1 is never a child index, so `getChildAt` returns null for it and no bar is highlighted
	 * until an index is set.
	 */
	private final int noSelection = -1;
	private final int maxLevel = 12; // 如果单页面超过12个，则无效
	private int focusedIndex = noSelection;
	private int level = 0;// 默认为0
	private Activity activity;
	/**
	 * Bar sizes are scaled from a 480x800 design. For example, with a base of 720x1280 a bar gets
	 * 44*720/480 = 66 wide and 16*1280/800 = 25 high, because integer division drops the fraction.
	 */
	private int baseWidth = 480;// 此ui为基于480宽度的图片，
	private int baseHeight = 800;// 此ui为基于800高度的图片

	public IndicatorBarView(Context context) {
		super(context);
	}

	public IndicatorBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	public boolean setLevel(int l) {
		boolean isSuccess = true;
		Log.d(TAG, "level = " + l +"IndicatorBarView = "+this);
		// Asking for the current level returns true without rebuilding. Otherwise only 0 to 12 are
		// accepted, and an out-of-range value leaves the old bars in place.
		if (level != l) {
			if (l > maxLevel) {
				Log.d(TAG, "invalid level: level = " + l);
				isSuccess = false;
			} else if (l < 0) {
				Log.d(TAG, "invalid level: level = " + l);
				isSuccess = false;
			} else {
				level = l;
				buildBars();
			}
		}
		return isSuccess;
	}

	public boolean setFocusedIndex(int index) {
		boolean isSuccess = true;
		if (index > level) {
			Log.d(TAG, "invalid level: level = " + index);
			isSuccess = false;
		} else if (index < 0) {
			Log.d(TAG, "invalid level: level = " + index);
			isSuccess = false;
		} else {
			focusedIndex = index;
			updateFocus();
		}
		return isSuccess;
	}

	protected void buildBars() {
		// Drops the old bars first, so the child count always equals `level` after a rebuild.
		removeAllViews();
		//重新布局添加控件进行绘制
		for (int i = 0; i < level; ++i) {

			ImageView item = new ImageView(activity);
			item.setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_normal"));
			item.setMinimumWidth(44 * baseWidth / 480);
			item.setMinimumHeight(16 * baseHeight / 800);
			addView(item);
		}
		
		// A rebuild creates every bar as normal, so a focus set earlier is applied again here. It
		// is skipped when the index is past the new bar count.
		if (getChildAt(focusedIndex) != null) {
			getChildAt(focusedIndex).setMinimumWidth(44 * baseWidth / 480);
			getChildAt(focusedIndex).setMinimumHeight(16 * baseHeight / 800);
			((ImageView)getChildAt(focusedIndex)).setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_focused"));
		}

	}

	protected void updateFocus() {
		int count = getChildCount();
		// Resets every bar to normal before highlighting, so only one bar shows as focused at a
		// time.
		for (int i = 0; i < count; ++i) {
			((ImageView)getChildAt(i)).setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_normal"));
		}
		if (getChildAt(focusedIndex) != null) {
			((ImageView)getChildAt(focusedIndex)).setImageResource(MyApplication.getResourceId("drawable", "easygame_indicator_bar_focused"));
		}
		
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
