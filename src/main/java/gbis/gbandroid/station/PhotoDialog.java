package gbis.gbandroid.station;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import gbis.gbandroid.R;
import gbis.gbandroid.utils.Base64;
import gbis.gbandroid.utils.CustomDialog;
import gbis.gbandroid.utils.CustomToast;
import gbis.gbandroid.utils.FieldEncryption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * This class is responsible for presenting the user with station photo
 * functionality including capturing photos from the camera or selecting photos
 * from the gallery.
 */
public class PhotoDialog extends Activity {

	private SharedPreferences prefs;

	private String memberId;
	private String stationName;
	private int smId;
	private double latitude;
	private double longitude;

	private Bitmap bm; // The picture to be shown and uploaded
	private CustomDialog cameraDialog; // The dialog offering the camera or
										// the gallery as photo source
	private Dialog dialog;
	private Uri tempImageUri;

	private final int CAMERA_ACTIVITY = 0;
	private final int SELECT_PICTURE = 1;
	private String description;

	// The handler that will be used to post any modifications to the UI in the
	// Runnable created in uploadPhoto(). This must be done as only the original
	// thread that created the view hierarchy can touch its views.
	final Handler pictureHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.getData().getBoolean("result")) {
				showMessage(getString(R.string.station_picture_taken_message));
			} else {
				showMessage(getString(R.string.station_picture_taken_error));
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			Bundle extras = getIntent().getExtras();

			this.stationName = extras.getString("station_nm");
			this.smId = extras.getInt("sm_id");

			if (savedInstanceState != null) {
				this.tempImageUri = savedInstanceState.getParcelable("tempImageUri");
			}

			Object[] retained = (Object[]) getLastNonConfigurationInstance();

			if (retained != null) {
				this.bm = (Bitmap) retained[0];
				this.latitude = (Double) retained[1];
				this.longitude = (Double) retained[2];
				this.showListDialog();
			} else {
				this.showCameraDialog();
			}

			this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

			this.getPreferences();

		} catch (Exception e) {
			e.printStackTrace();
			setResult(9);
			finish();

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case CAMERA_ACTIVITY:
			if (resultCode == 0) {

			} else if (resultCode == Activity.RESULT_OK) {
				// Photo was taken. Now upload the photo.
				GeoPoint myLocation = getSelfLocation();
				try {
					uploadPicture(myLocation.getLatitudeE6() / 1000000d,
							myLocation.getLongitudeE6() / 1000000d);
				} catch (Exception e) {
					try {
						getLastTakenPicture(
								(myLocation.getLatitudeE6() / 1000000d),
								(myLocation.getLongitudeE6() / 1000000d));
					} catch (Exception e1) {
						// There was a problem getting the last taken picture.
						// No picture can be selected and uploaded.
						showMessage(getString(R.string.station_picture_taken_error));
					}

				}
			}
			break;
		case SELECT_PICTURE:
			if (resultCode == 0) {

			} else if (resultCode == Activity.RESULT_OK) {
				// The picture has been selected. Now upload the photo.
				try {
					Uri selectedImageUri = intent.getData();
					uploadPicture(selectedImageUri);
				} catch (Exception e) {
					// There was a problem getting the selected picture. No
					// picture can be selected and uploaded.
					showMessage(getString(R.string.station_picture_taken_error));

				}
			}
			break;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRetainNonConfigurationInstance()
	 */
	public Object onRetainNonConfigurationInstance() {

		Object[] retained = null;

		if (this.dialog != null) {

			if (this.dialog.isShowing()) {
				retained = new Object[] { this.bm, this.latitude, this.longitude };

				this.dialog.dismiss();
			}
		}

		return retained;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempImageUri", this.tempImageUri);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy() {
		super.onDestroy();

		if (this.cameraDialog != null) {
			this.cameraDialog.dismiss();
		}
	}

	/**
	 * This method presents the user with a dialog giving the user the option to
	 * use the camera or his image gallery for a photo of this station.
	 */
	public void showCameraDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		LayoutInflater content = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = content.inflate(R.layout.dialog_list_with_title, null);
		builder.setTitle(this.stationName);

		// Try to retrieve the icon for the station to set the dialog window
		// icon
		try {
			Field field = gbis.gbandroid.R.drawable.class.getField("logo_"
					+ this.stationName.toLowerCase().replaceAll(" ", "")
							.replaceAll("-", "").replaceAll("'", ""));

			builder.setIcon(getResources().getDrawable(field.getInt(null)));
		} catch (Exception e) {
			builder.setIcon(getResources().getDrawable(R.drawable.logo_generic));
		}
		builder.setContentView(layout);

		ListView listView = (ListView) layout.findViewById(R.id.dialog_list);
		String listData[] = {
				getString(R.string.photo_selector_camera),
				getString(R.string.photo_selector_gallery)};
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.gb_spinner_dropdown_item, listData);

		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				if (position == 0) {
					// Use camera
					takePicture();
				} else {
					// Use gallery
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, SELECT_PICTURE);
				}
			}
		});

		this.cameraDialog = builder.create();

		this.cameraDialog.setOnCancelListener(new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		this.cameraDialog.show();
	}

	/**
	 * Returns the url of the upload page with the appropriate query string to
	 * upload a photo.
	 * 
	 * @return
	 */
	private String formPhotoURL() {

		String URL = null;
		try {
			URL = "http://"
					+ getString(R.string.host).toString()
					+ getString(R.string.upload_image_path).toString()
					+ "?member_name="
					+ URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(this.memberId)), "UTF-8")
					+ "&sm_id="
					+ URLEncoder.encode(FieldEncryption.encode64(FieldEncryption.encryptTripleDES(Integer.toString(this.smId))), "UTF-8")
					+ "&title="
					+ URLEncoder.encode(getString(R.string.upload_image_title),
							"UTF-8") + "&desc="
					+ URLEncoder.encode(this.description, "UTF-8")
					+ "&source=3&lat=" + this.latitude + "&long="
					+ this.longitude;

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} 
		catch (Exception e) {
			throw new RuntimeException(e);
		}

		return URL;
	}

	/**
	 * This method takes the Bitmap passed in and returns a byte array that
	 * contains the underlying images data. The image can be compressed for
	 * either faster upload speeds or higher quality.
	 * 
	 * @param bm
	 *            is the Bitmap to be upload
	 * @return
	 */
	private byte[] serializePicture(Bitmap bm) {

		// This way we serialize the bitmap and store it in a ByteArrayOutput
		// stream
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// Compress the picture and load the output stream with the bytes
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);

		// Clear out the Bitmap to free up resources
		bm.recycle();

		// Return the byte array that will now be used to upload
		return bos.toByteArray();
	}

	/**
	 * This method scales down a Bitmap to be uploaded to the server.
	 * 
	 * @param bm
	 *            is the Bitmap to be scaled down
	 * @return
	 */
	private Bitmap resizeBitmap(Bitmap bm) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		int resizeWidth;
		int resizeHeight;
		float scaleWidth;
		float scaleHeight;

		// Scale down image and maintain aspect ratio
		if (width > height) {
			resizeWidth = 600;
			resizeHeight = (resizeWidth * height) / width;
		} else {
			resizeHeight = 600;
			resizeWidth = (resizeHeight * width) / height;
		}

		// Create a matrix for the manipulation
		Matrix matrix = new Matrix();

		// Scale the bitmap
		scaleWidth = ((float) resizeWidth) / width;
		scaleHeight = ((float) resizeHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);

		// Recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, true);

		return resizedBitmap;
	}

	/**
	 * This method uploads a photo of the station to the server. If the upload
	 * was completed successfully the user will be notified of this fact. If
	 * not, they will be notified with a toast message as well.
	 * 
	 * @param photoBytes
	 *            is the byte array of the photo in PNG format.
	 * @param mHandler
	 *            is the handler that reports the result on the UI thread
	 */
	private void uploadPhoto(final byte[] photoBytes, final Handler mHandler) {

		// The image is uploaded off the UI thread.
		Thread thread = new Thread(new Runnable() {
			
			/*
			 * (non-Javadoc)
			 * 
			 * @see java.lang.Runnable#run()
			 */
			public void run() {

				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				HttpURLConnection conn = null;

				try {

					URL photoURL = new URL(formPhotoURL());

					conn = (HttpURLConnection) photoURL.openConnection();

					postBase64(photoBytes, conn);

					Integer[] photoMessage = parsePhotoXML(conn);

					// Check the return value from the server for a successful
					// upload
					if (photoMessage[0] == 1) {
						b.putBoolean("result", true);
					} else {
						b.putBoolean("result", false);
					}

					msg.setData(b);
					mHandler.sendMessage(msg);

				} catch (Exception e) {

					// Indicate to the user that the picture was not uploaded
					// successfully
					b.putBoolean("result", false);

					msg.setData(b);
					mHandler.sendMessage(msg);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});

		thread.start();
	}

	/**
	 * This method takes the photo passed in a byte array (representing a PNG)
	 * and posts it to the server with a connection to the server.
	 * 
	 * @param photoBytes
	 *            is the byte array representing a PNG of the photo
	 * @param conn
	 *            is a HttpURLConnection to the server
	 * @throws Exception
	 */
	private void postBase64(byte[] photoBytes, HttpURLConnection conn)
			throws Exception {

		// Encode the photo using base 64
		ByteArrayOutputStream out_bytes = new ByteArrayOutputStream();
		OutputStream ostream = new Base64.OutputStream(out_bytes);

		ostream.write(photoBytes);
		ostream.flush();

		ostream.close();

		// Set up the information about the photo being posted over the
		// connection
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(true);
		conn.setRequestMethod("POST");

		conn.setRequestProperty("Connection", "Keep-Alive"); // Connection is
																// alive.

		conn.connect();

		// Post the photo
		OutputStreamWriter dostream = new OutputStreamWriter(
				conn.getOutputStream());
		dostream.write(out_bytes.toString());

		dostream.flush();

		dostream.close();

	}

	/**
	 * This method parses the returned XML response from the upload post back to
	 * the server and retrieves whether the upload was successful.
	 * 
	 * @param conn
	 *            is the HttpURLConnection to the server
	 * @return an array containing the response message from the server.
	 * @throws Exception
	 */
	private Integer[] parsePhotoXML(HttpURLConnection conn) throws Exception {

		// Create an array to hold the message returned from the post to the
		// server
		final Integer[] photoMessage = new Integer[1];

		// Make an instance of the root element
		RootElement root = new RootElement("ReturnValue");

		// Create a child element
		Element returnValue = root.getChild("ReturnValue");

		// Set up the listener for this element
		returnValue.setEndTextElementListener(new EndTextElementListener() {
			public void end(String body) {
				photoMessage[0] = new Integer(body);
			}
		});

		Xml.parse(conn.getInputStream(), Xml.Encoding.UTF_8,
				root.getContentHandler());

		return photoMessage;

	}

	/**
	 * This method retrieves the most recently added photo from the photo
	 * gallery on the phone.
	 * 
	 * @param myLatitude
	 * @param myLongitude
	 */
	public void getLastTakenPicture(double myLatitude, double myLongitude) {

		try {

			// Set up the Uri to access the directory where the photos are
			// located
			this.tempImageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "/dcim/100media"));

			// Create a file that represents the directory where photos are
			// located
			File dir = new File(this.tempImageUri.getPath());

			// Retrieve all the files contained in the directory and return them
			// in an array
			File[] files = dir.listFiles();

			// Set the initial most recently modified file
			File recentlyModifiedFile = files[0];

			// Run a loop through the list of files and determine which file has
			// the most recent
			// lastModified time. In the end we will have the file location
			// whose last modified time corresponds to that of the most recently
			// added photo.
			for (int i = 1; i < files.length; i++) {

				if (recentlyModifiedFile.lastModified() < files[i]
						.lastModified()) {
					recentlyModifiedFile = files[i];
				}
			}

			// Set the Uri that will be deleted to that of the most recently
			// added photo
			this.tempImageUri = Uri.fromFile(recentlyModifiedFile);

			// Create a Bitmap from the image saved on the sdcard
			BitmapFactory.Options bfo = new BitmapFactory.Options();

			// As the android platform doesn't handle large file sizes well,
			// this tells the Bitmap decoder to load a downsampled version of
			// the image
			bfo.inSampleSize = 8;
			this.bm = BitmapFactory.decodeFile(
					recentlyModifiedFile.getAbsolutePath(), bfo);

			this.bm = resizeBitmap(this.bm);

			// Delete the image from the sdcard
			if (recentlyModifiedFile.exists()) {
				recentlyModifiedFile.delete();
			}

			this.latitude = myLatitude;
			this.longitude = myLongitude;

			showListDialog();

		} catch (Exception e) {
			// There was a problem getting the last taken picture. No picture
			// can be selected and uploaded.
			showMessage(getString(R.string.station_picture_taken_error));
		}
	}

	/**
	 * This method starts the camera to capture a photo into a temporary file.
	 */
	private void takePicture() {

		// Create the temporary location to store the image
		this.tempImageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg"));

		// Create the camera activity
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Set the location of the image
		i.putExtra(MediaStore.EXTRA_OUTPUT, this.tempImageUri);

		// Start the camera activity that will return a photo
		startActivityForResult(i, CAMERA_ACTIVITY);
	}

	/**
	 * This method uploads an image returned directly from the user's gallery.
	 * 
	 * @param uri
	 */
	public void uploadPicture(Uri uri) {

		BitmapFactory.Options bfo = new BitmapFactory.Options();

		bfo.inSampleSize = 8;

		// Specify the columns you want to get from the image
		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE };

		// Obtain a cursor to point to the result row(s)
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		// Retrieve the column and point to the first row
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		// Extract the latitude and longitude from the columns
		this.latitude = cursor
				.getDouble(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.LATITUDE));
		this.longitude = cursor
				.getDouble(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.LONGITUDE));

		// Extract the image
		this.bm = BitmapFactory.decodeFile(cursor.getString(column_index), bfo);

		this.bm = resizeBitmap(this.bm);

		// Delete the image from the sdcard if it is the temporary camera file
		File f = new File(uri.getPath());

		if (uri.equals(this.tempImageUri) && f.exists()) {

			f.delete();
		}

		showListDialog();
	}

	/**
	 * This method prepares the photo taken with the camera for upload. If the
	 * photo cannot be loaded, the most recently taken photo from the image
	 * gallery is used instead.
	 * 
	 * @param myLatitude
	 * @param myLongitude
	 */
	public void uploadPicture(double myLatitude, double myLongitude) {

		try {
			// Create a Bitmap from the image saved on the sdcard
			BitmapFactory.Options bfo = new BitmapFactory.Options();

			// As the android platform doesn't handle large file sizes well,
			// this tells the Bitmap decoder to load a downsampled version of
			// the image
			bfo.inSampleSize = 8;
			this.bm = BitmapFactory.decodeFile(this.tempImageUri.getPath(),
					bfo);

			this.bm = resizeBitmap(this.bm);

			// Delete the image
			File f = new File(this.tempImageUri.getPath());

			if (f.exists()) {
				f.delete();
			}

			this.latitude = myLatitude;
			this.longitude = myLongitude;

			showListDialog();

		} catch (Exception e) {

			// The picture could not be retrieved
			getLastTakenPicture(myLatitude, myLongitude);
		}

	}

	/**
	 * Shows a dialog for choosing a description of the photo before uploading
	 * it.
	 */
	private void showListDialog() {

		CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_list_with_title, null);

		// Retrieve the layout items for the dialog
		final ListView listView = (ListView) layout
				.findViewById(R.id.dialog_list);
		final TextView title = (TextView) layout
				.findViewById(R.id.dialog_list_title);
		final View otherItem = inflater.inflate(R.layout.dialog_list_other_item, null);
		final EditText otherEditText = (EditText) otherItem
				.findViewById(R.id.dialog_list_other_item);
		final CheckBox otherCheckBox = (CheckBox) otherItem
				.findViewById(R.id.dialog_list_other_item_checkbox);
		final TextView otherText = (TextView) otherItem
				.findViewById(R.id.dialog_list_other_item_label);

		final String[] itemNames = getResources().getStringArray(
				R.array.photoDescriptionListItems);

		dialogBuilder.setTitle(this.stationName);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Try to retrieve the icon for the station to set the dialog window
		// icon
		try {
			Field field = gbis.gbandroid.R.drawable.class.getField("logo_"
					+ this.stationName.toLowerCase().replaceAll(" ", "")
							.replaceAll("-", "").replaceAll("'", ""));

			dialogBuilder
					.setIcon(getResources().getDrawable(field.getInt(null)));
		} catch (Exception e) {
			dialogBuilder.setIcon(getResources().getDrawable(
					R.drawable.logo_generic));
		}

		title.setText(getString(R.string.photo_description_title));
		otherText.setText(getString(R.string.photo_description_other));
		dialogBuilder.setContentView(layout);
		dialogBuilder.setPositiveButton(
				getString(R.string.button_station_upload_picture),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
							description = otherEditText.getText().toString();
						}
						uploadPhoto(serializePicture(bm), pictureHandler);
						bm.recycle();
						dialog.dismiss();
						finish();
					}
				});

		dialogBuilder.setNegativeButton(
				getString(R.string.button_dialog_cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		otherEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus) {
					listView.setItemChecked(listView
							.getCheckedItemPosition(), false);
				}
			}
		});

		otherItem.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					otherItem.requestFocusFromTouch();
					otherItem.clearFocus();

					listView.setSelection(listView
							.getLastVisiblePosition());
					otherEditText.setVisibility(View.VISIBLE);
					otherCheckBox.setChecked(true);
					title.setVisibility(View.GONE);
					listView
							.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					otherEditText.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(otherEditText, 0);

				}

				return true;
			}
		});

		listView.addFooterView(otherItem, null, true);

		ListAdapter arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.gb_spinner_dropdown_item,
				R.id.gb_checked_text_view, itemNames);
		
		listView.setAdapter(arrayAdapter);
		
		this.dialog = dialogBuilder.create();

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
				description = itemNames[position];
				((CheckedTextView) view).setChecked(true);
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(otherEditText.getWindowToken(), 0);
				otherEditText.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				otherCheckBox.setChecked(false);
			}
		});

		this.dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		this.dialog.show();
	}

	private void showMessage(String message) {

		CustomToast toast = new CustomToast(this, message,
				Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * This helper method retrieves the current preferences and stores them in
	 * the instance fields.
	 */
	private void getPreferences() {

		// Membership information to be used for photo upload
		this.memberId = this.prefs.getString("member_id", "");
	}

	/**
	 * The methods returns the members 'current location' based on the enabled
	 * providers on the handset.
	 * 
	 * @return A GeoPoint that represents the member 'current location'. If the
	 *         location cannot be determined, a GeoPoint at 0 degrees latitude
	 *         and 0 degrees of longitude is returned.
	 */
	private GeoPoint getSelfLocation() {
		GeoPoint myLocation;
		try {
			// Retrieves the LocationManager for retrieving the members
			// location using the provider that's enabled
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			// Define a listener for responding to location updates.
			LocationListener locationListener = new MyLocationListener();

			// Default criteria, so that any enabled provider can be chosen.
			Criteria criteria = new Criteria();

			// Gets the name of the best provider to retrieve our location from.
			String locationProvider = locationManager.getBestProvider(criteria,
					true);

			// Request updates about every 10 seconds and only if we have
			// travelled 333 meters
			locationManager.requestLocationUpdates(locationProvider, 10002l,
					333f, locationListener);

			Location location = locationManager
					.getLastKnownLocation(locationProvider);

			// Stop listening for location updates.
			locationManager.removeUpdates(locationListener);

			myLocation = new GeoPoint((int) (location.getLatitude() * 1000000),
					(int) (location.getLongitude() * 1000000));

		} catch (Throwable t) {
			myLocation = new GeoPoint(0, 0); // Latitude and longitude are
												// unknown
		}

		return myLocation;
	}

	/**
	 * The methods in this class would be invoked if the phone has moved to
	 * another location or if the provider used becomes enabled or disabled.
	 * All of them do nothing.
	 */
	private class MyLocationListener implements LocationListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onLocationChanged(android.location
		 * .Location)
		 */
		public void onLocationChanged(Location loc) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderDisabled(java.lang.String
		 * )
		 */
		public void onProviderDisabled(String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderEnabled(java.lang.String)
		 */
		public void onProviderEnabled(String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onStatusChanged(java.lang.String,
		 * int, android.os.Bundle)
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
