/*
 * Scans the device's external image store into an in-memory list of LocalFile records and serves
 * it, optionally grouped by day. init replaces the singleton and starts initImage on a new thread.
 * getPaths, getFormatPaths and initImage are synchronized on the instance, so readers block until
 * a scan completes. Each record holds the file path, a thumbnail URI, a derived rotation and a
 * timestamp; getInstance returns null until init has run.
 */
package com.talvazo.enterprise.app.mwx.xutils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;

import com.talvazo.enterprise.app.mwx.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalImageHelper {

	private String CameraImgPath;

	public String getCameraImgPath() {
		return CameraImgPath;
	}

	private LocalImageHelper(Context context) {
		super();
		this.context = context;
	}

	Context context;

	public static LocalImageHelper getInstance() {
		return instance;
	}

	/**
	 * Column order matters: initImage reads id, path, orientation, date taken and date modified by
	 * index 0 to 4.
	 */
	private static final String[] STORE_IMAGES = { 
		MediaStore.Images.Media._ID, 
		MediaStore.Images.ImageColumns.DATA, 
		MediaStore.Images.ImageColumns.ORIENTATION,
		MediaStore.Images.ImageColumns.DATE_TAKEN, 
		MediaStore.Images.ImageColumns.DATE_MODIFIED 
	};

	private static final String[] THUMBNAIL_STORE_IMAGE = { 
		Thumbnails._ID, 
		Thumbnails.DATA,
	};
	/**
	 * Shared mutable list that initImage fills and getPaths hands out directly.
	 */
	final List<LocalFile> paths = new ArrayList<LocalFile>();
	private static LocalImageHelper instance;

	private boolean isRunning = false;

	/**
	 * Clears every selection flag on each call and returns the live list, not a copy. Waits for a
	 * running scan.
	 */
	public synchronized List<LocalFile> getPaths() {
		for (LocalFile file : paths) file.setSeleted(false);
		return paths;
	}

	/**
	 * Replaces the instance and scans on a background thread; getPaths waits while the scan runs.
	 */
	public static void init(final Context context) {
		instance = new LocalImageHelper(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				instance.initImage();
			}
		}).start();
	}

	public synchronized void initImage() {
		if (isRunning) return;
		isRunning = true;
		// Clearing first makes a rescan replace earlier results rather than append to them.
		paths.clear();
		// Only images larger than 600 px on both sides, or with an unknown size, are kept; the
		// sort order comes from BaseActivity.sortLocalMediaOrder.
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
				" ((width > 600 AND height > 600) OR (width is null OR height is null)) ", null, BaseActivity.sortLocalMediaOrder());
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String path = cursor.getString(1);
				File file = new File(path);
				// Rows whose file no longer exists on disk are skipped.
				if (file.exists()) {
					String thumbUri = getThumbnail(id, path);
					
					String contentUri = Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build().toString();
					if (com.talvazo.enterprise.console.buz.core.util.StringUtil.isBlank(contentUri))
						continue;
					// Without a thumbnail row, the full image content URI is used as the
					// thumbnail.
					if(com.talvazo.enterprise.console.buz.core.util.StringUtil.isBlank(thumbUri)){
						thumbUri = contentUri;
					}
					LocalFile lf = new LocalFile();
					lf.setOriginalUri(path);
					lf.setThumbnailUri(thumbUri);
					int degree = cursor.getInt(2);
					// Nonzero rotations are shifted by 180 and then subtracted from 360: 90 gives
					// 90, 180 gives 0 and 270 gives -90, while 0 gives 360.
					if(degree != 0){
						degree += 180;
					}
					lf.setOrientation(360 - degree);
					long modtime = cursor.getLong(3);
					// A missing date taken falls back to date modified, which MediaStore stores in
					// seconds, hence the factor of 1000.
					if(modtime < 1){
						modtime = cursor.getLong(4) * 1000;
					}
					lf.setModtime(modtime);
					paths.add(lf);
				}
			}
			cursor.close();
		}
		isRunning = false;
	}

	/**
	 * Returns the DATA column of the first thumbnail row for the image id, or an empty string when
	 * there is no such row.
	 */
	private String getThumbnail(int id, String path) {
		String uri = "";
		final Cursor thumbnailCursor = context.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_STORE_IMAGE,
				Thumbnails.IMAGE_ID + " = ?", new String[] { id + "" }, null);
		if (thumbnailCursor.getCount() > 0) {
			thumbnailCursor.moveToFirst();
			int colIndex = 1;
			uri = com.talvazo.enterprise.console.buz.core.util.StringUtil.nvl(thumbnailCursor.getString(colIndex));
		}
		thumbnailCursor.close();
		return uri;
	}

	/**
	 * Grouping goes through getPaths, so it also clears every selection flag.
	 */
	public synchronized List<List<LocalFile>> getFormatPaths() {
		return formatData(getPaths());
	}

	/**
	 * Splits the list into runs of consecutive files that share the TimeUtil.getShortMonthDay
	 * value of the run's first file. Only adjacent files merge, so days A,A,B,A give
	 * [[A,A],[B],[A]]. A null or empty list yields an empty result.
	 */
	private List<List<LocalFile>> formatData(List<LocalFile> tmpList) {
		List<List<LocalFile>> result = new ArrayList<List<LocalFile>>();
		if (tmpList == null || tmpList.size() == 0) {
			return result;
		}
		int index = 0;
		List<LocalFile> one = new ArrayList<LocalFile>();
		one.add(tmpList.get(0));
		result.add(one);
		int count = tmpList.size();
		for (int i = 1; i < count; i++) {
			LocalFile file = tmpList.get(i);
			List<LocalFile> group = result.get(index);

			if (group.size() == 0) {
				group.add(file);
			} else {
				LocalFile first = group.get(0);
				long modtime = file.getModtime();
				long firstModtime = first.getModtime();
				String day = TimeUtil.getShortMonthDay(modtime);
				String firstDay = TimeUtil.getShortMonthDay(firstModtime);
				if (day.equals(firstDay)) {
					group.add(file);
				} else {
					List<LocalFile> newGroup = new ArrayList<LocalFile>();
					newGroup.add(file);
					result.add(newGroup);
					index++;
				}
			}
		}
		return result;
	}

	/**
	 * One scanned image: its paths, rotation in degrees, selection state and modification time in
	 * milliseconds.
	 */
	public static class LocalFile implements Serializable {
		private static final long serialVersionUID = 1L;
		private String thumbnailUri;
		private String originalUri;
		private int orientation;
		private boolean isSeleted = false;
		private long modtime = 0;

		public LocalFile() {
			super();
		}

		public String getThumbnailUri() {
			return thumbnailUri;
		}

		public void setThumbnailUri(String thumbnailUri) {
			this.thumbnailUri = thumbnailUri;
		}

		public String getOriginalUri() {
			return originalUri;
		}

		public void setOriginalUri(String originalUri) {
			this.originalUri = originalUri;
		}

		public int getOrientation() {
			return orientation;
		}

		public void setOrientation(int exifOrientation) {
			this.orientation = exifOrientation;
		}

		public boolean isSeleted() {
			return isSeleted;
		}

		public void setSeleted(boolean isSeleted) {
			this.isSeleted = isSeleted;
		}

		public long getModtime() {
			return modtime;
		}

		public void setModtime(long modtime) {
			this.modtime = modtime;
		}

	}
}
