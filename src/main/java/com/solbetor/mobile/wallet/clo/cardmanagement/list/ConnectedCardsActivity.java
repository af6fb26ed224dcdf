package com.solbetor.mobile.wallet.clo.cardmanagement.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.wallet.Wallet;
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.EmpyrCard;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

import com.solbetor.mobile.common.utils.DisplayUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.solbetor.mobile.common.utils.ToastFactory;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0j\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010 \n\u0002\b\u0004\u0018\0 >2\u00020\u00012\u00020\u0002:\u0001>B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020%H\u0016J\b\u0010&\u001a\u00020'H\u0016J\b\u0010(\u001a\u00020\0H\u0016J\n\u0010)\u001a\u0004\u0018\u00010*H\u0014J\b\u0010+\u001a\u00020,H\u0014J\b\u0010-\u001a\u00020'H\u0016J\n\u0010.\u001a\u0004\u0018\u00010/H\u0014J\b\u00100\u001a\u00020#H\u0016J\b\u00101\u001a\u00020#H\u0016J\b\u00102\u001a\u00020#H\u0016J\b\u00103\u001a\u00020#H\u0016J\b\u00104\u001a\u00020#H\u0016J\b\u00105\u001a\u00020#H\u0016J\b\u00106\u001a\u00020#H\u0014J\b\u00107\u001a\u00020#H\u0014J\b\u00108\u001a\u00020#H\u0016J\u0016\u00109\u001a\u00020#2\f\u0010:\u001a\b\u0012\u0004\u0012\u00020%0;H\u0016J\u0012\u0010<\u001a\u00020#2\b\u0010=\u001a\u0004\u0018\u00010'H\u0016R#\u0010\u0004\u001a\n \u0006*\u0004\u0018\u00010\u00050\u00058BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\u00128\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001b\u0010\u0017\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\n\u001a\u0004\b\u0019\u0010\u001aR\u001e\u0010\u001c\u001a\u00020\u001d8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!\u00a8\u0006?", d2 = {"Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsActivity;", "Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "confirmDeleteDialog", "Lcom/afollestad/materialdialogs/MaterialDialog$Builder;", "kotlin.jvm.PlatformType", "getConfirmDeleteDialog", "()Lcom/afollestad/materialdialogs/MaterialDialog$Builder;", "confirmDeleteDialog$delegate", "Lkotlin/Lazy;", "displayUtils", "Lcom/solbetor/mobile/common/utils/DisplayUtils;", "getDisplayUtils$wallet_release", "()Lcom/solbetor/mobile/common/utils/DisplayUtils;", "setDisplayUtils$wallet_release", "(Lcom/solbetor/mobile/common/utils/DisplayUtils;)V", "intentDelegate", "Lcom/solbetor/mobile/common/di/IntentDelegate;", "getIntentDelegate$wallet_release", "()Lcom/solbetor/mobile/common/di/IntentDelegate;", "setIntentDelegate$wallet_release", "(Lcom/solbetor/mobile/common/di/IntentDelegate;)V", "loadingDialog", "Lcom/afollestad/materialdialogs/MaterialDialog;", "getLoadingDialog", "()Lcom/afollestad/materialdialogs/MaterialDialog;", "loadingDialog$delegate", "presenter", "Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsPresenter;", "getPresenter$wallet_release", "()Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsPresenter;", "setPresenter$wallet_release", "(Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsPresenter;)V", "confirmCardRemoval", "", "empyrCard", "Lcom/solbetor/mobile/webservices/rx/loyalty/LoyaltyApiWebServices$EmpyrCard;", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "hideAddCardButton", "hideBusy", "hideHowItWorksButton", "launchAddCard", "launchGasBackHowItWorks", "launchGasBackOnboarding", "onDestroy", "onInitializeViews", "showBusy", "showCards", "cards", "", "showError", "message", "Companion", "wallet_release"})
public final class ConnectedCardsActivity extends BaseActivity implements ConnectedCardsDelegate {
    /** The companion by the name its callers use (ManageAccountActivity, OffersListActivity). */
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    private final Lazy confirmDeleteDialog$delegate = LazyKt.lazy(new ConfirmDeleteDialogFactory());
    public DisplayUtils displayUtils;
    public com.solbetor.mobile.common.di.IntentDelegate intentDelegate;
    private final Lazy loadingDialog$delegate = LazyKt.lazy(new LoadingDialogFactory());
    public ConnectedCardsPresenter presenter;
    public static final Companion Companion = new Companion(null);

    private final Builder getConfirmDeleteDialog() {
        return (Builder) this.confirmDeleteDialog$delegate.getValue();
    }

    private final MaterialDialog getLoadingDialog() {
        return (MaterialDialog) this.loadingDialog$delegate.getValue();
    }

    public final ConnectedCardsPresenter getPresenter$wallet_release() {
        ConnectedCardsPresenter connectedCardsPresenter = this.presenter;
        if (connectedCardsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return connectedCardsPresenter;
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        Button button = (Button) findCachedView(Wallet.Id.addCardButton);
        ConnectedCardsPresenter connectedCardsPresenter = this.presenter;
        if (connectedCardsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(button, null, new AddCardButtonClickAction(connectedCardsPresenter));
        CardView cardView = (CardView) findCachedView(Wallet.Id.gasBackSettingsHowDoesItWorkButton);
        ConnectedCardsPresenter connectedCardsPresenter2 = this.presenter;
        if (connectedCardsPresenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(cardView, null, new HowDoesItWorkClickAction(connectedCardsPresenter2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLoadingDialog().dismiss();
    }

    @Override
    public void showCards(List<EmpyrCard> cards) {
        Intrinsics.checkParameterIsNotNull(cards, "cards");
        ((LinearLayout) findCachedView(Wallet.Id.cardsContainer)).removeAllViews();
        int position = 0;
        DisplayUtils displayUtils = this.displayUtils;
        if (displayUtils == null) {
            Intrinsics.throwUninitializedPropertyAccessException("displayUtils");
        }
        Context context = this;
        float elevation = displayUtils.dpToPx(2.0f, this);
        for (EmpyrCard cardItem : cards) {
            CardRow cardRow = new CardRow(context);
            ConnectedCardsPresenter connectedCardsPresenter = this.presenter;
            if (connectedCardsPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            cardRow.setup(cardItem, new RemoveCardClickAction(connectedCardsPresenter));
            cardRow.setRadius(0.0f);
            cardRow.setCardElevation(elevation);
            cardRow.invalidate();
            ((LinearLayout) findCachedView(Wallet.Id.cardsContainer)).addView(cardRow);
            // A spacer goes between cards, not after the last one
            if (position != cards.size() - 1) {
                LinearLayout cardsContainer = (LinearLayout) findCachedView(Wallet.Id.cardsContainer);
                Space space = new Space(context);
                DisplayUtils displayUtils2 = this.displayUtils;
                if (displayUtils2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayUtils");
                }
                int spacingHeight = displayUtils2.dpToPxInt(8, space.getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacingHeight));
                cardsContainer.addView(space);
            }
            position++;
        }
    }

    @Override
    public void showBusy() {
        getLoadingDialog().show();
    }

    @Override
    public void hideBusy() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void showError(String message) {
        if (message == null) {
            message = getString(Wallet.Strings.errorMessage_somethingWentWrong);
        }
        ToastFactory.INSTANCE.showToast(this, message, 3500);
    }

    @Override
    public void confirmCardRemoval(EmpyrCard empyrCard) {
        Intrinsics.checkParameterIsNotNull(empyrCard, "empyrCard");
        getConfirmDeleteDialog().onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction action) {
                Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                ConnectedCardsActivity.this.getPresenter$wallet_release().onCardRemovalConfirmed(empyrCard);
            }
        }).show();
    }

    @Override
    public void launchAddCard() {
        // The older card entry (AddCardActivity) needs a card encryption nothing gives: the current card linking adds it.
        startActivity(intentDelegate.createLinkCardIntent(this, false));
    }

    @Override
    public void launchGasBackOnboarding() {
        com.solbetor.mobile.common.di.IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        startActivity(intentDelegate.createGasBackOnboardingIntent(this));
    }

    @Override
    public void hideAddCardButton() {
        ViewUtils.hide((Button) findCachedView(Wallet.Id.addCardButton));
    }

    @Override
    public void hideHowItWorksButton() {
        ViewUtils.hide((CardView) findCachedView(Wallet.Id.gasBackSettingsHowDoesItWorkButton));
    }

    @Override
    public void launchGasBackHowItWorks() {
        com.solbetor.mobile.common.di.IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        startActivity(intentDelegate.createGasBackHowItWorksIntent(this));
    }

    @Override
    public String getScreenName() {
        return "GasBack_Settings";
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    public ConnectedCardsActivity getAnalyticsSource() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return Wallet.Layout.activity_connected_cards;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(Wallet.Id.toolbar);
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    private final class ConfirmDeleteDialogFactory extends Lambda implements Function0 {
        @Override
        public final Builder invoke() {
            return getConfirmDeleteDialogBuilder();
        }

        ConfirmDeleteDialogFactory() {
            super(0);
        }

        public final Builder getConfirmDeleteDialogBuilder() {
            return new Builder(ConnectedCardsActivity.this).title(ConnectedCardsActivity.this.getString(Wallet.Strings.confirm_card_removal_title)).content(ConnectedCardsActivity.this.getString(Wallet.Strings.confirm_card_removal_content)).negativeText(Wallet.Strings.button_cancel).positiveText(Wallet.Strings.button_continue);
        }
    }

    private final class LoadingDialogFactory extends Lambda implements Function0 {
        @Override
        public final MaterialDialog invoke() {
            return buildLoadingDialog();
        }

        LoadingDialogFactory() {
            super(0);
        }

        public final MaterialDialog buildLoadingDialog() {
            return new Builder(ConnectedCardsActivity.this).title(Wallet.Strings.label_loading).content(Wallet.Strings.label_please_wait).progress(true, 0).build();
        }
    }

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007", d2 = {"Lcom/solbetor/mobile/wallet/clo/cardmanagement/list/ConnectedCardsActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "wallet_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, ConnectedCardsActivity.class);
        }
    }
}
