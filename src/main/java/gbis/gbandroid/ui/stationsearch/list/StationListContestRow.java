/*
 * A contest banner row for the station list that inflates its own layout, fills it from
 * WsContestEntryDetails and shows or hides itself with animation. setDetails fills the image,
 * instructions and winners, wires the win button and animates the row in. hideWithAnimation
 * animates it out, and animationListener calls hide when that ends. Showing enables the win
 * button, while hiding disables it and makes the row GONE.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsContestEntryDetails;

import unnamed.ViewClickListener;
import unnamed.ViewAnimations;
import unnamed.ImageUtils;

public class StationListContestRow extends RelativeLayout
{
    private Context context;
    private ImageView imageView;
    private TextView instructionsTextView;
    private Button winButton;
    private TextView winnersTextView;

    private ContestRowListener contestRowListener;
    /**
     * Holds only the out-animation from hideWithAnimation, so cancelAnimation can detach its
     * listener.
     */
    private Animation animation;

    private Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            // Intentionally left blank
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
            // Intentionally left blank
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Runs only for the animation started in hideWithAnimation, since that is the only
            // place this listener is passed.
            hide();
        }
    };

    public StationListContestRow(Context context)
    {
        super(context);

        initViews(context);
    }

    public StationListContestRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews(context);
    }

    public StationListContestRow(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context)
    {
        this.context = context;

        // Attaching to this with true makes the inflated views children of the row, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_contest_row, this, true);

        imageView = (ImageView) findViewById(R.id.component_stationlist_contest_row_image);
        instructionsTextView = (TextView) findViewById(R.id.component_stationlist_contest_row_instructions);
        winButton = (Button) findViewById(R.id.component_stationlist_contest_row_win_button);
        winnersTextView = (TextView) findViewById(R.id.component_stationlist_contest_row_winners);
    }

    public final void setDetails(WsContestEntryDetails contestDetails)
    {
        int imageSize = context.getResources()
            .getDimensionPixelSize(R.dimen.contest_station_list_image_dimensions);
        ImageUtils.loadImage(context, contestDetails.getImageUrl(), imageView, imageSize);

        instructionsTextView.setText(Html.fromHtml(contestDetails.getInstructions()));
        winButton.setOnClickListener(clickListener);
        // TextUtils.isEmpty is true for both null and "", so missing winners hide the view instead
        // of showing empty text.
        if (TextUtils.isEmpty(contestDetails.getWinners()))
        {
            winnersTextView.setVisibility(View.GONE);
        }
        else
        {
            winnersTextView.setVisibility(View.VISIBLE);
            winnersTextView.setText(Html.fromHtml(contestDetails.getWinners()));
        }

        showWithAnimation();
    }

    private void showWithAnimation()
    {
        // Detaching first stops an out-animation still running from hideWithAnimation from ending
        // in hide and making the row GONE just after it is shown.
        cancelAnimation();
        winButton.setEnabled(true);
        setVisibility(View.VISIBLE);
        ViewAnimations.animateIn(this, new AccelerateDecelerateInterpolator());
    }

    public void setContestRowListener(ContestRowListener contestRowListener)
    {
        this.contestRowListener = contestRowListener;
    }

    public final void hide()
    {
        cancelAnimation();

        setVisibility(GONE);
        winButton.setEnabled(false);
    }

    public final void hideWithAnimation()
    {
        animation = ViewAnimations.animateOut(this, new AccelerateDecelerateInterpolator(), animationListener);
    }

    private void cancelAnimation()
    {
        // The listener is removed before clearAnimation, so stopping the out-animation here never
        // calls hide through onAnimationEnd.
        if (animation != null)
        {
            animation.setAnimationListener(null);
        }
        clearAnimation();
    }

    ViewClickListener clickListener = new ViewClickListener()
    {
        @Override
        public final void onViewClicked(View view)
        {
            // With no listener set, a win button click is ignored.
            if (contestRowListener != null)
            {
                contestRowListener.onWinButtonClicked();
            }
        }
    };

    public interface ContestRowListener
    {
        void onWinButtonClicked();
    }
}
