/*
 * Shows a contest entry row with an image and HTML instructions, fading it in when bound and out
 * when its close button is tapped. bindDetails fills the views, sets the row click listener and
 * calls showRow, which binds the close button through tapHelper. A close tap starts a one second
 * hide animation, and that animation's end listener calls hideRow. showRow and hideRow both cancel
 * animations first, so a pending hide does not collapse a row that was rebound in the meantime.
 * Row taps and close taps go to the optional ContestRowListener, which may be null.
 */
package com.solbetor.mobile.station.ui.list.rows.station.station;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v3.WsContestEntryDetails;

import unnamed.R;
import unnamed.RowClickListener;
import unnamed.ScreenMetricsUtil;
import unnamed.ViewAnimations;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationListContestRow extends RelativeLayout {

    public interface ContestRowListener {
        void onCloseClicked();

        void onRowClicked();
    }

    /**
     * Kept only so cancelAnimations can detach hideAnimationListener from the most recent hide
     * animation.
     */
    private Animation hideAnimation;
    /**
     * Owns the close button binding made in showRow; hideRow releases it.
     */
    private ViewUnbinder tapHelper = new ViewUnbinder();
    private Context context;
    private int imageSize;
    private ContestRowListener contestRowListener;

    private ImageView contestImage;
    private TextView instructionsText;

    public StationListContestRow(Context context) {
        super(context);
        initViews(context);
    }

    public StationListContestRow(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StationListContestRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this. The image size is read once, in pixels, and passed to
     * every image load in bindDetails.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_contest_row, this, true);

        contestImage = (ImageView) findViewById(R.id.component_stationlist_contest_row_image);
        instructionsText = (TextView) findViewById(R.id.component_stationlist_contest_row_instructions);

        imageSize = getResources().getDimensionPixelSize(R.dimen.contest_station_list_image_dimensions);
    }

    public final void bindDetails(WsContestEntryDetails details) {
        ScreenMetricsUtil.loadImage(context, details.getImageUrl(), contestImage, imageSize);
        // The instructions are parsed as HTML, so markup in the entry details shows as styled
        // text.
        instructionsText.setText(Html.fromHtml(details.getInstructions()));

        setOnClickListener(rowClickListener);

        showRow();
    }

    private void showRow() {
        // Cancelling first detaches the listener of any running hide animation, so its end cannot
        // call hideRow and hide the row that is being shown.
        cancelAnimations();
        setVisibility(VISIBLE);
        // Fades the row in over 400 ms. No listener is passed because nothing follows the entry
        // animation.
        ViewAnimations.animateIn(this, 400, new AccelerateDecelerateInterpolator(), null);
        ViewUtils.bindClick(findViewById(R.id.component_stationlist_contest_row_close), tapHelper, () -> {
            onCloseClicked();
            return null;
        });
    }

    public void setContestRowListener(ContestRowListener contestRowListener) {
        this.contestRowListener = contestRowListener;
    }

    /**
     * Cancels animations, releases the close binding and collapses the row with GONE so it takes
     * no space. This is also the final step of the close animation.
     */
    public final void hideRow() {
        cancelAnimations();
        tapHelper.unbind();
        setVisibility(GONE);
    }

    private void startHideAnimation() {
        hideAnimation = ViewAnimations.animateOut(this, 1000, new AccelerateDecelerateInterpolator(), hideAnimationListener);
    }

    private void cancelAnimations() {
        // Guards the case where no hide animation has been started yet.
        if (hideAnimation != null) {
            hideAnimation.setAnimationListener(null);
        }
        clearAnimation();
    }

    /**
     * The listener is told at once, while the row is still animating out; the collapse comes later
     * through hideAnimationListener.
     */
    private void onCloseClicked() {
        startHideAnimation();

        if (contestRowListener != null) {
            contestRowListener.onCloseClicked();
        }
    }

    private Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            hideRow();
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * bindDetails sets this as the click listener for the whole row. It does nothing when no
     * ContestRowListener is set.
     */
    RowClickListener rowClickListener = new RowClickListener() {
        @Override
        public final void onClick() {
            if (contestRowListener != null) {
                contestRowListener.onRowClicked();
            }
        }
    };

}
