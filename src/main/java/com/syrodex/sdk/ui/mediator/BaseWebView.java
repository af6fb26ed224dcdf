package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view creatives run in: it notes the user's touches (links open only after one) and passes them
 * to the forensics gesture.
 */
class BaseWebView extends WebView {
	protected boolean hasDetectedUserTouch;
	private final RFMAdForensicsTouchGesture touchGesture;

	BaseWebView(Context context, AttributeSet attrs, RFMAdForensicsTouchGesture touchGesture) {
		super(context, attrs);
		this.touchGesture = touchGesture;
	}

	protected void setHasDetectedUserTouch(boolean bool) {
		hasDetectedUserTouch = bool;
	}

	/** Whether the page may navigate now. */
	protected boolean shouldAllowUrlLoading() {
		return hasDetectedUserTouch;
	}

	/** Tells the gesture the view's size, which its hold areas are measured against. */
	protected void updateSize(int width, int height) {
		if (touchGesture instanceof RFMAdForensicsTwoFingerHoldGesture) {
			((RFMAdForensicsTwoFingerHoldGesture) touchGesture).setViewSize(width, height);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			setHasDetectedUserTouch(true);
		}
		if (touchGesture != null && touchGesture.handleTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
