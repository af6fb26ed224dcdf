package com.solbetor.mobile.wallet.clo.cardmanagement.congrats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.WebViewActivity;
import com.solbetor.mobile.wallet.WalletResources;
import com.solbetor.mobile.wallet.clo.cardmanagement.enrollment.AddCardActivity;
import com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;

import unnamed.AnalyticsSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Link;
import unnamed.SpanApplier;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15},
        d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001c2\u00020\u00012\u00020\u0002:\u0001\u001cB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\0H\u0016J\n\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\b\u0010\u000f\u001a\u00020\u0010H\u0014J\b\u0010\u0011\u001a\u00020\u000bH\u0016J\n\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0015H\u0016J\u0012\u0010\u0017\u001a\u00020\u00152\b\u0010\u0018\u001a\u0004\u0018\u00010\u000bH\u0016J\n\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0002J\b\u0010\u001b\u001a\u00020\u0015H\u0014R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u001d", d2 = {
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsActivity;",
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;",
        "()V", "presenter",
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsPresenter;",
        "getPresenter$wallet_release",
        "()Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsPresenter;",
        "setPresenter$wallet_release",
        "(Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsPresenter;)V",
        "getAnalyticsContext", "",
        "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;",
        "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;",
        "goToAddCard", "", "goToDeals", "launchTermsAndConditions", "networkCountry",
        "makeTermsOfUseLink", "Lcom/solbetor/mobile/common/utils/Link;",
        "onInitializeViews", "Companion", "wallet_release"})
public final class CardLinkedCongratsActivity extends BaseActivity implements CardLinkedCongratsDelegate {

    public static final CardLinkedCongratsActivity.Companion Companion;

    public CardLinkedCongratsPresenter presenter;

    private HashMap viewCache;

    @Override
    public AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) getDelegateView();
    }

    public final CardLinkedCongratsPresenter getPresenter$wallet_release() {
        CardLinkedCongratsPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.b("presenter");
        }

        return presenter;
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        Button addCardButton = (Button) this.findViewCached(WalletResources.Id.addCardButton);
        CardLinkedCongratsPresenter addCardPresenter = this.presenter;
        if (addCardPresenter == null) {
            Intrinsics.b("presenter");
        }

        ViewUtils.setOnClickAction(addCardButton, null, (Function0) (new CardLinkedCongratsActivity$AddCardClickAction(addCardPresenter)));
        Button viewDealsButton = (Button) this.findViewCached(WalletResources.Id.viewDealsButton);
        CardLinkedCongratsPresenter viewDealsPresenter = this.presenter;
        if (viewDealsPresenter == null) {
            Intrinsics.b("presenter");
        }

        ViewUtils.setOnClickAction(viewDealsButton, null, (Function0) (new CardLinkedCongratsActivity$ViewDealsClickAction(viewDealsPresenter)));
        SpanApplier.of((TextView) this.findViewCached(WalletResources.Id.legalText)).addLink(this.makeTermsOfUseLink()).apply();
    }

    @Override
    public void goToAddCard() {
        Context context = (Context) this;
        Intent intent = AddCardActivity.Companion.createIntent(context);
        this.startActivity(intent);
    }

    @Override
    public void goToDeals() {
        Context context = (Context) this;
        Intent intent = OffersListActivity.companion.createIntent(context);
        this.startActivity(intent);
    }

    @Override
    public void launchTermsAndConditions(String networkCountry) {
        Uri uri = (new Uri.Builder()).scheme("https")
                .authority(this.getString(WalletResources.Strings.authority))
                .appendEncodedPath(this.getString(WalletResources.Strings.terms_of_service_path))
                .appendEncodedPath(networkCountry).build();
        Context context = (Context) this;
        String title = this.getString(WalletResources.Strings.label_termsOfService);
        String screenName = "Terms_Of_Service";
        Intent intent = WebViewActivity.createIntent(context, uri, title, screenName, this.getAnalyticsContext());
        this.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return WalletResources.Layout.activity_card_linked_congrats;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) this.findViewById(WalletResources.Id.toolbar);
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    private final Link makeTermsOfUseLink() {
        Link link = new Link(this.getString(WalletResources.Strings.generic_terms_and_conditions));
        link.setTextColor(ContextCompat.getColor((Context) this, WalletResources.Color2.blue_primary));
        link.setUnderlined(false);
        link.setBold(false);
        link.setOnClickListener((Link.LinkClickListener) (new Link.LinkClickListener() {
            @Override
            public final void onClick(String it) {
                CardLinkedCongratsActivity.this.getPresenter$wallet_release().onTermsOfUseClicked();
            }
        }));
        return link;
    }

    // Looks up a view by id, caching the result
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        View view = cached;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public CardLinkedCongratsActivity getDelegateView() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    @Override
    public String getScreenName() {
        return "GasBack_Enroll_Congrats";
    }

    static {
        CardLinkedCongratsActivity.Companion companion = new CardLinkedCongratsActivity.Companion((DefaultConstructorMarker) null);
        Companion = companion;
    }

    @Metadata(mv = {1, 1, 15},
            d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007",
            d2 = {"Lcom/solbetor/mobile/wallet/clo/cardmanagement/congrats/CardLinkedCongratsActivity$Companion;",
                    "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;",
                    "wallet_release"})
    public static final class Companion {
        public final Intent createIntent(Context context) {
            Intrinsics.b(context, "context");
            return new Intent(context, CardLinkedCongratsActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
