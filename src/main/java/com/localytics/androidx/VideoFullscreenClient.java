/*
 * Shows HTML5 video fullscreen for a WebView by moving the view the page hands over into a
 * container and hiding the normal content, then restores the content when playback ends.
 * onShowCustomView stores the shown frame and callback and sets the showing flag. onHideCustomView
 * undoes this only while that flag is set, so repeated end signals have no further effect. The end
 * of playback arrives through MediaPlayer completion on a VideoView child. For a SurfaceView child
 * it arrives instead through an injected script that calls back into this object via the
 * JavaScript interface registered in the constructor.
 */
package com.localytics.androidx;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;

class VideoFullscreenClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private View contentView;
    private ViewGroup contentContainer;
    private FrameLayout customViewContainer;
    private WebView webView;
    private boolean isCustomViewShowing;
    private CustomViewCallback customViewCallback;

    VideoFullscreenClient(View contentView, ViewGroup contentContainer, @NonNull WebView webView) {
        this.contentView = contentView;
        this.contentContainer = contentContainer;
        this.webView = webView;
        // Exposes notifyVideoEnd to page JavaScript; under the WebView API the object is visible
        // to pages loaded after this call.
        this.webView.addJavascriptInterface(this, "ll_VideoView");
        this.isCustomViewShowing = false;
    }

    @JavascriptInterface
    public void notifyVideoEnd() { // Called from the injected script when the video ends

        // JavaScript interface methods run on a WebView background thread, so the hide is posted
        // to the main looper, where views may be changed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                onHideCustomView();
            }
        });


    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Views other than FrameLayout are ignored: nothing is stored, the callback is not kept
        // and the content stays visible.
        if (view instanceof FrameLayout) {

            FrameLayout frame = (FrameLayout) view;
            // The focused child is read before the frame is re-parented, and its type decides how
            // the end of playback is detected.
            View focusedChild = frame.getFocusedChild();

            // Save video related variables
            this.isCustomViewShowing = true;
            this.customViewContainer = frame;
            this.customViewCallback = callback;


            // Hide the content view.
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
            // Finally show the custom view container.
            contentContainer.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container is shown only after the frame has been added to fill it.
            contentContainer.setVisibility(View.VISIBLE);

            if (focusedChild instanceof VideoView) {
                // Handle HTML5 video ended event through the VideoView listeners
                VideoView videoView = (VideoView) focusedChild;
                // Only completion ends fullscreen here; onPrepared does nothing and onError
                // returns false.
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);


            } else if (this.webView != null && this.webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                // Handle HTML5 video ended event through an injected script
                this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                // Loading a javascript: URL runs the script in the current page. Redeclaring a var
                // without a value keeps its old value, so _ytrp_html5_video_last survives repeated
                // runs and the ended listener is added once per video element.
                String js = "javascript:";
                js += "var _ytrp_html5_video_last;";
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                js += "function _ytrp_html5_video_ended() {";
                js += "ll_VideoView.notifyVideoEnd();"; // Must match the Javascript interface name and method registered in the constructor
                js += "}";
                js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                js += "}";

                this.webView.loadUrl(js);

            }

        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; both overloads take the same path.
        onShowCustomView(view, callback);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        onHideCustomView();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as not handled by this listener, which leaves the
        // player's default error handling to run.
        return false;
    }

    @Override
    public void onHideCustomView() {
        // The guard turns a second end signal, e.g. a script call after onCompletion has already
        // hidden the view, into a no-op.
        if (isCustomViewShowing) {
            // Hide the custom view.
            contentContainer.setVisibility(View.INVISIBLE);
            contentContainer.removeView(customViewContainer);
            // Show the content view.
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            // Call back, except for chromium callback implementations
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
                customViewCallback.onCustomViewHidden();
            }
            // Reset video related variables
            isCustomViewShowing = false;
            customViewContainer = null;
            customViewCallback = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

}
