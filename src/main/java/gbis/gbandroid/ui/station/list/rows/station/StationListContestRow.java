/*
 * Contest promotion row in the station list. bind loads the contest logo and HTML instructions and
 * fades the row in, while the close button fades it out and records through DataManager that the
 * contest was closed. Animations drive the row's visibility: show and hide cancel any running fade
 * first, and the fade-out listener hides the row when its animation ends. Taps on the row go to a
 * separately set ContestRowListener.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsContestEntryDetails;

import unnamed.BaseClickListener;
import unnamed.DataManager;
import unnamed.FadeAnimations;
import unnamed.DeviceIdProvider;
import unnamed.App;

public class StationListContestRow extends RelativeLayout {

    @BindView
    public ImageView image;

    @BindView
    public TextView instructionsTextView;

    @BindDimen
    public int contestImageSize;

    private Context context;
    /**
     * Taken from the application component and used only to mark and log that the contest was
     * closed.
     */
    private DataManager presenter;
    private ContestRowListener listener;
    /**
     * Only onAnimationEnd does work here: when the fade-out finishes, the row is set to GONE.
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
            hide();
        }
    };


    BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClicked(View view) {
            if (listener != null) {
                listener.onContestClicked();
            }
        }
    };


    /**
     * The last fade-out started, kept so that cancelAnimation can detach its listener.
     */
    private Animation animation;

    public StationListContestRow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StationListContestRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StationListContestRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.component_stationlist_contest_row, this, true);
        ButterKnife.bind(this);
        presenter = App.getComponent().getDataManager();
    }

    public void bind(WsContestEntryDetails details) {
        // The logo is loaded at contestImageSize pixels. The instructions are parsed as HTML, so
        // their markup renders in the TextView.
        DeviceIdProvider.loadImage(context, details.getLogoImageUrl(), image, contestImageSize);
        instructionsTextView.setText(Html.fromHtml(details.getEntryInstructions()));
        setOnClickListener(clickListener);
        show();
    }

    public void show() {
        // Cancelling first means a fade-out still running from a close cannot call hide on the row
        // that was just shown.
        cancelAnimation();
        setVisibility(VISIBLE);
        // A 400 ms fade-in with no end listener, so nothing runs when it finishes.
        FadeAnimations.fadeIn(this, 400, new AccelerateDecelerateInterpolator(), null);
    }

    public void setContestRowListener(ContestRowListener listener) {
        this.listener = listener;
    }

    public void hide() {
        cancelAnimation();
        setVisibility(GONE);
    }

    public void fadeOut() {
        // Fades over 1000 ms and keeps the returned animation. The row becomes GONE only when
        // animationListener fires at the end.
        animation = FadeAnimations.fadeOut(this, 1000, new AccelerateDecelerateInterpolator(), animationListener);
    }

    private void cancelAnimation() {
        if (animation != null) {
            // The listener is detached before clearAnimation, so that clearing the animation does
            // not run hide.
            animation.setAnimationListener(null);
        }
        this.clearAnimation();
    }


    @OnClick
    public void onCloseClick() {
        // The fade starts first and then the close is recorded. The row stays on screen for the
        // 1000 ms fade before it goes GONE.
        fadeOut();
        presenter.markContestClosed();
        presenter.logContestClosed();
    }

    public interface ContestRowListener {
        void onContestClicked();
    }
}
