/*
 * Registration slide that shows the terms-of-service agreement with a tappable link, plus a
 * separate HTML web-address line. populate builds the terms URL from scheme, authority and path
 * string resources plus a path segment from UrlHelper. It then attaches that URL to the agreement
 * text through LinkTextHelper, together with the title and analytics names. The keyboard is hidden
 * both when the slide populates and each time it is shown. Registration load and error callbacks
 * are ignored.
 */
package gbis.gbandroid.ui.registration;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Registration;
import gbis.gbandroid.entities.responses.v2.WsRegistrationError;
import gbis.gbandroid.ui.TypeFaceTextView;

import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.LinkTextHelper;
import unnamed.UrlHelper;

public class RegistrationTermsOfServiceSlide extends RegistrationSlide {
	private TypeFaceTextView agreementTextView;
	private TextView webAddressView;

	public RegistrationTermsOfServiceSlide(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.component_registrationslide_terms;
	}

	@Override
	public final void bindViews() {
		super.bindViews();
		agreementTextView = (TypeFaceTextView) findViewById(R.id.component_registrationslide_agreement_textview);
		webAddressView = (TextView) findViewById(R.id.component_registrationslide_web_address);
	}

	@Override
	public final void populate() {
		super.populate();
		// The movement method makes links in the HTML-rendered address text respond to taps.
		webAddressView.setMovementMethod(LinkMovementMethod.getInstance());
		webAddressView.setText(Html.fromHtml(getContext().getString(R.string.label_solbeTorUrl)));
		// appendEncodedPath adds each segment without further encoding, so the path resource and
		// the UrlHelper segment must already hold URL-safe text.
		Uri uri = new Uri.Builder().scheme(getContext().getString(R.string.scheme_http)).authority(getContext().getString(R.string.authority))
				.appendEncodedPath(getContext().getString(R.string.terms_of_service_path)).appendEncodedPath(UrlHelper.getTermsPathSegment()).build();
		new LinkTextHelper.Builder(getContext(), agreementTextView, uri.toString(), getContext().getString(R.string.label_termsOfService)).setLinkStart(38).setLinkEnd(54)
				.setTitle(getContext().getString(R.string.label_termsOfService)).setAnalyticsName("Terms_Of_Service").setScreenName("Registration").apply();
		KeyboardUtils.hideKeyboard(getContext(), this);
	}

	@Override
	public final void onRegistrationLoaded(Registration registration) { }

	@Override
	public final void onRegistrationError(WsRegistrationError error) { }

	@Override
	public final void onSlideShown() {
		super.onSlideShown();
		// The keyboard is hidden again on every show, not only on the first populate.
		KeyboardUtils.hideKeyboard(getContext(), this);
	}

	@Override
	protected final void onSlideHidden() {
		super.onSlideHidden();
	}

	@Override
	public String getAnalyticsName() {
		return "Registration Terms Of Service Slide";
	}
}
