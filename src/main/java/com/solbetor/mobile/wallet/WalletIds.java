package com.solbetor.mobile.wallet;

import gbis.gbandroid.R;

/** The wallet screens' id resources under the names their code uses: R's fields of the same name. */
public final class WalletIds {
    public static final int actionButton = R.id.actionButton;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int cancelButton = R.id.cancelButton;
    public static final int closeButton = R.id.closeButton;
    public static final int roadsideAssistanceModalCallButton = R.id.roadsideAssistanceModalCallButton;
    public static final int roadsideAssistanceModalCustomerServiceText = R.id.roadsideAssistanceModalCustomerServiceText;
    public static final int roadsideAssistanceModalMemberId = R.id.roadsideAssistanceModalMemberId;
    public static final int closeIcon = R.id.closeIcon;
    public static final int confirmButton = R.id.confirmButton;
    public static final int contentLayout = R.id.contentLayout;
    public static final int currentPoints = R.id.currentPoints;
    public static final int enterInviteCodeTextInput = R.id.enterInviteCodeTextInput;
    public static final int finishButton = R.id.finishButton;
    public static final int forgotPasswordText = R.id.forgotPasswordText;
    public static final int icon = R.id.icon;
    public static final int icon_background = R.id.icon_background;
    public static final int lifetimeEarnings = R.id.lifetimeEarnings;
    public static final int message = R.id.message;
    public static final int nextPointsExpiration = R.id.nextPointsExpiration;
    public static final int nextPointsExpirationCashback = R.id.nextPointsExpirationCashback;
    public static final int nextText = R.id.nextText;
    public static final int passwordEditText = R.id.passwordEditText;
    public static final int passwordResetAnimation = R.id.passwordResetAnimation;
    public static final int passwordVerifiedAnimation = R.id.passwordVerifiedAnimation;
    public static final int payButton = R.id.payButton;
    public static final int primary_button = R.id.primary_button;
    public static final int progressBar = R.id.progressBar;
    public static final int resetButton = R.id.resetButton;
    public static final int secondary_button = R.id.secondary_button;
    public static final int simple_message_container = R.id.simple_message_container;
    public static final int stepOneDot = R.id.stepOneDot;
    public static final int stepThreeDot = R.id.stepThreeDot;
    public static final int stepTwoDot = R.id.stepTwoDot;
    public static final int submitButton = R.id.submitButton;
    public static final int sywSignUpToolbar = R.id.sywSignUpToolbar;
    public static final int syw_redeem_button = R.id.syw_redeem_button;
    public static final int thankYouButton = R.id.thankYouButton;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int unlinkModalBackButton = R.id.unlinkModalBackButton;
    public static final int unlinkModalBody = R.id.unlinkModalBody;
    public static final int unlinkModalContainer = R.id.unlinkModalContainer;
    public static final int unlinkModalProgress = R.id.unlinkModalProgress;
    public static final int unlinkModalUnlinkButton = R.id.unlinkModalUnlinkButton;
    public static final int unlink_account = R.id.unlink_account;
    public static final int viewPager = R.id.viewPager;
}
