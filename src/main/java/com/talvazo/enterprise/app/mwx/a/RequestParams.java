package com.talvazo.enterprise.app.mwx.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 保存字符串字段与文件, 生成 OkHttp 的请求体.
 * Only strings give an application/x-www-form-urlencoded body (empty when nothing was put);
 * any file makes it multipart/form-data.
 */
public class RequestParams {

	/** 上传时图片压缩: 最长边 */
	private static final int COMPRESS_MAX_SIDE = 1280;

	/** 上传时图片压缩: JPEG 质量 */
	private static final int COMPRESS_QUALITY = 80;

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	/**
	 * A null value is sent as "".
	 */
	public void put(String key, String value) {
		fields.put(key, value == null ? "" : value);
	}

	public void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	/**
	 * Attaches the file as it is.
	 * @throws FileNotFoundException when the file does not exist
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}

	/**
	 * Attaches an image. When the "compress upload" setting is on, a scaled JPEG copy (in PicUtil's
	 * temp dir) is sent instead; if that copy cannot be made the original goes. A missing
	 * file is skipped.
	 */
	public void putImage(String key, File file) {
		if (file == null || !file.isFile()) {
			return;
		}
		File send = file;
		BaseApplication app = BaseApplication.getInstance();
		if (app != null && ShareUtil.getInstance(app).getSettingCompressupload()) {
			File small = compress(app, file);
			if (small != null) {
				send = small;
			}
		}
		files.put(key, send);
	}

	/**
	 * 压缩图片到临时文件, 失败返回 null
	 */
	private static File compress(BaseApplication app, File file) {
		OutputStream out = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			int sample = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / sample > COMPRESS_MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			if (bmp == null) {
				return null;
			}
			// A unique name in PicUtil's temp dir (cleared by PicUtil.delTmpFiles): several images
			// may be compressed within the same millisecond.
			File tmp = File.createTempFile("upload_", ".jpg", PicUtil.generateTmpFile(app).getParentFile());
			out = new FileOutputStream(tmp);
			boolean ok = bmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
			bmp.recycle();
			return ok ? tmp : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public RequestBody toRequestBody() {
		if (files.isEmpty()) {
			FormEncodingBuilder form = new FormEncodingBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				form.add(e.getKey(), e.getValue());
			}
			return form.build();
		}
		MultipartBuilder multi = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Map.Entry<String, String> e : fields.entrySet()) {
			multi.addFormDataPart(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			File f = e.getValue();
			String type = URLConnection.guessContentTypeFromName(f.getName());
			if (type == null) {
				type = "application/octet-stream";
			}
			multi.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse(type), f));
		}
		return multi.build();
	}

	public void clear() {
		fields.clear();
		files.clear();
	}
}
