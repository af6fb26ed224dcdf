/*
 * Puts an HTMLAdWebview into the ad view and relays its callbacks to mediatorListener.
 * onAdDownloaded creates the web view and loads the response against the current request server
 * URL. It then sets this as the web view's listener and makes the web view adView's only child,
 * centered; displayCreative later makes it visible. onDetachedFromWindow and reset both call
 * cleanUp, but only detaching also removes and destroys the web view.
 */
package com.syrodex.sdk.ui.mediator;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMPvtUtils;

/**
 * HTML (Generic ) Mediator implementation 
 *
 */
public class HTMLAdMediator extends RFMBaseMediator implements HTMLAdWebview.HTMLAdWebViewListener{
	
	private HTMLAdWebview htmlWebView;
	
	@Override
	public void init(RFMMediatorListener listener,
			RFMAdView adView) {
		super.init(listener, adView);
	}
	
	@Override
	public void onDetachedFromWindow(){
		// Cleans up, detaches and destroys the web view in that order; the base class runs even
		// when no web view exists.
		if (null != htmlWebView) {
			htmlWebView.cleanUp();
			getAdView().removeView(htmlWebView);
			htmlWebView.destroy();
		}
			super.onDetachedFromWindow();
	}
	
	@Override
	public void onAdDownloaded(AdResponse adResponse) {
		// Ignored after destruction; removeAllViews discards any previous creative before the new
		// view is added.
		if (!isDestroyed) {
			htmlWebView = new HTMLAdWebview(getAdView().getContext(), getAdView()
					.getAdStateRO());
			htmlWebView.loadAdResponse(adResponse, adView.getCurrentRequestServerUrl());
			htmlWebView.setmHTMLAdWebViewListener(this);
			adView.removeAllViews();
			FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(
					RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel(),
					Gravity.CENTER);
			adView.addView(htmlWebView, centerLayoutParams);
		}
	}

	@Override
	public void reset(){
		if(null != htmlWebView){
			htmlWebView.cleanUp();
		}
	}
	
	@Override
	public void onHtmlLoaded() {
		if(null != this.mediatorListener){
			this.mediatorListener.onCreativeLoaded("html");
		}
	}

	@Override
	public void onHtmlLoadError(String string) {
		// The web view's message is dropped, so every failure carries the same fixed text.
		if(null != this.mediatorListener){
			this.mediatorListener.onCreativeLoadFailed("error in loading html");
		}
	}
	
	@Override
	public void onLeaveApplication(boolean afterClicked) {
		if(null != this.mediatorListener){
			this.mediatorListener.onLeavingApplication(afterClicked);
		}
	}
	
	@Override
	public void onDismissStateChanged(boolean afterDismiss) {
		if(null != this.mediatorListener){
			this.mediatorListener.onDismissStateChanged(afterDismiss);
		}
	}
	
	@Override
	public void onReturnToApplication(boolean afterClickedDismissed) {
		if(null != this.mediatorListener){
			this.mediatorListener.onReturningToApplication(afterClickedDismissed);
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
		// Making the view visible is the whole display step; no tracking is fired here.
		if (null != htmlWebView) {
			htmlWebView.setVisibility(View.VISIBLE);
			return true;
		}
		// Returns false when no web view exists to be made visible.
		return false;
	}

}
