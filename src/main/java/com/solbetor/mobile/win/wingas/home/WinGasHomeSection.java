/*
 * Home-screen section that holds at most one WinGasHomeContainer and rebuilds it each time dynamic
 * or static content is requested. It also acts as that container's ViewableParent, so the
 * container can hide or reveal the whole section. The hidden, viewed and row values are kept in a
 * WinGasHomeViewModel looked up for this view rather than in fields. The refreshing listener is
 * stored here and handed to each new container. The first onShown is dispatched to the children,
 * and later calls go to the current container's onShownAgain.
 */
package com.solbetor.mobile.win.wingas.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.Destroyable;
import unnamed.HomeCard;
import unnamed.Shownable;
import unnamed.ViewableParent;
import unnamed.ViewModelUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class WinGasHomeSection extends FrameLayout implements Destroyable, HomeCard, ViewableParent {

    private WinGasHomeContainer container;
    /**
     * Kept so that a container created later by showDynamicContent or showStaticContent receives
     * the same listener.
     */
    private HomeCard.RefreshingListener refreshingListener;

    private WinGasHomeViewModel viewModel;

    /**
     * Set by the first onShown call, whether or not a child exists at that moment. If content is
     * added afterwards, it only ever gets onShownAgain.
     */
    private boolean initialized = false;

    public WinGasHomeSection(Context context) {
        super(context);
        initViewModel();
    }

    public WinGasHomeSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewModel();
    }

    public WinGasHomeSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewModel();
    }

    private void initViewModel() {
        // Looked up in every constructor, because isHidden, getRow and the viewed flag read the
        // view model directly and would fail without it.
        viewModel = (WinGasHomeViewModel) ViewModelUtils.of(this).get(WinGasHomeViewModel.class);
    }

    @Override
    public final void onShown() {
        if (!initialized) {
            initialized = true;
            dispatchShownToChildren();
        } else if (container != null) {
            container.onShownAgain();
        }
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void destroy() {
        // Every child must implement Destroyable, otherwise the cast throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            ((Destroyable) getChildAt(i)).destroy();
        }
        container = null;
        refreshingListener = null;
    }

    private void dispatchShownToChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            ((Shownable) getChildAt(i)).onShown();
        }
    }

    @Override
    public final void showDynamicContent() {
        // Removing all views first keeps exactly one container as the only child.
        removeAllViews();

        container = new WinGasHomeContainer(getContext());
        container.setContentType(HomeCard.Type.Dynamic);
        container.setViewableParent(this);
        // The container forwards this listener only when its presenter is already set.
        container.setRefreshingListener(refreshingListener);

        addView(container);
    }

    @Override
    public final void showStaticContent() {
        removeAllViews();

        container = new WinGasHomeContainer(getContext());
        container.setContentType(HomeCard.Type.Static);
        container.setViewableParent(this);
        container.setRefreshingListener(refreshingListener);

        addView(container);
    }

    @Override
    public final void refreshContent() {
        if (container != null) {
            container.refresh();
        }
    }

    @Override
    public String getCardName() {
        return "prize-draw";
    }

    @Override
    public final boolean isHidden() {
        return viewModel.hidden;
    }

    public void setRefreshingListener(HomeCard.RefreshingListener refreshingListener) {
        // Stored for future containers and also pushed to the current one, if any.
        this.refreshingListener = refreshingListener;
        if (container != null) {
            container.setRefreshingListener(refreshingListener);
        }
    }

    @Override
    public final boolean wasSectionViewed() {
        return viewModel.wasSectionViewed;
    }

    @Override
    public void setWasSectionViewed(boolean wasSectionViewed) {
        viewModel.wasSectionViewed = wasSectionViewed;
    }

    @Override
    public void setRow(int row) {
        viewModel.row = row;
    }

    @Override
    public int getRow() {
        return viewModel.row;
    }

    @Override
    public final void unhideSection() {
        // The flag and the visibility are changed together, so isHidden always matches what is on
        // screen.
        viewModel.hidden = false;
        ViewUtils.setVisible((View) this);
    }

    @Override
    public final void hideSection() {
        viewModel.hidden = true;
        ViewUtils.hide((View) this);
    }
}
