/*
 * Uploads a bitmap to a URL as a URL-encoded form POST on a background AsyncTask and reports the
 * outcome through callbacks. uploadImageToUrl creates a fresh UploadImageTask and starts it.
 * doInBackground calls postImageToSite, which sends the string from
 * ImageCaptureUtilities.base64StringFromBitmap in a single photo field and returns the HTTP
 * status. onPostExecute then maps status 200 to success and any other value to failure.
 */
package com.pelvera.internal.js;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelvera.internal.utilities.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class ImageHttpUtilities {
	private static final String TAG = "ImageUtilities";

	public static void uploadImageToUrl(Bitmap bitmap, String url, int quality, ImageUploadCallbacks callbacks) {
		UploadImageTask imageTask = new UploadImageTask(bitmap, url, quality, callbacks);
		// AsyncTask.execute must be called from the main thread, and the callbacks later run on
		// that thread through onPostExecute.
		imageTask.execute();
	}

	private static Integer postImageToSite(Bitmap bitmap, String url, int quality) throws IOException {
		// A new client per call; its connection manager is shut down in finally, so it is released
		// even when execute throws.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			String imageContent = ImageCaptureUtilities.base64StringFromBitmap(bitmap, quality);

			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("photo", imageContent));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = client.execute(post);
			// Only the status code is read; the response body is ignored.
			return response.getStatusLine().getStatusCode();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public interface ImageUploadCallbacks {
		public void imageUploadSuccess();

		public void imageUploadFailure(Error error);
	}

	/**
	 * Static nested class, so it holds no reference to an outer instance; an AsyncTask runs only
	 * once, hence a new task per upload.
	 */
	static class UploadImageTask extends AsyncTask<Void, Void, Integer> {
		private Bitmap image;
		private String url;
		private int quality;
		private ImageUploadCallbacks callbacks;

		public UploadImageTask(Bitmap image, String url, int quality, ImageUploadCallbacks callbacks) {
			this.image = image;
			this.url = url;
			this.quality = quality;
			this.callbacks = callbacks;
		}

		@Override
		protected Integer doInBackground(Void... nothing) {
			DebugLog.i(TAG, "Starting image upload: " + this.url);
			try {
				return postImageToSite(this.image, this.url, this.quality);
			} catch (IOException e) {
				// A status code of 0 signals a network failure to onPostExecute
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer statusCode) {
			DebugLog.i(TAG, "Response from server for image upload: " + statusCode);
			// Any status other than exactly 200 fails, including 0 from a network error and other
			// 2xx codes such as 201.
			if (statusCode != 200) {
				Error error = new Error("Image upload failed with result code: " + statusCode);
				this.callbacks.imageUploadFailure(error);
			} else {
				this.callbacks.imageUploadSuccess();
			}
		}
	}
}
