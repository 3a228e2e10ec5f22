/*
 * Callback reporting whether GIF parsing succeeded, plus a frame index.
 */
package com.talvazo.enterprise.app.mwx.views.gif;

public interface GifAction {

	public void parseOk(boolean parseStatus, int frameIndex);
}
