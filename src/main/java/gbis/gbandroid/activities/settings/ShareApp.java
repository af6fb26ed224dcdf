/*
 * Offers sharing the app by SMS or email, and by Facebook or Twitter through the SocialMedia
 * activity. SMS and email first fetch the text from the web service with ShareAppQuery on a
 * ShareRequestTask. When the task reports failure, a default subject and message from resources
 * are used instead, and the matching system intent is then opened with them. The SMS button is
 * hidden when the device cannot send texts.
 */
package gbis.gbandroid.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import gbis.gbandroid.R;
import gbis.gbandroid.activities.base.GBActivity;
import gbis.gbandroid.activities.base.GBActivityDialog;
import gbis.gbandroid.entities.ShareMessage;
import gbis.gbandroid.queries.ShareAppQuery;
import gbis.gbandroid.utils.CustomAsyncTask;
import gbis.gbandroid.utils.FeaturesUtils;

import java.lang.reflect.Type;

/**
 * This class provides the methods needed to set up the share app dialog.
 * 
 */
public class ShareApp extends GBActivityDialog implements View.OnClickListener {

	private ShareMessage shareMessage;
	private Button smsButton;
	private Button emailButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpButtons();
	}

	@Override
	protected void setGBActivityDialogButtons() {
		setGBViewInContentLayout(R.layout.dialog_share, false);
		setGBActivityDialogTitle(getString(R.string.dialog_title_share));
	}

	private void setUpButtons() {
		smsButton = (Button) findViewById(R.id.share_sms);		
		// Only the SMS button depends on device support; the email button is wired in every case.
		if (!canSendSms()) {
			smsButton.setVisibility(View.GONE);
		} else {
			smsButton.setOnClickListener(this);
		}
		emailButton = (Button) findViewById(R.id.share_email);
		emailButton.setOnClickListener(this);
	}
	
	private boolean canSendSms() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return false;
		} else if (Integer.parseInt(Build.VERSION.SDK) < 7) {
			return true;
		} else {
			return FeaturesUtils.isSMSAvailable(this);
		}
	}

	private final class ShareRequestTask extends CustomAsyncTask {

		private int requestType;
		
		public ShareRequestTask(GBActivity context, int requestType) {
			super(context);
			this.requestType = requestType;
		}

		@Override
		protected final boolean queryWebService() {
			loadShareMessage(requestType);	
			return true;
		}

		@Override
		protected final void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				ShareApp.this.progress.dismiss();
			} catch (Exception e) {
			}
			// A false result replaces whatever loadShareMessage stored with the default subject
			// and message, so the intents below have text after a failure.
			if (!result) {
				shareMessage = new ShareMessage();
				shareMessage.setSubject(getString(R.string.share_app_default_title));
				shareMessage.setMessage(getString(R.string.share_app_default_message));
			}
			
			// requestType is the SocialMedia TYPE_SMS (1) or TYPE_EMAIL (2) constant, and any
			// other value opens nothing.
			switch (requestType) {
			case SocialMedia.TYPE_SMS:
				sendSmsIntent();
				break;
				
			case SocialMedia.TYPE_EMAIL:
				sendEmailIntent();
				break;
			}
		}
	}

	private void loadShareMessage(int requestType) {
		Type type = new ShareMessageResponseType(this).getType();
		mResponseObject = new ShareAppQuery<>(this, mPrefs, type).getResponseObject(requestType);
		// The payload is cast to ShareMessage and stored in the field that onPostExecute and the
		// send methods read.
		shareMessage = (ShareMessage) mResponseObject.getPayload();
	}

	private void sendShareRequest(int requestType) {
		CustomAsyncTask task = new ShareRequestTask(this, requestType);
		task.execute();
		loadDialog(getString(R.string.dialog_message_loading), task);
	}

	private void sendSmsIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with this MIME type and the sms_body extra opens the messaging composer with
		// the message filled in.
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", shareMessage.getMessage());
		startActivity(intent);
	}

	private void sendEmailIntent() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareMessage.getSubject());
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage.getMessage());
        // A chooser lets the user pick the mail or sharing app for the ACTION_SEND intent.
        startActivity(Intent.createChooser(intent, "Send mail..."));
	}

	public void sendSMS(View v) {
		sendShareRequest(SocialMedia.TYPE_SMS);
	}

	public void sendEmail(View v) {
		sendShareRequest(SocialMedia.TYPE_EMAIL);
	}
	
	public void shareFacebook(View v) {
		openSocialMedia(SocialMedia.FACEBOOK);
	}
	
	public void shareTwitter(View v) {
		openSocialMedia(SocialMedia.TWITTER);
	}
	
	private void openSocialMedia(int socialNetwork) {
		Intent intent = new Intent(this, SocialMedia.class);
		// The chosen network, TWITTER or FACEBOOK, goes in the SOCIAL_NETOWRK extra that
		// SocialMedia reads in onCreate; without extras SocialMedia finishes at once.
		intent.putExtra(SocialMedia.SOCIAL_NETOWRK, socialNetwork);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		if (v == smsButton) {
			sendSMS(v);
		} else if (v == emailButton) {
			sendEmail(v);
		}
		// Analytics records the clicked button's label after the share starts; the cast holds
		// because only the two buttons get this listener.
		setAnalyticsTrackEventScreenButton(((Button)v).getText().toString());
	}

	@Override
	protected void setAdsAfterGPSServiceConnected() {
	}
	
	@Override
	protected String setAnalyticsPageName() {
		return getString(R.string.google_analytics_page_share_app);
	}
}
