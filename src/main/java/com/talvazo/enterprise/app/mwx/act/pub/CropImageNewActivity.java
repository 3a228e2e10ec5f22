package com.talvazo.enterprise.app.mwx.act.pub;

/**
 * Crop screen for ordinary picked photos: the same contract as CropImageActivity (extra "path" in,
 * RESULT_OK with extra "path" out), but the whole image is kept.
 */
public class CropImageNewActivity extends CropImageActivity {

	@Override
	protected boolean isSquare() {
		return false;
	}
}
