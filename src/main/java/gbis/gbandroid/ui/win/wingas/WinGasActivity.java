/*
 * Hosts the prize-draw entry screen and passes its user actions and lifecycle events to a
 * WinGasPresenter, which calls back through the WinGasView methods to fill in the screen. Views
 * are bound in initViews, then the presenter is built in initListeners and wired to the error
 * container, swipe-refresh and number-picking dialog in onReady. The screen moves between a
 * loading state, an error state and a content state by toggling the header, footer and error
 * container. The available entry count is cached so the options menu can hide its continue item,
 * and a delayed handler callback and the dialog's listener are released in onDestroy.
 */
package gbis.gbandroid.ui.win.wingas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.PrizeMemberInfo;
import com.solbetor.mobile.common.entities.WinnersMessage;
import com.solbetor.mobile.common.entities.responses.v2.WsWinners;
import com.solbetor.mobile.common.ui.CircularImageView;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.station.list.components.ListErrorContainer;
import com.solbetor.mobile.win.wingas.enterdraw.EnterPrizeDrawActivity;

import unnamed.App;
import unnamed.ActivityContext;
import com.solbetor.mobile.common.entities.ErrorType;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.WinGasView;
import unnamed.WinGasPresenter;
import unnamed.DimensionUtils;
import com.solbetor.mobile.common.utils.HandlerUtils;
import com.solbetor.mobile.common.utils.TextFormatUtil;
import com.solbetor.mobile.common.utils.ViewUtils;

public class WinGasActivity extends GbActivity implements WinGasView {
    @BindView(R.id.headerBlueLayout) public LinearLayout headerBlueLayout;
    @BindView(R.id.footerWhiteLayout) public LinearLayout footerWhiteLayout;
    @BindView(R.id.errorContainer) public ListErrorContainer errorContainer;
    @BindView(R.id.swipeRefreshLayout) public GBSwipeRefreshLayout swipeRefreshLayout;
    private Unbinder unbinder;

    private WinGasPresenter presenter;
    /**
     * Read only by getLocation, which returns this provider's last location.
     */
    private LocationManager2 locationProvider = App.getInstance().getLocationProvider();

    /**
     * Kept so onDestroy can detach the presenter from it; reassigned on every
     * showChangeEntriesDialog call and recovered by tag after recreation.
     */
    private NumberPickingDialog numberPickingDialog;

    @BindView(R.id.recentWinnersLayout) public LinearLayout recentWinnersLayout;
    @BindView(R.id.prizeTitleTextView) public TextView prizeTitleTextView;

    @BindView(R.id.entriesAvailableLabel) public TextView entriesAvailableLabel;
    @BindView(R.id.entriesAvailableValue) public TextView entriesAvailableValue;
    @BindView(R.id.continueWithEntriesButton) public TextView continueWithEntriesButton;
    @BindView(R.id.countdownView) public CountdownView countdownView;

    @BindView(R.id.ticketEmblemImageView) public ImageView ticketEmblemImageView;
    @BindView(R.id.mailingLabel) public TextView mailingLabel;
    @BindView(R.id.mailingLayout) public ViewGroup mailingLayout;
    @BindView(R.id.entriesTodayLabel) public TextView entriesTodayLabel;
    @BindView(R.id.changeEntriesButton) public TextView changeEntriesButton;

    // Colors
    @BindColor(R.color.blue_highways) public int blueHighways;
    @BindColor(R.color.warm_grey) public int warmGrey;
    @BindColor(R.color.go_green) public int goGreen;
    @BindColor(R.color.white) public int white;

    // Drawables
    @BindDrawable(R.drawable.icon_checkmark_green) public Drawable checkmarkDrawable;
    @BindDrawable(R.drawable.icon_trophy) public Drawable trophyDrawable;
    @BindDrawable(R.drawable.entries_bubble) public Drawable entriesBubble;

    /**
     * Last count passed to showAvailableEntries; onCreateOptionsMenu reads it to decide whether
     * the continue item stays visible.
     */
    private int availableEntries = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, WinGasActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title lookup below relies on prizeTitleTextView already being bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        boolean isLoggedIn = this.eventBus.isLoggedIn();

        if (!isLoggedIn) {
            Log.e("Inaccessible Screen", "User must be logged in to access " + this.getClass().getSimpleName());
            finish();
        }

        // getCurrentPrize is called twice, so both calls must give the same non-null prize for
        // setText to be safe.
        if (this.eventBus.getCurrentPrize() != null) {
            prizeTitleTextView.setText(this.eventBus.getCurrentPrize().getTitle());
        }
    }

    /**
     * Used to initialize ButterKnife view binding
     */
    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initListeners() {
        // The presenter is created here, so every later lifecycle method and click handler depends
        // on this having run first.
        presenter = new WinGasPresenter(this, savedState);
        presenter.restoreState(savedState);

        // After recreation the fragment manager still holds a dialog shown under this tag, but it
        // points at the old presenter, so its listener is reattached to the new one.
        numberPickingDialog = (NumberPickingDialog) getSupportFragmentManager()
                    .findFragmentByTag(NumberPickingDialog.TAG);

        if(numberPickingDialog != null) {
            numberPickingDialog.setListener(presenter);
        }
    }

    @Override
    protected void onReady() {
        // Runs after initListeners, since the presenter passed to the listeners below must already
        // exist.
        super.onReady();

        // On retry listener for error container
        errorContainer.setListErrorContainerListener(presenter);

        // Set up SwipeRefreshLayout
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_highways, R.color.go_green, R.color.sunset_red);
        // The spinner starts one action-bar height down and ends at three, e.g. 56px and 168px for
        // a 56px bar, so it shows below the app bar.
        swipeRefreshLayout.setProgressViewOffset(true, DimensionUtils.getActionBarHeight(this),
                DimensionUtils.getActionBarHeight(this) * 3);
        swipeRefreshLayout.setOnRefreshListener(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the activity started by openEnterPrizeDraw with request code 1234 arrives
        // here and goes to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks first keeps the delayed runnable from hideLoading from
        // touching views after unbind.
        HandlerUtils.removeAllCallbacks(handler);
        unbinder.unbind();

        if(numberPickingDialog != null) {
            // Detaching stops a dialog that outlives this activity from still calling the old
            // presenter.
            numberPickingDialog.setListener(null);
        }

        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes before super so its values are in the bundle that is saved, and
        // initListeners reads them back through savedState.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_win_gas, menu);

        // can't enter if user has no available entries
        if (availableEntries <= 0) {
            MenuItem continueItem = menu.findItem(R.id.menu_win_gas_continue);
            if (continueItem != null) {
                continueItem.setVisible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if(item.getItemId() == R.id.menu_win_gas_continue){
            // The string names where the action came from; the click handlers below pass "Button"
            // and "Win_Gas_Contact_Info_Row" to the same method.
            presenter.continueWithEntries("Menu");
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to the presenter, which can end it
        // through close().
        presenter.onBackPressed();
    }

    // WinGasView METHODS

    @Override
    public void showError(ErrorType errorId) {
        // Only acts when the error container is bound; in that case the error state replaces the
        // header and footer and stops the spinner.
        if (errorContainer != null) {
            // Only NoNetworkConnectivity gets the network-specific text and image; every other
            // ErrorType uses the generic message.
            if(errorId == ErrorType.NoNetworkConnectivity){
                showNoNetworkError(errorId);
            } else {
                showGenericError(errorId);
            }

            // Show the error container, hide the content
            swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.background_gray));
            errorContainer.setVisibility(View.VISIBLE);
            headerBlueLayout.setVisibility(View.GONE);
            footerWhiteLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showGenericError(ErrorType errorId) {
        errorContainer.setErrorId(errorId);

        errorContainer.setMessage(getString(R.string.errorMessage_somethingWentWrong));
        errorContainer.setSummaryTextView(getString(R.string.try_again_or_contact_support));
        errorContainer.setButtonText(getString(R.string.button_retry));
        errorContainer.setErrorImageDrawable(R.drawable.icon_error);
    }

    private void showNoNetworkError(ErrorType errorId) {
        errorContainer.setErrorId(errorId);

        errorContainer.setMessage(getString(R.string.errorMessage_noInternetConnection));
        errorContainer.setSummaryTextView(getString(R.string.check_network_connection_summary));
        errorContainer.setButtonText(getString(R.string.button_retry));
        errorContainer.setErrorImageDrawable(R.drawable.icon_error_cant_find);
    }

    @Override
    public void showRecentWinners(final WsWinners response) {
        // populate the recent winners if layout width can be determined
        int imageWidth = recentWinnersLayout.getMeasuredWidth();

        if (imageWidth > 0) {
            populateRecentWinners(response, imageWidth);
        } else {
            recentWinnersLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the row is built once, not on every
                    // later layout pass.
                    recentWinnersLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // populate the recent winners after a layout shift to ensure there will be width to work with
                    populateRecentWinners(response, recentWinnersLayout.getMeasuredWidth());
                }
            });
        }
    }

    @Override
    public void showSelectedEntries(int availableEntryCount) {
        entriesAvailableValue.setText(String.valueOf(availableEntryCount));
        entriesAvailableLabel.setText(getResources().getQuantityString(R.plurals.label_win_gas_entries,
                availableEntryCount));
        // The count picks the plural form and is also the format argument, so 1 gives the singular
        // wording with "1" in it.
        continueWithEntriesButton.setText(getResources().
                getQuantityString(R.plurals.button_win_gas_continue_with_entries, availableEntryCount,
                        availableEntryCount));

        changeEntriesButton.setText(R.string.button_win_gas_change_number_of_entries);
        changeEntriesButton.setTextColor(blueHighways);
    }

    @Override
    public void showTimer(String timerMessage) {
        countdownView.startCountdown(timerMessage);
    }

    @Override
    public void showAvailableEntries(int availableEntryCount) {
        availableEntries = availableEntryCount;

        entriesAvailableValue.setText(String.valueOf(availableEntryCount));
        entriesAvailableLabel.setText(getResources().getQuantityString(R.plurals.label_win_gas_available_entries,
                availableEntryCount));
        continueWithEntriesButton.setText(getResources().
                getQuantityString(R.plurals.button_win_gas_continue_with_entries, availableEntryCount,
                        availableEntryCount));

        // The continue button is shown only for a positive count, matching the menu item's rule.
        if(availableEntryCount > 0){
            ViewUtils.show(continueWithEntriesButton);
        } else {
            ViewUtils.hide(continueWithEntriesButton);
        }

        invalidateOptionsMenu();
    }


    @Override
    public void showEntriesToday(int entriesToday) {
        entriesTodayLabel.setText(TextFormatUtil.formatNumberString(entriesToday));

        // Any positive count shows the submitted state; 0 or less shows the default one.
        if (entriesToday > 0) {
            showSubmittedState();
        } else {
            showNotSubmittedState();
        }
    }

    /**
     * Sets every property that showNotSubmittedState sets, so switching between the two states
     * leaves nothing behind.
     */
    private void showSubmittedState() {
        entriesTodayLabel.setTextColor(white);
        entriesTodayLabel.setTextSize(13.0F);
        entriesTodayLabel.setBackground(entriesBubble);
        entriesTodayLabel.setTypeface(entriesTodayLabel.getTypeface(), Typeface.BOLD);

        changeEntriesButton.setText(R.string.button_win_gas_submitted);
        changeEntriesButton.setTextColor(goGreen);

        ticketEmblemImageView.setImageDrawable(checkmarkDrawable);
    }

    private void showNotSubmittedState() {
        entriesTodayLabel.setTextColor(warmGrey);
        entriesTodayLabel.setTextSize(14.0F);
        entriesTodayLabel.setBackground(null);
        entriesTodayLabel.setTypeface(entriesTodayLabel.getTypeface(), Typeface.NORMAL);

        changeEntriesButton.setText(R.string.button_win_gas_change_number_of_entries);
        changeEntriesButton.setTextColor(blueHighways);

        ticketEmblemImageView.setImageDrawable(trophyDrawable);
    }

    @Override
    public void showMailingAddress(String mailingAddress) {

        // A null or empty address hides the whole row, including its click target.
        if(TextUtils.isEmpty(mailingAddress)){
            ViewUtils.hide(mailingLayout);
        } else {
            mailingLabel.setText(mailingAddress);
            ViewUtils.show(mailingLayout);
        }
    }

    // HELPER METHODS

    /**
     * Populate the recent winners for this prize Program
     *
     * @param response     WsWinners response
     * @param usableWidth   value for width available to display image views
     */
    private void populateRecentWinners(WsWinners response, int usableWidth){

        if (recentWinnersLayout != null) {
            // Clears any earlier row so repeated calls do not add more images.
            recentWinnersLayout.removeAllViews();

            // determine appropriate numbers to create based on the width we are working with
            int dimension = getResources().getDimensionPixelSize(R.dimen.win_gas_recent_winners_image_size);
            int dimensionPadding = DimensionUtils.dpToPx(10, this);
            int maxCount = usableWidth / (dimension + dimensionPadding);

            int count = 0;
            for (WinnersMessage message : response.getWinners()) {

                // only display if there is image url
                if(!message.getImgUrl().isEmpty()){
                    // if the count has reached the max, remove the right margin from the last circular image
                    if (count >= maxCount) {

                        // remove the margin from the final image
                        View v = recentWinnersLayout.getChildAt(recentWinnersLayout.getChildCount() - 1);
                        if (v != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                            params.rightMargin = 0;
                        }
                        return;
                    } else {
                        // create a new circular image view
                        CircularImageView circularImageView = new CircularImageView(this);
                        // The default icon shows until Glide has loaded the winner's image.
                        circularImageView.setImageResource(R.drawable.icon_member_default);

                        // add the view to the layout
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
                        recentWinnersLayout.addView(circularImageView, params);
                        // The margin is set on the params object the view holds after addView.
                        params = (LinearLayout.LayoutParams) circularImageView.getLayoutParams();
                        params.rightMargin = dimensionPadding;
                        // load the image
                        Glide.with(GBApplication.getInstance()).asBitmap().load(message.getImgUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(dimension, dimension)
                                .centerCrop()
                                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                                .placeholder(R.drawable.icon_member_default)
                                .error(R.drawable.icon_member_default)
                                .dontTransform()
                                .into(circularImageView.getTarget());

                        count++;
                    }
                }
            }
        }

    }

    @Override
    public void showLoading() {
        // Loading hides both the content and the error container, leaving only the spinner on
        // screen.
        swipeRefreshLayout.setRefreshing(true);
        errorContainer.setVisibility(View.GONE);
        headerBlueLayout.setVisibility(View.GONE);
        footerWhiteLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

        // Stop the refresh indicator after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public void initAppBar() {
        // Brings back the content hidden by showLoading and showError and restores the white
        // background that showError replaced.
        headerBlueLayout.setVisibility(View.VISIBLE);
        footerWhiteLayout.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void showCountdown(String message) {
        countdownView.startCountdown(message);
    }

    @Override
    public void setupLayoutListener() {
        // Only cancels the countdown that showTimer or showCountdown started.
        countdownView.cancelCountdown();
    }

    @Override
    public void openEnterPrizeDraw(PrizeMemberInfo memberInfo, int entries) {
        startActivityForResult(EnterPrizeDrawActivity.Companion.createIntent(this, memberInfo, entries),
                1234);
    }

    @Override
    public void showChangeEntriesDialog(int currentEntryCount, int availableEntryCount, int maxPickerEntries,
                  int selectedNumber) {

        // A fresh dialog is built on each call and kept in the field so onDestroy can detach it.
        numberPickingDialog = new NumberPickingDialog();

        // set dialog message
        String entries = TextFormatUtil.formatNumberString(currentEntryCount);
        String available = TextFormatUtil.formatNumberString(availableEntryCount);
        String maxPicker = TextFormatUtil.formatNumberString(maxPickerEntries);

        // The singular text is chosen only when the picker's maximum is exactly 1; the three
        // values are pre-formatted by TextFormatUtil.
        if(maxPickerEntries == 1) {
            numberPickingDialog.setMessage(getString(R.string.dialogMessage_win_gas_change_entries_singular,
                    entries, available, maxPicker));
        } else {
            numberPickingDialog.setMessage(getString(R.string.dialogMessage_win_gas_change_entries_plural,
                    entries, available, maxPicker));
        }

        numberPickingDialog.setMaximum(maxPickerEntries);
        numberPickingDialog.setSelected(selectedNumber);
        numberPickingDialog.setListener(presenter);
        // The tag is what initListeners uses to find this dialog again after the activity is
        // recreated.
        numberPickingDialog.show(getSupportFragmentManager(), NumberPickingDialog.TAG);
    }

    @OnClick(R.id.changeEntriesButton)
    public void onChangeEntriesClick() {
        presenter.changeEntries();
    }

    @OnClick(R.id.continueWithEntriesButton)
    public void onContinueClick() {
        presenter.continueWithEntries("Button");
    }

    @OnClick(R.id.mailingLayout)
    public void onMailingLayoutClick() {
        presenter.continueWithEntries("Win_Gas_Contact_Info_Row");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_win_gas;
    }

    @Override
    public String getScreenName() {
        return "Win_Gas";
    }

    @Override
    public String getAnalyticsContext() {
        return "Win_Gas";
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public Location getLocation() {
        return locationProvider.getLastLocation();
    }

    @Override
    public void close() {
        this.finish();
        // The left-side enter and right-side exit animations replace the default close transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

}
