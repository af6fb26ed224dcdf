/*
 * Acts as the view side of a presenter-driven account screen. onInitializeViews looks up the child
 * views, onStart routes each button click to a presenter method, and onResume asks the presenter
 * to refresh. The presenter then calls back into show, hide, add, clear and open methods that
 * toggle sections, fill bank rows, set the name and total, or start other screens. Click bindings
 * are collected in one ViewUnbinder, which is released in onDestroy.
 */
package com.solbetor.mobile.wallet.account.manage;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.wallet.WalletActivity;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.savings.manage.membership.ManageMembershipActivity;
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardActivity;
import com.solbetor.mobile.wallet.account.card.activatecard.ActivateCardMode;
import com.solbetor.mobile.wallet.mobilepay.tutorial.MobilePayTutorialActivity;
import com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity;
import com.solbetor.mobile.wallet.nsf.resolve.linknewbank.LinkNewBankActivity;
import com.solbetor.mobile.wallet.payenrollment.shopyourway.ShopYourWayEnrollmentActivity;
import com.solbetor.mobile.wallet.syw.stats.SywStatsActivity;

import unnamed.AnalyticsSource;
import unnamed.FaqNavigator;
import unnamed.ManageAccountPresenter;
import unnamed.ManageAccountView;
import unnamed.R;
import unnamed.ViewModelUtils;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ManageAccountActivity extends WalletActivity implements ManageAccountView {
    /**
     * Nothing in this class assigns the presenter. It must be non-null before onStart and
     * onResume, because both of them call it.
     */
    public ManageAccountPresenter presenter;

    private TextView helpFaqButton;
    private TextView howToUseButton;
    private LinearLayout accountContainer;
    private TextView accountHeader;
    private TextView nameView;
    private TextView totalSavedView;
    private TextView resetDriverIdButton;
    private TextView reportLostCardButton;
    private LinearLayout bankContainer;
    private TextView bankHeader;
    private TextView changeLinkedBankButton;
    private TextView gasBackSettingsButton;
    private TextView referralsButton;
    private TextView shopYourWayButton;
    private TextView enrollShopYourWayButton;
    private TextView premiumButton;

    private View gasBackContainer;
    private TextView gasBackHeader;

    /**
     * Holds every click binding made in bindButtonClicks until onDestroy unbinds them together.
     */
    ViewUnbinder subscriptions = new ViewUnbinder();

    public static Intent createIntent(Context context) {
        return new Intent(context, ManageAccountActivity.class);
    }

    @Override protected final int getLayoutId() {
        return R.layout.activity_manage_account;
    }

    // The base's view hook is onInitializeViews (bindViews), its lifecycle's onResume/onStart (onResumed/onStarted)
    @Override protected final void onInitializeViews() {
        super.onInitializeViews();
        // The view fields stay null until this runs, and the presenter callbacks dereference them,
        // so those callbacks must come after this method. Only showAccountNameAndTotal checks for
        // null.
        nameView = findViewById(R.id.manage_account_name_text_view);
        helpFaqButton = findViewById(R.id.help_faq_button);
        howToUseButton = findViewById(R.id.how_to_use_card_button);
        totalSavedView = findViewById(R.id.totalSaved);
        premiumButton = findViewById(R.id.manageAccountPremiumButton);
        accountHeader = findViewById(R.id.accountHeader);
        accountContainer = findViewById(R.id.accountContainer);
        resetDriverIdButton = findViewById(R.id.reset_drived_id_button);
        reportLostCardButton = findViewById(R.id.report_lost_stolen_damaged_card_button);
        bankContainer = findViewById(R.id.bankContainer);
        bankHeader = findViewById(R.id.bankHeader);
        changeLinkedBankButton = findViewById(R.id.changeLinkedBankAccount);
        shopYourWayButton = findViewById(R.id.manageAccountShopYourWayButton);
        gasBackSettingsButton = findViewById(R.id.gasBackSettings);
        gasBackContainer = findViewById(R.id.manageAccountGasBackContainer);
        gasBackHeader = findViewById(R.id.manageAccountGasBackHeader);
        enrollShopYourWayButton = findViewById(R.id.enrollShopYourWayButton);
        referralsButton = findViewById(R.id.referralsButton);
    }

    @Override protected final void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the presenter may repopulate views. This is why
        // clearBankRows exists: the add methods only ever insert rows.
        presenter.onResume();
    }

    @Override protected final void onStart() {
        super.onStart();

        // Binding happens on each start, and the bindings pile up in subscriptions until
        // onDestroy.
        bindButtonClicks();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        subscriptions.unbind();
    }

    @Override
    public final void showWexOutage() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.component_wallet_wex_outage)
                .create()
                .show();
    }

    @Override
    public final void showReportLostCardButton() {
        ViewUtils.show(reportLostCardButton);
    }

    @Override
    public final void hideReportLostCardButton() {
        ViewUtils.hide(reportLostCardButton);
    }

    @Override
    public final void hideBankSection() {
        ViewModelUtils.hideSection(bankHeader, bankContainer);
    }

    @Override
    public final void addBankInUse(String url, String description) {
        BankRowView view = new BankRowView(this);
        view.setup(url, description, getString(R.string.manage_account_bank_status_in_use));
        bankContainer.addView(view, 0);
    }

    @Override
    public final void addBankWaitingForMicrodeposits(String url, String description) {
        BankRowView view = new BankRowView(this);
        view.setup(url, description, getString(R.string.manage_account_bank_status_waiting_for_microdeposits));
        // Inserting at childCount - 1 keeps the container's last child at the end. For example,
        // with three children the new row goes in at index 2, in front of that last child. In an
        // empty container the index is -1, which ViewGroup treats as adding at the end.
        bankContainer.addView(view, bankContainer.getChildCount() - 1);
    }

    @Override
    public final void addBankAwaitingConfirmation(String url, String description) {
        BankRowView view = new BankRowView(this);
        view.setup(url, description, getString(R.string.manage_account_bank_status_waiting_for_microdeposit_confirmation));
        // Uses the same before-the-last-child placement as the microdeposit row.
        bankContainer.addView(view, bankContainer.getChildCount() - 1);
    }

    @Override
    public final void addBankVerifying(String url, String description) {
        BankRowView view = new BankRowView(this);
        view.setup(url, description, getString(R.string.manage_account_bank_status_verifiying_account));
        // Uses the same before-the-last-child placement as the other pending states.
        bankContainer.addView(view, bankContainer.getChildCount() - 1);
    }

    @Override
    public final void addBankNsf(String url, String description) {
        BankRowView view = new BankRowView(this);
        view.setup(url, description, getString(R.string.manage_account_bank_status_nsf));
        // NSF banks go to the top like in-use banks, so whichever of the two is added last ends up
        // first.
        bankContainer.addView(view, 0);
    }

    @Override
    public final void hideShopYourWayButton() {
        ViewUtils.hide(shopYourWayButton);
        // The header follows the account container's visibility, so it is re-evaluated after each
        // account button changes.
        updateAccountHeaderVisibility();
    }

    @Override
    public final void showShopYourWayButton() {
        ViewUtils.show(shopYourWayButton);
        updateAccountHeaderVisibility();
    }

    @Override
    public final void showPremiumButton() {
        ViewUtils.show(premiumButton);
        // Rechecks the header for the same reason as the Shop Your Way toggles.
        updateAccountHeaderVisibility();
    }

    @Override
    public final void hidePremiumButton() {
        ViewUtils.hide(premiumButton);
        updateAccountHeaderVisibility();
    }

    @Override public final void openSywStats() {
        startActivity(SywStatsActivity.Companion.createIntent(this));
    }

    @Override public final void openMembershipDetails() {
        // The membership's details are the built ManageMembershipActivity (MembershipDetailsActivity is in no file)
        startActivity(ManageMembershipActivity.Companion.createIntent(this));
    }

    @Override public final void openResetDriverId() {
        // The current copy of the driver-id screen (SetDriverIdActivity, older) in its reset mode
        startActivity(ActivateCardActivity.ActivateCardIntents.createIntent(this, ActivateCardMode.RESET_DRIVER_ID, false));
    }

    @Override public final void openRequestCard() {
        // The intent is built by the app-wide component's intent delegate, not by a screen class.
        startActivity(AppComponent.getInstance().getIntentDelegate().createRequestCardIntent(this));
    }

    @Override public final void openHowToUse() {
        // How to use the card at the pump is the pay tutorial (HowToUseActivity is in no file)
        startActivity(MobilePayTutorialActivity.Companion.createIntent(this));
    }

    @Override public final void openFaq() {
        FaqNavigator.openFaq(this);
    }

    @Override public final void openConnectedCards() {
        startActivity(ConnectedCardsActivity.companion.createIntent(this));
    }

    @Override public final void openInviteFriends() {
        startActivity(AppComponent.getInstance().getIntentDelegate().createInviteFriendsIntent(this));
    }

    @Override public final void openShopYourWayEnrollment() {
        // The false flag is forwarded as is to the enrollment screen's intent factory.
        startActivity(ShopYourWayEnrollmentActivity.Companion.createIntent(this, false));
    }

    @Override
    public final void showGasBackSection() {
        // Header and container are shown or hidden as a pair, so the gas-back title never appears
        // without its contents.
        ViewModelUtils.showSection(gasBackHeader, gasBackContainer);
    }

    @Override
    public final void hideGasBackSection() {
        ViewModelUtils.hideSection(gasBackHeader, gasBackContainer);
    }

    @Override public final void showAccountNameAndTotal(String name, String totalSaved) {
        // The null checks let a call made before onInitializeViews skip that part instead of
        // throwing.
        if (nameView != null) {
            nameView.setText(name);
        }

        if (totalSavedView != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.component_wallet_manage_account_total_saved));

            int colorPrimary = ContextCompat.getColor(this, R.color.green_primary);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorPrimary);
            // The span starts where the label ends, so only the space and the amount are coloured.
            // For example, with a 12-character label and "$5.00" appended after a space, the span
            // covers 12 to 18.
            int spanStart = stringBuilder.length();
            stringBuilder.append(" ").append(totalSaved);
            // An inclusive-inclusive span also colours any text later inserted at either edge of
            // the range.
            stringBuilder.setSpan(colorSpan, spanStart, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            totalSavedView.setText(stringBuilder);
        }
    }

    /**
     * Passes the header and the container together to showSection or hideSection, choosing by the
     * container's current visibility.
     */
    private void updateAccountHeaderVisibility() {
        if (ViewUtils.isVisible(accountContainer)) {
            ViewModelUtils.showSection(accountHeader, accountContainer);
        } else {
            ViewModelUtils.hideSection(accountHeader, accountContainer);
        }
    }

    @Override public final void openLinkNewBank() {
        startActivity(LinkNewBankActivity.createIntent(this));
    }

    @Override
    public final void clearBankRows() {
        // Only BankRowView children are removed, so any other child of the bank container stays
        // for the add methods to insert in front of.
        int count = bankContainer.getChildCount();
        // Walk backwards so removals do not shift the children still to be checked.
        for (int i = count - 1; i >= 0; i--) {
            View child = bankContainer.getChildAt(i);
            if (child instanceof BankRowView) {
                bankContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Each lambda returns null because bindClick's callback has to return a value. The presenter
     * decides what every click does, including which screen opens.
     */
    private void bindButtonClicks() {
        ViewUtils.bindClick(resetDriverIdButton, subscriptions, () -> {
            presenter.onResetDriverIdClicked();
            return null;
        });

        ViewUtils.bindClick(reportLostCardButton, subscriptions, () -> {
            presenter.onReportLostCardClicked();
            return null;
        });

        ViewUtils.bindClick(howToUseButton, subscriptions, () -> {
            presenter.onHowToUseClicked();
            return null;
        });

        ViewUtils.bindClick(helpFaqButton, subscriptions, () -> {
            presenter.onHelpFaqClicked();
            return null;
        });

        ViewUtils.bindClick(premiumButton, subscriptions, () -> {
            presenter.onPremiumClicked();
            return null;
        });

        ViewUtils.bindClick(changeLinkedBankButton, subscriptions, () -> {
            presenter.onChangeLinkedBankClicked();
            return null;
        });

        ViewUtils.bindClick(shopYourWayButton, subscriptions, () -> {
            presenter.onShopYourWayClicked();
            return null;
        });

        ViewUtils.bindClick(gasBackSettingsButton, subscriptions, () -> {
            presenter.onGasBackSettingsClicked();
            return null;
        });

        ViewUtils.bindClick(referralsButton, subscriptions, () -> {
            presenter.onReferralsClicked();
            return null;
        });

        ViewUtils.bindClick(enrollShopYourWayButton, subscriptions, () -> {
            presenter.onEnrollShopYourWayClicked();
            return null;
        });
    }

    @Nullable @Override
    public String getScreenName() {
        // A fixed name that identifies this screen to analytics.
        return "Pay_Manage_Account";
    }

    @Override
    public String getAnalyticsContext() {
        // Groups this screen under the "Pay" analytics context.
        return "Pay";
    }

    @Override public final AnalyticsSource getAnalyticsSource() {
        // The activity is its own analytics source, so the screen name and context above are what
        // get reported.
        return this;
    }
}
