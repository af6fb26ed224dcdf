/*
 * Shows the first registration slide, which offers Google, Facebook or email sign-up, a terms link
 * and a web address. Google and Facebook taps go to the hosting activity when it is a
 * RegistrationActivity. The email tap reports an empty value and then uses the base slide's next
 * behaviour, which asks the slide listener to proceed. The base constructor runs initViews and
 * bindListeners before the activity field is assigned.
 */
package gbis.gbandroid.ui.registration;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;

import unnamed.TextLinkBuilder;

public class RegistrationIntroductionSlide extends RegistrationSlide {

	private Activity activity;
	private View facebookButton, emailButton;
	private Button googleLoginButton;
	private TextView webAddressView, tosView;

	public RegistrationIntroductionSlide(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.component_registrationslide_introduction;
	}

	@Override
	public final void initViews() {
		super.initViews();
		facebookButton = findViewById(R.id.component_registrationslide_button_facebook);
		googleLoginButton = (Button) findViewById(R.id.component_registrationslide_google_login_button);
		emailButton = findViewById(R.id.component_registrationslide_button_email);
		webAddressView = (TextView) findViewById(R.id.component_registrationslide_web_address);
		tosView = (TextView)findViewById(R.id.component_registrationslide_tos_textview);
		setupTermsLink(tosView);
	}

	private void setupTermsLink(TextView tosView) {
		// initViews runs from the base constructor before the activity field is assigned, so
		// activity is still null here during construction and the application context is used
		// instead.
		Context context = activity == null ? GBApplication.getInstance() : activity;
		new TextLinkBuilder.Builder(context, tosView, context.getString(R.string.terms_of_service_path),context.getString(R.string.analytics_event_terms_of_service))
				.setTopOffset(38)
				.setLeftOffset(54)
				.setTitle(context.getString(R.string.activity_about_terms_of_service))
				.setScreenName(context.getString(R.string.analytics_screen_name_terms_of_service))
				.build();
	}

	@Override
	public final void bindListeners() {
		super.bindListeners();

		googleLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onGoogleClicked();
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFacebookClicked();
			}
		});

		emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reportValue needs setCallback to have been called first, and onNextClicked needs
				// setListener; this reports an empty value for this slide's position before asking
				// the listener to advance.
				reportValue("");
				onNextClicked();
			}
		});

		// We let the TextView handle the URL link itself
		webAddressView.setMovementMethod(LinkMovementMethod.getInstance());
		// Stylize the Web Address text
		webAddressView.setText(Html.fromHtml(getContext().getString(R.string.activity_signup_web_address)));
	}

	/////////////////
	// USER ACTION //
	/////////////////

	protected final void onFacebookClicked() {
		// The activity field is set by the time a click arrives, since clicks come only after
		// construction; with any other host activity the tap does nothing.
		if (activity instanceof RegistrationActivity) {
			((RegistrationActivity) activity).loginWithFacebook();
		}
	}

	protected final void onGoogleClicked() {
		if (activity instanceof RegistrationActivity) {
			((RegistrationActivity) activity).loginWithGoogle();
		}
	}


	@Override
	public final void updateFromRegistration(Registration registration) {
		// Advances only while the slide is visible and the registration already carries an email.
		// An update for a hidden slide, or one with an empty email, leaves the pager where it is.
		if (isShown()) {
			if (!TextUtils.isEmpty(registration.getEmail())) {
				// Already filled in, so skip to the next slide
				onNextClicked();
			}
		}
	}

	/**
	 * Registration errors are ignored on this slide.
	 */
	@Override
	public final void onRegistrationError(WsRegistrationError error) {

	}
}
