/*
 * Row with right and wrong buttons for a quick report; each tap is passed on to
 * QuickReportRowListener. Tapping right also swaps the buttons for a progress bar, and the caller
 * then calls showButtons to reset the row or hideRow to remove it. Both of those first clear any
 * animation on the row and its progress bar and detach the fade-out listener.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;

public class StationListQuickReportRow extends LinearLayout {

    @BindView(R.id.rightButton)
    public TextView rightButton;

    @BindView(R.id.wrongButton)
    public TextView wrongButton;

    @BindView(R.id.buttonLayout)
    public ViewGroup buttonLayout;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    private QuickReportRowListener listener;

    private Animation fadeOutAnimation;
    /**
     * When an animation it is attached to ends, it hides the row through hideRow.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideRow();
        }
    };


    public StationListQuickReportRow(Context context) {
        this(context, null);
    }

    public StationListQuickReportRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListQuickReportRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_quickrow, this, true);
        // Binding is skipped in the layout editor preview, so the bound fields stay null there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
        }
        // Loaded once here and reused. cancelAnimations detaches its listener.
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    }

    @OnClick(R.id.right)
    public void onRightClicked() {
        if (listener != null) {
            listener.onRightAnswer();
        }
        // The progress bar is shown after the listener call, whether or not a listener is set.
        showProgress();
    }

    @OnClick(R.id.wrong)
    public void onWrongClicked() {
        // Only notifies the listener. The buttons stay visible and enabled.
        if (listener != null) {
            listener.onWrongAnswer();
        }
    }

    /**
     * Resets the row fully: it is visible, both buttons are shown and enabled, and the progress
     * bar is hidden. This is the state to go back to after showProgress.
     */
    public void showButtons() {
        cancelAnimations();
        this.setVisibility(View.VISIBLE);
        this.rightButton.setEnabled(true);
        this.wrongButton.setEnabled(true);
        this.buttonLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    public void hideRow() {
        cancelAnimations();
        this.setVisibility(View.GONE);
        // The buttons are also disabled, and only showButtons enables them again.
        this.rightButton.setEnabled(false);
        this.wrongButton.setEnabled(false);
    }

    public void showProgress() {
        // Only swaps the button area for the progress bar. The buttons keep their enabled state.
        this.buttonLayout.setVisibility(View.GONE);
        this.progressBar.clearAnimation();
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void cancelAnimations() {
        // Detaching the listener before clearing stops hideRow from running as a side effect of
        // the clear.
        this.fadeOutAnimation.setAnimationListener(null);
        this.clearAnimation();
        this.progressBar.clearAnimation();
    }

    public void setQuickReportRowListener(QuickReportRowListener listener) {
        this.listener = listener;
    }

    public interface QuickReportRowListener {
        void onRightAnswer();

        void onWrongAnswer();
    }
}
