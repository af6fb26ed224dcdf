package gbis.gbandroid.activities.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Station;
import gbis.gbandroid.exceptions.CustomConnectionException;
import gbis.gbandroid.exceptions.RequestParsingWSException;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.views.CustomDialog;

/**
 * The oldest screens that upload a photo (written from its subclasses, the station and profile photo uploaders, and
 * the older station photo dialog): the camera or the gallery gives a photo, which is scaled down to at most 640
 * pixels a side and sent as JPEG by the subclass's query; the screen closes once it is sent, or when the choice is
 * cancelled.
 */
public abstract class PhotoDialog extends GBActivity {

	private static final int CAMERA_ACTIVITY = 1;
	private static final int SELECT_PICTURE = 2;
	private static final int MAX_SIDE = 640;

	protected Station station;
	protected String title;
	protected double latitude;
	protected double longitude;
	private Bitmap photo;
	private Dialog sourceDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentExtras();
		if (!isFinishing()) {
			showSourceDialog();
		}
	}

	/** Reads what the photo is of from the intent. */
	protected abstract void getIntentExtras();

	/** Runs once a photo was taken or picked, before it is scaled. */
	protected abstract void postPhotoTaken();

	/** Runs once the photo is scaled, ready to send. */
	protected abstract void postPhotoResized();

	/** Sends the photo (JPEG bytes) and keeps the reply in mResponseObject. */
	protected abstract void queryPhotoUploaderWebService(byte[] data) throws CustomConnectionException, RequestParsingWSException;

	private void showSourceDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View layout = mInflater.inflate(R.layout.dialog_list_with_title, null);
		builder.setTitle(station != null ? station.getStationName() : title);
		if (station != null) {
			builder.setStationLogo(station.getGasBrandId());
		}
		builder.setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_list_title)).setText(getString(R.string.photo_selector_title));
		ListView list = (ListView) layout.findViewById(R.id.dialog_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.gb_spinner_dropdown_item, R.id.gb_checked_text_view,
				new String[] {getString(R.string.photo_selector_camera), getString(R.string.photo_selector_gallery)}));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_ACTIVITY);
				} else {
					startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PICTURE);
				}
			}
		});
		sourceDialog = builder.create();
		sourceDialog.setOnCancelListener(dialog -> finish());
		sourceDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == CAMERA_ACTIVITY) {
				photo = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == SELECT_PICTURE) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			photo = null;
		}
		if (photo == null) {
			showMessage(getString(R.string.station_picture_taken_error));
			return;
		}
		if (sourceDialog != null) {
			sourceDialog.dismiss();
		}
		postPhotoTaken();
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(photo.getWidth(), photo.getHeight()));
		if (scale < 1f) {
			photo = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true);
		}
		postPhotoResized();
	}

	/** Sends the photo. */
	protected void uploadPhoto() {
		postPhotoStart();
	}

	/** Starts sending the photo, with the progress dialog. */
	protected void postPhotoStart() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
		UploadTask task = new UploadTask(jpeg.toByteArray());
		task.execute();
		loadDialog(getString(R.string.dialog_message_uploading_photo), task);
	}

	protected void showVirtualKeyboard(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideVirtualKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	private final class UploadTask extends CustomAsyncTask {
		private final byte[] data;

		UploadTask(byte[] data) {
			super(PhotoDialog.this);
			this.data = data;
		}

		@Override
		protected boolean queryWebService() throws CustomConnectionException, RequestParsingWSException {
			queryPhotoUploaderWebService(data);
			return mResponseObject != null && mResponseObject.getResponseCode() == 1;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				progress.dismiss();
			} catch (Exception e) {
				// the dialog went with its window
			}
			if (result) {
				finish();
			}
		}
	}
}
