/*
 * Replaces emoticon text in a Spannable with image spans. For each pattern from SmileTools, every
 * match gets a drawable whose resource is found by name in R.drawable. Resources listed in
 * gifSmiles become animated GifDrawalbe spans collected into the caller's vector; the rest become
 * static ImageSpans. getSmiledText wraps arbitrary text in a new Spannable and applies the same
 * pass.
 */
package com.talvazo.enterprise.app.mwx.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.gif.GifDrawalbe;
import com.talvazo.enterprise.console.pub.smile.SmileTools;

import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

	public static boolean addSmiles(Context context, Spannable spannable, Vector<GifDrawalbe> drawables, boolean originalSize) {
		boolean hasChanges = false;
		Integer resid = null;
		for (Map.Entry<Pattern, String> entry : SmileTools.getInstance().getEmoticons().entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// Image spans lying wholly inside the match are removed so the new span replaces
				// them. A span reaching outside the match, for example one at 4..8 against a match
				// at 5..8, leaves that match unchanged.
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) < matcher.start() || spannable.getSpanEnd(span) > matcher.end()) {
						set = false;
						break;
					} else {
						spannable.removeSpan(span);
					}
				if (set) {
					hasChanges = true;
					String name = entry.getValue();
					try {
						// Reflection maps the emoticon name to a drawable field; an unknown name
						// falls back to R.drawable.icon.
						resid = R.drawable.class.getField(name).getInt(null);
					} catch (Exception e) {
						resid = R.drawable.icon;
						e.printStackTrace();
					}
					if (isGIfResId(resid)) {
						GifDrawalbe mSmile = new GifDrawalbe(context, resid);
						ImageSpan span = new ImageSpan(mSmile, ImageSpan.ALIGN_BASELINE);
						spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The vector gains the drawable only if it is not already contained; a
						// null vector skips collecting.
						if (drawables != null && !drawables.contains(mSmile)) {
							drawables.add(mSmile);
						}
					} else {
						ImageSpan span;
						// originalSize keeps the drawable's own size; otherwise it is scaled to an 18 dp
						// square.
						if (originalSize) {
							span = new ImageSpan(context, resid, ImageSpan.ALIGN_BASELINE);
						} else {
							int size = AppUtil.dip2px(context, 18);
							Drawable drawable = context.getResources().getDrawable(resid);
							drawable.setBounds(0, 0, size, size);
							span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						}
						spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return hasChanges;
	}

	private static boolean isGIfResId(int resid) {
		boolean found = false;
		// Linear search; gifSmiles is empty as declared, so every resource is treated as static
		// unless the public array is reassigned.
		for (int i = 0; i < gifSmiles.length; i++) {
			if (gifSmiles[i] == resid) {
				found = true;
				break;
			}
		}

		return found;
	}

	public static Spannable getSmiledText(Context context, CharSequence text, Vector<GifDrawalbe> drawables, boolean originalSize) {
		// The returned Spannable is new, and the hasChanges result is discarded.
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, drawables, originalSize);
		return spannable;
	}

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static boolean containsKey(String key) {
		return SmileTools.getInstance().containsKey(key);
	}

	public static Class getSmileClass() {
		return SmileTools.class;
	}

	public static int[] gifSmiles = new int[] {};
}
