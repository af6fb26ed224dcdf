/*
 * Pager over a list of photos passed in the starting intent, with a caption showing the current
 * photo's title and description. createIntent writes the extras that onIntentExtras reads back
 * under the same keys. Moving to a page fades the caption out, swaps its text and fades it back
 * in. When uploads are allowed, the upload menu item starts an ImageManager, a photo it makes
 * ready is passed back to it through the PhotoUploadHandler, and activity results go to the
 * ImageManager before the default handling.
 */
package gbis.gbandroid.ui.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.PhotoMetaData;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.details.GalleryViewPager;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ImageManager;
import unnamed.PhotoUploadHandler;

public class GalleryActivity extends GbActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Defaults to source id -1 with uploads off, which also hides the upload menu.
	 */
	public static Intent createIntent(Context context, ArrayList<GalleryPhoto> photos, int initialPosition) {
		return createIntent(context, photos, initialPosition, -1, false);
	}
	
	public static Intent createIntent(Context context, ArrayList<GalleryPhoto> photos, int initialPosition, int sourceId, boolean allowUpload) {
		Intent intent = new Intent(context, GalleryActivity.class);
		
		intent.putExtra("allowuploadingphotos", allowUpload);
		intent.putExtra("initialposition", initialPosition);
		intent.putParcelableArrayListExtra("galleryphotos", photos);
		intent.putExtra("sourceid", sourceId);
		
		return intent;
	}
	
	
	private GalleryViewPager viewPager;
	private TextView captionView;	
	private ArrayList<GalleryPhoto> photos;
	private ImageManager imageManager;
	private PhotoUploadHandler imageListener;
	private boolean allowUpload;
	private int initialPosition;
	private int sourceId;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_gallery;
	}
	
	@Override
	protected final void onStateReady(Bundle extras, Bundle savedInstanceState) {
		super.onStateReady(extras, savedInstanceState);
	}

	@Override
	protected final void onIntentExtras(Bundle extras) {
		// Missing photos become an empty list, so the pager and the caption code still get a list.
		// A missing position reads as -1, which onReady treats as keeping the pager's starting
		// page.
		allowUpload = extras.getBoolean("allowuploadingphotos");
		photos = extras.getParcelableArrayList("galleryphotos");
		if (photos == null) {
			photos = new ArrayList<GalleryPhoto>();
		}
		initialPosition = extras.getInt("initialposition", -1);
		sourceId = extras.getInt("sourceid", -1);
	}
	
	@Override
	protected final void initViews() {
		viewPager = (GalleryViewPager) findViewById(R.id.gallery_viewpager);
		captionView = (TextView) findViewById(R.id.gallery_captiontext);
	}
	
	@Override
	protected final void configureActionBar(ActionBar actionBar) {
		actionBar.setTitle("");	
	}
	
	@Override
	protected final void populateViews() {
		viewPager.setScaleType(ImageView.ScaleType.FIT_CENTER);
		viewPager.setPhotos(photos);
		viewPager.setOnPageChangeListener(this);
		// Sets the first caption directly, without animation.
		showCaption(viewPager.getCurrentItem());
	}
	
	@Override
	protected final void initData() {
		// The callback reads the imageManager field when it runs, not when the handler is built,
		// so the assignment below is what it uses.
		imageListener = new PhotoUploadHandler(this, GBApplication.getInstance().getDataManager()) {
			@Override
			public void onPhotoReady(PhotoMetaData photo) {
				imageManager.processPhoto(photo);
			}

			@Override
			public void onUploadFinished(boolean result, PhotoMetaData photo) { }
		};

		imageManager = new ImageManager(this, imageListener, "IMAGE_MANAGER_GALLERY");		
	}

	@Override
	protected final void onReady() {
		super.onReady();
		
		if (initialPosition >= 0) {
			viewPager.setCurrentItem(initialPosition);
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returning false when uploads are off keeps the menu from showing.
		if (allowUpload) {
			getMenuInflater().inflate(R.menu.menu_gallery, menu);
		}
		return allowUpload;
	}
	
	@Override
	protected final void onDestroy() {
		// Releases the image manager before the base class tears down the activity.
		imageManager.release();
		super.onDestroy();
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Logs the event, tags uploads with the source id from the intent, then starts the image
		// manager with the station message.
		case R.id.action_gallery_upload:
			Analytics.trackEvent("UI", getString(R.string.analytics_event_upload_photo), "Menu");
			imageListener.setSourceId(sourceId);
			imageManager.setMessage(R.string.image_manager_station_message);
			imageManager.start();
			handled = true;
			break;
			
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}

	private void showCaption(int position) {
		GalleryPhoto photo = null;
		// A position past the end, such as 0 on an empty list, leaves the caption blank.
		if (position < photos.size()) {
			photo = photos.get(position);
		}
		
		if (photo == null) {
			captionView.setText("");
		} 
		else {
			captionView.setText(String.format("%s\n%s", photo.getTitle(), photo.getDescription()));
		}
	}
	
	private void animateCaptionChange(final int position) {
		// Each fade takes 150 ms when the caption is empty and 200 ms otherwise.
		long captionDuration = TextUtils.isEmpty(captionView.getText()) ? 150 : 200;
		final long captionDurationFinal = captionDuration;
		captionView.animate()
			.alpha(0.0f)
			.setDuration(captionDurationFinal)
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showCaption(position);
					// Clearing the listener keeps the end of the fade-in from calling showCaption
					// and fading out again.
					captionView.animate().setListener(null).setDuration(captionDurationFinal).alpha(1.0f);
				}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		animateCaptionChange(position);
	}

	
	@Override
	public final String getAnalyticsContext() {
		return "Gallery";
	}

	@Override
	public final String getScreenName() {
		return getString(R.string.analytics_screen_name_gallery);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The image manager gets the result first; the base class handles it only when there is no
		// manager or the manager does not take it.
		if (imageManager == null || !imageManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
