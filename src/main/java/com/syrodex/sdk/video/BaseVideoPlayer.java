/*
 * Wraps VideoView so that one PlayerCallback receives prepared, info, error, completion, start and
 * pause events. The constructor registers the player listeners once, and each one reads the
 * callback only when it fires, so the callback may be set or replaced later.
 */
package com.syrodex.sdk.video;

import android.content.Context;
import android.widget.VideoView;

/**
 * A video view that reports its player's events to one callback.
 */
public class BaseVideoPlayer extends VideoView implements VideoPlayer {
	private PlayerCallback callback;

	public BaseVideoPlayer(Context context) {
		super(context);
		setOnPreparedListener(mp -> { if (callback != null) callback.onPrepared(); });
		// Returning false leaves info events unhandled by this listener.
		setOnInfoListener((mp, what, extra) -> { if (callback != null) callback.onInfo(what, extra); return false; });
		// Returning true marks the error handled, so VideoView shows no error dialog of its own
		// and skips its completion listener.
		setOnErrorListener((mp, what, extra) -> { if (callback != null) callback.onError(what, extra); return true; });
		setOnCompletionListener(mp -> { if (callback != null) callback.onCompleted(); });
	}

	public void setPlayerCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void start() {
		super.start();
		if (callback != null) callback.onStarted();
	}

	@Override
	public void pause() {
		super.pause();
		if (callback != null) callback.onPaused();
	}

	/** Stops playback and lets go of the video. */
	public void resetPlayer() {
		stopPlayback();
	}
}
