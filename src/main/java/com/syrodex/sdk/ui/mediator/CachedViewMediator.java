/*
 * Adapts CachedGenericView to the mediator interface: it creates the view when an ad arrives,
 * shows it on request and relays the view's callbacks to mediatorListener. onAdDownloaded builds a
 * hidden view inside adView before handing it the response. displayCreative makes it visible and
 * fires its tracking URLs, and reset releases it. Only the download, ready, load-error and detach
 * paths check isDestroyed; the other callbacks forward unconditionally.
 */
package com.syrodex.sdk.ui.mediator;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.RFMLog;

/**
 * Cached Ad (Generic ) Mediator implementation 
 *
 */
public class CachedViewMediator extends RFMBaseMediator implements CachedGenericView.CachedGenericViewListener{
	
	/**
	 * Replaced on each onAdDownloaded, after adView.removeAllViews() detaches the previous one.
	 */
	private CachedGenericView cachedView ;
	
	
	@Override
	public void init(RFMMediatorListener listener,
			RFMAdView adView) {
		super.init(listener, adView);
		if (RFMLog.isInfoEnabled()) {
			Log.d("CachedViewMediator", "init Cached Ad Mediator");
		}
		
	}
	
	@Override
	public void onDetachedFromWindow(){
		// Skipped entirely once destroyed; exceptions, including those from the base class, are
		// only printed at verbose level.
		if(!isDestroyed){
			try {
				if (null != cachedView) {
					if (null != adView) {
						adView.removeView(cachedView);
					}
				}
				super.onDetachedFromWindow();
			} catch (Exception e) {
				if (RFMLog.isVerboseEnabled()) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public void onAdDownloaded(AdResponse adResponse) {
		if(!isDestroyed){
			// Created GONE and attached to adView before handleAdResponse, so it already has a
			// parent when the image arrives and showOverlay can lift it into the overlay.
			cachedView = new CachedGenericView(getAdView().getContext(), null, this, getAdView().getAdStateRO());
			cachedView.setVisibility(View.GONE);
			adView.removeAllViews();
			addCachedViewToContainer();
			cachedView.handleAdResponse(adResponse);
		}
	}
	
	/**
	 * Add the cached view to Container
	 */
	private void addCachedViewToContainer() {
		FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel(),
				Gravity.CENTER);
		
		centerLayoutParams.gravity = Gravity.CENTER;
		adView.addView(cachedView, centerLayoutParams);
		
	}

	@Override
	public void reset(){
		if(RFMLog.isVerboseEnabled()){
			Log.v("CachedViewMediator", "Reset Mediator ");
		}
		if(null != cachedView){
			// release unregisters the view's dismissal receiver, so no dismissal callbacks arrive
			// after reset.
			cachedView.release();
		}
	}
	
	@Override
	public void onCreativeReady() {
		if(!isDestroyed){
			
			if(null != this.mediatorListener){
				// Reports the loaded creative under this class's fully qualified name.
				this.mediatorListener.onCreativeLoaded("com.syrodex.sdk.ui.mediator.CachedViewMediator");
			}
		}
	}

	@Override
	public void onLoadError(String string) {
		if(!isDestroyed){
			if(null != this.mediatorListener){
				// Prefixes the view's reason, e.g. "Invalid image URL".
				this.mediatorListener.onCreativeLoadFailed("error in loading html, error message : " + " " + string);
			}
		}
	}
	
	@Override
	public void onDismissed() {
		
		if(null != this.mediatorListener){
			this.mediatorListener.onCreativeDismissed();
		}
	}

	@Override
	public void onLeaveApplication(boolean backStates) {
		if(null != this.mediatorListener){
			this.mediatorListener.onLeavingApplication(backStates);
		}
	}
	
	@Override
	public void onClickStateChanged(boolean afterClicked) {
		if(null != this.mediatorListener){
			this.mediatorListener.onClickStateChanged(afterClicked);
		}
	}
	
	@Override
	public boolean displayCreative() {
		boolean hasSuccessfullyDisplayedCreative = false;
		if(RFMLog.isVerboseEnabled()){
			Log.v("CachedViewMediator", " Display Creative ");
		}
		// Returns false when no ad has been downloaded; otherwise each call sets the view visible
		// and fires its tracking URLs again.
		if (null != cachedView) {
			cachedView.setVisibility(View.VISIBLE);
			cachedView.fireTrackingUrls();
			hasSuccessfullyDisplayedCreative = true;
		}
		
		return hasSuccessfullyDisplayedCreative;
	}

	@Override
	public void onOverlayClosing() {
		if(null != this.mediatorListener){
			this.mediatorListener.onCreativeClosing();
		}
	}
	
	@Override
	public void onOverlayClosed() {
		// Clears adView, including the view closeOverlay just put back, before reporting the
		// close.
		adView.removeAllViews();
		if(null != this.mediatorListener){
			this.mediatorListener.onCreativeClosed();
		}
	}

	@Override
	public void onReturnToApplication(boolean afterClicked) {
		if(null != this.mediatorListener){
			this.mediatorListener.onReturningToApplication(afterClicked);
		}
	}

	@Override
	public void onDismissStateChanged(boolean afterClicked) {
		if(null != this.mediatorListener){
			this.mediatorListener.onDismissStateChanged(afterClicked);
		}
	}

}
