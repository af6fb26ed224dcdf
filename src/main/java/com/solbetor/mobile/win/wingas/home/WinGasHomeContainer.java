/*
 * Home-screen card for the prize draw. It inflates its own layout, finds its subviews and sends
 * clicks and lifecycle calls to a presenter. The presenter answers through the WinGasHomeView
 * methods, which switch between the loading and content views, show or hide the countdown and
 * entry count, and set the title. The public presenter field is never assigned in this class.
 * onShown, onShownAgain, setContentType and setRefreshingListener do nothing while it is null, but
 * destroy, refresh and card clicks call it without a check. Showing or hiding the whole card goes
 * through the ViewableParent set by setViewableParent.
 */
package com.solbetor.mobile.win.wingas.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.win.wingas.CountdownView;
import com.solbetor.mobile.win.wingas.WinGasActivity;

import unnamed.AnalyticsSource;
import unnamed.CardItem;
import unnamed.Destroyable;
import unnamed.HomeCard;
import unnamed.R;
import unnamed.Shownable;
import unnamed.ViewInjector;
import unnamed.ViewableParent;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.WinGasHomePresenter;
import unnamed.WinGasHomeView;

public class WinGasHomeContainer extends LinearLayout implements Shownable, Destroyable,
        CardItem, WinGasHomeView {

    public WinGasHomePresenter presenter;

    private ViewGroup containerView;
    private LinearLayout cardViewContainer;
    private TypeFaceTextView titleView;
    private ProgressBar progressBar;
    private TextView subtitleView;
    private CountdownView countdownView;
    private TextView entriesAvailableView;

    private ViewableParent viewableParent;
    /**
     * Holds the bound views and the card click listener, so the single unbind call in destroy
     * releases both.
     */
    private ViewUnbinder stateHelper = new ViewUnbinder();

    public WinGasHomeContainer(Context context) {
        super(context);
        initViews();
    }

    public WinGasHomeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WinGasHomeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_win_container, this);

        containerView = (ViewGroup) findViewById(R.id.home_win_container);
        cardViewContainer = (LinearLayout) findViewById(R.id.home_win_card_view_container);
        titleView = (TypeFaceTextView) findViewById(R.id.home_win_title);
        progressBar = (ProgressBar) findViewById(R.id.home_win_progress_bar);
        subtitleView = (TextView) findViewById(R.id.home_win_subtitle);
        countdownView = (CountdownView) findViewById(R.id.home_win_countdown);
        entriesAvailableView = (TextView) findViewById(R.id.entries_available);

        stateHelper.bind(containerView, titleView, progressBar, subtitleView, countdownView, entriesAvailableView);

        // A tap anywhere on the card goes to the presenter's onCardClicked. The lambda returns
        // null only to satisfy the callback's return type.
        ViewUtils.setClickListener(cardViewContainer, stateHelper, () -> {
            reloadContent();

            return null;
        });

        ViewInjector.inject(this);

        setOrientation(VERTICAL);
    }

    @Override
    public final void onShown() {
        if (presenter != null) {
            presenter.onShown();
        }
    }

    public final void onShownAgain() {
        if (presenter != null) {
            presenter.onShownAgain();
        }
    }

    @Override
    public final void destroy() {
        // The presenter is not null-checked here, so destroy needs it to be set. It is torn down
        // before the views are unbound.
        presenter.onDestroy();
        stateHelper.unbind();
    }

    @Override
    public final void refresh() {
        presenter.refresh();
    }

    @Override
    public final void showLoading() {
        // Loading and content are mutually exclusive: the container is hidden while the progress
        // bar shows, and hideLoading reverses this.
        ViewUtils.hide((View) containerView);
        ViewUtils.show(progressBar);
    }

    @Override
    public final void hideLoading() {
        ViewUtils.hide(progressBar);
        ViewUtils.show((View) containerView);
    }

    @Override
    public final void hideCountdown() {
        ViewUtils.hide(subtitleView);
        ViewUtils.hide((View) countdownView);
    }

    @Override
    public final void showCountdown(String remaining) {
        ViewUtils.show(subtitleView);
        ViewUtils.show((View) countdownView);
        // The remaining-time string is passed unchanged to CountdownView after both the subtitle
        // and the countdown are made visible.
        countdownView.startCountdown(remaining);
    }

    @Override
    public final void showEntriesAvailable(int entriesAvailable) {
        ViewUtils.show(entriesAvailableView);

        // The count is given twice: once to choose the plural form and once as the format
        // argument. For example, 1 selects the singular text and 3 selects the plural text
        // containing "3".
        entriesAvailableView.setText(getResources().getQuantityString(R.string.home_win_entries_available,
                entriesAvailable, entriesAvailable));
    }

    @Override
    public final void hideEntriesAvailable() {
        ViewUtils.hide(entriesAvailableView);
    }

    @Override
    public AnalyticsSource getAnalyticsSource() {
        // The host context must implement AnalyticsSource, or this cast throws ClassCastException.
        return (AnalyticsSource) getContext();
    }

    @Override
    public final void openWinGas() {
        Intent intent = WinGasActivity.newIntent(getContext());
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

    }

    @Override
    public final void showCard() {
        if (viewableParent != null) {
            viewableParent.unhideSection();
        }
    }

    @Override
    public final void hideCard() {
        if (viewableParent != null) {
            viewableParent.hideSection();
        }
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title is ignored, so the text already in the view stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void reloadContent() {
        presenter.onCardClicked();
    }

    public void setContentType(HomeCard.Type type) {
        if (presenter != null) {
            presenter.setContentType(type);
        }
    }

    public void setViewableParent(ViewableParent viewableParent) {
        this.viewableParent = viewableParent;
    }

    public void setRefreshingListener(HomeCard.RefreshingListener refreshingListener) {
        if (presenter != null) {
            presenter.setRefreshingListener(refreshingListener);
        }
    }
}
