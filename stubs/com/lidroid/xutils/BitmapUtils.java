/*
 * Stands in for xUtils 2's com.lidroid.xutils.BitmapUtils: display(view, uri) shows the
 * loading image, fetches the picture (an http(s) URL, routed as HttpUtils routes it, or a local
 * file path) and decodes it off the main thread, then shows it, or the load-failed image, on the
 * main thread. An ImageView gets it as its image, any other view as its background. Decoded
 * pictures are kept in a small memory cache by URI.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	/** The URI each view was last asked to show, so a late answer for an older one is dropped. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public <T extends View> void display(final T container, final String uri) {
		WANTED.put(container, uri);
		Bitmap cached = uri == null ? null : CACHE.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		showResource(container, loadingImage);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							CACHE.put(uri, bitmap);
						}
						if (uri != null && uri.equals(WANTED.get(container))) {
							if (bitmap != null) {
								show(container, bitmap);
							} else {
								showResource(container, loadFailedImage);
							}
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		try {
			InputStream in;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.route(uri)).openConnection();
				c.setConnectTimeout(15 * 1000);
				c.setReadTimeout(15 * 1000);
				in = c.getInputStream();
			} else {
				in = new FileInputStream(uri);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void showResource(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
