/*
 * A modal confirmation screen for flagging a review, which reports the user's choice back to the
 * activity that started it. The review id and a shared-element transition name arrive as arguments
 * and survive recreation through onSaveInstanceState and onRestoreInstanceState. The transition
 * name is applied to the flag image. Both the yes and cancel buttons go through onBackPressed,
 * which tints the flag red or blue before the normal back handling. finish then returns RESULT_OK
 * with the review id after a yes, or RESULT_CANCELED otherwise.
 */
package com.solbetor.mobile.station.ui.details.reviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.BaseActivity;

import unnamed.NetworkUtils;
import unnamed.R2;
import com.solbetor.mobile.common.utils.ViewUtils;

public class FlagReviewActivity extends BaseActivity {
    private ImageView flagImage;
    private Button confirmButton;
    private TextView cancelButton;
    private int reviewId;
    private String transitionName;
    /**
     * Set only by the yes button; it decides the flag colour and which result finish and
     * finishAfterTransition report.
     */
    private boolean userClickedYes = false;

    @Override
    protected final int getLayoutResId() {
        return R2.layout.activity_flag_review;
    }

    @Override
    protected final int getMessageContainerId() {
        return R2.id.simplemessage_container;
    }

    @Override
    protected final void readArguments(@Nullable Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // With no bundle, reviewId stays 0 and transitionName stays null.
        if (savedInstanceState != null) {
            reviewId = savedInstanceState.getInt("ARG_REVIEW_ID");
            transitionName = savedInstanceState.getString("ARG_TRANSITION_NAME");
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        flagImage=(ImageView) findViewById(R2.id.flag_modal_image);
        confirmButton = (Button) findViewById(R2.id.yesButton);
        cancelButton = (TextView) findViewById(R2.id.cancelButton);

        viewUnbinder.bind(flagImage, confirmButton, cancelButton);
        ViewUtils.setClickAction(confirmButton, viewUnbinder, () -> {
            onConfirmClicked();
            return null;
        });
        ViewUtils.setClickAction(cancelButton, viewUnbinder, () -> {
            onCancelClicked();
            return null;
        });

        // The name has to match the one the opening screen used for the flag image to animate
        // between the two; a null name leaves the image without one.
        ViewCompat.setTransitionName(flagImage, transitionName);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The same keys are read back in onRestoreInstanceState and in readArguments.
        savedInstanceState.putInt("ARG_REVIEW_ID", reviewId);
        savedInstanceState.putString("ARG_TRANSITION_NAME", transitionName);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        reviewId = savedInstanceState.getInt("ARG_REVIEW_ID");
        transitionName = savedInstanceState.getString("ARG_TRANSITION_NAME");
    }

    private void onConfirmClicked() {
        userClickedYes = true;
        // Yes goes through the back path so that the flag tint and the transition-aware exit are
        // shared with cancel.
        onBackPressed();
    }

    private void onCancelClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The tint changes only while the network check passes; otherwise the image keeps its
        // current drawable.
        if(NetworkUtils.isEnabled()){
            if (userClickedYes) {
                flagImage.setImageResource(R2.drawable.review_inappropriate_flag_red);
            } else {
                flagImage.setImageResource(R2.drawable.review_inappropriate_flag_blue);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finishAfterTransition() {
        Intent data = new Intent();
        // Reports the choice as a boolean under ARG_DID_USER_CLICKED_YES, whereas finish reports
        // the review id; finish replaces any earlier result, so whichever runs last decides what
        // the caller receives.
        data.putExtra("ARG_DID_USER_CLICKED_YES", userClickedYes);
        setResult(RESULT_OK, data);

        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        // A yes returns the review id so the caller knows which review is meant; anything else,
        // including the system back button, returns RESULT_CANCELED.
        if (userClickedYes) {
            Intent data = new Intent();
            data.putExtra("ARG_REVIEW_ID", reviewId);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Flag_Review_Modal";
    }

    @Override
    public String getAnalyticsContext() {
        return "FLAG_REVIEW_MODAL";
    }
}
