package gbis.gbandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images of the oldest screens' rows off the main thread (written from its callers): the stub image shows
 * until the picture comes; a picture is kept in the cache folder (by its file name, else by the URL's hash) and read
 * from there again unless an update is asked for; a size above 0 scales it down to about that many pixels; a view
 * reused for another URL meanwhile does not get the old one's picture.
 */
public class ImageLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final int stubId;
	private final File cacheDir;
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context, int stubId) {
		this(context, stubId, "/Android/data/gbis.gbandroid/cache/LazyList");
	}

	public ImageLoader(Context context, int stubId, String cacheDirectory) {
		this.stubId = stubId;
		cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? new File(Environment.getExternalStorageDirectory(), cacheDirectory) : context.getCacheDir();
		cacheDir.mkdirs();
	}

	public void displayImage(String url, Activity activity, ImageView imageView, boolean update) {
		displayImage(url, activity, imageView, update, 0);
	}

	public void displayImage(String url, Activity activity, ImageView imageView, boolean update, int size) {
		displayImage(url, activity, imageView, update, size, String.valueOf(url.hashCode()));
	}

	public void displayImage(final String url, final Activity activity, final ImageView imageView, final boolean update,
			final int size, String fileName) {
		views.put(imageView, url);
		imageView.setImageResource(stubId);
		final File file = new File(cacheDir, fileName);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, file, update, size);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url, File file, boolean update, int size) {
		try {
			if (update || !file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = null;
				OutputStream out = null;
				boolean done = false;
				try {
					in = connection.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					out.close();
					done = true;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
					connection.disconnect();
					if (!done && out != null) {
						file.delete();
					}
				}
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (size > 0 && bounds.outWidth / (options.inSampleSize * 2) >= size && bounds.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
			}
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			return null;
		}
	}
}
