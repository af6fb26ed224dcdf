package com.solbetor.mobile.wallet.clo.cardmanagement.cardlinked;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.WalletResources;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LottieScaleUtils;
import kotlin.jvm.internal.StringCompanionObject;

@Metadata(mv = {1, 1, 15},
        d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001a2\u00020\u00012\u00020\u0002:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\0H\u0016J\n\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\b\u0010\u000f\u001a\u00020\u0010H\u0014J\n\u0010\u0011\u001a\u0004\u0018\u00010\u000bH\u0016J\n\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0015H\u0014J\u0018\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u000bH\u0002R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u001b", d2 = {
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulActivity;",
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;",
        "()V", "presenter",
        "Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulPresenter;",
        "getPresenter$wallet_release",
        "()Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulPresenter;",
        "setPresenter$wallet_release",
        "(Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulPresenter;)V",
        "getAnalyticsContext", "",
        "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;",
        "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;",
        "onInitializeViews", "", "setCompositionToLottieView", "animationView", "Lcom/airbnb/lottie/LottieAnimationView;",
        "fileName", "Companion", "wallet_release"})
public final class CardLinkedSuccessfulActivity extends BaseActivity implements CardLinkedSuccessfulDelegate {

    public static final CardLinkedSuccessfulActivity.Companion Companion;

    private static String checkAnimationFile;

    private static String cardTypeKey;

    public CardLinkedSuccessfulPresenter presenter;

    private HashMap viewCache;

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        TypeFaceTextView titleMessage = (TypeFaceTextView) this.findViewCached(WalletResources.Id.titleMessage);
        Intrinsics.a(titleMessage, "titleMessage");
        StringCompanionObject stringCompanion = StringCompanionObject.a;
        String format = this.getString(WalletResources.Strings.card_linked_successful_message);
        Intrinsics.a((Object) format, "getString(R.string.card_linked_successful_message)");
        Object[] args = new Object[1];
        Intent intent = this.getIntent();
        Bundle extras;
        String cardType;
        if (intent != null && (extras = intent.getExtras()) != null) {
            cardType = extras.getString(cardTypeKey);
        } else {
            cardType = null;
        }
        args[0] = cardType;
        String message = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.a((Object) message, "java.lang.String.format(format, *args)");
        titleMessage.setText((CharSequence) message);
        LottieAnimationView animationView = (LottieAnimationView) this.findViewCached(WalletResources.Id.cardlinkSuccessFulAnimationView);
        Intrinsics.a(animationView, "cardlinkSuccessFulAnimationView");
        this.setCompositionToLottieView(animationView, checkAnimationFile);
        ((LottieAnimationView) this.findViewCached(WalletResources.Id.cardlinkSuccessFulAnimationView)).b();
        // Closes the screen with a successful result once the animation has played
        ((LottieAnimationView) this.findViewCached(WalletResources.Id.cardlinkSuccessFulAnimationView)).a((Animator.AnimatorListener) new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                CardLinkedSuccessfulActivity.this.setResult(-1);
                CardLinkedSuccessfulActivity.this.finish();
                CardLinkedSuccessfulActivity.this.overridePendingTransition(WalletResources.Anim.fade_in, WalletResources.Anim.fade_out);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return WalletResources.Layout.activity_card_linked_successful;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    private final void setCompositionToLottieView(final LottieAnimationView animationView, final String fileName) {
        Context context = (Context) this;
        LottieCompositionFactory.b(context, fileName).a((LottieListener) (new LottieListener<LottieComposition>() {
            @Override
            public final void onResult(LottieComposition it) {
                if (it != null) {
                    animationView.setComposition(it);
                }

                animationView.setScale(LottieScaleUtils.calculateScale(fileName, (Context) CardLinkedSuccessfulActivity.this,
                        CardLinkedSuccessfulActivity.this.getResources().getDimensionPixelSize(WalletResources.Dimen.card_linked_checkmark_success_view_size)));
                // 2 is the hardware layer type
                animationView.setLayerType(2, null);
                animationView.setProgress(0);
            }
        }));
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

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    @Override
    public String getScreenName() {
        return "Card_linked_successful";
    }

    static {
        CardLinkedSuccessfulActivity.Companion companion = new CardLinkedSuccessfulActivity.Companion((DefaultConstructorMarker) null);
        Companion = companion;
        checkAnimationFile = "pay_success_check.json";
        cardTypeKey = "card_type";
    }

    @Metadata(mv = {1, 1, 15},
            d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0004H\u0007R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006\u00a8\u0006\u000e",
            d2 = {"Lcom/solbetor/mobile/wallet/clo/cardmanagement/cardlinked/CardLinkedSuccessfulActivity$Companion;",
                    "", "()V", "CARD_TYPE", "", "getCARD_TYPE", "()Ljava/lang/String;", "PAY_SUCCESS_CHECK_JSON",
                    "getPAY_SUCCESS_CHECK_JSON", "createIntent", "Landroid/content/Intent;", "context",
                    "Landroid/content/Context;", "cardType", "wallet_release"})
    public static final class Companion {
        public final Intent createIntent(Context context, String cardType) {
            Intrinsics.b(context, "context");
            Intrinsics.b(cardType, "cardType");
            Intent intent = new Intent(context, CardLinkedSuccessfulActivity.class);
            intent.putExtra(Companion.getCardTypeKey(), cardType);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getCardTypeKey() {
            return CardLinkedSuccessfulActivity.cardTypeKey;
        }
    }
}
