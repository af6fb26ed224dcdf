/*
 * Plays a video whose address comes from the bundle's "video_url" entry on top of BaseVideoPlayer,
 * wrapped in a RelativeLayout that also holds a close button and a loading spinner. The
 * constructor only configures playback: a media controller, the URI and a player callback.
 * presentVideo must then be called to build the layout, hand it to the controller listener through
 * onSetContentView, add the overlays and start playback. The spinner is hidden when the player
 * reports it is prepared. A playback error, a dismissal or a tap on the close button all end in
 * the listener's onClose.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syrodex.sdk.video.BaseVideoPlayer;
import com.syrodex.sdk.video.VideoPlayer;
import com.syrodex.util.RFMLog;

import java.lang.ref.WeakReference;

public class MraidVideoView extends BaseVideoPlayer{

	/**
	 * Held weakly so this view does not keep the context alive; addCloseButton reads it, and any
	 * exception there is swallowed, so the button is simply left out.
	 */
	private final WeakReference<Context> contextRef;
	private BaseVideoViewControllerListener controllerListener;
	/**
	 * Created in the constructor but filled only by presentVideo and the spinner and close-button
	 * helpers.
	 */
	private final RelativeLayout layout;
	/**
	 * Stays null until addLoadingSpinner runs, so the prepared callback has to check it.
	 */
	private ProgressBar progressBar;
	public MraidVideoView(Context context, Bundle bundle,
			BaseVideoViewControllerListener basevideoviewcontrollerlistener) {
		super(context);
		contextRef = new WeakReference<Context>(context);
		controllerListener = basevideoviewcontrollerlistener;
		layout = new RelativeLayout(context);
		MediaController mediacontroller = new MediaController(context);
		setMediaController(mediacontroller);
		// Requires the bundle to hold a "video_url" string.
		setVideoURI(Uri.parse(bundle.getString("video_url")));
		setPlayerCallback(new VideoPlayer.PlayerCallback() {

			@Override
			public void onPrepared() {
				// Preparation can finish before presentVideo or resumeVideo has created the
				// spinner, so a missing spinner is skipped.
				if(progressBar != null)
					progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onInfo(int what, int extra) {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onError(int what, int extra) {
				RFMLog.warn("MraidVideoView", "MraidVideoView",
						(new StringBuilder()).append("error  what: ")
								.append(what).append(" extra: ").append(extra)
								.toString());
				// Any playback error closes the player through the listener, the same way a
				// dismissal or a close tap does.
				controllerListener.onClose();
			}

			@Override
			public void onCompleted() {
			}

			@Override
			public void onPaused() {
			}

			@Override
			public void onDismissed() {
				controllerListener.onClose();
			}
		});
	}

	private void addCloseButton() {
		try {
			ImageButton imagebutton = new ImageButton(contextRef.get());
			RFMPvtUtils.getDisplayMetrics(contextRef.get());
			
			// Picks a density-specific image; for example, on a density 2.0 screen it loads
			// "bitmaps/close_indicator2x.png".
			imagebutton.setImageBitmap(RFMPvtUtils.loadDensityBitmap(getContext(), "bitmaps/close_indicator", true));

			imagebutton.setBackgroundColor(android.graphics.Color.WHITE);
			imagebutton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view) {
					controllerListener.onClose();
					
				}

			});
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
			layoutparams.addRule(11);
			layout.addView(imagebutton, layoutparams);
			
		} catch (Exception exception) {
			// If building the button fails, the video is shown without it; onError and onDismissed
			// can still close it.
			return;
		}
		
	}

	private void addLoadingSpinner() {
		try {
			// Removing the previous spinner first keeps only one in the layout when resumeVideo is
			// called more than once.
			if(progressBar != null)
				layout.removeView(progressBar);
			progressBar = new ProgressBar(getContext(), null,
					android.R.attr.progressBarStyleLarge);
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
			layoutparams.addRule(13);
			layout.addView(progressBar, layoutparams);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Always reports ready, without checking whether the video has been prepared.
	 */
	public boolean isReady() {
		return true;
	}

	public void pauseVideo() {
		super.pause();
	}

	protected void presentVideo() {
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutparams.addRule(13);
		// Inserted at index 0 so that the close button and spinner, added afterwards, are drawn
		// above the video.
		layout.addView(this, 0, layoutparams);
		controllerListener.onSetContentView(layout);
		addCloseButton();
		// The spinner is added before start so that the prepared callback has something to hide.
		addLoadingSpinner();
		start();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void resumeVideo() {
		// A fresh spinner is shown while playback restarts.
		addLoadingSpinner();
		super.start();
	}

	@Override
	public void resetPlayer() {
		super.resetPlayer();
	}
}
