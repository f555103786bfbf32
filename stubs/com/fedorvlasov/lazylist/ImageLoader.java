// Stand-in for the lazy-list ImageLoader (not served by Maven here): written from this app's calls.
// Loads an image URL off the UI thread, keeps decoded bitmaps in memory, and sets them on the ImageView.
package com.fedorvlasov.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final int MAX_CACHED = 100;
	// shared by every loader: each list adapter makes its own ImageLoader
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MAX_CACHED;
				}
			});
	private static final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ImageLoader");
		t.setDaemon(true);
		return t;
	});
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * The context is ignored, so this stub keeps no disk cache and bitmaps live only in the shared
	 * 100-entry memory map, whereas LazyList's ImageLoader builds a file cache from the context
	 * and checks it before downloading.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		display(url, activity, imageView, 0, 0, 0);
	}

	public void DisplayImage_video(String url, Activity activity, ImageView imageView, int stubResId) {
		display(url, activity, imageView, stubResId, 0, 0);
	}

	public void DisplayImage_jams(String url, Activity activity, ImageView imageView, int stubResId, int width, int height) {
		display(url, activity, imageView, stubResId, width, height);
	}

	public void DisplayTwitterImage(String url, Activity activity, ImageView imageView) {
		display(url, activity, imageView, 0, 0, 0);
	}

	/**
	 * Only the memory map is emptied here, whereas the library's clearCache also clears its file
	 * cache.
	 */
	public void clearCache() {
		memoryCache.clear();
	}

	private void display(String url, final Activity activity, final ImageView view, final int stub, final int width, final int height) {
		if (view == null)
			return;
		if (url == null || url.trim().length() == 0) {
			views.remove(view);
			if (stub != 0)
				view.setImageResource(stub);
			return;
		}
		final String address = url.trim().replace(" ", "%20");
		final String key = width > 0 && height > 0 ? address + "#" + width + "x" + height : address;
		views.put(view, key);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (stub != 0)
			view.setImageResource(stub);
		pool.submit(() -> {
			final Bitmap bitmap = load(address, width, height);
			if (bitmap != null)
				memoryCache.put(key, bitmap);
			Runnable show = () -> {
				if (!key.equals(views.get(view)))
					return; // the view was reused for another URL
				if (bitmap != null)
					view.setImageBitmap(bitmap);
				else if (stub != 0)
					view.setImageResource(stub);
			};
			if (activity != null)
				activity.runOnUiThread(show);
			else
				view.post(show);
		});
	}

	private static Bitmap load(String address, int width, int height) {
		try {
			byte[] data = read(address);
			if (width <= 0 || height <= 0)
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			int sample = 1;
			while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height)
				sample *= 2;
			opts.inSampleSize = sample;
			Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (decoded == null)
				return null;
			return Bitmap.createScaledBitmap(decoded, width, height, true);
		} catch (Throwable e) {
			return null;
		}
	}

	private static byte[] read(String address) throws Exception {
		InputStream in;
		if (address.startsWith("/")) {
			in = new FileInputStream(address);
		} else {
			URLConnection conn = new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn instanceof HttpURLConnection)
				((HttpURLConnection) conn).setInstanceFollowRedirects(true);
			in = conn.getInputStream();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
