/*
 * Tries the in-memory cache first. On a miss it queues a task on a fixed thread pool that fetches
 * the file if absent, decodes it smaller, caches it and posts the bitmap to the main thread. There
 * is a single instance, so only the first getInstance call's thread count and order take effect.
 */
package com.brivaro.doorbell.ui.widget.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.brivaro.doorbell.tools.HttpsUtils;
import com.brivaro.doorbell.tools.file.FileUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thumbnail loader for lists: shows a picture from its cache file, downloading it from the URL
 * first when the file is missing. A result is shown only while the view's tag is still its key.
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * There is no sizeOf override, so the limit is 32 bitmaps, not bytes.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ThreadPoolExecutor executor;

	private ImageLoader(int threads, final ExecutionOrder order) {
		// The pool never grows beyond its core threads, so every waiting task goes through
		// offer(). LIFO puts a new task at the head, so the newest request runs next.
		LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable r) {
				return order == ExecutionOrder.LIFO ? offerFirst(r) : offerLast(r);
			}
		};
		executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
	}

	public static synchronized ImageLoader getInstance(int threads, ExecutionOrder order) {
		if (instance == null) instance = new ImageLoader(threads, order);
		return instance;
	}

	public void loadImage(final String url, final ImageView view, final String file, final String key) {
		// Keyed by file path, and a hit is set at once without checking the tag.
		Bitmap cached = cache.get(file);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// An existing file or a non-http URL skips the download; a failed download shows
				// nothing.
				if (!new File(file).exists() && url.startsWith("http")) {
					try {
						FileUtils.writeFile(file, HttpsUtils.openHttpsStream(url));
					} catch (Exception e) {
						return;
					}
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Each side shrinks to a quarter, so 1280 by 720 decodes as 320 by 180.
				opts.inSampleSize = 4;
				final Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
				if (bitmap == null) return;
				cache.put(file, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled row may now show another key. A null key matches only a null
						// tag.
						if (key == null ? view.getTag() == null : key.equals(view.getTag())) view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public void clearCache() {
		cache.evictAll();
	}
}
