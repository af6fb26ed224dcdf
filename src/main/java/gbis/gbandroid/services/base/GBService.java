package gbis.gbandroid.services.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import gbis.gbandroid.utils.DBHelper;

/**
 * A base {@link Service} with shared database and display helpers.
 * 
 */
public class GBService extends Service {

	private DBHelper dbHelper;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The database is closed here, so subclasses that override onDestroy must call super.
		closeDB();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Gets device screen density.
	 * 
	 * @return screen density.
	 */
	protected float getDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	/**
	 * Updates brand version in database.
	 * 
	 * @param brandId
	 *            brand id to be updated.
	 * @param brandVersion
	 *            brand version.
	 * @return true if brand version updated successfully, false otherwise.
	 */
	protected boolean updateBrandVersion(int brandId, int brandVersion) {
		// Reopens the database if it was closed or never opened, so callers need not open it
		// first.
		if (!isDBOpen()) {
			openDB();
		}
		return dbHelper.updateBrandVersionRow(brandId, brandVersion);
	}

	/**
	 * Open the database.
	 * 
	 * @return true if database opened successfully, false otherwise.
	 */
	protected boolean openDB() {
		boolean opened = false;
		// The helper is created lazily, and each call reopens it through the same instance.
		if (dbHelper == null) {
			dbHelper = new DBHelper(this);
		}
		opened = dbHelper.openDB();
		return opened;
	}

	/**
	 * Closes database connection.
	 */
	protected void closeDB() {
		// Does nothing if the database was never opened.
		if (dbHelper != null) {
			dbHelper.closeDB();
		}
	}

	/**
	 * Check if database is opened.
	 * 
	 * @return true if connection opened, false otherwise.
	 */
	protected boolean isDBOpen() {
		return dbHelper != null ? dbHelper.isDBOpen() : false;
	}

}
