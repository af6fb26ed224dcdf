/*
 * Shows a preloaded image ad in a modal overlay that takes this view's place in its parent until
 * the close button is pressed. A mediator creates the view, attaches it to a parent and then calls
 * handleAdResponse. That method stores the click and tracking URLs and asks RFMImageManager for
 * the image. onImageResponse then either builds the overlay and reports onCreativeReady or reports
 * a load error. closeOverlay puts the view back at its old index and notifies the listener.
 * Touches open the click URL in HTMLBrowserView, and a receiver registered in the constructor
 * stays registered until release, turning the browser-dismissed action into listener callbacks.
 */
package com.syrodex.sdk.ui.mediator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.GenericAsyncTask;
import com.syrodex.util.ImageResponseHandler;
import com.syrodex.util.RFMLog;
import com.syrodex.util.image.RFMImageManager;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Image ad view displayed on the RFMAdView once the creative image is preloaded.
 */
public class CachedGenericView extends LinearLayout implements ImageResponseHandler{
	
	/**
	 * Static, so all instances share it: showOverlay stores the parent the view was lifted out of,
	 * and closeOverlay reads it back and clears it; being a SoftReference, get() may return null
	 * if the parent was collected.
	 */
	private static SoftReference<ViewGroup> parentRef ;
	/**
	 * Also static: the child index the view held in its parent, reused by closeOverlay to reinsert
	 * it in the same slot; if the view was not found, it equals the parent's child count.
	 */
	private static int originalIndex = 0;
	/**
	 * Layout params the view had in its parent, handed back to addView when closeOverlay restores
	 * it.
	 */
	ViewGroup.LayoutParams originalLayoutParams = null;

	/**
	 * Starts as a placeholder tagged "image" from loadImage and is swapped by onImageResponse for
	 * the view holding the bitmap; null after release, which makes a later image response count as
	 * a failure.
	 */
	private View contentView ;
	/**
	 * Empty until handleAdResponse fills it and null after release, after which touches open
	 * nothing.
	 */
	private String clickUrl;
	private String trackingUrl;
	private String customTrackingUrl;
	/**
	 * Read-only ad state that decides whether touches launch the browser and which callbacks the
	 * dismissal broadcast triggers.
	 */
	private AdState.AdStateRO adState ;
	
	/**
	 * Registered in the constructor for the browser-dismissed action and unregistered in release.
	 */
	private DismissReceiver dismissReceiver;
	
	private CachedGenericViewListener listener ;
	static final FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(
			RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel(),
			Gravity.CENTER);

	/**
	 * Creates the cached ad view and registers for the browser dismissal broadcast.
	 */
	public CachedGenericView(Context context, AttributeSet attrs,
			CachedGenericViewListener listener, AdState.AdStateRO adStateROObj) {
		super(context, attrs);
		adState = adStateROObj;
		this.setCacheCreativeViewListener(listener);
		/*
		 * A touch takes the focus and opens the click-through URL when the ad state allows it.
		 */
		
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
			
				// Both ACTION_DOWN and ACTION_UP are handled, but only while the view lacks focus,
				// so a touch on a view that already has focus launches nothing; returning false
				// leaves the event unconsumed.
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if(!view.hasFocus()){
						view.requestFocus();
						try{
							// The click-through opens only while the banner or interstitial is
							// displayed; a NullPointerException anywhere in this block is logged
							// as a missing click-through instead of propagating.
							if(CachedGenericView.this.adState.isAdDisplayed() || CachedGenericView.this.adState.isInterstitialDisplayed()){
								if(RFMLog.isVerboseEnabled()){
									RFMLog.logVerbose("CachedGenericView", "cachedad", "Click through URL" + clickUrl);
								}
								if(clickUrl != null){
									launchBrowser(clickUrl);
								}	
							}
						}catch(NullPointerException e){
							if(RFMLog.isInfoEnabled()){
								RFMLog.logInfo("CachedGenericView", "error", "Click through missing for Cached Ad.");
							}
						}
						
					}
					break;
				}
				return false;
			}
		});
		
		// URLs start empty so the length checks in fireTrackingUrls skip them until
		// handleAdResponse fills them.
		clickUrl= "";
		trackingUrl = "";
		customTrackingUrl = "";
		// Every constructed view therefore holds a receiver on its context until release
		// unregisters it.
		registerDismissReceiver();
	}
	
	@SuppressLint("NewApi")
	private void fireTrackingUrl(final String url) {

		// Each URL gets its own task: below API 11 plain execute() is used, from API 11 the task
		// goes to AsyncTask.SERIAL_EXECUTOR so these requests run one after another.
		GenericAsyncTask impressionTask = new GenericAsyncTask(null);

		if (Build.VERSION.SDK_INT < 11) {
			if(RFMLog.isVerboseEnabled()){
				RFMLog.logVerbose("CachedGenericView", "firetrackingurl", url);
			}
			impressionTask.execute(url);
		} else {
			try {
				impressionTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url);
			} catch (Exception e) {
				// A failure to schedule is logged with the URL and message only when error logging
				// is on; the request is not retried.
				if(RFMLog.isErrorEnabled()){
					Map<String, String> trackingError = new WeakHashMap<String, String>();
					trackingError.put("url", url);
					trackingError.put("error", e.getMessage());
					RFMLog.logData("CachedGenericView", "trackingerror", trackingError, 1);
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	protected void handleAdResponse(AdResponse adResponse){
		final String contentUrl = adResponse.getContentUrl().toString();
		final String contentType = adResponse.getContentType();
		// The three URLs are stored before the image is requested, so they are in place before any
		// image callback can arrive.
		customTrackingUrl = adResponse.getCustomTrackingUrl();
		trackingUrl = adResponse.getTrackingUrl();
		clickUrl = adResponse.getClickUrl() ;		
		if(RFMLog.isVerboseEnabled()){
			RFMLog.logVerbose("CachedGenericView", "adRequestStatus", 
						"Creating Cached vAd " + contentUrl + ", mCustomTrackingURL = " + customTrackingUrl + ", mTrackingURL " + trackingUrl + ",  ClickRURL = " + clickUrl + ", contentType " + contentType);
		}
		
		loadImage(contentUrl);
	}
	
	protected void fireTrackingUrls(){
		// Fires the custom tracking URL first, then the standard one; each is skipped when null or
		// empty, and every call sends them again with no record of earlier sends.
		if (customTrackingUrl != null && customTrackingUrl.length() > 0) {
			if(RFMLog.isVerboseEnabled()){
				RFMLog.logVerbose("CachedGenericView", "customtrackingurl", customTrackingUrl);
			}
			fireTrackingUrl(customTrackingUrl);
		}

		if (trackingUrl != null && trackingUrl.length() > 0) {
			if(RFMLog.isVerboseEnabled()){
				RFMLog.logVerbose("CachedGenericView", "trackingurl", trackingUrl);
			}
			fireTrackingUrl(trackingUrl);
		}
	}
	
	protected void loadImage(String contentURL){
		// A null URL is reported as an error without creating a content view.
		if(contentURL == null){
			if(listener != null){
				listener.onLoadError("Invalid image URL");
			}
		}else{
			contentView = new ImageView(getContext());
			// onImageResponse checks this tag before swapping in the view that holds the bitmap.
			contentView.setTag("image");
		
			try{
				// the image is only downloaded when the app may write to external storage
				if (hasStoragePermission() ) {
					if(RFMLog.isVerboseEnabled()){
						RFMLog.logVerbose("CachedGenericView", "adRequestStatus", "App has permission to access storage");
					}
					// Passes this as the response handler, so the result arrives in
					// onImageResponse.
					RFMImageManager.getInstance(getContext()).requestImage(contentURL, this, false);
				}else {
					if(RFMLog.isVerboseEnabled()){
						RFMLog.logVerbose("CachedGenericView", "adRequestStatus", "App does not have permission to access storage");
					}
					if(null != listener){
						listener.onLoadError("Failed to download image, verify storage permissions");
					}
				}
			}catch (Exception e) {
				if(RFMLog.isVerboseEnabled()){
					e.printStackTrace();
				}
				// Any exception from the permission check or the request is reported with the same
				// storage-permission message.
				if(null != listener){
					listener.onLoadError("Failed to download image, verify storage permissions");
				}
			}
		}
	}	
	
	protected void release(){
		if(contentView != null){
			contentView = null;
		}
		// Exceptions from unregisterReceiver, such as on a second release of an already
		// unregistered receiver, are only logged.
		if (null != dismissReceiver){
			try {
				getContext().unregisterReceiver(dismissReceiver);
			} catch (Exception ex){
				if (RFMLog.isVerboseEnabled()) {
					RFMLog.logVerbose("CachedGenericView", "error", "Error on unregisterReceiver:" + ex.getLocalizedMessage());
				}			
			}
		}
		clickUrl = null;
	}
	
	private void onImageReady(){
		// showOverlay returns true on both of its paths, so onCreativeReady is reported even when
		// the view had no parent and no overlay was built.
		if(showOverlay()){
			if (null != listener) {
				listener.onCreativeReady();
			}
		}
	}
	
	private void onPreloadFailed(){
		if(RFMLog.isInfoEnabled()){
			// Logs the current ad state and reports the fixed reason "FAILED".
			RFMLog.logInfo("CachedGenericView", "adRequestStatus", "Could not preload content for Ad, " + adState.getCurrentState());
		}
		if (null != listener) {
			listener.onLoadError("FAILED");
		}
	}
	
	/**
	 * Create an overlay on top of activity. This overlay creates a modal state and restricts any user interaction with activity.
	 * The ad is loaded on top of the overlay.
	 */
	private boolean showOverlay() {

		final FrameLayout overlay = new FrameLayout(getContext());
		ViewGroup viewGroup = (ViewGroup) CachedGenericView.this.getParent();
		// The overlay and close button are only built when the view has a parent; otherwise the
		// layout is left unchanged.
		if (viewGroup != null) {
			// Consuming every touch keeps input from reaching the views under the overlay.
			overlay.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent arg1) {
					return true;
				}
			});

			int childCount = viewGroup.getChildCount();
			int index;
			// Linear search for this view's index; if it is absent, index ends at childCount.
			for (index = 0; index < childCount && viewGroup.getChildAt(index) != CachedGenericView.this; ++index) {
			}
			originalIndex = index;
			overlay.setBackgroundColor(0);
			// Fixed ids let closeOverlay find the overlay (1001), placeholder (1002) and close
			// button (1004) again through findViewById.
			overlay.setId(1001);

			FrameLayout view = new FrameLayout(getContext());
			view.setId(1002);
			ViewGroup.LayoutParams params = CachedGenericView.this
					.getLayoutParams();
			// Inserting the placeholder at the view's index pushes the view one slot down;
			// removing the view next leaves the placeholder in the original slot so siblings do
			// not shift, e.g. at index 2 the view moves to 3, is removed, and the placeholder
			// stays at 2.
			viewGroup.addView(view, originalIndex, params);
			originalLayoutParams = params;

			viewGroup.removeView(CachedGenericView.this);
			parentRef = new SoftReference<ViewGroup>(viewGroup);

			// Screen density, used to pick the close image and to size the button.
			float scale = getResources().getDisplayMetrics().density;

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel());
			// The content view goes inside this view and this view inside the overlay, so
			// closeOverlay detaches them in reverse order.
			addView(contentView, layoutParams);
			overlay.addView(this, layoutParams);

			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel());

			// close button at the top of the overlay
			ImageButton btn = new ImageButton(getContext());
			try{
				// pick the close image matching the screen density
				final String imageLocation;
				// Density above 2 picks the 3x image, exactly 2 the 2x image, anything lower (1.5
				// included) the base image.
				if (scale > 2f)
					imageLocation = "bitmaps/close_indicator3x.png";
				else if (scale == 2f)
					imageLocation = "bitmaps/close_indicator2x.png";
				else
					imageLocation = "bitmaps/close_indicator.png";
				// A failed bitmap load only prints the stack trace; the button is still added
				// without an image.
				btn.setImageBitmap(MediatorHelper.loadBitmap(imageLocation,
						CachedGenericView.class.getClassLoader().getResource(imageLocation), 
						"CachedGenericView"));
			}catch(Exception e){
				e.printStackTrace();
			}

			btn.setBackgroundColor(android.graphics.Color.TRANSPARENT);

			// Converts 34 by 32 dp to pixels with rounding: at density 2 this gives (int)68.5 = 68
			// by (int)64.5 = 64, at density 1.5 it gives 51 by 48.
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					(int) (34 * scale + 0.5f), (int) (32 * scale + 0.5f));
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			btn.setId(1004);
			overlay.addView(btn, layoutParams3);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					closeOverlay();
				}
			});

			if (viewGroup != null) {
				// The overlay is added after the parent's existing children, and the parent's
				// background is set to 0, which is transparent.
				viewGroup.addView(overlay, layoutParams2);
				viewGroup.setBackgroundColor(0);
			}

			return true;
		}
		return true;
	}	
	
	private boolean closeOverlay() {
		// The overlay is looked up by id 1001 from the root view; if it is absent, nothing is
		// restored and no listener callback fires.
		FrameLayout overlay = ((FrameLayout) getRootView()
				.findViewById(1001));
		if (null != overlay) {
			try {
				// Empties this view first, so the content view is detached before this view leaves
				// the overlay.
				if (null != contentView)
					CachedGenericView.this.removeAllViews();
				overlay.removeView(CachedGenericView.this);
				ImageButton button = (ImageButton) getRootView().findViewById(1004);
				if (null != button) {
					overlay.removeView(button);
				}
				// Reads the static parent set by showOverlay; if get() returns null, the next call
				// throws and the handler below logs the failure.
				ViewGroup viewGroup = parentRef.get();

				FrameLayout view = (FrameLayout) viewGroup
						.findViewById(1002);
				viewGroup.removeView(overlay);
				CachedGenericView.this.requestLayout();
				// The view must have no parent before addView below, which rejects a child that
				// still has one.
				if (null != CachedGenericView.this.getParent())
					((ViewGroup) CachedGenericView.this.getParent())
							.removeView(CachedGenericView.this);

				// Reinserting at originalIndex pushes the placeholder one slot down; removing it
				// then restores the original sibling order.
				viewGroup.addView(CachedGenericView.this,
						originalIndex, originalLayoutParams);
				viewGroup.removeView(view);
				viewGroup.invalidate();
				parentRef.clear();
			} catch (Exception ex) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("CachedGenericView", "error", "Errors while closing Interstitial Ad " + ex.toString());
				}
			}
			// Both callbacks fire, closing before closed, even when restoring the layout threw.
			if (null != listener) {
				listener.onOverlayClosing();
			}
			if (listener != null) {
				listener.onOverlayClosed();
			}
		}
		return true;
	}
	

	/**
	 * Get Handler for the View/Mediator to get callbacks for changes in status.
	 */
	public CachedGenericViewListener getCacheCreativeViewListener() {
		return listener;
	}

	/**
	 * Set the handler for the image preloaded callbacks
	 */
	public void setCacheCreativeViewListener(CachedGenericViewListener listener) {
		this.listener = listener;
	}	
	
	/**
	 * Callbacks for the preload and display state of the creative.
	 *
	 */
	public interface CachedGenericViewListener{
		
		/**
		 * Sent from onImageReady once the overlay step has run.
		 */
		public void onCreativeReady();
		/**
		 * Sent with a short reason when the URL is null, storage permission is missing, the
		 * request throws or the image response fails.
		 */
		public void onLoadError(String errorStr);
		
		//called when the close button of the ad container is clicked
		public void onOverlayClosing();
		
		// called once the overlay has been closed
		public void onOverlayClosed();
		// called when the browser dismissal broadcast arrives while the ad can be dismissed
		public void onDismissed();
		/**
		 * Sent with true by the dismissal receiver when the ad was clicked or an interstitial is
		 * displayed but no landing view is shown.
		 */
		public void onDismissStateChanged(boolean status);
		/**
		 * Sent with true by launchBrowser before starting the browser while an interstitial is
		 * displayed.
		 */
		public void onLeaveApplication(boolean status);
		/**
		 * Sent with true by launchBrowser right after startActivity returns while the banner is
		 * displayed.
		 */
		public void onReturnToApplication(boolean status);
		/**
		 * Sent with true just before onDismissStateChanged in the same dismissal case.
		 */
		public void onClickStateChanged(boolean status);
	}

	@Override
	public void onImageResponse(String url, Bitmap bitmap, String key) {
		
		// Success needs both a bitmap and a content view; a null bitmap, or a view released before
		// the response arrived, goes to onPreloadFailed.
		if(bitmap != null && null != contentView){//Success
			// The tagged placeholder is replaced by a fresh, untagged ImageView holding the
			// bitmap.
			if(contentView.getTag().equals("image")){
				contentView = new ImageView(getContext());
				if(bitmap != null){
					((ImageView)contentView).setImageBitmap(bitmap);
				}
			}
			// Exceptions while building the overlay are only printed, so neither onCreativeReady
			// nor onLoadError reaches the listener in that case.
			try {
				onImageReady();				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{//Fail
			onPreloadFailed();
		}
	}
	
	/**
	 * Opens the click-through URL of the ad in the in-app browser.
	 * 
	 * @param adUrl
	 * @return
	 */
	private boolean launchBrowser(String adUrl) {

		try {

			if(adState.isInterstitialDisplayed() && null != listener){
				listener.onLeaveApplication(true);
			}
			Intent intent = new Intent(getContext(),
					HTMLBrowserView.class);
			
			// SINGLE_TOP reuses an HTMLBrowserView instance already at the top of its task instead
			// of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("cust_url", adUrl);
			// The close_intent extra carries the same action string the DismissReceiver is
			// registered for.
			intent.putExtra("close_intent", "com.syrodex.sdk.rfmad.cachedbrowser.dismissed");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// new task flag, as the context may not be an activity
			getContext().startActivity(intent);

			if(adState.isAdDisplayed() && null != listener){
				listener.onReturnToApplication(true);
			}
		} catch (Exception ex) {
			if(RFMLog.isErrorEnabled()){
				RFMLog.logError("CachedGenericView", "error", "could not launch activity, exception:" + ex.getLocalizedMessage());
			}
		}
		// Returns true whether or not the activity started; failures are only logged.
		return true;
	}
	
	/**
	 * Same dispatch as DismissReceiver, but reads the ad state and listener through its view field
	 * rather than the enclosing instance.
	 */
	class CachedBroadcastReceiver extends BroadcastReceiver{
		CachedGenericView view;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(RFMLog.isVerboseEnabled()){
				RFMLog.logVerbose("CachedGenericView", "broadcastreceiver", intent.getAction() + view.adState.getCurrentState().toString());
			}
			if ("com.syrodex.sdk.rfmad.cachedbrowser.dismissed".equals(intent.getAction())) {
				if(view.adState.isLandingViewShown() || view.adState.isInterstitialLandingViewShown()){
					if(null != view.listener){
						view.listener.onDismissed();
					}
				}else if(view.adState.isAdClicked() || view.adState.isInterstitialDisplayed()){
					if(null != view.listener){
						view.listener.onClickStateChanged(true);
						view.listener.onDismissStateChanged(true);
					}
				}
			}
		}
	}
	
	private void registerDismissReceiver(){
		if (dismissReceiver == null) {
			dismissReceiver = new DismissReceiver();
		}
		// Reuses an existing receiver object but registers it on every call; the filter matches
		// only the browser-dismissed action.
		getContext().registerReceiver(dismissReceiver, new IntentFilter("com.syrodex.sdk.rfmad.cachedbrowser.dismissed"));
	}
	
	class DismissReceiver extends BroadcastReceiver{
		private DismissReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(RFMLog.isVerboseEnabled()){
				RFMLog.logVerbose("CachedGenericView", "broadcastreceiver", intent.getAction() + adState.getCurrentState().toString());
			}
			if ("com.syrodex.sdk.rfmad.cachedbrowser.dismissed".equals(intent.getAction())) {
				// A shown banner or interstitial landing view yields onDismissed; otherwise a
				// clicked ad or displayed interstitial yields click-state then dismiss-state
				// callbacks, and any other state is ignored.
				if(adState.isLandingViewShown() || adState.isInterstitialLandingViewShown()){
					if(null != listener){
						listener.onDismissed();
					}
				}else if(adState.isAdClicked() || adState.isInterstitialDisplayed()){
					if(null != listener){
						listener.onClickStateChanged(true);
						listener.onDismissStateChanged(true);
					}
				}
			}
		}
	}
	
	/**
	 * Reports a preload failure for its view field when run.
	 */
	class ResponseHandler implements Runnable{
		CachedGenericView view;
		@Override
		public void run() {
			view.onPreloadFailed();
		}
	}
	
	protected boolean hasStoragePermission (){
		// Defaults to true: only a successful checkSelfPermission call returning something other
		// than PERMISSION_GRANTED for WRITE_EXTERNAL_STORAGE yields false, and a failed method
		// lookup or any other exception leaves it true.
		boolean hasPermission = true;
		try {
			if (null == ActivityCompat.class.getMethod("checkSelfPermission", Context.class, String.class)){
				RFMLog.logError("CachedGenericView", "error","checkSelfPermission method missing!");
			}else if (ActivityCompat.checkSelfPermission(getContext(), 
					 Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				 hasPermission = false;
			 }
			
		} catch (NoSuchMethodException ex){
			if (RFMLog.isVerboseEnabled()) {
				ex.printStackTrace();
			}
			if(RFMLog.isErrorEnabled()){
				RFMLog.logError("CachedGenericView", "error", "checkSelfPermission method missing!");
			}
		} catch (Exception ex){
			if (RFMLog.isVerboseEnabled()) {
				ex.printStackTrace();
			}
		}
		return hasPermission;
	}
}
