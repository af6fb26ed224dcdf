/*
 * Hosts an ad creative in a WebView and moves it between inline, expanded and interstitial
 * layouts. loadAdResponse loads the creative's HTML, and PageViewClient then routes each
 * navigation. rfmjs and mbsjs event URLs drive expansion, closing and browser launches. Bridge
 * requests go to RFMJSSDKBridge. Other links open externally or in HTMLBrowserView only after a
 * user touch or while the ad is expanded. Expanding swaps the view for a placeholder in its parent
 * and wraps it in a full-size layer; restoring puts it back at the saved index. Lifecycle events
 * reach the owner through RFMCreativeViewListener, and cleanUp unregisters the dismiss receiver
 * and destroys the WebView.
 */
package com.syrodex.sdk.ui.mediator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.AdState;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.GooglePlayServiceHandler;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMJSSDKBridge;
import com.syrodex.util.RFMLog;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Extends BaseWebView with ad layout handling. It also acts as the handler for device-info results
 * from GooglePlayServicesTask and for command completion from RFMJSSDKBridge.
 */
@SuppressLint({ "ClickableViewAccessibility" })
class RFMCreativeView extends BaseWebView implements GooglePlayServiceHandler,
		RFMJSSDKBridge.RFMJSCommandHandler {

	// Screen density, read once in setupWebView. It multiplies the dp constants for the close
	// button size and the expansion offsets; for example, 1.5 turns 50 into 75 pixels.
	private float density;

	// Orientation captured at setup; URL routing reads the live value through
	// getCurrentOrientation instead.
	private int orientation;

	// Receives every lifecycle notification. Each call site checks it for null, so a view without
	// a listener still works but reports nothing.
	private RFMCreativeViewListener listener;

	// Layout params the view had in its original parent, saved when it is wrapped and reused when
	// it is put back.
	private ViewGroup.LayoutParams originalLayoutParams;
	// Parent the view was taken out of when expanded or shown as an interstitial. It is held
	// softly, so if the parent is reclaimed get() returns null and the restore step skips
	// re-adding the view.
	private SoftReference<ViewGroup>
																	parentRef;
	// Video found inside a fullscreen custom view; it is cleared when playback completes.
	private VideoView videoView;
	// Fullscreen view that WebChromeClient is currently showing. A non-null value means a custom
	// view is up and Back should hide it.
	private View customView;
	// Black layer, hidden at first, that is added beneath the wrapper and holds custom views such
	// as fullscreen video. It is created once and reused by later expansions.
	private FrameLayout customViewContainer;
	// Callback from the latest onShowCustomView, called to tell WebView that the custom view is
	// gone.
	private WebChromeClient.CustomViewCallback customViewCallback;
	// Activity whose window this code switched to fullscreen. It is set only if the window was not
	// fullscreen before, so hiding the video clears the flag only when this code set it.
	private Activity fullscreenActivity;
	// Task started by requestDeviceInfo; cleanUp cancels it.
	protected GooglePlayServicesTask googlePlayTask = null;
	// Default view ids. initIdCounter overwrites all four during setup, so each instance's
	// wrapper, placeholder, black layer and close button can be found by id in a shared view tree.
	private int closeButtonId = 1004;
	private int wrapperId = 2001;
	private int placeholderId = 2002;
	private int blackBackgroundId = 2003;
	// Set by cleanUp before it loads about:blank, so that onPageFinished for the blank page skips
	// load reporting and only resets the flag.
	private boolean closing = false;
	// Runs bridge commands and builds the device info URL; created in setupWebView.
	private RFMJSSDKBridge jsBridge;
	// Registered in setupWebView and unregistered in cleanUp.
	private DismissReceiver dismissReceiver;

	// Shared by every instance. It is true from the launch of HTMLBrowserView until the dismiss
	// broadcast arrives, and while it is set openCustomUrl launches no second browser.
	private static boolean browserOpen = false;
	private ImageButton closeButton;
	// Id base for the next instance; each setup takes a block of ten. For example, the first view
	// gets ids 2001 to 2004 and the second gets 2011 to 2014.
	private static Integer nextCounterBase = 2000;
	// Read-only ad state, consulted for every routing and notification decision.
	private AdState.AdStateRO adState;

	// Child index the view held in its parent before wrapping; the view is reinserted there on
	// restore. If the view was not found among the children, this equals the child count.
	private int savedIndex = 0;

	// Offsets and sizes in dp for the landscape expanded layout. Routing scales them by density;
	// for example, at density 2 the y offset 5 becomes 10 pixels of top padding.
	private static int landscapeX = 0, landscapeY = 5;
	private static int landscapeWidth = 320, landscapeHeight = 267;

	// Portrait counterparts, used whenever the orientation is not landscape.
	private static int portraitX = 0, portraitY = 5;

	private static int portraitWidth = 320, portraitHeight = 427;

	// Kept in fields so that setupWebView installs a single instance. This also lets onKeyDown and
	// the video key listener call chromeClient.onHideCustomView directly.
	private PageViewClient viewClient;
	private PageChromeClient chromeClient;

	final static FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(
			RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel(),
			Gravity.CENTER);

	// Callbacks through which the view reports loads, failures, touches, closes and layout state
	// changes to its owner.
	public interface RFMCreativeViewListener  {

		/**
		 * Receives the URL or dialog text of anything blocked by shouldAllowUrlLoading. Dialog
		 * text carries a jsalert:, jsconfirm: or jsprompt: prefix.
		 */
		void onJsMessage(String info);

		/**
		 * Fired from onCommandComplete after the bridge finishes a command.
		 */
		void onClickComplete();

		/**
		 * Called on every setHasDetectedUserTouch call, whether the flag is being set or cleared.
		 */
		void onUserTouch();

		/**
		 * Fired from reportLoaded; for an interstitial it comes after the view has been wrapped.
		 */
		void onAdLoaded();

		/**
		 * Sent instead of setExpandedState(true) when the browser is launched from an expanded or
		 * interstitial ad.
		 */
		void onAdRefresh();

		/**
		 * Receives the error description followed directly by its numeric code.
		 */
		void onLoadFailed(String reason);

		/**
		 * closeInterstitial calls onInterstitialClosed and then this method, in that order.
		 */
		void onInterstitialHidden();

		void onInterstitialClosed();

		void setInteractive(boolean b);

		void setExpandedState(boolean b);

		void setTransitioning(boolean b);

		/**
		 * Fired by the dismiss broadcast while the ad is in a banner or interstitial landing
		 * state.
		 */
		void onLandingDismissed();

		/**
		 * Set to false when an expanded ad is restored inline. Set to true when the browser is
		 * dismissed over an expanded or interstitial ad.
		 */
		void setOverlayVisible(boolean b);

	}

	// Stores the listener and ad state, then configures the WebView only if the platform's WebView
	// database can be obtained. Otherwise it logs an error and leaves the settings, clients,
	// bridge and receiver unset.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RFMCreativeView(Context context, AttributeSet attrs,
			RFMCreativeViewListener listener, AdState.AdStateRO adState,
			RFMAdForensicsTouchGesture touchGesture) {
		super(context, attrs,touchGesture);
		MediatorHelper.initialize(context);
		setListener(listener);

		this.adState = adState;
		WebViewDatabase database = WebViewDatabase.getInstance(context);
		if (database == null) {
			if (RFMLog.isErrorEnabled()) {
				RFMLog.logError(
						"RFMCreativeView",
						"adinitialization",
						"Disabling ad webview because local cache file is inaccessbile.see bug : http://code.google.com/p/android/issues/detail?id=10789");
			}
		} else {
			// Setup registers the dismiss receiver, so cleanUp is needed later to release it.
			setupWebView(context, attrs);
			// On API 11 and above, software rendering is forced whenever RFMPvtUtils reports it is
			// not initialised.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (!RFMPvtUtils.isInitialized()) {
					setLayerType(LAYER_TYPE_SOFTWARE, null);
				}
			}

		}

	}

	// Records the touch that unlocks navigation in shouldAllowUrlLoading. The listener is told on
	// every call, including when the flag is being cleared.
	@Override
	protected void setHasDetectedUserTouch(boolean bool) {
		hasDetectedUserTouch = bool;
		if (listener != null)
			listener.onUserTouch();
	}

	// Turns on JavaScript, DOM storage, geolocation and cookies, and installs the page and chrome
	// clients. It then reads density and orientation, creates the bridge, registers the dismiss
	// receiver and claims a block of view ids.
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(Context context, AttributeSet attrs) {
		setBackgroundColor(Color.TRANSPARENT);

		WebSettings settings = getSettings();
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setJavaScriptEnabled(true);
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Clients are created only if absent, so a repeated setup reuses the same instances.
		if (viewClient == null) {
			viewClient = new PageViewClient();
		}
		setWebViewClient(viewClient);
		configureHook();
		
		if (chromeClient == null) {
			chromeClient = new PageChromeClient();
		}

		setWebChromeClient(chromeClient);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		orientation = context.getResources().getConfiguration().orientation;

		jsBridge = new RFMJSSDKBridge(this);
		setFocusable(true);
		registerDismissReceiver();

		// Each view claims a block of ten ids, and because nextCounterBase is static, later views
		// get higher ids. If initIdCounter throws, the default ids stay in place.
		try {
			initIdCounter(nextCounterBase);
			nextCounterBase += 10;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Assigns four consecutive ids after c. For example, with c = 2000 the wrapper gets 2001, the
	// placeholder 2002, the black layer 2003 and the close button 2004. The method is synchronized
	// on this instance only.
	synchronized public void initIdCounter(int c) {
		if (RFMLog.isDebugEnabled()) {
			RFMLog.logDebug("RFMCreativeView", "adRequestStatus",
					"FFFF# Into Counter init : " + c);
		}

		wrapperId = c + 1;
		placeholderId = wrapperId + 1;
		blackBackgroundId = placeholderId + 1;
		closeButtonId = blackBackgroundId + 1;
	}

	// Creates the receiver once and registers it for the browser-dismissed action. That is the
	// same string openCustomUrl passes to the browser as the close_intent extra.
	private void registerDismissReceiver() {
		if (dismissReceiver == null) {
			dismissReceiver = new DismissReceiver();
		}
		Context context = getContext();
		IntentFilter filter = new IntentFilter(
				"com.syrodex.sdk.rfmad.rfmbrowser.dismissed");
		context.registerReceiver(dismissReceiver, filter);
	}

	// Loads the creative HTML with no base URL. A null response or null creative text is only
	// logged; no failure callback fires here.
	protected void loadAdResponse(AdResponse rfmAdResponseInfo, String response) {
		
		if (rfmAdResponseInfo != null) {
			String html = rfmAdResponseInfo.getCreative().toString();
			if (RFMLog.isDebugEnabled()) {
				RFMLog.logDebug("RFMCreativeView", "adRequestStatus", "content "
						+ html);
			}
			if (html != null) {
				// The end of this load reaches onPageFinished, which reports the ad as loaded.
				loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			} else if (RFMLog.isInfoEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("desc", "no creative info available");
				info.put("type", "ad load failed");
				RFMLog.logEvent("RFMCreativeView", "adRequestStatus", info, 4);
			}
		} else if (RFMLog.isInfoEnabled()) {
			Map<String, String> info = new WeakHashMap<String, String>();
			info.put("desc", "invalid response from RFM Server");
			info.put("type", "ad load failed");
			RFMLog.logEvent("RFMCreativeView", "adRequestStatus", info, 4);
		}

	}

	// Tears the view down in order. It unregisters the dismiss receiver, logging failures such as
	// a second unregister instead of throwing. It then resets MediatorHelper, blanks and destroys
	// the WebView, and cancels any device info task.
	protected void cleanUp() {
		if (dismissReceiver != null) {
			try {
				if (RFMLog.isDebugEnabled()) {
					Map<String, String> info = new WeakHashMap<String, String>();
					info.put("desc", "Unregister Broadcast Receiver");
					info.put("type", "unregister receiver");
					RFMLog.logEvent("RFMCreativeView", "cleanUp", info, 5);
				}
				Context context = getContext();
				context.unregisterReceiver(dismissReceiver);
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					Map<String, String> info = new WeakHashMap<String, String>();
					info.put("error", e.toString());
					info.put("desc", "Unregister Broadcast Receiver");
					info.put("type", "unregister receiver");
					RFMLog.logEvent("RFMCreativeView", "error", info,
							4);
				}
			}
		} else {
			if (RFMLog.isDebugEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("desc", "Failed to unregister, receiver missing");
				info.put("type", "unregister receiver");
				RFMLog.logEvent("RFMCreativeView", "cleanUp", info, 5);
			}
		}

		try {
			MediatorHelper.reset();
		} catch (Exception e) {
		}

		if (this != null) {
			try {
				clearHistory();
				// closing must be set before about:blank loads, so that the blank page's
				// onPageFinished does not report an ad load.
				closing = true;
				clearCache(true);
				loadUrl("about:blank");
				this.destroy();
			} catch (Exception e) {
			}
		}
		if (googlePlayTask != null) {
			googlePlayTask.cancel();
		}
	}

	// Blocks navigation while a banner or interstitial request is pending, and otherwise allows it
	// only after a detected touch or while expanded. For example, a loaded banner with no touch
	// returns false, so a script redirect goes to informAutoRedirectBlock instead of being
	// followed.
	@Override
	protected boolean shouldAllowUrlLoading() {
		boolean allowLoading = true;
		if (adState.getViewState().name()
				.equalsIgnoreCase(AdState.AdViewState.BANNER_REQ.name())
				|| adState.getViewState().name()
						.equalsIgnoreCase(AdState.AdViewState.INTERSTITIAL_REQ.name()))
			allowLoading = false;
		else
			allowLoading = hasDetectedUserTouch || adState.isExpanded();
		return allowLoading;
	}

	// Hands a blocked URL or dialog text to the listener.
	void informAutoRedirectBlock(String url) {
		if (listener != null) {
			listener.onJsMessage(url);
		}
	}

	// Back while a custom view is up hides that view and consumes the key. Every other key goes to
	// WebView's default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (customView != null)) {
			customViewCallback.onCustomViewHidden();
			chromeClient.onHideCustomView();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// Read live on each call, so a rotation since setup is seen.
	public int getCurrentOrientation() {
		return getResources().getConfiguration().orientation;
	}

	private void configureHook() {
	}

	// Lifts the view out of its parent into a full-size wrapper with a close button, leaving a
	// placeholder at its old index. The parent then ends with the placeholder, the black
	// custom-view layer and the wrapper, so the wrapper draws on top. Returns true even when the
	// view has no parent and nothing changes.
	private boolean showAsInterstitial() {
		ViewGroup parent = (ViewGroup) getParent();
		FrameLayout wrapper = new FrameLayout(getContext());
		if (parent != null && wrapper != null) {
			// swallow touches so they do not reach views behind the interstitial
			wrapper.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			wrapper.setBackgroundColor(Color.TRANSPARENT);
			wrapper.setId(wrapperId);
			FrameLayout placeholder;

			int i, n;
			// Finds this view's index; the loop body is empty and the condition does the work. If
			// the view is not found, i ends at n and the placeholder is appended.
			for (i = 0, n = parent.getChildCount(); i < n
					&& parent.getChildAt(i) != this; i++)
				;
			savedIndex = i;
			placeholder = new FrameLayout(getContext());
			placeholder.setId(placeholderId);
			ViewGroup.LayoutParams params = getLayoutParams();
			// The placeholder takes the same params and slot before the view is removed, so
			// siblings keep their positions.
			parent.addView(placeholder, i, params);
			originalLayoutParams = params;
			parent.removeView(this);
			// Remembered so that closeInterstitial can return the view to this parent.
			parentRef = new SoftReference<ViewGroup>(parent);
			wrapper.addView(this, new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
					RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel());
			addCloseButton(wrapper);
			// The black layer is created and added only once; later wraps reuse it where it
			// already sits.
			if (customViewContainer == null) {
				customViewContainer = new FrameLayout(getContext());
				if (customViewContainer != null && parent != null) {
					customViewContainer.setBackgroundColor(0xff000000);
					customViewContainer.setId(blackBackgroundId);
					customViewContainer.setVisibility(View.GONE);
					parent.addView(customViewContainer, fullscreenParams);
				}
			}
			// Added after the black layer so it draws above it. onShowCustomView hides the wrapper
			// to reveal the layer.
			parent.addView(wrapper, fullscreenParams);
			requestFocus(View.FOCUS_DOWN);
			setScrollBarsEnabled(true);
		}
		return true;
	}

	// Reuses one ImageButton per view, sized 50 dp square at the top right and wired to
	// handleCloseClick. At density 2 that is 100 by 100 pixels.
	private synchronized void addCloseButton(ViewGroup wrapper) {

		if (closeButton == null) {
			closeButton = new ImageButton(getContext());
		}
		loadCloseButtonImage();
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		int w = (int) (50 * density), h = (int) (50 * density);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		closeButton.setLayoutParams(params);
		{
			closeButton.setId(closeButtonId);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					handleCloseClick();
				}
			});
		}

		// A view can have only one parent, so the button is detached from any earlier wrapper
		// before being added to this one.
		try {
			ViewParent temp = closeButton.getParent();
			if (temp != null) {
				((ViewGroup) temp).removeView(closeButton);
			}
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			wrapper.addView(closeButton);
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	// After the normal measure pass, hands the raw spec sizes, not the measured dimensions, to
	// updateSize.
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		updateSize(width, height);
		
	}

	// Picks the image by density: above 2.0 the 3x file, exactly 2.0 the 2x file, and anything
	// lower, such as 1.5, the base file. The file is looked up as a class-loader resource and
	// decoded by MediatorHelper. Any failure leaves the button image unchanged.
	private void loadCloseButtonImage() {
		try {
			if (closeButton != null) {
				String fileName = "bitmaps/close_indicator.png";
				if (density > 2.0) {
					fileName = "bitmaps/close_indicator3x.png";
				} else if (density == 2.0) {
					fileName = "bitmaps/close_indicator2x.png";
				}

				ClassLoader loader = RFMCreativeView.class.getClassLoader();
				URL url = loader.getResource(fileName);
				Bitmap bitmap = MediatorHelper.loadBitmap(fileName, url,
						"RFMCreativeView");
				closeButton.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	// Moves the view from its parent into a wrapper in the activity's content frame, padded by x
	// and y, and leaves a placeholder in the old slot. It then tells the creative with
	// platHandleEvent(0). No close button is added here, and closing goes through restoreInline.
	// Returns true even when nothing moves.
	private boolean showExpanded(int x, int y, int w, int h,
			boolean blackBackground) {
		FrameLayout content = (FrameLayout) getRootView()
				.findViewById(android.R.id.content);
		FrameLayout wrapper = new FrameLayout(getContext());
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null && content != null && wrapper != null) {
			// With a banner showing, the listener is told to end its transition before the layout
			// moves.
			if (adState.isBannerDisplayed() && listener != null)
				listener.setTransitioning(false);

			wrapper.setBackgroundColor(Color.TRANSPARENT);
			wrapper.setPadding(x, y, 0, 0);
			wrapper.setId(wrapperId);

			FrameLayout placeholder;

			int i, n;
			for (i = 0, n = parent.getChildCount(); i < n
					&& parent.getChildAt(i) != this; i++)
				;
			savedIndex = i;
			placeholder = new FrameLayout(getContext());
			placeholder.setId(placeholderId);
			ViewGroup.LayoutParams params = getLayoutParams();
			parent.addView(placeholder, i, params);
			originalLayoutParams = params;
			parent.removeView(this);
			// restoreInline reads this to put the view back.
			parentRef = new SoftReference<ViewGroup>(parent);
			RelativeLayout.LayoutParams creativeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			creativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			wrapper.addView(this, creativeParams);
			FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
					RFMPvtUtils.getApiLevel(), RFMPvtUtils.getApiLevel());
			if (customViewContainer == null) {
				customViewContainer = new FrameLayout(getContext());
				if (customViewContainer != null && content != null) {
					customViewContainer.setBackgroundColor(0xff000000);
					customViewContainer.setId(blackBackgroundId);
					customViewContainer.setVisibility(View.GONE);
					// Here the black layer goes into the content frame rather than the old parent.
					// It is added before the wrapper so it lies beneath it.
					content.addView(customViewContainer, fullscreenParams);
				}
			}
			if (content != null)
				content.addView(wrapper, fullscreenParams);
			// Tells the creative's script it is now expanded; restoreInline sends event 2 on
			// return.
			loadUrl("javascript:platHandleEvent(0);");
			requestFocus(View.FOCUS_DOWN);
			if (adState.isBannerDisplayed() && listener != null)
				listener.setExpandedState(false);
			setScrollBarsEnabled(true);
		}
		return true;
	}

	// Clears the touch flag so navigation is blocked again until the next touch. It then either
	// closes the interstitial or restores the inline view, depending on ad state.
	private boolean handleCloseClick() {
		hasDetectedUserTouch = false;
		if (adState.isInterstitial()) {
			return closeInterstitial();
		} else {
			return restoreInline();
		}
	}

	// Undoes showAsInterstitial using the ids from initIdCounter. For a parent with children A,
	// this, B, wrapping leaves A, placeholder, B, black layer, wrapper. Closing removes the
	// wrapper, inserts this at savedIndex 1 before the placeholder, then removes the placeholder,
	// giving A, this, B, black layer. Does nothing when no wrapper is found.
	private boolean closeInterstitial() {
		FrameLayout wrapper = (FrameLayout) getRootView()
				.findViewById(wrapperId);
		if (wrapper != null) {
			View closeButton = (ImageButton) getRootView()
					.findViewById(closeButtonId);
			if (closeButton != null) {
				try {
					wrapper.removeView(closeButton);
				} catch (Exception e) {
					RFMLog.logError(
							"RFMCreativeView",
							"error",
							"Failed to close Interstitial, could not remove Close Button "
									+ e.getMessage());
				}
			}
			try {
				wrapper.removeView(this);
				// A cleared soft reference yields null. In that case the view is not re-added, but
				// the listener is still notified.
				ViewGroup parent = parentRef.get();
				if (parent != null) {
					FrameLayout placeholder = (FrameLayout) parent
							.findViewById(placeholderId);
					parent.removeView(wrapper);
					requestLayout();
					
					// Inserted before the placeholder is removed, so the saved index still points
					// at the original slot.
					parent.addView(this, savedIndex, originalLayoutParams);
					parent.removeView(placeholder);

					parent.invalidate();
				}
				parentRef.clear();
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("RFMCreativeView", "error",
							"Errors while clearing Interstitial Ad "
									+ e.toString());
				}
			}
			setScrollBarsEnabled(false);
			// The listener hears closed first and hidden second.
			if (listener != null)
				listener.onInterstitialClosed();

			if (listener != null)
				listener.onInterstitialHidden();

		}
		return true;
	}

	// Undoes showExpanded. It removes the wrapper from the content frame, reinserts the view at
	// savedIndex ahead of the placeholder, drops the placeholder and sends platHandleEvent(2) to
	// the creative. The overlay and interactive flags are cleared only when state says expanded.
	// Does nothing if no view with wrapperId exists.
	private boolean restoreInline() {
		FrameLayout content = (FrameLayout) getRootView()
				.findViewById(android.R.id.content);
		FrameLayout wrapper = (FrameLayout) getRootView()
				.findViewById(wrapperId);

		if (wrapper != null) {

			if (adState.isExpanded() && listener != null)
				listener.setOverlayVisible(false);
			wrapper.removeView(this);
			ViewGroup parent = parentRef.get();
			content.removeView(wrapper);
			requestLayout();
			if (parent != null) {
				FrameLayout placeholder = (FrameLayout) parent
						.findViewById(placeholderId);
			
				parent.addView(this, savedIndex, originalLayoutParams);
				parent.removeView(placeholder);

				parent.invalidate();
			}
			parentRef.clear();
			if (adState.isExpanded() && listener != null)
				listener.setInteractive(false);
			setScrollBarsEnabled(false);
			loadUrl("javascript:platHandleEvent(2);");
		}

		return true;
	}

	// Replaces the listener; null silences every notification.
	public void setListener(RFMCreativeViewListener interf) {
		this.listener = interf;
	}

	// Routes every navigation and bridge request of the creative, and turns page-finish and error
	// events into listener calls.
	class PageViewClient extends WebViewClient {

		private PageViewClient() {
		}

		/**
		 * Returns true when this code takes the URL and WebView must not load it, and false to let
		 * WebView load it. about: URLs always load. tel:, sms, store, map and web links act only
		 * when shouldAllowUrlLoading allows. Otherwise they go to informAutoRedirectBlock and are
		 * still not loaded.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			if (URLUtil.isAboutUrl(url)) {
				handled = false;
			} else {
				boolean canHandleUrl = shouldAllowUrlLoading();
				// Opens the dialer with the number filled in; it does not place the call.
				if (url.startsWith("tel:")) {
					if (canHandleUrl) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							getContext().startActivity(intent);
						} catch (Exception e) {
							if (RFMLog.isErrorEnabled()) {
								Map<String, String> info = new WeakHashMap<String, String>();
								info.put("error", e.toString());
								info.put("desc",
										"Failed to launch phone activity");
								info.put("type", "open telephony");
								RFMLog.logEvent("RFMCreativeView", "error",
										info, 1);
							}
							if (RFMLog.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					} else {
						informAutoRedirectBlock(url);
					}

				} else if (url.startsWith("sms")) {
					// The sms prefix also matches smsto: URLs. MediatorHelper performs the launch,
					// and a device that cannot send messages only logs.
					if (canHandleUrl) {
						try {
							MediatorHelper.openSms(getContext(), url);
						} catch (Exception e) {
							if (RFMLog.isErrorEnabled()) {
								RFMLog.logDebug("RFMCreativeView", "error",
										"Device does not support Sms");
							}
							if (RFMLog.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					} else {
						informAutoRedirectBlock(url);
					}
				} else if (MediatorHelper.isStoreUrl(url)
						|| MediatorHelper.isMapUrl(url)) {
					// Store and map links leave the app through an ACTION_VIEW intent.
					if (canHandleUrl) {
						openExternal(url);
					} else {
						informAutoRedirectBlock(url);
					}
				} else if (url.startsWith("mbsjs") || url.startsWith("rfmjs")) {

					if (canHandleUrl) {
						handled = false;
						String parts[] = url.split("::");
						if (RFMLog.isDebugEnabled()) {
							RFMLog.logDebug("RFMCreativeView", "rfmjsevent", url);
						}
						if (parts.length > 2 && "event".equals(parts[1])) {
							String eventName = parts[2];
							if ("bannerclick".equals(eventName)) {
								// Orientation 2 picks the landscape offsets and anything else
								// picks the portrait ones. At density 1.5, the portrait y offset 5
								// becomes 7 pixels after the int cast.
								int currentOrientation = getCurrentOrientation();
								if (currentOrientation == 2) { // landscape
									handled = showExpanded(
											(int) (landscapeX * density),
											(int) (landscapeY * density),
											(int) (landscapeWidth * density),
											(int) (landscapeHeight * density),
											false);
								} else {
									handled = showExpanded(
											(int) (portraitX * density),
											(int) (portraitY * density),
											(int) (portraitWidth * density),
											(int) (portraitHeight * density),
											true);
								}

							}

							else if ("closelanding".equals(eventName)) {
								// closelanding takes the same path as the close button.
								handled = handleCloseClick();
							} else if ("opencusturl".equals(eventName)) {
								if (parts.length > 3) {
									handled = openCustomUrl(parts[3]);
								}
							} else if ("browser".equals(eventName)) {
								if (parts.length > 3) {
									handled = openBrowser(parts[3]);
								}
							} else if ("map".equals(eventName)) {
								if (parts.length > 3) {
									handled = openMap(parts[3]);
								}
							} else {
								handled = false;
								
							}
						}
					} else {
						informAutoRedirectBlock(url);
					}
				} else {
					// Bridge URLs that reach this point are claimed without action, because
					// shouldInterceptRequest handles them as resource loads.
					if (url.contains("sdkbridge.ads.example")) {
						return handled;
					}
					// For non-http(s) URLs, rtb-prefixed ones are claimed and dropped, and
					// anything else is loaded into this WebView through view.loadUrl.
					if (!isWebUrl(url)) {
						if (url.startsWith("rtb")) {
							handled = true;
						} else {
							view.loadUrl(url);
							handled = false;
						}
					} else {
						// http and https links open in HTMLBrowserView after a touch or while
						// expanded; otherwise they are reported as blocked.
						if (canHandleUrl) {
							handled = openCustomUrl(url);
						} else {
							informAutoRedirectBlock(url);
							return handled;
						}
					}
				}
			}
			return handled;
		}

		@SuppressLint("NewApi")
		@Override
		public void onLoadResource(WebView view, String url) {
			if (android.os.Build.VERSION.SDK_INT < 11
					&& url.contains("sdkbridge.ads.example")) {
				if (RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"Intercepting RFM JS request from onLoadResource, "
									+ url);
				}
				if (jsBridge.handleCommand(url) && RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"RFM_JS command executed");
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			WebResourceResponse response = null;
			if (url != null && url.contains("sdkbridge.ads.example")) {
				if (RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"Intercepting RFM JS request  " + url);
				}
				if (jsBridge.handleCommand(url) && RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"RFM_JS command executed");
				}
				response = RFMJSSDKBridge.createResponse(url);
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
			return response;
		}

		/**
		 * True only for http or https URLs.
		 */
		private boolean isWebUrl(String url) {
			return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
		}

		/**
		 * Logs the URL and hands it to openExternal, returning true so that WebView does not load
		 * it; openBrowser works the same way.
		 */
		private boolean openMap(String url) {
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "openmap", url);
			}
			openExternal(url);
			return true;
		}

		private boolean openBrowser(String url) {
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "openurl", url);
			}
			openExternal(url);
			return true;
		}

		/**
		 * Starts an ACTION_VIEW activity. NEW_TASK lets the start succeed from a non-Activity
		 * context. A missing handler is logged, not thrown.
		 */
		private void openExternal(String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "opentask", url);
			}
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				RFMLog.logError(
						"RFMCreativeView",
						"error",
						"Failed to launch url " + url
								+ e.getLocalizedMessage());
			}
		}

		/**
		 * Opens the URL in HTMLBrowserView, passing the action DismissReceiver listens for as
		 * close_intent. While browserOpen is set, no second browser starts. After a launch,
		 * expanded or interstitial ads get onAdRefresh and others get setExpandedState(true).
		 * Always returns true.
		 */
		private boolean openCustomUrl(String url) {
			try {
				// With a banner showing, the transition starts even if a browser is already open.
				if (adState.isBannerDisplayed() && listener != null) {
					listener.setTransitioning(true);
				}
				if (browserOpen == false) {
					browserOpen = true;
					Intent intent = new Intent(getContext(),
							HTMLBrowserView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("cust_url", url);
					intent.putExtra("close_intent",
							"com.syrodex.sdk.rfmad.rfmbrowser.dismissed");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
					if (listener != null) {
						if (adState.isExpanded() || adState.isInterstitial()) {
							listener.onAdRefresh();
						} else
							listener.setExpandedState(true);
					}
				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("RFMCreativeView", "error",
							"Error while launching url  " + url
									+ ", message ="
									+ e.getLocalizedMessage());
				}
			}
			return true;

		}

		/**
		 * Logs the failure and forwards it to the listener as onLoadFailed.
		 */
		private void reportLoadError(String error) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("src", "RFMCreativeView");
				info.put("desc", "Failed to load creative content");
				info.put("error", error);
				RFMLog.logEvent("RFMCreativeView", "error", info, 4);
			}
			if (listener != null)
				listener.onLoadFailed(error);
		}

		/**
		 * For interstitials the view is lifted into its fullscreen wrapper before onAdLoaded
		 * fires.
		 */
		private void reportLoaded(String title) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("desc", "Loaded Ad");
				info.put("type", "adload");
				RFMLog.logEvent("RFMCreativeView", "adRequestStatus", info, 4);
			}
			if (adState.isInterstitial()) {
				showAsInterstitial();
			}
			if (listener != null)
				listener.onAdLoaded();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Failures of bridge URLs stop here, since those requests only carry commands. Other
		 * errors reach the listener as the description followed by the code; for example, Host not
		 * found with -2 gives Host not found-2.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("error", description);
				info.put("code", Integer.toString(errorCode));
				info.put("falingURL", failingUrl);
				info.put("type", "adload");
				RFMLog.logEvent("RFMCreativeView", "error", info, 4);
			}
			if (failingUrl != null
					&& failingUrl.contains("sdkbridge.ads.example"))
				return;
			reportLoadError(description + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Resets MediatorHelper on every finish. A load is reported only while no banner,
		 * expansion or interstitial is showing, so later navigations inside a displayed ad are not
		 * reported again. The blank page from cleanUp is skipped through closing.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			MediatorHelper.reset();
			if (closing) {
				closing = false;
			} else {
				if (!adState.isBannerDisplayed() && !adState.isExpanded()
						&& !adState.isInterstitialDisplayed()) {
					reportLoaded(title);
				}
				super.onPageFinished(view, url);
			}

		}
	}

	// Handles script dialogs, console output, fullscreen custom views and geolocation prompts for
	// the creative.
	class PageChromeClient extends WebChromeClient {

		private PageChromeClient() {
		}

		/**
		 * Returns true so the message counts as handled once logged.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage message) {
			try {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "jsconsole",
							"JS onConsoleMessage:" + message.message() + " "
									+ message.sourceId());
				}
			} catch (Exception e) {
			}
			return true;
		}

		/**
		 * No dialog is ever shown: the alert is confirmed so the script continues. When navigation
		 * is not allowed, the text also goes to the listener. Returning true marks the dialog as
		 * handled.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			try {
				if (RFMLog.isDebugEnabled()) {
					Map<String, String> info = new WeakHashMap<String, String>();
					info.put("desc", message);
					info.put("type", "jsalert");
					RFMLog.logEvent("RFMCreativeView", "rfmJS", info, 4);
				}
				if (!shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					if (listener != null)
						listener.onJsMessage("jsalert: " + message);
				} else if (result != null) {
					result.confirm();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "error",
							"Exception on JsPrompt, " + e.toString());
				}
			}

			return true;
		}

		/**
		 * Always confirms, so window.confirm returns true in the page. Blocked confirms are
		 * reported with a jsconfirm: prefix.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			try {
				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> info = new WeakHashMap<String, String>();
						info.put("desc", message);
						info.put("type", "jsconform");
						RFMLog.logEvent("RFMCreativeView", "rfmJS", info, 4);
					}
				}
				if (!shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					informAutoRedirectBlock("jsconfirm:" + message);
				} else if (result != null) {
					result.confirm();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "error",
							"Exception on JsConfirm, " + e.toString());
				}
			}

			return true;
		}

		/**
		 * Confirms without supplying a value, and reports blocked prompts with a jsprompt: prefix.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			try {
				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> info = new WeakHashMap<String, String>();
						info.put("desc", message);
						info.put("type", "jsprompt");
						RFMLog.logEvent("RFMCreativeView", "rfmJS", info, 4);
					}
				}
				if (!shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					informAutoRedirectBlock("jsprompt:" + message);
				} else if (result != null) {
					result.confirm();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "error",
							"Exception on JsPrompt, " + e.toString());
				}
			}

			return true;
		}

		/**
		 * Returns a new spinner for each request while the video loads.
		 */
		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(getContext());
		}

		/**
		 * Hides this view and its wrapper, then shows the supplied view in the black layer. A
		 * second request while one is showing is refused by calling its callback at once. If the
		 * view holds a focused VideoView, it gets media controls, the window goes fullscreen and
		 * playback starts. Completion and Back both end in onHideCustomView. It relies on the
		 * wrapper and black layer from an earlier expansion.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				setVisibility(View.GONE);
				View wrapperView = getRootView()
						.findViewById(wrapperId);
				wrapperView.setVisibility(View.INVISIBLE);
				// Stored before the duplicate check, so the field holds the latest callback even
				// when that callback is refused.
				customViewCallback = callback;
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customViewContainer.addView(view);
				customView = view;
				customViewContainer.setVisibility(View.VISIBLE);
				if (view instanceof FrameLayout) {
					FrameLayout frame = (FrameLayout) view;
					if (frame.getFocusedChild() instanceof VideoView) {
						VideoView video = (VideoView) frame.getFocusedChild();
						videoView = video;

						MediaController controller = new MediaController(
								getContext());
						video.setMediaController(controller);
						Activity act = (Activity) video.getContext();
						// Only a window that was not already fullscreen is remembered, so
						// onHideCustomView restores the window's original state.
						if ((act.getWindow().getAttributes().flags
								& WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0)
							fullscreenActivity = act;
						act.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
						// On completion it stops the view, tells WebView the custom view is gone,
						// releases the player and then restores this view. A failure in one step
						// is logged without stopping the rest.
						video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								try {
									if (videoView != null) {
										videoView.stopPlayback();
										videoView = null;
									}
									customViewCallback.onCustomViewHidden();
								} catch (Exception e) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.logError("RFMCreativeView", "error",
												"Error while stopping media player"
														+ e.getLocalizedMessage());
									}
								}
								try {
									player.stop();
									player.release();
								} catch (Exception e) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.logError("RFMCreativeView", "error",
												"Error while stopping media player"
														+ e.getLocalizedMessage());
									}
								}
								onHideCustomView();
							}
						});
						// Logs the codes in hex, so an err of 100 prints as 64. It then stops,
						// resets and releases the player. Returning false leaves the error
						// unhandled by this listener.
						video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int err,
									int xtra) {
								RFMLog.logError("RFMCreativeView", "error",
										String.format(
												"MP onError err:%x,xtra=%x",
												err, xtra));
								try {
									mp.stop();
									mp.reset();
									mp.release();
								} catch (Exception e) {
									RFMLog.logError(
											"RFMCreativeView",
											"error",
											"Error while ending media player "
													+ e.getMessage());
								}

								return false;
							}
						});
						// Back on the video stops playback, hides the custom view and consumes the
						// key. Other keys return false and go on normally.
						video.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View view, int keyCode,
									KeyEvent event) {
								boolean handled = false;
								if (RFMLog.isDebugEnabled()) {
									RFMLog.logDebug("RFMCreativeView", "adEvent",
											"Custom view container key event:"
													+ keyCode);
								}
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									try {
										if (view instanceof VideoView) {
											((VideoView) view).stopPlayback();
										}
									} catch (Exception e) {
										if (RFMLog.isErrorEnabled()) {
											RFMLog.logError(
													"RFMCreativeView",
													"error",
													"Error on key event while playing MP "
															+ e.getMessage());
										}
									}
									customViewCallback.onCustomViewHidden();
									chromeClient.onHideCustomView();
									handled = true;
								}

								return handled;
							}
						});
						// Focus goes to the video so its key listener receives Back.
						video.requestFocus(View.FOCUS_DOWN);
						video.start();
					}
				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("RFMCreativeView", "error",
							"Problems while displaying custom view, e.g. playing MP "
									+ e.getMessage());
				}
			}
		}

		/**
		 * Reverses onShowCustomView only while a custom view is up. It removes the view, hides the
		 * black layer, clears fullscreen if this code set it, and shows the wrapper and this view
		 * again. A second call does nothing, because customView is null by then.
		 */
		@Override
		public void onHideCustomView() {

			if (customView != null) {
				try {
					customView.setVisibility(View.GONE);
					customViewContainer.removeView(customView);
				} catch (Exception e) {
					if (RFMLog.isErrorEnabled()) {
						RFMLog.logError("RFMCreativeView", "error",
								"Problems while hiding custom view for embedded video ");
						e.printStackTrace();
					}
				}
				// Cleared before the wrapper is shown again, so a later onShowCustomView is
				// accepted.
				customView = null;
				customViewContainer.setVisibility(View.GONE);
				if (fullscreenActivity != null) {
					fullscreenActivity.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					fullscreenActivity = null;
				}
				getRootView().findViewById(wrapperId)
						.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Denies geolocation to every origin and asks WebView not to retain the answer, so the
		 * prompt comes again next time.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			callback.invoke(origin, false, false);
		}
	}

	// Reacts to the browser-dismissed broadcast. In a landing state the listener gets
	// onLandingDismissed, while an expanded or interstitial ad is made visible and interactive
	// again. In both cases browserOpen is reset so the next link may open a browser.
	class DismissReceiver extends BroadcastReceiver {

		private DismissReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.syrodex.sdk.rfmad.rfmbrowser.dismissed".equals(intent
					.getAction())) {
				if (adState.isBannerLanding()
						|| adState.isInterstitialLanding()) {
					if (listener != null)
						listener.onLandingDismissed();
				} else if (adState.isExpanded()
						|| adState.isInterstitial()
						) {
					if (listener != null) {
						listener.setOverlayVisible(true);
						listener.setInteractive(true);
					}
				}

				browserOpen = false;
			}
		}
	}

	// Returns whether GooglePlayServicesTask.start produced a task, with this view as its handler.
	// The task is kept so that cleanUp can cancel it.
	@Override
	public boolean requestDeviceInfo(HashMap<String, String> eventsViewInfo) {
		googlePlayTask = GooglePlayServicesTask.start(this, getContext(),
				"RFMCreativeView");
		if (googlePlayTask != null) {
			return true;
		} else {
			return false;
		}
	}

	// Turns the collected data into a URL through the bridge, with an empty prefix, and loads it
	// into this WebView. Load failures are logged.
	@Override
	public void onDeviceInfoReady(HashMap<String, String> data, Context context,
			String prefix) {
		String sdkInfo = jsBridge.buildDeviceInfoUrl(data, "");
		try {
			loadUrl(sdkInfo);
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
			if (RFMLog.isErrorEnabled()) {
				Map<String, String> info = new WeakHashMap<String, String>();
				info.put("type", "rfmJS");
				info.put("desc",
						"failed tos send device information to Webkit");
				info.put("error", e.toString());
				RFMLog.logEvent("RFMCreativeView", "error", info, 1);
			}
		}
	}

	// Bridge callback after a command runs; it is forwarded to the listener as a click completion.
	@Override
	public void onCommandComplete() {
		if (listener != null)
			listener.onClickComplete();
		
	}
	
	// Handles the broadcast the same way as DismissReceiver but works through the owner field,
	// which must be set before a broadcast arrives.
	class RFMBroadcastReceiver extends BroadcastReceiver {
		RFMCreativeView owner;

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.syrodex.sdk.rfmad.rfmbrowser.dismissed"
					.equals(intent.getAction())) {
				if (owner.adState.isBannerLanding()
						|| owner.adState.isInterstitialLanding()) {
					if (owner.listener != null)
						owner.listener.onLandingDismissed();
				} else if (owner.adState.isExpanded()
						|| owner.adState.isInterstitial()
						) {
					if (owner.listener != null) {
						owner.listener.setOverlayVisible(true);
						owner.listener.setInteractive(true);
					}
				}

				browserOpen = false;
			}
		}
	}

	// Toggles only the vertical bar; the horizontal bar is turned off whatever the argument.
	private void setScrollBarsEnabled(boolean enabled) {
		setVerticalScrollBarEnabled(enabled);
		setHorizontalScrollBarEnabled(false);
	}

	// Routes URLs the same way as PageViewClient but works on owner, which must be set before
	// WebView calls any method here.
	class RFMAdWebViewClient extends WebViewClient {
		RFMCreativeView owner;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bool = true;
			if (URLUtil.isAboutUrl(url))
				bool = false;
			else {
				boolean should = owner.shouldAllowUrlLoading();
				if (url.startsWith("tel:")) {
					if (should) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							owner.getContext().startActivity(intent);
						} catch (Exception e) {
							if (RFMLog.isErrorEnabled()) {
								Map<String, String> map = new WeakHashMap<String, String>();
								map.put("error", e.toString());
								map.put("desc",
										"Failed to launch phone activity");
								map.put("type", "open telephony");
								RFMLog.logEvent(
										"RFMCreativeView",
										"error", map,
										1);
							}
							if (RFMLog.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					} else {
						owner.informAutoRedirectBlock(url);
					}
				} else if (url.startsWith("sms")) {
					if (should) {
						try {
							MediatorHelper.openSms(owner.getContext(),
									url);
						} catch (Exception e) {
							if (RFMLog.isErrorEnabled()) {
								RFMLog.logDebug("RFMCreativeView", "error",
										"Device does not support Sms");
							}
							if (RFMLog.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					} else {
						owner.informAutoRedirectBlock(url);
					}
				} else if (MediatorHelper.isStoreUrl(url)
						|| MediatorHelper.isMapUrl(url)) {
					if (should) {
						openExternal(url);
					} else {
						owner.informAutoRedirectBlock(url);
					}
				} else if (url.startsWith("mbsjs")
						|| url.startsWith("rfmjs")) {
					if (should) {
						bool = false;
						String parts[] = url.split("::");
						if (RFMLog.isDebugEnabled()) {
							RFMLog.logDebug("RFMCreativeView",
									"rfmjsevent", url);
						}
						if (parts.length > 2 && "event".equals(parts[1])) {
							String eventName = parts[2];
							if ("bannerclick".equals(eventName)) {
								int currentOrientation = owner
										.getCurrentOrientation();
								if (currentOrientation == 2) { // landscape
									bool = owner.showExpanded(
											(int) (landscapeX * owner.density),
											(int) (landscapeY * owner.density),
											(int) (landscapeWidth * owner.density),
											(int) (landscapeHeight * owner.density),
											false);
								} else {
									bool = owner.showExpanded(
											(int) (portraitX * owner.density),
											(int) (portraitY * owner.density),
											(int) (portraitWidth * owner.density),
											(int) (portraitHeight * owner.density),
											true);
								}

							} else if ("closelanding".equals(eventName)) {
								bool = owner.handleCloseClick();
							} else if ("opencusturl".equals(eventName)) {
								if (parts.length > 3) {
									bool = openCustomUrl(parts[3]);
								}
							} else if ("browser".equals(eventName)) {
								if (parts.length > 3) {
									bool = openBrowser(parts[3]);
								}
							} else if ("map".equals(eventName)) {
								if (parts.length > 3) {
									bool = openMap(parts[3]);
								}
							} else
								bool = false;
						}
					} else {
						owner.informAutoRedirectBlock(url);
					}
				} else {
					if (url.contains("sdkbridge.ads.example")) {
						return bool;
					}
					if (!isWebUrl(url)) {
						if (url.startsWith("rtb")) {
							bool = true;
						} else {
							view.loadUrl(url);
							bool = false;
						}
					} else {
						if (should) {
							bool = openCustomUrl(url);
						} else {
							owner.informAutoRedirectBlock(url);
							return bool;
						}
					}
				}
			}
			return bool;
		}

		@SuppressLint("NewApi")
		@Override
		public void onLoadResource(WebView view, String url) {

			if (android.os.Build.VERSION.SDK_INT < 11
					&& url.contains("sdkbridge.ads.example")) {
				if (RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"Intercepting RFM JS request from onLoadResource, "
									+ url);
				}
				if (owner.jsBridge.handleCommand(url) && RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"RFM_JS command executed");
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {

			WebResourceResponse response = null;
			if (url != null && url.contains("sdkbridge.ads.example")) {
				if (RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"Intercepting RFM JS request  " + url);
				}
				if (owner.jsBridge.handleCommand(url) && RFMLog.isDebugEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "rfmJS",
							"RFM_JS command executed");
				}
				response = RFMJSSDKBridge.createResponse(url);
			} else {
				response = super.shouldInterceptRequest(view, url);
			}
			return response;

		}

		private void openExternal(String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "opentask", url);
			}
			try {
				owner.getContext().startActivity(intent);
			} catch (Exception e) {
				RFMLog.logError(
						"RFMCreativeView",
						"error",
						"Failed to launch url " + url
								+ e.getLocalizedMessage());
			}
		}

		/**
		 * Shares the static browserOpen flag with PageViewClient, so a browser opened through
		 * either client blocks the other.
		 */
		private boolean openCustomUrl(String url) {
			try {
				if (owner.adState.isBannerDisplayed() && owner.listener != null) {
					owner.listener.setTransitioning(true);
				}
				if (browserOpen == false) {
					browserOpen = true;
					Intent intent = new Intent(owner.getContext(),
							HTMLBrowserView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("cust_url", url);
					intent.putExtra("close_intent",
							"com.syrodex.sdk.rfmad.rfmbrowser.dismissed");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.getContext().startActivity(intent);
					if (owner.listener != null) {
						if (owner.adState.isExpanded()
								|| owner.adState.isInterstitial()) {
							owner.listener.onAdRefresh();
						} else
							owner.listener.setExpandedState(true);
					}
				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("RFMCreativeView", "error",
							"Error while launching url  " + url
									+ ", message ="
									+ e.getLocalizedMessage());
				}
			}
			return true;
		}

		private boolean openMap(String url) {
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "openmap", url);
			}
			openExternal(url);
			return true;
		}

		private boolean openBrowser(String url) {
			if (RFMLog.isInfoEnabled()) {
				RFMLog.logInfo("RFMCreativeView", "openurl", url);
			}
			openExternal(url);
			return true;
		}

		private boolean isWebUrl(String url) {
			return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
		}

		private void reportLoadError(String error) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("src", "RFMCreativeView");
				map.put("desc", "Failed to load creative content");
				map.put("error", error);
				RFMLog.logEvent("RFMCreativeView", "error", map,
						4);
			}
			if (owner.listener != null)
				owner.listener.onLoadFailed(error);
		}

		private void reportLoaded(String title) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("desc", "Loaded Ad");
				map.put("type", "adload");
				RFMLog.logEvent("RFMCreativeView", "adRequestStatus",
						map, 4);
			}
			if (owner.adState.isInterstitial()) {
				owner.showAsInterstitial();
			}
			if (owner.listener != null)
				owner.listener.onAdLoaded();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (RFMLog.isInfoEnabled()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("error", description);
				map.put("code", Integer.toString(errorCode));
				map.put("falingURL", failingUrl);
				map.put("type", "adload");
				RFMLog.logEvent("RFMCreativeView", "error", map,
						4);
			}
			if (failingUrl != null
					&& failingUrl.contains("sdkbridge.ads.example"))
				return;
			reportLoadError(description + errorCode);
			super.onReceivedError(view, errorCode, description,
					failingUrl);
		}

		/**
		 * Reads and clears owner.closing, the same flag cleanUp sets.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			String title = view.getTitle();
			MediatorHelper.reset();
			if (owner.closing) {
				owner.closing = false;
			} else {
				if (!owner.adState.isBannerDisplayed()
						&& !owner.adState.isExpanded()
						&& !owner.adState.isInterstitialDisplayed()) {
					reportLoaded(title);
				}
				super.onPageFinished(view, url);
			}

		}
	}

	// Handles chrome events like PageChromeClient but through owner. Its alert, confirm and prompt
	// handlers confirm the dialog only when navigation is blocked. Otherwise they return true and
	// leave the result untouched.
	class RFMAdWebChromeClient extends WebChromeClient {
		RFMCreativeView owner;

		@Override
		public boolean onConsoleMessage(ConsoleMessage message) {
			try {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "jsconsole",
							"JS onConsoleMessage:" + message.message() + " "
									+ message.sourceId());
				}
			} catch (Exception e) {
			}
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			try {
				if (RFMLog.isDebugEnabled()) {
					Map<String, String> map = new WeakHashMap<String, String>();
					map.put("desc", message);
					map.put("type", "jsalert");
					RFMLog.logEvent("RFMCreativeView", "rfmJS", map,
							4);
				}
				if (!owner.shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					if (owner.listener != null)
						owner.listener.onJsMessage("jsalert: " + message);
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "error",
							"Exception on JsPrompt, " + e.toString());
				}
			}

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {

			try {
				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> map = new WeakHashMap<String, String>();
						map.put("desc", message);
						map.put("type", "jsconform");
						RFMLog.logEvent("RFMCreativeView", "rfmJS", map,
								4);
					}
				}
				if (!owner.shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					owner.informAutoRedirectBlock("jsconfirm:" + message);
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logInfo("RFMCreativeView", "error",
							"Exception on JsConfirm, " + e.toString());
				}
			}

			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {

			try {
				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> map = new WeakHashMap<String, String>();
						map.put("desc", message);
						map.put("type", "jsprompt");
						RFMLog.logEvent("RFMCreativeView", "rfmJS", map,
								4);
					}
				}
				if (!owner.shouldAllowUrlLoading()) {
					if (result != null) {
						result.confirm();
					}
					owner.informAutoRedirectBlock("jsprompt:" + message);
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.logDebug("RFMCreativeView", "error",
							"Exception on JsPrompt, " + e.toString());
				}
			}

			return true;
		}

		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(owner.getContext());
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				owner.setVisibility(View.GONE);
				View wrapperView = owner.getRootView()
						.findViewById(owner.wrapperId);
				wrapperView.setVisibility(View.INVISIBLE);
				owner.customViewCallback = callback;
				if (owner.customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				owner.customViewContainer.addView(view);
				owner.customView = view;
				owner.customViewContainer.setVisibility(View.VISIBLE);
				if (view instanceof FrameLayout) {
					FrameLayout frame = (FrameLayout) view;
					if (frame.getFocusedChild() instanceof VideoView) {
						VideoView video = (VideoView) frame.getFocusedChild();
						owner.videoView = video;

						MediaController controller = new MediaController(
								owner.getContext());
						video.setMediaController(controller);
						// Sets the fullscreen flag without recording the activity, so
						// onHideCustomView here does not clear it.
						Activity act = (Activity) video.getContext();
						act.getWindow()
								.setFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
						video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								try {
									if (owner.videoView != null) {
										owner.videoView.stopPlayback();
										owner.videoView = null;
									}
									owner.customViewCallback
											.onCustomViewHidden();
								} catch (Exception e) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.logError("RFMCreativeView", "error",
												"Error while stopping media player"
														+ e.getLocalizedMessage());
									}
								}
								try {
									player.stop();
									player.release();
								} catch (Exception e) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.logError("RFMCreativeView", "error",
												"Error while stopping media player"
														+ e.getLocalizedMessage());
									}
								}
								onHideCustomView();
							}
						});
						video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int err,
									int xtra) {
								RFMLog.logError("RFMCreativeView", "error",
										String.format(
												"MP onError err:%x,xtra=%x",
												err, xtra));
								try {
									mp.stop();
									mp.reset();
									mp.release();
								} catch (Exception e) {
									RFMLog.logError(
											"RFMCreativeView",
											"error",
											"Error while ending media player "
													+ e.getMessage());
								}

								return false;
							}
						});
						video.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View view, int keyCode,
									KeyEvent event) {
								boolean handled = false;
								if (RFMLog.isDebugEnabled()) {
									RFMLog.logDebug("RFMCreativeView", "adEvent",
											"Custom view container key event:"
													+ keyCode);
								}
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									try {
										if (view instanceof VideoView) {
											((VideoView) view).stopPlayback();
										}
									} catch (Exception e) {
										if (RFMLog.isErrorEnabled()) {
											RFMLog.logError(
													"RFMCreativeView",
													"error",
													"Error on key event while playing MP "
															+ e.getMessage());
										}
									}
									owner.customViewCallback
											.onCustomViewHidden();
									// Hides the view through owner.chromeClient, which is the
									// PageChromeClient instance, not this object.
									owner.chromeClient.onHideCustomView();
									handled = true;
								}

								return handled;
							}
						});
						video.requestFocus(View.FOCUS_DOWN);
						video.start();
					}
				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.logError("RFMCreativeView", "error",
							"Problems while displaying custom view, e.g. playing MP "
									+ e.getMessage());
				}
			}
		}

		@Override
		public void onHideCustomView() {

			if (owner.customView != null) {
				try {
					owner.customView.setVisibility(View.GONE);
					owner.customViewContainer.removeView(owner.customView);
				} catch (Exception e) {
					if (RFMLog.isErrorEnabled()) {
						RFMLog.logError("RFMCreativeView", "error",
								"Problems while hiding custom view for embedded video ");
						e.printStackTrace();
					}
				}
				owner.customView = null;
				owner.customViewContainer.setVisibility(View.GONE);
				owner.getRootView().findViewById(owner.wrapperId)
						.setVisibility(View.VISIBLE);
				owner.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// Geolocation is denied and the answer is not retained.
			callback.invoke(origin, false, false);
		}
	}

}
