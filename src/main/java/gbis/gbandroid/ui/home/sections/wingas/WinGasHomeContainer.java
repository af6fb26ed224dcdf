/*
 * A home-screen card view for the win-gas feature that inflates its own layout, binds its child
 * views and gets a presenter injected, passing itself to WinGasHomeModule as the presenter's view.
 * The presenter then drives it through the WinGasHomeView callbacks: it switches between loading
 * and content, shows or hides the countdown, sets the title, opens the win-gas or registration
 * screens, and enables or disables the enclosing section. The owning section forwards its
 * lifecycle calls here, and this view hands load, refresh, save, restore and destroy straight to
 * the presenter.
 */
package gbis.gbandroid.ui.home.sections.wingas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;
import gbis.gbandroid.ui.win.wingas.CountdownView;
import gbis.gbandroid.ui.win.wingas.WinGasActivity;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.DaggerWinGasHomeComponent;
import unnamed.Destroyable;
import unnamed.HomeSection;
import unnamed.Loadable;
import unnamed.Refreshable;
import unnamed.StatefulView;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ViewableParent;
import unnamed.WinGasHomeModule;
import unnamed.WinGasHomePresenter;
import unnamed.WinGasHomeView;

public class WinGasHomeContainer extends FrameLayout
        implements WinGasHomeView, Loadable, Destroyable, StatefulView, Refreshable {

    /**
     * Set by the Dagger component built in initialize(). Every lifecycle and click method
     * delegates to it.
     */
    @Inject
    public WinGasHomePresenter presenter;

    /**
     * The section that holds this card. It stays null until setViewableParent is called, and until
     * then enableParent and disableParent do nothing.
     */
    private ViewableParent viewableParent;

    @BindView(R.id.homeWinTitle)
    public TypeFaceTextView homeWinTitle;

    @BindView(R.id.subTitle)
    public TextView subTitle;

    @BindView(R.id.countdownView)
    public CountdownView countdownView;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.homeWinContainer)
    public ViewGroup homeWinContainer;

    public WinGasHomeContainer(Context context) {
        super(context);
        initialize();
    }

    public WinGasHomeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WinGasHomeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * All three constructors run this, and the order matters. The layout must be inflated into
     * this FrameLayout before ButterKnife.bind can find the bound ids. Injection comes last, so
     * the presenter is built around a view whose child views are already bound.
     */
    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_home_win_container, this);
        ButterKnife.bind(this);

        // injects the presenter
        DaggerWinGasHomeComponent.builder()
                .appComponent(App.getComponent()).winGasHomeModule(new WinGasHomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void saveState(Bundle data) {
        presenter.saveState(data);
    }

    @Override
    public void restoreState(Bundle data) {
        presenter.restoreState(data);
    }

    @Override
    public void load() {
        // This is the only lifecycle forwarder with a null guard. saveState, restoreState,
        // onDestroy and refresh call the presenter directly.
        if (presenter != null) {
            presenter.load();
        }
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
    }

    /**
     * Does the same work as load, without the null guard. The section's refreshContent comes here.
     */
    public void refresh() {
        presenter.load();
    }

    @Override
    public void showLoading() {
        // showLoading and showContent are mirror images, so only one of the progress bar and the
        // content group is visible at a time.
        ViewUtils.setGone((View) homeWinContainer);
        ViewUtils.setVisible(progressBar);
    }

    @Override
    public void showContent() {
        ViewUtils.setGone(progressBar);
        ViewUtils.setVisible((View) homeWinContainer);
    }

    @Override
    public void hideCountdown() {
        ViewUtils.setGone(subTitle);
        ViewUtils.setGone((View) countdownView);
    }

    @Override
    public void showCountdown(String monthName) {
        // The subtitle and countdown appear together, and hideCountdown hides them together.
        // monthName goes to the countdown unchanged.
        ViewUtils.setVisible(subTitle);
        ViewUtils.setVisible((View) countdownView);
        countdownView.startCountdown(monthName);
    }

    @Override
    public ActivityContext getAnalyticsSource() {
        // The view's context must be the hosting activity, and that activity must implement
        // ActivityContext, or this cast throws ClassCastException.
        return (ActivityContext) getContext();
    }

    @Override
    public void openWinGas() {
        // Opens the win-gas screen sliding in from the right. The cast below also requires the
        // context to be an Activity.
        final Intent intent = WinGasActivity.createIntent(getContext());
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void openWinRegister() {
        // Opens the registration screen sliding up from the bottom while the current screen stays
        // in place.
        final Intent intent = WinRegisterActivity.newIntent(getContext(), 21);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override
    public void enableParent() {
        // Lets the presenter hide or show the whole enclosing section, through
        // WinGasHomeSection.enable and disable.
        if (viewableParent != null) {
            viewableParent.enable();
        }
    }

    @Override
    public void disableParent() {
        if (viewableParent != null) {
            viewableParent.disable();
        }
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title leaves the current text, so the layout's own title stays.
        if (!TextUtils.isEmpty(title)) {
            homeWinTitle.setText(title);
        }
    }

    @OnClick(R.id.goToWinGasButton)
    public void onGoToWinGasButtonClick() {
        // ButterKnife wires this to the button in the inflated layout. What the click does is left
        // to the presenter.
        presenter.onGoToWinGasClicked();
    }

    public void setContentType(HomeSection.ContentType contentType) {
        if (presenter != null) {
            presenter.setContentType(contentType);
        }
    }

    public void setViewableParent(ViewableParent viewableParent) {
        this.viewableParent = viewableParent;
    }

    public void setRefreshingListener(HomeSection.RefreshingListener refreshingListener) {
        if (presenter != null) {
            presenter.setRefreshingListener(refreshingListener);
        }
    }
}
