package com.drataro.sdk.view;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache over an LruCache sized in kilobytes, an eighth of the VM's memory.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache() {
		// Max size in kilobytes: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Must use the same kilobyte unit as the max size; at least 1, so small bitmaps still
		// count.
		return Math.max(value.getByteCount() / 1024, 1);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
