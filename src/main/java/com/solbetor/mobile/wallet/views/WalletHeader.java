/*
 * Wallet screen header that inflates its layout, gets a WalletDataHolder and a WalletUtilsDelegate
 * through ViewInjector, and configures itself once in the constructor from XML attributes:
 * optional title and subtitle, member name and a lifetime-savings total. The injected config then
 * chooses either the Shop Your Way background with its call-to-action shown, or the active-card
 * background with the call-to-action hidden. A click handler on the call-to-action is bound when
 * the view attaches to a window and released through the ViewUnbinder when it detaches.
 */
package com.solbetor.mobile.wallet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.syw.stats.SywStatsActivity;

import javax.inject.Inject;
import kotlin.Unit;

import unnamed.FaqNavigator;
import unnamed.R;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import unnamed.WalletFormatter;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;

public class WalletHeader extends LinearLayout {

    /**
     * Filled through injection; the constructor reads both fields right after calling
     * ViewInjector.inject, so they must be set by then.
     */
    @Inject public WalletDataHolder walletData;
    @Inject public WalletUtilsDelegate sywConfig;

    /**
     * Marked nullable; setTitleText, setSubtitleText and the member-name branch check for null
     * before setting text.
     */
    @Nullable private final TypeFaceTextView memberNameView;
    @Nullable private final TypeFaceTextView titleView;
    @Nullable private final TypeFaceTextView subtitleView;
    @Nullable private final ViewGroup shopYourWayContainer;
    @Nullable private final ImageView backgroundImage;
    /**
     * Holds the click binding made in onAttachedToWindow so that onDetachedFromWindow can release
     * it.
     */
    private ViewUnbinder attachmentTracker = new ViewUnbinder();

    public WalletHeader(Context context) {
        this(context, null);
    }

    public WalletHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.component_wallet_header, this, true);
        ViewInjector.inject(this);
        ViewInjector.inject(this);

        memberNameView = (TypeFaceTextView) findViewById(R.id.header_member_name_text_view);
        titleView = (TypeFaceTextView) findViewById(R.id.title_text_view);
        subtitleView = (TypeFaceTextView) findViewById(R.id.subtitle_text_view);
        shopYourWayContainer = (ViewGroup) findViewById(R.id.walletHeaderShopYourWayCTA);

        TextView totalSavedView = (TextView)findViewById(R.id.total_saved_text_view);
        ViewGroup lifetimeSavingsContainer = (ViewGroup)findViewById(R.id.lifetime_savings_container);
        backgroundImage = (ImageView) findViewById(R.id.backgroundImage);

        // Reads the WalletHeader styleable attributes, including defaults from defStyleAttr; the
        // array is recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WalletHeader, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.WalletHeader_title);
        // A missing title attribute hides the title view, and the subtitle below follows the same
        // rule.
        if (title != null) {
            setTitleText(title);
            ViewUtils.show(titleView);
        } else {
            ViewUtils.hide(titleView);
        }

        String subtitle = typedArray.getString(R.styleable.WalletHeader_subtitle);
        if (subtitle != null) {
            setSubtitleText(subtitle);
            ViewUtils.show(subtitleView);
        } else {
            ViewUtils.hide(subtitleView);
        }

        // The default is true, so the member name shows only when the attribute is explicitly
        // false.
        if (typedArray.getBoolean(R.styleable.WalletHeader_hideMemberName, true)) {
            ViewUtils.hide(memberNameView);
        } else {
            if (memberNameView != null) {
                memberNameView.setText(FaqNavigator.getMemberName());
                ViewUtils.show(memberNameView);
            }
        }

        if (typedArray.getBoolean(R.styleable.WalletHeader_showLifetimeSavings, false)) {
            // With no savings summary the container is still shown, keeping whatever text the
            // layout gives the total.
            if (walletData.getSavingsSummary() != null) {
                totalSavedView.setText(WalletFormatter.formatAmount(walletData.getSavingsSummary().getTotalSavings()));
            }
            ViewUtils.show(lifetimeSavingsContainer);
        } else {
            ViewUtils.hide(lifetimeSavingsContainer);
        }


        typedArray.recycle();

        // Safe to run after recycle because it depends only on the injected config, not on the
        // attributes.
        if (sywConfig.isShopYourWayEnabled()) {
            setSywBackground();
            showShopYourWayCta();
        } else {
            setActiveCardBackground();
            hideShopYourWayCta();
        }
    }

    private void setSywBackground() {
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_header_image_syw));
        }
    }

    private void setActiveCardBackground() {
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_header_image_active_card));
        }
    }

    private void hideShopYourWayCta() {
        ViewUtils.hide(shopYourWayContainer);
    }

    private void showShopYourWayCta() {
        ViewUtils.show(shopYourWayContainer);
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
            ViewUtils.show(titleView);
        }
    }

    public void setSubtitleText(String subtitle) {
        // An empty subtitle returns early and leaves the previous text and visibility unchanged; a
        // null subtitle throws at isEmpty.
        if (subtitle.isEmpty()) return;

        ViewUtils.show(subtitleView);
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            ViewUtils.show(subtitleView);
        }
    }

    public final void hideMemberName() {
        ViewUtils.hide(memberNameView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is set on each attach and unbound on detach, so a view that is attached
        // again gets a fresh binding. The lambda returns Unit.INSTANCE to satisfy a Kotlin
        // callback returning Unit.
        ViewUtils.setOnClick(shopYourWayContainer, attachmentTracker, () -> {
            getContext().startActivity(SywStatsActivity.Companion.createIntent(getContext()));
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the binding made in onAttachedToWindow.
        attachmentTracker.unbind();
    }
}
