/*
 * A tile view: a full-size ImageView with a caption TextView along its bottom edge. The icon fills
 * the frame, and the caption, added after it, is drawn on top.
 */
package com.privaria.easyGame.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

/**
 * A home screen tile: its background is the tile picture, an icon (pressed or remove mark) lies
 * over it and a caption sits at its bottom.
 */
public class ImageViewWithText extends FrameLayout {
	private ImageView icon;
	private TextView caption;

	public ImageViewWithText(Context context) {
		super(context);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added second so that it is drawn above the icon.
		caption = new TextView(context);
		caption.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * Applies to the icon only, not to the frame's background.
	 */
	public void setImageScaleType(ScaleType scaleType) {
		icon.setScaleType(scaleType);
	}

	public void setCaption(String text) {
		caption.setText(text);
	}

	/** 0 clears the icon. */
	public void setIconResource(int resId) {
		icon.setImageResource(resId);
	}
}
