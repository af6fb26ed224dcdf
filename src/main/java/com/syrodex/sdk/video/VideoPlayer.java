/*
 * Declares the single callback interface a video player reports preparation, playback state, info
 * and errors through.
 */
package com.syrodex.sdk.video;

/**
 * A video player's events.
 */
public interface VideoPlayer {
	interface PlayerCallback {
		void onPrepared();

		void onInfo(int what, int extra);

		void onStarted();

		void onError(int what, int extra);

		void onCompleted();

		void onPaused();

		void onDismissed();
	}
}
