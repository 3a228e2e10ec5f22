package com.talvazo.enterprise.app.mwx.act.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;

import java.io.File;

/**
 * Crop screen for avatars and logos. Takes the image file in extra "path", shows it, and on btn_ok
 * writes the centre square of it to a new temporary file, returned as RESULT_OK with extra "path".
 * cancel returns RESULT_CANCELED. CropImageNewActivity keeps the whole image instead.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/** Longest side the picture is decoded at, so large photos stay within memory. */
	private static final int MAX_SIDE = 1024;

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_activity);
		bitmap = decode(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			CustomToast.toastShowDefault(this, R.string.not_find_images);
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.CropImageView);
		imageView.setImageBitmap(bitmap);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	/**
	 * true crops the centre square; CropImageNewActivity returns false and keeps the whole image.
	 */
	protected boolean isSquare() {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			Bitmap result = bitmap;
			if (isSquare()) {
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
			}
			File out = PicUtil.generateTmpFile(this);
			PicUtil.saveBitmap(this, result, out);
			Intent data = new Intent();
			data.putExtra("path", out.getAbsolutePath());
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Decodes the file at a power-of-two sample size that brings its longest side to MAX_SIDE or
	 * less. Returns null for a missing path or an undecodable file.
	 */
	private static Bitmap decode(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
