/*
 * Shows the Win toolbar, with the points balance as the title and the current prize as the
 * subtitle; tapping its card opens the prize screen or registration. The constructor takes the
 * context from the delegate, but views are bound only in onToolbarChanged, which inflates the
 * layout, binds it, refreshes both titles and hands it to the delegate. updatePointsBalance posts
 * through handler, and saveState and restoreState carry the formatted balance across recreation.
 * onDestroy unbinds and clears the context, so updates posted afterwards return early.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;
import gbis.gbandroid.ui.win.wingas.WinGasActivity;

import unnamed.App;
import unnamed.BaseToolbarView;
import unnamed.DataManager;
import unnamed.NumberFormatter;
import unnamed.RegisterButtonEvent;
import unnamed.Toolbar;
import unnamed.ToolbarDelegate;
import unnamed.WinGasButtonEvent;

public class WinLoggedInToolbarView extends BaseToolbarView implements Toolbar {
    private ToolbarDelegate toolbarDelegate;

    private Context context;
    private LinearLayout toolbarLayout;
    private DataManager account;

    /**
     * Formatted balance text, or null when none is known. updateWinTitle shows the loading label
     * while it is null or empty.
     */
    private String pointsBalance;

    @BindView(R.id.winTitleTextView)
    public TextView winTitleTextView;
    @BindView(R.id.prizeTitleTextView)
    public TextView prizeTitleTextView;
    @BindView(R.id.trophyImageView)
    public ImageView trophyImageView;

    @BindColor(R.color.blue_highways)
    public int blueHighways;
    private Unbinder unbinder;

    public WinLoggedInToolbarView(ToolbarDelegate toolbarDelegate) {
        this.toolbarDelegate = toolbarDelegate;
        this.context = toolbarDelegate.initAppBar();
        this.account = App.getComponent().getOldDataManager();

        // Both updates check their views for null and skip until a layout has been bound.
        updateWinTitle();
        updatePrizeTitle();
    }

    @Override
    public boolean isWinToolbar(String className) {
        // Only the exact, case-sensitive string "Win" matches, and null gives false.
        return "Win".equals(className);
    }

    @Override
    public void onToolbarChanged(String oldClassName, String newClassName) {
        toolbarLayout = (LinearLayout) toolbarDelegate.createToolbarView(R.layout.toolbar_win);
        // Binding must precede the two updates, which otherwise skip their null views. The
        // unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, toolbarLayout);
        updateWinTitle();
        updatePrizeTitle();
        toolbarDelegate.replaceToolbar(toolbarLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        toolbarLayout = null;
        context = null;
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("points_balance", pointsBalance);
    }

    @Override
    public void restoreState(Bundle bundle) {
        pointsBalance = bundle.getString("points_balance");
    }

    @Override
    public void updatePointsBalance(final int points) {
        // Any negative value, such as -1, clears the balance so the loading label returns. Zero or
        // more is formatted with NumberFormatter and placed in the balance string resource.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (points > -1) {
                    pointsBalance = context.getString(R.string.label_win_points_balance, NumberFormatter.format(
                            points));
                } else {
                    pointsBalance = null;
                }
                updateWinTitle();
            }
        });
    }

    @OnClick(R.id.winCard)
    public void onWinCardClicked() {
        // Logged-in users go to the prize screen. Others get the registration screen with a
        // bottom-up enter animation, which needs context to be an Activity.
        if (App.getComponent().getDataManager().isLoggedIn()) {
            App.getInstance().getTracker().track(new WinGasButtonEvent(toolbarDelegate.getAnalyticsScreen(), "Button"));
            Intent intent = WinGasActivity.createIntent(context);
            context.startActivity(intent);
        } else {
            App.getInstance().getTracker().track(new RegisterButtonEvent(toolbarDelegate.getAnalyticsScreen(), "Button"));
            Intent intent = WinRegisterActivity.newIntent(context, 21);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
        }
    }

    private void updateWinTitle() {
        if (winTitleTextView != null) {
            if (TextUtils.isEmpty(pointsBalance)) {
                winTitleTextView.setText(context.getString(R.string.label_loading));
            } else {
                winTitleTextView.setText(pointsBalance);
            }
        }
    }

    private void updatePrizeTitle() {
        // Returns early when the view is unbound or there is no current prize, leaving the old
        // text. A prize with an empty title falls back to the generic Win label.
        if (prizeTitleTextView == null || account.getCurrentPrize() == null) {
            return;
        }

        String prizeTitle = account.getCurrentPrize().getTitle();
        if (TextUtils.isEmpty(prizeTitle)) {
            prizeTitleTextView.setText(context.getString(R.string.label_winGas));
        } else {
            prizeTitleTextView.setText(prizeTitle);
        }
    }
}
