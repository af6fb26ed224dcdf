/*
 * Detail variant of the challenge card. The constructor inflates challenge_details_card, looks up
 * its children, adds them to the inherited viewTracker, and reads the image size and container
 * padding. setChallenge stores the challenge and calls bind. Besides title, description, alert,
 * progress and unlock details, bind also binds the group short title and hint, loads the header
 * image in non-grid mode, passes no points card, and takes its button from the hint.
 */
package com.solbetor.mobile.win.challenges.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.ui.views.LineProgress;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.win.challenges.BaseChallengesCardView;

import unnamed.DimenIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;

public class ChallengesDetailsCardView extends BaseChallengesCardView{
    private LinearLayout container;
    private TypeFaceTextView groupShortTitle;

    private LineProgress progress;
    private TypeFaceTextView titleText;
    private ImageView headerImage;
    private TextView completedText;
    private TextView requiredText;
    /**
     * Declared as ArrowTextView, so bindPoints colors it through setBgColor rather than a
     * rectangular background.
     */
    private ArrowTextView pointsText;
    private TypeFaceTextView descriptionText;
    private TypeFaceTextView alertText;
    private ImageView unlockImage;
    private TextView unlockMessage;

    private TextView hintText;
    private Button button;

    private CardView unlockCard;
    private CardView unlockOuterCard;
    private int imageSize;
    private int containerPadding;

    public ChallengesDetailsCardView(Context context) {
        this(context, null);
    }

    public ChallengesDetailsCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, attributeSet != null ? attributeSet.getStyleAttribute() : 0);
    }

    public ChallengesDetailsCardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        LayoutInflater.from(context).inflate(LayoutIds.challenge_details_card, this, true);

        container = findViewById(ViewIds.detailsContainer);
        groupShortTitle = findViewById(ViewIds.detailsGroupShortTitle);
        hintText = findViewById(ViewIds.detailsHint);
        button = findViewById(ViewIds.detailsButton);

        headerImage = findViewById(ViewIds.detailsHeaderImage);

        titleText = findViewById(ViewIds.detailsTitle);
        descriptionText = findViewById(ViewIds.detailsDescription);
        alertText = findViewById(ViewIds.detailsAlert);

        completedText = findViewById(ViewIds.detailsCompleted);
        requiredText = findViewById(ViewIds.detailsRequired);
        pointsText = findViewById(ViewIds.detailsPoints);
        progress = findViewById(ViewIds.detailsProgress);

        unlockImage = findViewById(ViewIds.detailsUnlockImage);
        unlockMessage = findViewById(ViewIds.detailsUnlockMessage);
        unlockCard = findViewById(ViewIds.detailsUnlockCard);
        unlockOuterCard = findViewById(ViewIds.detailsUnlockOuterCard);

        // These go into the inherited viewTracker, the same bag that onDestroy clears and that
        // click registrations receive.
        viewTracker.add(container, groupShortTitle, hintText, button, headerImage, titleText, descriptionText,
            alertText, completedText, requiredText, pointsText, progress, unlockImage, unlockMessage,
            unlockCard, unlockOuterCard);

        // Both dimensions are read once here and reused on every bind.
        imageSize = getResources().getDimensionPixelSize(DimenIds.challengeDetailsImageSize);
        containerPadding = getResources().getDimensionPixelSize(DimenIds.challengeDetailsContainerPadding);
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    @Override
    public void setChallenge(WsChallenge challenge) {
        super.setChallenge(challenge);
        bind();
    }


    public void bind() {
        bindTitle(titleText);
        bindDescription(descriptionText);
        bindGroupShortTitle(groupShortTitle);

        // Reapplied on every bind with the same value on all four sides, replacing any padding the
        // layout gave the container.
        container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);

        // false selects the plain load, with only an error fallback and no placeholder or preload.
        bindImage(headerImage, imageSize, false);

        bindAlertMessage(alertText);

        // There is no separate points card here; only the arrow text is shown or hidden.
        bindPoints(pointsText, null);

        bindProgress(progress, completedText, requiredText);

        bindHint(hintText);

        // unlockOuterCard only gets elevation, while unlockCard is hidden when there is no unlock
        // message.
        bindUnlockDetails(unlockImage, unlockMessage, unlockOuterCard, unlockCard);

        // false takes the button from the hint; with no hint, or a hint button without text, the
        // button is hidden.
        bindButton(button, false);
    }

}
