/*
 * Posts a share to Twitter or Facebook through SocialMediaActionQuery, using a WebView when the
 * user must first log in to the network. onCreate requires extras and a stored member_id. With
 * both, startShare shares at once if the network's token flag in preferences is set, and otherwise
 * loads the login URL from SocialMediaQuery. The WebView client watches for the success and error
 * paths from resources to share or give up. The share task counts a payload of Integer 1 as
 * success and finishes; any other outcome leaves the web view in place.
 */
package gbis.gbandroid.activities.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.queries.SocialMediaActionQuery;
import gbis.gbandroid.queries.SocialMediaQuery;
import gbis.gbandroid.utils.CustomAsyncTask;

import java.lang.reflect.Type;

/**
 * This class provides the methods needed to set up the social media share dialog.
 * 
 */
public class SocialMedia extends GBActivityDialog {

	public static String SOCIAL_NETOWRK = "socialNetwork";
	
	/**
	 * Network ids passed in the SOCIAL_NETOWRK extra. isTokenStored knows only these two, so any
	 * other id is treated as having no token.
	 */
	public static final int TWITTER = 4;
	public static final int FACEBOOK = 5;
	
	/**
	 * Share request types used by ShareApp for ShareAppQuery and for its result switch.
	 */
	public static final int TYPE_SMS = 1;
	public static final int TYPE_EMAIL = 2;
	
	private WebView webView;
	private int socialNetwork;
	private int requestFlags;
	private int shareType;
	private String testMessage;
	private String userMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			socialNetwork = extras.getInt(SOCIAL_NETOWRK);
			// Fixed request values that performShare sends with every share.
			requestFlags = 0;
			shareType = 1;
			testMessage = "This is the test message";
			userMessage = "This is the user message";
			
			setUpWebView();
			
			String memberId = mPrefs.getString("member_id", "");
			// Without a member id, a message is shown and showLogin runs instead of the share.
			if (memberId.equals("")) {
				showMessage(getString(R.string.social_media_login_required));
				showLogin();
			} else {
				startShare();
			}
		} else {
			finish();
		}
	}
	
	private void setUpWebView() {
		webView = (WebView) findViewById(R.id.webview);		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SocialMediaWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
	}
	
	private void loadLoginPage() {
		// SocialMediaQuery is only used here to form the login URL, so no response type is given.
		SocialMediaQuery<Object> socialMediaQuery = new SocialMediaQuery<Object>(this, mPrefs, null);
		webView.loadUrl(socialMediaQuery.formLoginURL(socialNetwork));
	}
	
	private final class SocialMediaWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
			// The finished URL must match the resource path exactly apart from case. A success
			// page starts the share, an error page closes the activity, and any other page stays
			// open for the user.
			if (url.equalsIgnoreCase(getString(R.string.social_network_success_path))) {
				shareInBackground();
			} else if (url.equalsIgnoreCase(getString(R.string.social_network_error_path))) {
				finish();
			}
		}
		
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start opens the loading dialog and every finish closes it, with dismiss
			// failures ignored.
			loadDialog(getString(R.string.dialog_message_loading));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 6 is handled: RESULT_OK retries startShare, and any other result
		// finishes.
		case 6:
			if (resultCode == RESULT_OK) {
				startShare();
			} else {
				finish();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	if(webView.canGoBack()){
        		webView.goBack();
        	} else {
        		finish();
        	}
        	return true;
        }
        return false;
    }

	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_webview, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_share));
	}
	
	private void startShare() {
		if (isTokenStored()) {
			shareInBackground();
		} else {
			loadLoginPage();
		}
	}
	
	private boolean isTokenStored() {
		boolean result = false;
		switch (socialNetwork) {
		case TWITTER:
			result = mPrefs.getBoolean(Settings.SOCIAL_MEDIA_TOKEN_EXISTS_TWITTER, false);
			break;

		case FACEBOOK:
			result = mPrefs.getBoolean(Settings.SOCIAL_MEDIA_TOKEN_EXISTS_FACEBOOK, false);
			break;
		}
		return result;
	}
	
	private void shareInBackground() {
		CustomAsyncTask task = new ShareTask(this);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading), task);
	}
	
	private final class ShareTask extends CustomAsyncTask {

		public ShareTask(GBActivity context) {
			super(context);
		}

		@Override
		protected final boolean queryWebService() {
			performShare();
			return true;
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				SocialMedia.this.progress.dismiss();
			} catch (Exception e) {
			}
			
			// Success needs all four checks. For example, a true result with payload 0, a
			// non-Integer payload or a null response falls to the else branch.
			if (Boolean.TRUE.equals(result) && SocialMedia.this.mResponseObject != null
					&& SocialMedia.this.mResponseObject.getPayload() instanceof Integer
					&& (Integer)SocialMedia.this.mResponseObject.getPayload() == 1) {
				showMessage(getString(R.string.social_media_action_succesful));
				finish();
			} else {
				setUpWebView();
			}
		}
	}
	
	private void performShare() {
		Type type = new SocialMediaActionResponseType(this).getType();
		mResponseObject = new SocialMediaActionQuery<>(this, mPrefs, type).getResponseObject(requestFlags, socialNetwork, shareType, testMessage, userMessage);
	}
	
	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}
	
	@Override	
	protected String setAnalyticsPageName() {
		return "";
	}
}
