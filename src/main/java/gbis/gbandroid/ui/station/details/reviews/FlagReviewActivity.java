/*
 * Runs a small confirm screen for flagging a review. It is opened with a review id, the list
 * position of the clicked flag and a shared transition name. Those three values come from the
 * intent, survive recreation through saved state and go back to the caller in result intents. Both
 * buttons go through onBackPressed, which on Lollipop and later recolours the flag image before
 * leaving. The yes flag decides whether finish reports the review id with RESULT_OK or reports
 * RESULT_CANCELED.
 */
package gbis.gbandroid.ui.station.details.reviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.GbActivity;

public class FlagReviewActivity extends GbActivity {

    @BindView
    public ImageView flagImage;

    private int reviewId;

    private int flagClickedPosition;

    private String transitionName;

    /**
     * Set only by the yes button. It is read by onBackPressed, finishAfterTransition and finish.
     */
    private boolean userClickedYes = false;

    public static Intent createIntent(Context context, int reviewId, int flagClickedPosition, String transitionName) {
        Intent intent = new Intent(context, FlagReviewActivity.class);
        intent.putExtra("ARG_REVIEW_ID", reviewId);
        intent.putExtra("ARG_FLAG_CLICKED_POSITION", flagClickedPosition);
        intent.putExtra("ARG_TRANSITION_NAME", transitionName);
        return intent;
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        // Null extras leave the three fields at their defaults: 0, 0 and null.
        if (extras != null) {
            reviewId = extras.getInt("ARG_REVIEW_ID");
            flagClickedPosition = extras.getInt("ARG_FLAG_CLICKED_POSITION");
            transitionName = extras.getString("ARG_TRANSITION_NAME");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        // Gives the flag image the transition name the caller passed, so the shared element
        // transition can pair it with the view it came from.
        ViewCompat.setTransitionName(flagImage, transitionName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("ARG_REVIEW_ID", reviewId);
        outState.putInt("ARG_FLAG_CLICKED_POSITION", flagClickedPosition);
        outState.putString("ARG_TRANSITION_NAME", transitionName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved values replace whatever was read from the intent when the activity is recreated.
        reviewId = savedInstanceState.getInt("ARG_REVIEW_ID");
        flagClickedPosition = savedInstanceState.getInt("ARG_FLAG_CLICKED_POSITION");
        transitionName = savedInstanceState.getString("ARG_TRANSITION_NAME");
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_flag_review;
    }

    @Override
    public String getAnalyticsContext() {
        return "FLAG_REVIEW_MODAL";
    }

    @Override
    public
    @Nullable
    String getScreenName() {
        return "Flag_Review_Modal";
    }

    @OnClick
    public void onYesClicked() {
        // The flag is set before onBackPressed so that both the image colour and the results see
        // the choice.
        userClickedYes = true;
        onBackPressed();
    }

    @OnClick
    public void onCancelClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The image is only swapped where shared element transitions exist, which is API 21 and
        // up. Red marks a confirmed flag and blue a cancelled one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (userClickedYes) {
                flagImage.setImageResource(R.drawable.review_inappropriate_flag_red);
            } else {
                flagImage.setImageResource(R.drawable.review_inappropriate_flag_blue);
            }
        }

        super.onBackPressed();
    }

    @Override
    public void finishAfterTransition() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ARG_FLAG_CLICKED_POSITION", flagClickedPosition);
        returnIntent.putExtra("ARG_DID_USER_CLICKED_YES", userClickedYes);
        // The result carries the clicked position and the yes flag, so the caller can update the
        // flag at that position.
        this.setResult(Activity.RESULT_OK, returnIntent);
        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        // Yes gives RESULT_OK with the review id. Anything else, including leaving with the system
        // back key, gives RESULT_CANCELED.
        if (userClickedYes) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ARG_REVIEW_ID", reviewId);
            this.setResult(Activity.RESULT_OK, returnIntent);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }
}
