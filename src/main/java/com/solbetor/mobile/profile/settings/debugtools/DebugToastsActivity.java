/*
 * A debug screen whose buttons each post one sample in-app message to the MessageBus, built from
 * fixed MessageDataFactory data. Small messages target the message_container view, and large
 * popups and plain text messages take only their data, plus a delegate for some. Each button is
 * wired in onConnectViews through a trigger wrapper, and the click subscriptions collect in a
 * DisposableBag that onDestroy clears. onCreate shows a "Not accessible" toast and calls finish
 * right after the base setup, so the screen closes as soon as it opens.
 */
package com.solbetor.mobile.profile.settings.debugtools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.ToastFactory;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.profile.IdRes;
import com.solbetor.mobile.profile.LayoutRes;
import com.solbetor.ui.messages.challengeandpricerewards.large.LargeChallengeCompleteMessage;
import com.solbetor.ui.messages.challengeandpricerewards.largedialog.SimpleLargeRegisteredUserFirstTimePriceReportMessage;
import com.solbetor.ui.messages.challengeandpricerewards.largedialog.SimpleLargeUnregisteredUserFirstTimePriceReportMessage;
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallPriceRewardMessage;
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallChallengeCompleteMessage;
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallChallengeUpdateMessage;
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallPriceReportMessage;
import com.solbetor.ui.messages.challengeandpricerewards.small.SmallChallengeMessage;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;

import unnamed.DisposableBag;
import unnamed.MessageBus;
import unnamed.MessageDataFactory;
import unnamed.TextMessage;
import unnamed.SmallRewardMessage;

public class DebugToastsActivity extends BaseActivity {

    /**
     * Collects the click bindings made in onConnectViews so onDestroy can release them all at
     * once.
     */
    private DisposableBag disposables = new DisposableBag();

    /**
     * Each trigger method wraps a show method in a Unit-returning body for use as a no-argument
     * click callback. The value actually returned is null.
     */
    private Unit triggerLargeRegisteredPriceReportMessage() {
        showLargeRegisteredPriceReportMessage();
        return null;
    }

    public static Intent createIntent(Context context) {
        // Unlike AnalyticsLogActivity's intent, this one sets no flags.
        return new Intent(context, DebugToastsActivity.class);
    }

    private Unit triggerSmallChallengeMessage() {
        showSmallChallengeMessage();
        return null;
    }

    private Unit triggerSmallPriceRewardMessage() {
        showSmallPriceRewardMessage();
        return null;
    }

    private Unit triggerSmallRewardMessage() {
        showSmallRewardMessage();
        return null;
    }

    private Unit triggerTextMessage() {
        showTextMessage();
        return null;
    }


    private Unit triggerSmallPriceReportMessage() {
        showSmallPriceReportMessage();
        return null;
    }

    private Unit triggerSmallPriceReportVariantMessage() {
        showSmallPriceReportVariantMessage();
        return null;
    }

    private Unit triggerSmallChallengeCompleteMessage() {
        showSmallChallengeCompleteMessage();
        return null;
    }

    private Unit triggerSmallChallengeUpdateMessage() {
        showSmallChallengeUpdateMessage();
        return null;
    }

    private Unit triggerLargeChallengeCompleteVariant() {
        showLargeChallengeCompleteVariant();
        return null;
    }

    private Unit triggerLargeChallengeCompleteMessage() {
        showLargeChallengeCompleteMessage();
        return null;
    }

    private Unit triggerLargeUnregisteredPriceReportMessage() {
        showLargeUnregisteredPriceReportMessage();
        return null;
    }

    /**
     * The small reward message needs both the container id and the reward delegate from the
     * ServiceLocator.
     */
    protected void showSmallRewardMessage() {
        MessageBus.getInstance().post(
                new SmallRewardMessage(MessageDataFactory.createSmallRewardData(),
                        IdRes.message_container,
                        ServiceLocator.get().getRewardDelegate()));
    }

    protected void showLargeChallengeCompleteMessage() {
        // Large challenge popups take the message delegate but no container id.
        MessageBus.getInstance().post(new LargeChallengeCompleteMessage(
                MessageDataFactory.createLargeChallengeCompleteData(),
                ServiceLocator.get().getMessageDelegate()));
    }

    protected void showLargeChallengeCompleteVariant() {
        // Same message class as the plain version; only the factory data differs.
        MessageBus.getInstance().post(new LargeChallengeCompleteMessage(
                MessageDataFactory.createLargeChallengeCompleteVariantData(),
                ServiceLocator.get().getMessageDelegate()));
    }

    protected void showLargeRegisteredPriceReportMessage() {
        // The registered and unregistered price report popups differ in message class and data,
        // and neither takes a delegate.
        MessageBus.getInstance().post(new SimpleLargeRegisteredUserFirstTimePriceReportMessage(
                MessageDataFactory.createLargeRegisteredPriceReportData()));
    }

    protected void showLargeUnregisteredPriceReportMessage() {
        MessageBus.getInstance().post(new SimpleLargeUnregisteredUserFirstTimePriceReportMessage(
                MessageDataFactory.createLargeUnregisteredPriceReportData()));
    }


    protected void showSmallChallengeMessage() {
        // The small challenge, price reward and price report messages take only data and the
        // container id.
        MessageBus.getInstance().post(new SmallChallengeMessage(MessageDataFactory.createSmallChallengeData(), IdRes.message_container));
    }

    protected void showSmallPriceRewardMessage() {
        MessageBus.getInstance().post(new SmallPriceRewardMessage(MessageDataFactory.createSmallPriceRewardData(), IdRes.message_container));
    }

    protected void showSmallChallengeCompleteMessage() {
        // The challenge complete and challenge update messages also take the message delegate.
        MessageBus.getInstance().post(new SmallChallengeCompleteMessage(MessageDataFactory.createSmallChallengeCompleteData(), IdRes.message_container, ServiceLocator.get().getMessageDelegate()));
    }

    protected void showSmallChallengeUpdateMessage() {
        MessageBus.getInstance().post(new SmallChallengeUpdateMessage(MessageDataFactory.createSmallChallengeUpdateData(), IdRes.message_container, ServiceLocator.get().getMessageDelegate()));
    }

    protected void showSmallPriceReportMessage() {
        MessageBus.getInstance().post(new SmallPriceReportMessage(MessageDataFactory.createSmallPriceReportData(), IdRes.message_container));
    }

    protected void showSmallPriceReportVariantMessage() {
        // Reuses SmallPriceReportMessage with the variant data.
        MessageBus.getInstance().post(new SmallPriceReportMessage(MessageDataFactory.createSmallPriceReportVariantData(), IdRes.message_container));
    }


    protected void showTextMessage() {
        // The text message carries only its data, with no container or delegate.
        MessageBus.getInstance().post(new TextMessage(MessageDataFactory.createTextMessageData()));
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(IdRes.app_bar_layout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_debug_toasts;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(IdRes.toolbar);
    }

    @Override
    protected void onConnectViews() {
        // Runs the base connection first, before any buttons are bound here.
        super.onConnectViews();

        // Standard Messages
        ViewUtils.bindClick(findViewById(IdRes.small_challenge_button),
                disposables,
                () -> triggerSmallChallengeMessage());

        // Every binding follows the same pattern: the view id, the shared bag, then a lambda that
        // calls one trigger method.
        ViewUtils.bindClick(findViewById(IdRes.small_price_reward_button),
                disposables,
                () -> triggerSmallPriceRewardMessage());

        ViewUtils.bindClick(findViewById(IdRes.small_price_report_button),
                disposables,
                () -> triggerSmallPriceReportMessage());

        ViewUtils.bindClick(findViewById(IdRes.small_price_report_variant_button),
                disposables,
                () -> triggerSmallPriceReportVariantMessage());


        ViewUtils.bindClick(findViewById(IdRes.small_challenge_complete_button),
                disposables,
                () -> triggerSmallChallengeCompleteMessage());

        ViewUtils.bindClick(findViewById(IdRes.small_challenge_update_button),
                disposables,
                () -> triggerSmallChallengeUpdateMessage());

        // Large Popups
        ViewUtils.bindClick(findViewById(IdRes.large_challenge_complete_variant_button),
                disposables,
                () -> triggerLargeChallengeCompleteVariant());


        ViewUtils.bindClick(findViewById(IdRes.large_challenge_complete_button),
                disposables,
                () -> triggerLargeChallengeCompleteMessage());

        ViewUtils.bindClick(findViewById(IdRes.large_unregistered_price_report_button),
                disposables,
                () -> triggerLargeUnregisteredPriceReportMessage());

        ViewUtils.bindClick(findViewById(IdRes.large_registered_price_report_button),
                disposables,
                () -> triggerLargeRegisteredPriceReportMessage());

        ViewUtils.bindClick(findViewById(IdRes.small_reward_button),
                disposables,
                () -> triggerSmallRewardMessage());

        ViewUtils.bindClick(findViewById(IdRes.text_message_button),
                disposables,
                () -> triggerTextMessage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate means the activity never resumes and the user only sees the
        // toast.
        ToastFactory.INSTANCE.showToast(this, "Not accessible", Toast.LENGTH_SHORT);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The bag is cleared after the base teardown, which disposes every click binding made in
        // onConnectViews.
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public String getAnalyticsContext() {
        return "Stations_List";
    }

    @Override
    public String getScreenName() {
        // No screen name is reported for this screen.
        return null;
    }

    @Override
    protected int getSimpleMessageContainerId() {
        // Returns 0 as this screen's simple message container id.
        return 0;
    }
}
