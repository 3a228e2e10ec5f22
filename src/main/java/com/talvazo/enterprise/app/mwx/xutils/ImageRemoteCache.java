/*
 * Process-wide bitmap cache keyed by string that evicts least recently used entries once their
 * byte total passes one sixth of the maximum heap. getInstance lazily creates the single instance;
 * put and clear swallow exceptions.
 */
package com.talvazo.enterprise.app.mwx.xutils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageRemoteCache {
    private static ImageRemoteCache imageCache = null;
    private LruCache<String, Bitmap> cache = null;

    private ImageRemoteCache() {
		// For example, a 192 MB heap limit gives a 32 MB budget; each bitmap is counted in bytes.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 6)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
    }
	
	public synchronized static ImageRemoteCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageRemoteCache();
		}
		return imageCache;
	}
	
	/**
	 * Returns the bitmap previously stored under the key, or null when none existed or the put
	 * threw.
	 */
	public Bitmap put(String key, Bitmap value) {
		Bitmap bitmap = null;
		try {
			bitmap = this.cache.put(key, value);
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	public Bitmap get(String key) {
		return this.cache.get(key);
	}
	
	public void clear(String key) {
		try {
			this.cache.remove(key);
		} catch (Exception e) {
		}
	}
    
}
