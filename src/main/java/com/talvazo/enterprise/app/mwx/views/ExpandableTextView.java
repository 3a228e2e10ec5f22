package com.talvazo.enterprise.app.mwx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.views.gif.GifDrawalbe;

import java.util.Vector;

/**
 * Text that shows at most MAX_COLLAPSED_LINES lines; a tap expands it to full length and the next
 * tap collapses it again. Keeps the animated emoticon drawables of its text, for
 * SmileUtils.getSmiledText. setText(CharSequence) is TextView's.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 3;

	private Vector<GifDrawalbe> drawables = new Vector<GifDrawalbe>();
	private boolean collapsed = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(MAX_COLLAPSED_LINES);
		setOnClickListener(this);
	}

	public Vector<GifDrawalbe> getDrawables() {
		return drawables;
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
	}
}
