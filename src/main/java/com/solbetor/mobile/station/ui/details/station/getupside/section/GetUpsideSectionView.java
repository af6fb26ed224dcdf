/*
 * A vertical LinearLayout that renders a discount card and serves as the presenter's display
 * target: the presenter drives it through GetUpsideSectionDelegate calls that toggle visibility,
 * banner text, fine print, the progress bar and the activate area's enabled state and background.
 * Taps on the fine print, activate area and help icon go back to the presenter, as does the
 * confirmation from the activate-new-discount dialog. Both dialogs share one materialDialog slot,
 * and onDestroy dismisses whichever is open.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.section;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.station.R;

import java.util.HashMap;

import kotlin.Unit;

import unnamed.ToastHelper;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class GetUpsideSectionView extends LinearLayout implements GetUpsideSectionDelegate, LifecycleObserver {

    /**
     * Must be assigned, directly or through the setter, before any click or dialog callback fires,
     * because the handlers call it without a null check.
     */
    public GetUpsideSectionPresenter presenter;

    /**
     * Holds the one dialog this view currently owns; each show method dismisses the previous one
     * before replacing it, and onDestroy dismisses whatever is left.
     */
    private MaterialDialog materialDialog;

    public GetUpsideSectionView(Context context) {
        this(context, null, 0);
    }

    public GetUpsideSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The card layout is inflated into this view itself, with attachToRoot true, so its children
     * are found through this view's findViewById. It must come first: the progress tint and click
     * handlers below look up those children and would get null before inflation.
     */
    public GetUpsideSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.component_details_get_upside_card, (ViewGroup) this, true);
        setOrientation(LinearLayout.VERTICAL);

        ViewUtils.getLifecycleOwner(this).getLifecycle().a(this);
        ViewInjector.inject(this);
        ViewUtils.setProgressColor((ProgressBar) findCachedViewById(R.id.progressBar), R.color.white);

        // Each lambda returns Unit.INSTANCE because ViewUtils.onClick takes a Kotlin function that
        // returns Unit.
        ViewUtils.onClick((AppCompatTextView) findCachedViewById(R.id.finePrintDetails), null, () -> {
            presenter.onFinePrintClicked();
            return Unit.INSTANCE;
        });

        ViewUtils.onClick(findCachedViewById(R.id.activateBackground), null, () -> {
            presenter.onActivateClicked();
            return Unit.INSTANCE;
        });

        ViewUtils.onClick((AppCompatImageView) findCachedViewById(R.id.helpIcon), null, () -> {
            presenter.onHelpClicked();
            return Unit.INSTANCE;
        });
    }

    public final GetUpsideSectionPresenter getPresenter$station_release() {
        return presenter;
    }

    public final void setPresenter$station_release(GetUpsideSectionPresenter presenter) {
        this.presenter = presenter;
    }

    public interface Listener {
        void launchDiscountsOnboarding();

        void openSignInForGetUpside();
    }

    /**
     * Runs on ON_DESTROY through the lifecycle adapter, so an open dialog does not outlive its
     * host; the null check covers the case where no dialog was ever shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }

    }

    @Override
    public void showActivateNewDiscountMessage() {
        // Confirmation is reported through presenter.onActivateNewDiscountConfirmed. This dialog
        // is stored in materialDialog.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        // Dismissing the previous dialog first keeps this view at one dialog on screen at a time.
        // The callback attached here is the only route from this dialog back to the presenter.
        materialDialog = new MaterialDialog.Builder(getContext())
                .a(R.string.discount_existing_claim_dialog_title)
                .c(R.string.discount_existing_claim_dialog_description)
                .d(R.string.button_ok)
                .i(R.string.button_cancel)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.onActivateNewDiscountConfirmed();
                    }
                })
                .b();

        if (materialDialog != null) {
            materialDialog.show();
        }
    }


    @Override
    public void showSection() {
        ViewUtils.show((View) this);
    }

    @Override
    public void hideSection() {
        ViewUtils.hide((View) this);
    }

    @Override
    public void showExpandedFinePrint(String expandedText) {
        AppCompatTextView finePrint = (AppCompatTextView) findCachedViewById(R.id.finePrintDetails);
        // The string resource is formatted with expandedText and then parsed as HTML, so tags in
        // either the template or the text become styled spans rather than literal characters.
        finePrint.setText(Html.fromHtml(getContext().getString(R.string.fine_print_expanded, expandedText)));
    }

    @Override
    public void showContractedFinePrint(String contractedText) {
        AppCompatTextView finePrint = (AppCompatTextView) findCachedViewById(R.id.finePrintDetails);
        // Same path as the expanded version; only the template resource differs, and both write
        // into the same finePrintDetails view.
        finePrint.setText(Html.fromHtml(getContext().getString(R.string.fine_print_contracted, contractedText)));
    }

    @Override
    public void showBannerDiscount(String highlight) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedViewById(R.id.bannerText);
        appCompatTextView.setText(highlight);
    }

    @Override
    public void showBannerLoading() {
        AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedViewById(R.id.bannerText);
        // The loading placeholder goes into the same bannerText that showBannerDiscount later
        // overwrites.
        appCompatTextView.setText(getContext().getString(R.string.label_loading));
    }

    @Override
    public void showProgressForActivation() {
        ViewUtils.show((ProgressBar) findCachedViewById(R.id.progressBar));
    }

    @Override
    public void hideProgressForActivation() {
        ViewUtils.hide((ProgressBar) findCachedViewById(R.id.progressBar));
    }

    @Override
    public void hideNotActivatedContent() {
        ViewUtils.hide((AppCompatTextView) findCachedViewById(R.id.activateBannerText));
    }

    @Override
    public void enableActivateClaimButton() {
        // Enabling and disabling act on activateBackground, the same view whose click handler
        // calls onActivateClicked.
        View activateButton = findCachedViewById(R.id.activateBackground);
        activateButton.setEnabled(true);
    }

    @Override
    public void disableActivateClaimButton() {
        View activateButton = findCachedViewById(R.id.activateBackground);
        activateButton.setEnabled(false);
    }

    @Override
    public void showNotActivatedContent() {
        // activateBannerText and activatedBannerText are separate views, and showing one does not
        // hide the other, so the caller pairs each show with the opposite hide. The background
        // switches between the flame and faded-flame drawables to mark the two states.
        ViewUtils.show((AppCompatTextView) findCachedViewById(R.id.activateBannerText));
        View container = findCachedViewById(R.id.activateBackground);
        container.setBackground(ContextCompat.a(getContext(), R.drawable.rounded_flame_background));
    }


    @Override
    public void showActivatedContent() {
        ViewUtils.show((AppCompatTextView) findCachedViewById(R.id.activatedBannerText));
        View container = findCachedViewById(R.id.activateBackground);
        container.setBackground(ContextCompat.a(getContext(), R.drawable.rounded_faded_flame_background));
    }

    @Override
    public void hideActivatedContent() {
        ViewUtils.hide((AppCompatTextView) findCachedViewById(R.id.activatedBannerText));
    }

    @Override
    public void showDiscountChangedMessage() {
        // Shares materialDialog with showActivateNewDiscountMessage, so opening this message
        // closes an activate prompt still on screen; no callback is attached, so nothing is
        // reported back to the presenter.
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        materialDialog = new MaterialDialog.Builder(getContext())
                .a(R.string.getupside_discount_changed_dialog_title)
                .c(R.string.getupside_discount_changed_dialog_body)
                .d(R.string.button_ok)
                .b();

        if (materialDialog != null) {
            materialDialog.show();
        }

    }

    @Override
    public void showErrorToast() {
        // Shows the generic error message as a toast; no state in this view changes.
        ToastHelper toastHelper = ToastHelper.INSTANCE;
        Context context = getContext();
        toastHelper.showToast(context, R.string.errorMessage_generic, 3500);

    }

    /**
     * Lazily created map from view id, boxed to Integer, to the View found for it; it uses a raw
     * type, so values are cast on read.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for an id and falls back to findViewById on a miss, storing the
     * result. For example, the first call for progressBar searches the tree, and later calls
     * return the same object directly. An id that is not found stores null, so get misses again
     * and the search repeats on every call.
     */
    public View findCachedViewById(int paramInt) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(paramInt);
        if (view == null) {
            view = findViewById(paramInt);
            viewCache.put(paramInt, view);
        }
        return view;
    }
}
