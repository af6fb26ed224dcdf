package com.solbetor.mobile.wallet.payenrollment.congratulations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.solbetor.mobile.common.utils.Link;
import unnamed.SpanApplier;
import com.solbetor.mobile.common.utils.BrowserUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0010\u0018\0 -2\u00020\u00012\u00020\u0002:\u0001-B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\0H\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u0011H\u0016J\n\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\b\u0010\u001a\u001a\u00020\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u001bH\u0016J\n\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0002J\b\u0010\u001f\u001a\u00020\u001bH\u0016J\b\u0010 \u001a\u00020\u001bH\u0014J\u0010\u0010!\u001a\u00020\u001b2\u0006\u0010\"\u001a\u00020\u0011H\u0016J\b\u0010#\u001a\u00020\u001bH\u0016J\b\u0010$\u001a\u00020\u001bH\u0016J\b\u0010%\u001a\u00020\u001bH\u0016J\b\u0010&\u001a\u00020\u001bH\u0016J\b\u0010'\u001a\u00020\u001bH\u0016J\b\u0010(\u001a\u00020\u001bH\u0016J\b\u0010)\u001a\u00020\u001bH\u0016J\b\u0010*\u001a\u00020\u001bH\u0016J\u0010\u0010+\u001a\u00020\u001b2\u0006\u0010\"\u001a\u00020\u0011H\u0016J\b\u0010,\u001a\u00020\u001bH\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006.", d2 = {"Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsActivity;",
        "Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "intentDelegate",
        "Lcom/solbetor/mobile/common/di/IntentDelegate;", "getIntentDelegate$wallet_release",
        "()Lcom/solbetor/mobile/common/di/IntentDelegate;", "setIntentDelegate$wallet_release",
        "(Lcom/solbetor/mobile/common/di/IntentDelegate;)V", "presenter",
        "Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsPresenter;",
        "getPresenter$wallet_release",
        "()Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsPresenter;",
        "setPresenter$wallet_release",
        "(Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsPresenter;)V", "getAnalyticsContext",
        "", "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getLayoutId",
        "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "hideShopYourWayButton",
        "", "hideShopYourWayDisclaimerText", "makeLink", "Lcom/solbetor/mobile/common/utils/Link;", "onBackPressed",
        "onInitializeViews", "openShopYourWayUrl", "url", "openWallet", "showEarnDescription", "showEarnImage",
        "showEarnText", "showSaveDescription", "showSaveImage", "showSaveText", "showShopYourWayButton",
        "showShopYourWayDisclaimer", "showShopYourWayDisclaimerText", "Companion", "wallet_release"})
public final class CongratulationsActivity extends BaseActivity implements CongratulationsDelegate {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    public IntentDelegate intentDelegate;
    public CongratulationsPresenter presenter;

    @Metadata(mv = {1, 1, 15}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\tH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/solbetor/mobile/wallet/payenrollment/congratulations/CongratulationsActivity$Companion;",
            "", "()V", "ARG_PAY_PROGRAM", "", "createIntent", "Landroid/content/Intent;", "payProgram", "context", "Landroid/content/Context;", "wallet_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(String payProgram, Context context) {
            Intrinsics.checkNotNullParameter(payProgram, "payProgram");
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CongratulationsActivity.class);
            intent.putExtra("pay_program", payProgram);
            return intent;
        }
    }

    /** The companion's createIntent as Kotlin callers name it (CongratulationsActivity.createIntent). */
    public static Intent createIntent(String payProgram, Context context) {
        return Companion.createIntent(payProgram, context);
    }

    public final CongratulationsPresenter getPresenter$wallet_release() {
        CongratulationsPresenter congratulationsPresenter = this.presenter;
        if (congratulationsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return congratulationsPresenter;
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        CongratulationsPresenter congratulationsPresenter = this.presenter;
        if (congratulationsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        Bundle extras = this.extras;
        String string = extras != null ? extras.getString("pay_program") : null;
        if (string == null) {
            Intrinsics.throwNpe();
        }
        congratulationsPresenter.setPayProgram(string);
        ((ImageView) findCachedView(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CongratulationsActivity.this.getPresenter$wallet_release().onCloseClicked();
            }
        });
        ((StyledAppCompatButton) findCachedView(R.id.backToWalletbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CongratulationsActivity.this.getPresenter$wallet_release().onBackToWalletClicked();
            }
        });
        ((TypeFaceTextView) findCachedView(R.id.shopYourWayButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CongratulationsActivity.this.getPresenter$wallet_release().onShopYourWayClicked();
            }
        });
    }

    @Override
    public void showSaveText() {
        TypeFaceTextView earnText = (TypeFaceTextView) findCachedView(R.id.earnText);
        Intrinsics.checkNotNullExpressionValue(earnText, "earnText");
        earnText.setText(getString(R.string.component_congratulations_save_text));
    }

    @Override
    public void showSaveDescription() {
        TypeFaceTextView earnTextDescription = (TypeFaceTextView) findCachedView(R.id.earnTextDescription);
        Intrinsics.checkNotNullExpressionValue(earnTextDescription, "earnTextDescription");
        earnTextDescription.setText(getString(R.string.component_congratulations_save_desc_text));
    }

    @Override
    public void showSaveImage() {
        ((ImageView) findCachedView(R.id.earnImage)).setImageResource(R.drawable.save);
    }

    @Override
    public void showEarnText() {
        TypeFaceTextView earnText = (TypeFaceTextView) findCachedView(R.id.earnText);
        Intrinsics.checkNotNullExpressionValue(earnText, "earnText");
        earnText.setText(getString(R.string.component_congratulations_earn_text));
    }

    @Override
    public void showEarnDescription() {
        TypeFaceTextView earnTextDescription = (TypeFaceTextView) findCachedView(R.id.earnTextDescription);
        Intrinsics.checkNotNullExpressionValue(earnTextDescription, "earnTextDescription");
        earnTextDescription.setText(getString(R.string.component_congratulations_earn_description));
    }

    @Override
    public void showEarnImage() {
        ((ImageView) findCachedView(R.id.earnImage)).setImageResource(R.drawable.earn);
    }

    @Override
    public void openShopYourWayUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        BrowserUtils.openUrl(this, url);
    }

    @Override
    public void hideShopYourWayButton() {
        ViewUtils.hide((TypeFaceTextView) findCachedView(R.id.shopYourWayButton));
    }

    @Override
    public void showShopYourWayButton() {
        ViewUtils.show((TypeFaceTextView) findCachedView(R.id.shopYourWayButton));
    }

    @Override
    public void showShopYourWayDisclaimer(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        BrowserUtils.openBrowser(this, url);
    }

    @Override
    public void hideShopYourWayDisclaimerText() {
        ViewUtils.hide((TextView) findCachedView(R.id.congratulationsLegalText));
    }

    @Override
    public void showShopYourWayDisclaimerText() {
        ViewUtils.show((TextView) findCachedView(R.id.congratulationsLegalText));
        SpanApplier.with((TextView) findCachedView(R.id.congratulationsLegalText)).addLink(makeLink()).apply();
    }

    @Override
    public void openWallet() {
        IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        startActivity(intentDelegate.createWalletIntent(this, false, false));
    }

    @Override
    public void onBackPressed() {
        CongratulationsPresenter congratulationsPresenter = this.presenter;
        if (congratulationsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        congratulationsPresenter.onBackToWalletClicked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_congratulations;
    }

    private final Link makeLink() {
        Link link = new Link(getString(R.string.how_to_use_syw_legal_link_text));
        TextView legalText = (TextView) findCachedView(R.id.congratulationsLegalText);
        Intrinsics.checkNotNullExpressionValue(legalText, "congratulationsLegalText");
        return link.setTextColor(legalText.getCurrentTextColor()).setUnderlined(true).setOnClickListener(new Link.OnClickListener() {
            @Override
            public final void onClick(String text) {
                CongratulationsActivity.this.getPresenter$wallet_release().onLegalLinkClicked();
            }
        });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    @Override
    public String getScreenName() {
        return "Congratulations";
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    @Override
    public CongratulationsActivity getAnalyticsSource() {
        return this;
    }
}
