/*
 * Shows a station's photos one at a time in a custom dialog, with previous and next controls and
 * horizontal flings to move between them. onCreate takes the station and a starting index, either
 * retained across a restart or from the intent, then calls trackCurrentPage. That method builds
 * and shows the dialog, wires its views through setupViews and draws the current photo through
 * updatePhotoContent. photoPosition is the state shared by every navigation path, and each path
 * changes it before redrawing. Cancelling the dialog or pressing back finishes the activity.
 */
package gbis.gbandroid.activities.station;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.entities.StationMessage;
import gbis.gbandroid.utils.ImageLoader;
import gbis.gbandroid.views.CustomDialog;

public class PictureView extends GBActivity implements DialogInterface.OnClickListener, View.OnClickListener{
	
	int photoPosition;
	StationMessage station;
	private ImageView photoView;
	private TextView captionView, titleView;
	private Dialog dialog;
	private View photoLayout, nextButton, previousButton;
	private ImageLoader imageLoader;
	GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		imageLoader=new ImageLoader(this, R.drawable.no_station_photos);
		if (b != null){
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// A position retained by onRetainNonConfigurationInstance takes precedence over the
			// intent extra, so a restart keeps the photo that was being viewed.
			Integer value = (Integer) getLastNonConfigurationInstance();
			if (value != null)
				photoPosition = value;
			else
				photoPosition = b.getInt("station photos position");
			
			// station must be set before trackCurrentPage, which reads its name, logo and photo
			// list.
			station = b.getParcelable("station");
			
			trackCurrentPage();
		}
		else
			finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		cleanImageCache();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return photoPosition;
	}
	
	// Change the photo in case the user rotates the screen
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old dialog is dismissed and a fresh one is built, so setupViews picks the controls
		// that fit the new orientation.
		dialog.dismiss();
		trackCurrentPage();
	}
	
	@SuppressWarnings("deprecation")
	private void trackCurrentPage(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		photoLayout = mInflater.inflate(R.layout.photo_large, null);
		builder.setTitle(station.getStationName());
		builder.setStationLogo(station.getGasBrandId());
		
		builder.setContentView(photoLayout);

		// Next is wired as the negative button and previous as the positive one, and
		// onClick(DialogInterface, int) maps them back the same way.
		builder.setNegativeButton(getString(R.string.button_photo_next), this);
		builder.setPositiveButton(getString(R.string.button_photo_previous), this);
		
		// Build.VERSION.SDK is a string. If parsing it fails, beforeApi8 stays false.
		boolean beforeApi8 = false;
		try{
			if (Integer.parseInt(Build.VERSION.SDK) < 8)
				beforeApi8 = true;
		}
		catch (Exception e){}
		dialog = builder.create(beforeApi8);
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back finishes the activity. Returning false still lets the dialog handle the key
				// as it normally would.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					finish();
				}
				return false;
			}
		});
		// setupViews runs after create because it looks up the buttons in the dialog.
		// updatePhotoContent runs last because it uses the views that setupViews found.
		setupViews();
		dialog.show();
		updatePhotoContent();
	}
	
	// Find the permanent views and specific buttons according to layout.
	private void setupViews(){
		titleView = (TextView)photoLayout.findViewById(R.id.photo_large_title);
		captionView = (TextView)photoLayout.findViewById(R.id.photo_large_caption);
        photoView = (ImageView)photoLayout.findViewById(R.id.photo_large);
        previousButton = dialog.findViewById(R.id.dialog_positiveButton);
        nextButton = dialog.findViewById(R.id.dialog_negativeButton);
        
        // Outside portrait, the dialog buttons are hidden and the fields are repointed at the
        // arrows inside the photo layout. Their clicks then reach onClick(View), and
        // updatePhotoContent toggles those arrows instead.
        if (mRes.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
        	previousButton.setVisibility(View.GONE);
        	nextButton.setVisibility(View.GONE);
        	previousButton = photoLayout.findViewById(R.id.photo_large_previous);
        	nextButton = photoLayout.findViewById(R.id.photo_large_next);
        	previousButton.setOnClickListener(this);
        	nextButton.setOnClickListener(this);
        }
        
        //FLING GESTURE CODE
        gestureDetector = new GestureDetector(
        		new GestureDetector.SimpleOnGestureListener() {
        			@Override
        			public boolean onFling(MotionEvent e1, MotionEvent e2, 
        					float velocityX, float velocityY) {
        				// A fling counts when it moves more than 100 pixels horizontally at over
        				// 300 pixels per second. For example, a swipe from x=400 to x=250 covers
        				// 150 pixels and shows the next photo unless the last one is already
        				// shown. Any exception is ignored and leaves the photo unchanged.
        				try {
        					// right to left (next photo)
        					if(e1.getX() - e2.getX() > 100 
        							&& Math.abs(velocityX) >300 && 
        							photoPosition!=station.getStationPhotos().size()-1){
        						photoPosition++;
        						updatePhotoContent();
        					}
        					// left to right (previous photo)
        					else if (e2.getX() - e1.getX() > 100  
        							&& Math.abs(velocityX) >300 && 
        							photoPosition != 0){
        						photoPosition--;
        						updatePhotoContent();
        					}
        				}catch (Exception e) {
        				}
        				return false;
        			}
        		});

        photoView.setOnTouchListener(new OnTouchListener()  {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// Every touch is passed to the detector, and returning false leaves the event
        		// unconsumed.
        		gestureDetector.onTouchEvent(event);
	            return false;
        	}
        });
	}
	
	// Called every time the photo changes. (onClickListeners, orientation, flinging)
	private void updatePhotoContent(){
		try{
			// At index 0 the previous control is hidden, and at the last index the next control is
			// hidden. With one photo both are hidden. INVISIBLE keeps their space in the layout.
			if (photoPosition == 0)
				previousButton.setVisibility(View.INVISIBLE);
			else
				previousButton.setVisibility(View.VISIBLE);
			if (photoPosition == station.getStationPhotos().size()-1)
				nextButton.setVisibility(View.INVISIBLE);
			else
				nextButton.setVisibility(View.VISIBLE);
			
			titleView.setText(station.getStationPhotos().get(photoPosition).getTitle());
			captionView.setText(station.getStationPhotos().get(photoPosition).getCaption());
            photoView.setTag(String.valueOf(station.getStationPhotos().get(photoPosition).getMediumPath().hashCode()));
            imageLoader.displayImage(station.getStationPhotos().get(photoPosition).getMediumPath(), this, photoView, false);
		}
		catch (Throwable e){ //Throwable is the generic superclass of Exception and Error.
			// Any failure while filling the views, including an Error, only shows the message, and
			// the views keep whatever they already held.
			showMessage(mRes.getString(R.string.internet_error));
		}
	}
	
	/**
	 * There is no range check here. The ends are guarded only because updatePhotoContent hides the
	 * control at each end, and an invisible view gets no clicks.
	 */
	final void showNextPhoto(){
		photoPosition++;
		updatePhotoContent();
	}
	
	final void showPreviousPhoto(){
		photoPosition--;
		updatePhotoContent();
	}
	
	// onClick for the previous and next dialog button
	@Override
	public void onClick(DialogInterface dialog, int which) {
		which = which == 0 ? DialogInterface.BUTTON_POSITIVE : which == 2 ? DialogInterface.BUTTON_NEGATIVE : which; // Views.CustomDialog hands 0 and 2
		if (which == DialogInterface.BUTTON_NEGATIVE)
			showNextPhoto();
		else if (which == DialogInterface.BUTTON_POSITIVE)
			showPreviousPhoto();
	}

	// onClick for customphoto views
	@Override
	public void onClick(View v) {
		// The comparison uses the current field references, which point at the in-layout arrows
		// when not in portrait.
		if (v == nextButton)
			showNextPhoto();
		else if (v == previousButton)
			showPreviousPhoto();
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}

	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_station_details_photo_viewer);
	}
}
