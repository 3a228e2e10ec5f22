package com.talvazo.enterprise.app.mwx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.views.gif.GifDrawalbe;

import java.util.Vector;

/**
 * Message input that keeps the animated emoticon drawables placed in its text, for
 * SmileUtils.getSmiledText.
 */
public class PasteEditText extends EditText {

	private Vector<GifDrawalbe> drawables = new Vector<GifDrawalbe>();

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Vector<GifDrawalbe> getDrawables() {
		return drawables;
	}
}
