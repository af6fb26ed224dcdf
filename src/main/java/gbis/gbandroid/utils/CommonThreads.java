package gbis.gbandroid.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * Common threads class.
 */
public class CommonThreads
{
	/**
	 * Gallery key.
	 */
	public static final String GALLERY = "gallery";
	/**
	 * Photo key.
	 */
	public static final String PHOTO = "photo";
	/**
	 * Our context.
	 */
	private Activity activity;
	
	/**
	 * Initialization, saves our context.
	 * 
	 * @param paramActivity activity
	 */
	public CommonThreads(Activity paramActivity)
	{
		this.activity = paramActivity;
	}

	/**
	 * Start photo progress thread.
	 * 
	 * @param paramHandler handler
	 * @param paramUrl url
	 */
	public void startPhotoProgressThread(Handler paramHandler, String paramUrl)
	{
		new PhotoProgressThread(paramHandler, paramUrl).start();
	}
	
	/**
	 * Start gallery progress thread.
	 * 
	 * @param paramHandler handler
	 * @param paramArrayOfString image urls
	 */
	public void startGalleryProgressThread(Handler paramHandler, String[] paramArrayOfString)
	{
		new GalleryProgressThread(paramHandler, paramArrayOfString).start();
	}
	
	/**
	 * Does it have internet connection?
	 * 
	 * @return boolean
	 */
	private boolean isConnected()
	{
		return ConnectionUtils.isConnectedToAny(this.activity);
	}

	/**
	 * Internal load from url method.
	 * 
	 * @param paramUrl photo path
	 * @return drawable
	 * @throws IOException when loading fails
	 */
	private BitmapDrawable loadDrawable(String paramUrl) throws IOException
	{
		// This throws an unchecked exception when offline. Both thread run() methods catch it and
		// turn it into a null slot or result false.
		if (!isConnected())
			throw new RuntimeException();
		
		return ImageUtils.drawable_from_url(paramUrl);
	}

	/**
	 * Gallery progress thread.
	 */
	private final class GalleryProgressThread extends Thread
	{
		/**
		 * Handler.
		 */
		Handler handler;
		/**
		 * Urls.
		 */
		String[] imageUrls;

		/**
		 * Initialization.
		 * 
		 * @param paramHandler handler
		 * @param paramArrayOfString image urls
		 */
		public GalleryProgressThread(Handler paramHandler, String[] paramArrayOfString)
		{
			this.handler = paramHandler;
			this.imageUrls = paramArrayOfString;
		}

		/**
		 * Runs the internal thread action.
		 */
		public final void run()
		{
			// The message is taken before any work so that the finally block can always send
			// exactly one reply to the handler, even when loading fails.
			Message message = this.handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			try {
				// The array is sized to the input. An empty array yields an empty gallery with
				// result true.
				if (isConnected()) {
					Bitmap[] arrayOfBitmap = new Bitmap[this.imageUrls.length];
					for (int i = 0, j = this.imageUrls.length; i < j; i++) {
						try {
							// A failure is caught per image, so one bad URL leaves only its own
							// slot null and the others still load. The overall result stays true
							// even if every slot ends up null.
							arrayOfBitmap[i] = loadDrawable(imageUrls[i]).getBitmap();
						} catch (Throwable localThrowable) {
							localThrowable.printStackTrace();
						}
					}
					
					bundle.putBoolean("result", true);
					bundle.putParcelableArray(GALLERY, arrayOfBitmap);
				} else {					
					bundle.putBoolean("result", false);
				}
			} catch (Exception e) {
				bundle.putBoolean("result", false);
			} finally {
				// Every path reaches this point, so the receiver always gets a bundle with a
				// "result" key. The GALLERY or PHOTO key is present only when result is true.
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Photo progress thread.
	 */
	private final class PhotoProgressThread extends Thread
	{
		/**
		 * Handler.
		 */
		Handler handler;
		/**
		 * URL.
		 */
		String url;

		/**
		 * Initialization.
		 * 
		 * @param paramHandler handler
		 * @param paramUrl url
		 */
		public PhotoProgressThread(Handler paramHandler, String paramUrl)
		{
			this.handler = paramHandler;
			this.url = paramUrl;
		}

		/**
		 * Runs the internal thread action.
		 */
		public final void run()
		{
			Message message = this.handler.obtainMessage();
			Bundle bundle = new Bundle();
			
			try {
				if (!isConnected()) {
					bundle.putBoolean("result", false);
				} else {
					// An exception here, including going offline since the check above, skips the
					// PHOTO key and falls into the catch, which sets result false.
					BitmapDrawable drawable = loadDrawable(this.url);
					
					bundle.putBoolean("result", true);
					bundle.putParcelable(PHOTO, drawable.getBitmap());
				}
			} catch (Exception e) {
				bundle.putBoolean("result", false);
			} finally {
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}
}
