package com.midarix.optimum2.utility;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * In-memory cache of the VOD images, keyed by image id. Bitmaps are kept in an LruCache sized to
 * an eighth of the heap; an id stored without a bitmap (a failed download) is remembered too, so
 * that it is not fetched again until the cache is cleared.
 */
public class VodMemoryCache {

	private final LruCache<String, Bitmap> bitmaps;
	private final Set<String> missing = Collections.synchronizedSet(new HashSet<String>());

	public VodMemoryCache() {
		long maxBytes = Runtime.getRuntime().maxMemory() / 8;
		int cacheSize = (int) Math.min(Integer.MAX_VALUE, Math.max(1024 * 1024, maxBytes));
		bitmaps = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount());
			}
		};
	}

	/**
	 * Returns the bitmap stored for id, or null if none is held.
	 */
	public Bitmap get(String id) {
		if (id == null) {
			return null;
		}
		return bitmaps.get(id);
	}

	/**
	 * Stores bitmap under id; a null bitmap records the id as having no image.
	 */
	public void put(String id, Bitmap bitmap) {
		if (id == null) {
			return;
		}
		if (bitmap == null) {
			bitmaps.remove(id);
			missing.add(id);
		} else {
			missing.remove(id);
			bitmaps.put(id, bitmap);
		}
	}

	/**
	 * True when id has been stored (with or without a bitmap) and not evicted since.
	 */
	public boolean containsBitmapForUrl(String id) {
		if (id == null) {
			return false;
		}
		return missing.contains(id) || bitmaps.get(id) != null;
	}

	public void clear() {
		bitmaps.evictAll();
		missing.clear();
	}
}
