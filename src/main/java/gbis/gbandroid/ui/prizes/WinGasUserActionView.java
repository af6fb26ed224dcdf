/*
 * Shows a member's prize-entry controls and switches which child views are visible according to
 * one of six state codes. updateResults reads available entries, used entries and points from a
 * PrizeResults, refreshes the points label, picks a state from the two entry counts, and then
 * binds the no-entries and entries views. setState stores the code in a field that the listeners
 * installed by setActionButtonClick read at click time, so the same button calls different
 * ActionListener methods depending on the last state set. The view starts in the not-logged-in
 * state, and resetState returns it there.
 */
package gbis.gbandroid.ui.prizes;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.ads.videoads.WatchVideosContainer;
import gbis.gbandroid.entities.PrizeMemberInfo;
import gbis.gbandroid.entities.PrizeResults;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.NumberUtils;

public class WinGasUserActionView extends LinearLayout {

    /**
     * State codes. setState passes each one unchanged to GetEntriesButton.setEntriesState, so
     * changing a value also changes what the button receives.
     */
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_LOGGED_IN_NO_ENTRIES = 1;
    private static final int STATE_LOGGED_IN_HAS_ENTRIES = 2;
    private static final int STATE_NOT_LOGGED_IN = 3;
    private static final int STATE_NO_ENTRIES_LEFT = 4;
    private static final int STATE_NO_ENTRIES_CAN_EARN = 5;

    private GetEntriesButton actionButton;
    private TypeFaceTextView loginInfo;
    private TypeFaceTextView loginButton;
    private NoEntriesErrorView noEntriesView;
    private WatchVideosContainer watchVideosContainer;
    private TypeFaceTextView currentPoints;
    private WinGasEntriesView entriesView;
    /**
     * The highlight animation started most recently, kept so that a new balance change can end it
     * before starting another.
     */
    private AnimatorSet highlightAnimator;

    /**
     * Written only by setState and read by both click listeners when a click happens, so clicks
     * follow the latest state rather than the state at the time the listeners were set.
     */
    private int state = STATE_UNKNOWN;

    public WinGasUserActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_win_gas_user_action, this);
        actionButton = (GetEntriesButton) findViewById(R.id.component_win_gas_user_action_entry_button);
        loginInfo = (TypeFaceTextView) findViewById(R.id.component_win_gas_user_action_login_info);
        loginButton = (TypeFaceTextView) findViewById(R.id.component_win_gas_user_action_login);
        noEntriesView = (NoEntriesErrorView) findViewById(R.id.component_win_gas_user_action_no_entries);
        watchVideosContainer = (WatchVideosContainer) findViewById(R.id.component_win_gas_user_action_watch_video_container);
        currentPoints = (TypeFaceTextView) findViewById(R.id.component_win_gas_user_action_current_points);
        entriesView = (WinGasEntriesView) findViewById(R.id.component_win_gas_user_action_current_entries);
        // Must run after all the lookups above, because setState touches every one of these child
        // views.
        setState(STATE_NOT_LOGGED_IN);
    }

    private static void hide(View... views) {
        for (View v : views) {
            v.setVisibility(GONE);
        }
    }

    private static void show(View... views) {
        for (View v : views) {
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * The button is made visible before the switch, so STATE_NO_ENTRIES_LEFT is the only case that
     * ends with it hidden. Views a case does not name keep their earlier visibility; for example,
     * STATE_LOGGED_IN_NO_ENTRIES and the default never touch currentPoints, so it stays as
     * updateResults left it.
     */
    private void setState(int newState) {
        this.state = newState;
        actionButton.setEntriesState(newState);
        actionButton.makeVisible();

        switch (newState) {
            case STATE_LOGGED_IN_NO_ENTRIES:
                show(watchVideosContainer);
                hide(loginInfo, loginButton, entriesView, noEntriesView);
                break;
            case STATE_LOGGED_IN_HAS_ENTRIES:
                show(entriesView, currentPoints, watchVideosContainer);
                hide(loginInfo, loginButton, noEntriesView);
                break;
            case STATE_NOT_LOGGED_IN:
                show(loginInfo, loginButton);
                hide(entriesView, noEntriesView, currentPoints, watchVideosContainer);
                break;
            case STATE_NO_ENTRIES_LEFT:
                show(entriesView, noEntriesView, currentPoints, watchVideosContainer);
                hide(loginInfo, loginButton, actionButton);
                break;
            case STATE_NO_ENTRIES_CAN_EARN:
                show(noEntriesView, currentPoints, watchVideosContainer);
                hide(loginInfo, loginButton, entriesView);
                break;
            case STATE_UNKNOWN:
            default:
                show(watchVideosContainer);
                hide(loginInfo, loginButton, entriesView, noEntriesView);
                break;
        }
        // Runs after every state change, once the container's own visibility has been settled.
        watchVideosContainer.updateButtonState();
    }

    /**
     * Expects results and its member info to be non-null, because both are dereferenced at once.
     * The points label is updated first, then the state is chosen, and the points label is
     * corrected again after setState, because several states show it.
     */
    public final void updateResults(final PrizeResults results) {
        PrizeMemberInfo memberInfo = results.getMemberInfo();
        int availableEntries = memberInfo.getAvailableEntries();
        int usedEntries = memberInfo.getCurrentEntries();
        int points = memberInfo.getPoints();

        if (points > 0) {
            currentPoints.setVisibility(VISIBLE);
            // The old text is captured before setText so the new balance can be compared with the
            // previous one. After the else branch clears the text, the next positive balance has
            // empty old text and appears without a highlight.
            final CharSequence old = currentPoints.getText();
            String formattedText = getContext().getString(R.string.component_win_gas_user_action_point_balance, NumberUtils.formatNumber(points));
            currentPoints.setText(formattedText);

            // Highlight the balance briefly when it changed
            if (!TextUtils.isEmpty(old)
                    && !TextUtils.isEmpty(formattedText)
                    && !old.equals(formattedText)) {

                if (highlightAnimator != null) {
                    // Ending the previous set jumps its color and scale to their end values, so
                    // the default color and scale read below are the settled ones, not
                    // mid-animation values.
                    highlightAnimator.end();
                }
                int normalColor = currentPoints.getTextColors().getDefaultColor();
                // Fades from red back to the label's normal color over 3000 ms. ArgbEvaluator
                // makes the int blend each color channel rather than count through plain integers.
                final ObjectAnimator colorAnim = ObjectAnimator.ofInt(currentPoints, "textColor", Color.RED, normalColor);
                colorAnim.setDuration(3000);
                colorAnim.setEvaluator(new ArgbEvaluator());

                final float originalScaleX = currentPoints.getScaleX();
                final float originalScaleY = currentPoints.getScaleY();

                // Starts at 1.3 times the current scale and shrinks back over 2000 ms; with a
                // scale of 1.0 that is 1.3 down to 1.0, finishing a second before the color fade.
                final ObjectAnimator anim1 = ObjectAnimator.ofFloat(currentPoints, "scaleX", 1.3f * originalScaleX, originalScaleX);
                anim1.setDuration(2000);
                final ObjectAnimator anim2 = ObjectAnimator.ofFloat(currentPoints, "scaleY", 1.3f * originalScaleY, originalScaleY);
                anim2.setDuration(2000);

                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(colorAnim).with(anim1).with(anim2);
                animatorSet.start();
                highlightAnimator = animatorSet;
            }
        } else {
            // Clearing the text, not just hiding the view, makes the next positive balance count
            // as a first value, so it is not highlighted.
            currentPoints.setVisibility(GONE);
            currentPoints.setText("");
        }

        // Examples: available 0 and used 3 gives NO_ENTRIES_LEFT; 0 and 0 gives
        // NO_ENTRIES_CAN_EARN; 2 and 1 gives LOGGED_IN_HAS_ENTRIES; 2 and 0 gives
        // LOGGED_IN_NO_ENTRIES. A negative available count also falls through to the last branch.
        if (availableEntries == 0 && usedEntries > 0) {
            getClass().getSimpleName();
            setState(STATE_NO_ENTRIES_LEFT);
        } else if (availableEntries == 0) {
            getClass().getSimpleName();
            setState(STATE_NO_ENTRIES_CAN_EARN);
        } else if (availableEntries > 0 && usedEntries > 0) {
            getClass().getSimpleName();
            setState(STATE_LOGGED_IN_HAS_ENTRIES);
        } else {
            getClass().getSimpleName();
            setState(STATE_LOGGED_IN_NO_ENTRIES);
        }
        // NO_ENTRIES_LEFT, NO_ENTRIES_CAN_EARN and LOGGED_IN_HAS_ENTRIES all show currentPoints,
        // so it must be hidden again after setState when the balance is zero or less.
        if (points <= 0) {
            hide(currentPoints);
        }
        noEntriesView.bind(results);
        entriesView.showEntries(usedEntries);
    }

    /**
     * Each call replaces the earlier click listeners. The listener is dereferenced only when a
     * click happens, so it has to be non-null by then.
     */
    public void setActionButtonClick(final ActionListener listener) {
        getClass().getSimpleName();

        actionButton.setClickable(true);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                actionButton.getClass().getSimpleName();
                // Both logged-in states call onGetEntriesClick and NOT_LOGGED_IN calls
                // onEnterPrizeClick. The two no-entries states and UNKNOWN do nothing; in
                // NO_ENTRIES_LEFT the button is hidden anyway.
                switch (WinGasUserActionView.this.state) {
                    case STATE_LOGGED_IN_NO_ENTRIES: {
                        actionButton.getClass().getSimpleName();
                        listener.onGetEntriesClick();
                        break;
                    }
                    case STATE_LOGGED_IN_HAS_ENTRIES: {
                        actionButton.getClass().getSimpleName();
                        listener.onGetEntriesClick();
                        break;
                    }
                    case STATE_NOT_LOGGED_IN: {
                        actionButton.getClass().getSimpleName();
                        listener.onEnterPrizeClick();
                        break;
                    }
                    case STATE_NO_ENTRIES_LEFT: {
                        actionButton.getClass().getSimpleName();
                        break;
                    }
                    case STATE_NO_ENTRIES_CAN_EARN: {
                        actionButton.getClass().getSimpleName();
                        break;
                    }
                    case STATE_UNKNOWN:
                    default:
                        break;
                }
            }
        });
        loginButton.setClickable(true);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                loginButton.getClass().getSimpleName();
                // Acts only in STATE_NOT_LOGGED_IN, the only state in which setState shows the
                // login button.
                switch (state) {
                    case STATE_NOT_LOGGED_IN: {
                        loginButton.getClass().getSimpleName();
                        listener.onLoginClick();
                        break;
                    }
                    case STATE_UNKNOWN:
                    default:
                        loginButton.getClass().getSimpleName();
                        break;
                }
            }
        });

        // The same listener is handed to the video container, which keeps its own clicks.
        watchVideosContainer.setActionButtonClick(listener);
    }

    public final void resetState() {
        getClass().getSimpleName();
        setState(STATE_NOT_LOGGED_IN);
    }

    public WatchVideosContainer getWatchVideosContainer() {
        return watchVideosContainer;
    }

    /**
     * Callbacks for user actions. This class calls onEnterPrizeClick, onGetEntriesClick and
     * onLoginClick directly, and passes the whole listener to WatchVideosContainer.
     */
    public interface ActionListener {
        void onEnterPrizeClick();

        void onGetEntriesClick();

        void onLoginClick();

        void onWatchVideoClick();
    }
}
