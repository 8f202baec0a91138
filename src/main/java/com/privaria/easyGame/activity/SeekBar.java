/*
 * The platform SeekBar unchanged; with only the attribute-set constructor, it is created from
 * layouts.
 */
package com.privaria.easyGame.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar on the home screen's first page (easygame_seekbar).
 */
public class SeekBar extends android.widget.SeekBar {

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
