/*
 * Runs the card-enrollment screen. It binds a card entry field and a terms checkbox to
 * AddCardPresenter, and it implements AddCardDelegate, whose callbacks enable the enroll button,
 * show errors, toggle a busy dialog and open the linked screens. onInitializeViews does all the
 * wiring. One lazily built loading dialog is shared by showBusy, hideBusy and onDestroy. Views are
 * fetched through a per-activity cache keyed by view id.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.enrollment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.common.di.DependencyGraph;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.WebViewActivity;
import com.solbetor.mobile.wallet.R;
import com.solbetor.mobile.wallet.clo.cardmanagement.cardentryview.CardEntryView;
import com.solbetor.mobile.wallet.clo.cardmanagement.cardlinked.CardLinkedSuccessfulActivity;
import com.solbetor.mobile.wallet.clo.cardmanagement.congrats.CardLinkedCongratsActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import com.solbetor.mobile.common.utils.DisplayUtils;
import unnamed.Link;
import unnamed.LinkBuilder;
import unnamed.RxCompoundButton;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class AddCardActivity extends BaseActivity implements AddCardDelegate {
	/**
	 * Never assigned in this class; it must be set before scrollCardEntryToTop runs, which
	 * dereferences it without a null check.
	 */
	public DisplayUtils displayUtils;
	/**
	 * Maps view id to view; it is created on the first lookup and never cleared.
	 */
	private HashMap _$_findViewCache;
	/**
	 * Holds the loading dialog, which is built on first access rather than when the activity is
	 * constructed.
	 */
	private final Lazy loadingDialog$delegate;
	/**
	 * Never assigned here; onInitializeViews, onBackPressed, onDestroy and onActivityResult all
	 * dereference it without a null check, so it must be set before any of them runs.
	 */
	public AddCardPresenter presenter;

	public static final Companion Companion = new Companion();

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Builds an explicit intent with no extras.
		 */
		public final Intent createIntent(Context context) {
			return new Intent(context, AddCardActivity.class);
		}
	}

	/**
	 * The first call builds the dialog; because onDestroy calls this too, a dialog that was never
	 * shown is still built just to be dismissed.
	 */
	private final MaterialDialog getLoadingDialog() {
		Lazy lazy = this.loadingDialog$delegate;
		return (MaterialDialog) lazy.getValue();
	}

	public final AddCardPresenter getPresenter$wallet_release() {
		return this.presenter;
	}

	public AddCardActivity() {
		// The lambda captures the activity as the dialog's context and does not run until
		// getLoadingDialog is first called.
		this.loadingDialog$delegate = LazyKt.lazy(() -> new MaterialDialog.Builder((Context) AddCardActivity.this)
				.a(R.string.label_loading)
				.c(R.string.label_please_wait).a(true, 0).b());
	}

	@Override
	public AddCardActivity getAnalyticsSource() {
		return this;
	}

	@Override
	public String getAnalyticsContext() {
		return "Pay";
	}

	@Override
	public String getScreenName() {
		return "GasBack_Enroll";
	}

	@Override
	protected AppBarLayout getAppBarLayout() {
		return null;
	}

	@Override
	protected void onInitializeViews() {
		super.onInitializeViews();
		AddCardPresenter addCardPresenter = this.presenter;
		CardEntryView cardEntryView = (CardEntryView) _$_findCachedViewById(R.id.cardEntry);
		CancelableCheckBox cancelableCheckBox = (CancelableCheckBox) _$_findCachedViewById(R.id.termsCheckbox);
		// Hands the presenter two input streams, card validity and the checkbox's checked state,
		// so it can combine them.
		addCardPresenter.bindInputs(cardEntryView.isCardValid(),
				RxCompoundButton.checkedChanges((CompoundButton) cancelableCheckBox));
		((CardEntryView) _$_findCachedViewById(R.id.cardEntry))
				.setTextChangedListener(new CardTextChangedListener(getPresenter$wallet_release()));
		((CardEntryView) _$_findCachedViewById(R.id.cardEntry))
				.setFocusChangeListener(new CardFocusChangedListener(getPresenter$wallet_release()));
		// getSupportActionBar can return null when no action bar is installed, so each use is
		// guarded.
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.b(R.drawable.ic_arrow_back_white);
		}
		ActionBar supportActionBar2 = getSupportActionBar();
		if (supportActionBar2 != null) {
			supportActionBar2.a((CharSequence) null);
		}
		// Each of these two builder passes adds one clickable link to the same checkbox label.
		LinkBuilder.on((CancelableCheckBox) _$_findCachedViewById(R.id.termsCheckbox))
				.addLink(makeTermsOfUseLink()).build();
		LinkBuilder.on((CancelableCheckBox) _$_findCachedViewById(R.id.termsCheckbox))
				.addLink(makePrivacyPolicyLink()).build();
		Button button = (Button) _$_findCachedViewById(R.id.enrollButton);
		// The card number is read when the button is clicked, so it reflects the field's current
		// text.
		ViewUtils.setClickAction(button, null, () -> {
			getPresenter$wallet_release()
					.enroll(((CardEntryView) _$_findCachedViewById(R.id.cardEntry)).getCardNumber());
			return Unit.INSTANCE;
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AddCardPresenter addCardPresenter = this.presenter;
		addCardPresenter.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AddCardPresenter addCardPresenter = this.presenter;
		addCardPresenter.onDestroy();
		getLoadingDialog().dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 519 reaches the presenter; any other request or result code,
		// including a cancel, is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		// 519 is the request code used for the card-linked success screen
		if (requestCode == 519 && resultCode == RESULT_OK) {
			AddCardPresenter addCardPresenter = this.presenter;
			addCardPresenter.onCardLinkedResultOk();
		}
	}

	@Override
	public void setEnrollButtonDisabled() {
		Button button = (Button) _$_findCachedViewById(R.id.enrollButton);
		button.setEnabled(false);
		Button button2 = (Button) _$_findCachedViewById(R.id.enrollButton);
		// The dim alpha signals the disabled state, while setEnabled(false) is what actually
		// blocks clicks.
		button2.setAlpha(0.25f);
	}

	@Override
	public void setEnrollButtonEnabled() {
		Button button = (Button) _$_findCachedViewById(R.id.enrollButton);
		button.setEnabled(true);
		Button button2 = (Button) _$_findCachedViewById(R.id.enrollButton);
		button2.setAlpha(1.0f);
	}

	@Override
	public void scrollCardEntryToTop() {
		ScrollView scrollView = (ScrollView) _$_findCachedViewById(R.id.mainScrollContainer);
		CardEntryView cardEntryView = (CardEntryView) _$_findCachedViewById(R.id.cardEntry);
		// The target y is the entry's top minus dpToPx(16, this); for example, if the top is 400
		// and that call returns 32, the view scrolls to y=368.
		int top = cardEntryView.getTop();
		DisplayUtils displayUtils = this.displayUtils;
		scrollView
				.smoothScrollTo(0, top - displayUtils.dpToPx(16, (Context) this));
	}

	@Override
	public void showCardLinkedSuccessFullScreen(String str) {
		// This request code must match the one checked in onActivityResult, or the success result
		// is dropped.
		startActivityForResult(CardLinkedSuccessfulActivity.Companion.createIntent(this, str), 519);
	}

	@Override
	public void cancelCheck() {
		((CancelableCheckBox) _$_findCachedViewById(R.id.termsCheckbox))
				.setCancelToggle(true);
	}

	@Override
	public void clearErrors() {
		// Undoes setErrorCardAlreadyLinked by hiding the overlay and the field error together.
		ViewUtils.hide(_$_findCachedViewById(R.id.overlay));
		((CardEntryView) _$_findCachedViewById(R.id.cardEntry)).hideError();
	}

	@Override
	public void setErrorCardAlreadyLinked(String str) {
		View overlay = _$_findCachedViewById(R.id.overlay);
		ViewUtils.show(overlay);
		CardEntryView cardEntryView = (CardEntryView) _$_findCachedViewById(R.id.cardEntry);
		// A null message falls back to the generic enrollment error string.
		if (str == null) {
			str = getString(R.string.clo_enrollment_error_text);
		}
		cardEntryView.setError(str);
	}

	@Override
	public void launchCongratsScreen() {
		startActivity(CardLinkedCongratsActivity.Companion.createIntent(this));
	}

	@Override
	public void launchPrivacyPolicy() {
		// Builds the URI as https, then the authority resource, the policy path and a
		// provider-supplied segment; appendEncodedPath adds each segment as-is, without
		// re-encoding it.
		Uri build = new Uri.Builder().scheme("https").authority(getString(R.string.authority))
				.appendEncodedPath(getString(R.string.privacy_policy_path))
				.appendEncodedPath(DependencyGraph.getInstance().getPathProvider().getPathSegment()).build();
		// Opens the page in the in-app web view, passing a title, an analytics page name and this
		// screen's analytics context.
		startActivity(WebViewActivity.createIntent((Context) this, build, getString(R.string.button_privacyPolicy),
				"Privacy_Policy", getAnalyticsContext()));
	}

	@Override
	public void launchTermsOfUse() {
		// Uses the same URI pattern as launchPrivacyPolicy, with the terms path.
		Uri build = new Uri.Builder().scheme("https").authority(getString(R.string.authority))
				.appendEncodedPath(getString(R.string.terms_of_service_path))
				.appendEncodedPath(DependencyGraph.getInstance().getPathProvider().getPathSegment()).build();
		startActivity(WebViewActivity.createIntent((Context) this, build, getString(R.string.label_termsOfService),
				"Terms_Of_Service", getAnalyticsContext()));
	}

	@Override
	public void hideBusy() {
		// Dismissing goes through getLoadingDialog, so it builds the dialog if it does not exist
		// yet.
		getLoadingDialog().dismiss();
	}

	@Override
	public void showBusy() {
		getLoadingDialog().show();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_clo_add_card;
	}

	@Override
	protected Toolbar getToolbar() {
		// This toolbar lookup skips the view cache.
		return (Toolbar) findViewById(R.id.cloAddCardToolbar);
	}

	private final Link makeTermsOfUseLink() {
		String string = getString(R.string.generic_terms_of_use);
		Link link = new Link(string);
		link.setTextColor(ContextCompat.getColor(this, R.color.blue_primary));
		link.setUnderlined(false);
		link.setBold(false);
		link.setOnClickListener(new Link.OnClickListener() {
			@Override
			public final void onClick(String clickedText) {
				// The click only notifies the presenter; no page is opened from here.
				AddCardActivity.this.getPresenter$wallet_release().termsOfUseClicked();
			}
		});
		return link;
	}

	private final Link makePrivacyPolicyLink() {
		String string = getString(R.string.generic_privacy_policy);
		Link link = new Link(string);
		link.setTextColor(ContextCompat.getColor(this, R.color.blue_primary));
		link.setBold(false);
		link.setUnderlined(false);
		link.setOnClickListener(new Link.OnClickListener() {
			@Override
			public final void onClick(String clickedText) {
				// As with the terms link, the click only notifies the presenter.
				AddCardActivity.this.getPresenter$wallet_release().privacyPolicyClicked();
			}
		});
		return link;
	}

	public View _$_findCachedViewById(int i) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
		// A null result is stored, but since get then returns null again, the lookup is retried on
		// every later call.
		if (view == null) {
			View findViewById = findViewById(i);
			this._$_findViewCache.put(Integer.valueOf(i), findViewById);
			return findViewById;
		}
		return view;
	}
}
