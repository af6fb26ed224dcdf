package com.syrodex.sdk.ui.mediator;

import android.view.MotionEvent;

/**
 * A touch pattern on an ad that switches the SDK's debug logging on (to report a bad creative).
 */
public abstract class RFMAdForensicsTouchGesture {
	private boolean debugTriggered;

	/** Returns true when the touch was consumed. */
	public abstract boolean handleTouch(MotionEvent event);

	protected void triggerDebug() {
		debugTriggered = true;
		com.syrodex.util.RFMLog.setLogLevel(com.syrodex.util.RFMLog.LOG_LEVEL_DEBUG);
	}

	public boolean isDebugTriggered() {
		return debugTriggered;
	}
}
