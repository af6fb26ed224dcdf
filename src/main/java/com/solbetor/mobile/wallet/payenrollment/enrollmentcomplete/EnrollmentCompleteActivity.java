package com.solbetor.mobile.wallet.payenrollment.enrollmentcomplete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.WalletResources;
import com.solbetor.mobile.wallet.payenrollment.components.PayProgramSolbeTorCard;
import com.solbetor.mobile.wallet.payenrollment.components.PayProgramSYWCard;
import com.solbetor.mobile.wallet.payenrollment.congratulations.CongratulationsActivity;
import com.solbetor.mobile.wallet.payenrollment.shopyourway.ShopYourWayEnrollmentActivity;
import com.solbetor.mobile.wallet.referral.enterreferralcode.EnterReferralCodeActivity;
import com.solbetor.mobile.wallet.referral.invitecodeapplied.InviteCodeAppliedActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.Metadata;

import unnamed.AnalyticsSource;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import com.solbetor.mobile.common.utils.AnimationScalerKt;
import com.solbetor.mobile.common.utils.Link;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Reflection;
import unnamed.SpanApplier;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0001\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000f\u0018\0 12\u00020\u00012\u00020\u0002:\u00011B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u0005H\u0016J\b\u0010\u0011\u001a\u00020\0H\u0016J\n\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0015H\u0014J\n\u0010\u0016\u001a\u0004\u0018\u00010\u0013H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0018\u001a\u00020\u000fH\u0016J\b\u0010\u0019\u001a\u00020\u000fH\u0016J\b\u0010\u001a\u001a\u00020\u001bH\u0002J\"\u0010\u001c\u001a\u00020\u000f2\u0006\u0010\u001d\u001a\u00020\u00152\u0006\u0010\u001e\u001a\u00020\u00152\b\u0010\u001f\u001a\u0004\u0018\u00010 H\u0014J\u0012\u0010!\u001a\u00020\u000f2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\b\u0010$\u001a\u00020\u000fH\u0014J\b\u0010%\u001a\u00020\u000fH\u0014J\b\u0010&\u001a\u00020\u000fH\u0016J\b\u0010'\u001a\u00020\u000fH\u0016J\b\u0010(\u001a\u00020\u000fH\u0016J\b\u0010)\u001a\u00020\u000fH\u0016J\b\u0010*\u001a\u00020\u000fH\u0016J\u0018\u0010+\u001a\u00020\u000f2\u0006\u0010,\u001a\u00020\u00052\u0006\u0010-\u001a\u00020\u0005H\u0016J\u0010\u0010.\u001a\u00020\u000f2\u0006\u0010,\u001a\u00020\u0005H\u0016J\u0010\u0010/\u001a\u00020\u000f2\u0006\u00100\u001a\u00020\u0005H\u0016R\u0014\u0010\u0004\u001a\u00020\u0005X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u001e\u0010\b\u001a\u00020\t8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u00062", d2 = {"Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompleteActivity;",
        "Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompleteDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "CHECKMARK_JSON", "", "getCHECKMARK_JSON",
        "()Ljava/lang/String;", "presenter",
        "Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompletePresenter;",
        "getPresenter$wallet_release",
        "()Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompletePresenter;",
        "setPresenter$wallet_release",
        "(Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompletePresenter;)V",
        "centerCardOnWaySection", "", "getAnalyticsContext", "getAnalyticsSource", "getAppBarLayout", "", "getLayoutId",
        "", "getScreenName", "getToolbar", "hideChooseRewardProgramSection", "initializeClickListeners",
        "makeDisclaimerLink", "Lcom/solbetor/mobile/common/utils/Link;", "onActivityResult", "requestCode",
        "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;",
        "onDestroy", "onInitializeViews", "playLottieAnimation", "showAddInviteCode", "showAddInviteCodeText",
        "showDoneButton", "showSolbeTorCongratulations", "showInviteCodeAppliedModal", "sendersName", "referralCode",
        "showInviteCodeAppliedText", "showShopYourWayLaunch", "url", "Companion", "wallet_release"})
public final class EnrollmentCompleteActivity
extends BaseActivity
implements EnrollmentCompleteDelegate {
    public EnrollmentCompletePresenter presenter;
    public static final IntentFactory companion = new IntentFactory(null);
    private HashMap viewCache;
    private final String checkmarkJson;

    @Override
    public String getScreenName() {
        return (String)(Object)this.getNullScreenName();
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar)(Object)this.getNullToolbar();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return (AppBarLayout)(Object)this.getNullAppBarLayout();
    }

    public AnalyticsSource getAnalyticsSource() {
        return this.getHost();
    }

    public EnrollmentCompleteActivity getHost() {
        return this;
    }

    public final String getCHECKMARK_JSON() {
        return this.checkmarkJson;
    }

    public final EnrollmentCompletePresenter getPresenter$wallet_release() {
        EnrollmentCompletePresenter enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return enrollmentCompletePresenter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EnrollmentCompletePresenter enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        enrollmentCompletePresenter.onCreate(bundle);
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();
        EnrollmentCompletePresenter enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        Intent intent = this.getIntent();
        enrollmentCompletePresenter.setSendersName(intent != null ? intent.getStringExtra("SENDERS_NAME") : null);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        enrollmentCompletePresenter.onInitializeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LottieAnimationView)this.getCachedView(WalletResources.Id.checkmarkAnimation)).cancelAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        EnrollmentCompletePresenter enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        enrollmentCompletePresenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void playLottieAnimation() {
        LottieCompositionFactory.fromAsset(this, this.checkmarkJson).addListener(new LottieListener<LottieComposition>(){

            @Override
            public final void onResult(LottieComposition composition) {
                float dimension = EnrollmentCompleteActivity.this.getResources().getDimension(WalletResources.Dimen.pay_enrollment_complete_animation_size);
                ((LottieAnimationView)EnrollmentCompleteActivity.this.getCachedView(WalletResources.Id.checkmarkAnimation)).setComposition(composition);
                LottieAnimationView lottieAnimationView = (LottieAnimationView)EnrollmentCompleteActivity.this.getCachedView(WalletResources.Id.checkmarkAnimation);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "checkmarkAnimation");
                AnimationScalerKt.applyScale(lottieAnimationView, dimension / composition.getBounds().width());
                ((LottieAnimationView)EnrollmentCompleteActivity.this.getCachedView(WalletResources.Id.checkmarkAnimation)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        });
        ((LottieAnimationView)this.getCachedView(WalletResources.Id.checkmarkAnimation)).playAnimation();
    }

    @Override
    public void showInviteCodeAppliedText(String sendersName) {
        Intrinsics.checkNotNullParameter(sendersName, "sendersName");
        ViewUtils.hide((TextView)this.getCachedView(WalletResources.Id.addInviteCodeButton));
        ViewUtils.show((TextView)this.getCachedView(WalletResources.Id.inviteCodeAppliedButton));
        TextView textView = (TextView)this.getCachedView(WalletResources.Id.inviteCodeAppliedButton);
        Intrinsics.checkNotNullExpressionValue(textView, "inviteCodeAppliedButton");
        String format = this.getResources().getString(WalletResources.Strings.enrollment_complete_invite_code_applied_button_text);
        Intrinsics.checkNotNullExpressionValue(format, "resources.getString(R.st\u2026code_applied_button_text)");
        Object[] objectArray = new Object[]{sendersName};
        String text = String.format(format, Arrays.copyOf(objectArray, objectArray.length));
        Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
        textView.setText(text);
    }

    @Override
    public void showAddInviteCodeText() {
        ViewUtils.show((TextView)this.getCachedView(WalletResources.Id.addInviteCodeButton));
        ViewUtils.hide((TextView)this.getCachedView(WalletResources.Id.inviteCodeAppliedButton));
    }

    @Override
    public void showInviteCodeAppliedModal(String sendersName, String referralCode) {
        Intrinsics.checkNotNullParameter(sendersName, "sendersName");
        Intrinsics.checkNotNullParameter(referralCode, "referralCode");
        this.startActivity(InviteCodeAppliedActivity.IntentFactory.createIntent(this, sendersName));
    }

    @Override
    public void initializeClickListeners() {
        TextView addInviteCodeButton = (TextView)this.getCachedView(WalletResources.Id.addInviteCodeButton);
        EnrollmentCompletePresenter enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(addInviteCodeButton, null, new AddInviteCodeButtonClickReference(enrollmentCompletePresenter));
        TextView inviteCodeAppliedButton = (TextView)this.getCachedView(WalletResources.Id.inviteCodeAppliedButton);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(inviteCodeAppliedButton, null, new InviteCodeAppliedClickReference(enrollmentCompletePresenter));
        PayProgramSYWCard sywCard = (PayProgramSYWCard)this.getCachedView(WalletResources.Id.sywCard);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(sywCard, null, new SYWCardClickReference(enrollmentCompletePresenter));
        PayProgramSolbeTorCard gbPayCard = (PayProgramSolbeTorCard)this.getCachedView(WalletResources.Id.gbPayCard);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(gbPayCard, null, new SolbeTorCardClickReference(enrollmentCompletePresenter));
        TextView labelLearnMoreSYW = (TextView)this.getCachedView(WalletResources.Id.labelLearnMoreSYW);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(labelLearnMoreSYW, null, new LearnMoreSYWClickReference(enrollmentCompletePresenter));
        StyledAppCompatButton buttonDone = (StyledAppCompatButton)this.getCachedView(WalletResources.Id.buttonDone);
        enrollmentCompletePresenter = this.presenter;
        if (enrollmentCompletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClick(buttonDone, null, new DoneButtonClickReference(enrollmentCompletePresenter));
        SpanApplier.forTextView((TextView)this.getCachedView(WalletResources.Id.labelDisclaimer)).addLink(this.makeDisclaimerLink()).apply();
    }

    private final Link makeDisclaimerLink() {
        Link link = new Link(this.getString(WalletResources.Strings.component_wallet_syw_disclaimer_link_text));
        TextView textView = (TextView)this.getCachedView(WalletResources.Id.labelDisclaimer);
        Intrinsics.checkNotNullExpressionValue(textView, "labelDisclaimer");
        Link disclaimerLink = link.setTextColor(textView.getCurrentTextColor()).setUnderlined(true).setBold(false).setOnClickListener(new Link.LinkClickListener(){

            @Override
            public final void onClick(String clickedText) {
                EnrollmentCompleteActivity.this.getPresenter$wallet_release().onDisclaimerClicked();
            }
        });
        Intrinsics.checkNotNullExpressionValue(disclaimerLink, "Link(getString(R.string.\u2026r.onDisclaimerClicked() }");
        return disclaimerLink;
    }

    @Override
    public void showAddInviteCode() {
        this.startActivityForResult(EnterReferralCodeActivity.Companion.createIntent(this), EnrollmentCompletePresenter.REQUEST_REFERRAL_CODE);
    }

    @Override
    public void hideChooseRewardProgramSection() {
        ViewUtils.hide((ConstraintLayout)this.getCachedView(WalletResources.Id.bottomHalf));
    }

    @Override
    public void centerCardOnWaySection() {
        // Stretch the top half down to the bottom of the parent layout
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout)this.getCachedView(WalletResources.Id.parentLayout));
        constraintSet.connect(WalletResources.Id.topHalf, ConstraintSet.BOTTOM, WalletResources.Id.parentLayout, ConstraintSet.BOTTOM, 0);
        constraintSet.applyTo((ConstraintLayout)this.getCachedView(WalletResources.Id.parentLayout));
        ((ConstraintLayout)this.getCachedView(WalletResources.Id.parentLayout)).setBackgroundColor(ContextCompat.getColor(this, WalletResources.Color2.white));
    }

    @Override
    public void showDoneButton() {
        ViewUtils.show((FrameLayout)this.getCachedView(WalletResources.Id.layoutDone));
    }

    @Override
    public void showShopYourWayLaunch(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.startActivity(ShopYourWayEnrollmentActivity.Companion.createIntent(this, false));
        this.finish();
    }

    @Override
    public void showSolbeTorCongratulations() {
        this.startActivity(CongratulationsActivity.Companion.createIntent("SolbeTor", this));
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return WalletResources.Layout.activity_payments_enrollment_complete;
    }

    public EnrollmentCompleteActivity() {
        this.checkmarkJson = "CheckmarkPop.json";
    }

    // Looks up views by id once and caches them
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public String getAnalyticsContext() {
        return "Pay";
    }

    public Void getNullScreenName() {
        return null;
    }

    protected Void getNullToolbar() {
        return null;
    }

    protected Void getNullAppBarLayout() {
        return null;
    }

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007\u00a8\u0006\t", d2 = {"Lcom/solbetor/mobile/wallet/payenrollment/enrollmentcomplete/EnrollmentCompleteActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "sendersName", "", "wallet_release"})
    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context, String sendersName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(sendersName, "sendersName");
            Intent intent = new Intent(context, EnrollmentCompleteActivity.class);
            intent.putExtra("SENDERS_NAME", sendersName);
            return intent;
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, EnrollmentCompleteActivity.class);
        }
    }

    // Reference to the presenter's addInviteCodeButtonClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class AddInviteCodeButtonClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).addInviteCodeButtonClick();
        }

        AddInviteCodeButtonClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "addInviteCodeButtonClick";
        }

        @Override
        public final String getSignature() {
            return "addInviteCodeButtonClick()V";
        }
    }

    // Reference to the presenter's inviteCodeAppliedClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class InviteCodeAppliedClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).inviteCodeAppliedClick();
        }

        InviteCodeAppliedClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "inviteCodeAppliedClick";
        }

        @Override
        public final String getSignature() {
            return "inviteCodeAppliedClick()V";
        }
    }

    // Reference to the presenter's onSYWCardClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class SYWCardClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).onSYWCardClick();
        }

        SYWCardClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "onSYWCardClick";
        }

        @Override
        public final String getSignature() {
            return "onSYWCardClick()V";
        }
    }

    // Reference to the presenter's onSolbeTorCardClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class SolbeTorCardClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).onSolbeTorCardClick();
        }

        SolbeTorCardClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "onSolbeTorCardClick";
        }

        @Override
        public final String getSignature() {
            return "onSolbeTorCardClick()V";
        }
    }

    // Reference to the presenter's onLearnMoreSYWClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class LearnMoreSYWClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).onLearnMoreSYWClick();
        }

        LearnMoreSYWClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "onLearnMoreSYWClick";
        }

        @Override
        public final String getSignature() {
            return "onLearnMoreSYWClick()V";
        }
    }

    // The done button reuses the presenter's onSolbeTorCardClick handler
    @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
    static final class DoneButtonClickReference extends FunctionReference implements Function0 {
        @Override
        public Object invoke() {
            callPresenter();
            return Unit.INSTANCE;
        }

        public final void callPresenter() {
            ((EnrollmentCompletePresenter)this.receiver).onSolbeTorCardClick();
        }

        DoneButtonClickReference(EnrollmentCompletePresenter enrollmentCompletePresenter) {
            super(0, enrollmentCompletePresenter);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(EnrollmentCompletePresenter.class);
        }

        @Override
        public final String getName() {
            return "onSolbeTorCardClick";
        }

        @Override
        public final String getSignature() {
            return "onSolbeTorCardClick()V";
        }
    }

}
