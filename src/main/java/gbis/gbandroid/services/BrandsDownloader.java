/*
 * Downloads each brand's image into an external-storage cache and records the brand's version in
 * the database once its image is written. On each start it opens the database and runs a brands
 * query task; its queryWebService step fills the shared brands list, and its completion starts one
 * image task per brand. pendingCount tracks outstanding image tasks, and the service stops itself
 * when the last one finishes, or at once when the list is null or empty.
 */
package gbis.gbandroid.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import gbis.gbandroid.GBApplication;
import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.BrandsDownloadQuery;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.services.base.GBService;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

/**
 * A service that downloads brand images to the cache and records their
 * versions in the database.
 * 
 */
public class BrandsDownloader extends GBService {

	/**
	 * Written by queryBrands during the query task and read in that task's onPostExecute.
	 */
	private List<Brand> brands;

	/**
	 * Set to the brand count before any image task starts; each finished task counts it down.
	 */
	private int pendingCount;

	protected SharedPreferences mPrefs;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Opened here, though updateBrandVersion reopens the database itself if it is found
		// closed.
		openDB();

		startBrandsDownload();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void startBrandsDownload() {
		BrandsQueryTask brandsDownloader = new BrandsQueryTask(this);
		brandsDownloader.execute();
	}

	private void startImageDownload(int brandId, int brandVersion) {
		ImageDownloadTask downloader = new ImageDownloadTask(brandId,
				brandVersion);
		downloader.execute();
	}

	@SuppressWarnings("unchecked")
	private void queryBrands() throws CustomConnectionException {
		// The current brands query, on the app's session; a reply that cannot be had is a connection failure
		BrandsDownloadQuery query = new BrandsDownloadQuery(
				GBApplication.getInstance().getDataManager());
		try {
			// The payload is cast through Object to a brand list; an IOException is rethrown as
			// CustomConnectionException.
			brands = (List<Brand>) (Object) query.getResponseObject().getPayload();
		} catch (java.io.IOException e) {
			throw new CustomConnectionException(e.getMessage());
		}
	}

	private void loadBrandImage(int brandId, int brandVersion) {
		String imageUrl = GBApplication.getInstance().getImageUrl(brandId,
				getDensity());
		saveBrandImage(imageUrl, brandId, brandVersion);
	}

	/**
	 * Saves brand image to the external storage cache.
	 * 
	 * @param imageUrl
	 *            brand image URL
	 * @param brandId
	 *            brand ID
	 * @param brandVersion
	 *            brand version
	 */
	private void saveBrandImage(String imageUrl, int brandId, int brandVersion) {
		// Each image is stored in a file named by its brand ID, so a new download overwrites the
		// old one; mkdirs creates missing folders and does nothing when they exist.
		String imagePath = String.valueOf(brandId);
		String dir = Environment.getExternalStorageDirectory()
				+ "/Android/data/gbis.gbandroid/cache/Brands";
		File dirFile = new File(dir);
		dirFile.mkdirs();
		File file = new File(dirFile, imagePath);
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				OutputStream os = new FileOutputStream(file);
				try {
					ImageUtils.CopyStream(is, os);
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
			// Reached only when opening, copying and closing all succeed, so a failed download
			// leaves the stored version unchanged and the error is only printed.
			updateBrandVersion(brandId, brandVersion);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private synchronized int decrementPendingCount() {
		// Returns the count before decrementing: with three brands the calls return 3, 2, 1, and
		// the third task sees 1 and stops the service.
		return pendingCount--;
	}

	private final class ImageDownloadTask extends
			AsyncTask<Object, Void, Boolean> {

		private int brandId;

		private int brandVersion;

		public ImageDownloadTask(int brandId, int brandVersion) {
			this.brandId = brandId;
			this.brandVersion = brandVersion;
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			return downloadImage();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onImageDownloaded(result);
		}

		private Boolean downloadImage() {
			loadBrandImage(brandId, brandVersion);
			// Always null; the completion step ignores the result and only counts the task down.
			return null;
		}

		private void onImageDownloaded(Boolean result) {
			super.onPostExecute(result);

			if (decrementPendingCount() <= 1) {
				stopSelf();
			}
		}
	}

	private final class BrandsQueryTask extends CustomAsyncTask {

		public BrandsQueryTask(GBService service) {
			super(service);
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// When result is false nothing is started and this method does not stop the service.
			if (result) {
				if (brands != null && brands.size() != 0) {
					pendingCount = brands.size();
					for (int i = 0; i < brands.size(); i++) {
						Brand brand = brands.get(i);
						startImageDownload(brand.getGasBrandId(),
								brand.getGasBrandVersion());
					}
					return;
				}
				stopSelf();
			}
		}

		@Override
		protected final boolean queryWebService() throws CustomConnectionException {
			queryBrands();
			return true;
		}
	}
}
