/*
 * Challenge card that binds its whole layout from one challenge, loading images in grid mode. The
 * constructor inflates challengeCard into this view, looks up each child once, records them in
 * viewTracker2 and reads the image size. setChallenge stores the challenge and immediately runs
 * bind, which calls the base helpers in a fixed order using the primary button. It never binds a
 * hint or group short title. hasBeenSeen, the image field and topCardView are exposed to callers
 * through accessors, and bind reads only the image field.
 */
package com.solbetor.mobile.win.challenges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.ui.views.LineProgress;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import unnamed.DisposableBag;
import unnamed.DimenIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;

public class ChallengeCardView extends BaseChallengesCardView {

    private TextView pointsText;
    private LineProgress progress;
    private TextView completedText;
    private TextView requiredText;
    private TypeFaceTextView title;
    private TextView description;
    private TextView alertText;
    private Button button;
    private CardView availableCard;
    private CardView pointsCard;
    private LinearLayout limitLayout;
    private TextView limitText;

    private RelativeLayout topCardView;
    /**
     * Package-private and replaceable through setImage; bind loads into whichever view this field
     * holds at that moment.
     */
    ImageView image;
    private CardView unlockCard;
    private ImageView unlockImage;
    private TextView unlockMessage;
    private CardView unlockDetailsCard;
    /**
     * Separate from the inherited viewTracker, which onDestroy clears; this bag is not touched by
     * onDestroy.
     */
    private DisposableBag viewTracker2 = new DisposableBag();
    /**
     * Pixel size from challengeCardImageSize, read once in the constructor and passed to bindImage
     * on each bind.
     */
    private int imageSize;
    /**
     * Kept only for callers through its getter and setter; nothing in this class reads it.
     */
    private boolean hasBeenSeen = false;

    public ChallengeCardView(Context context) {
        this(context, null);
    }

    public ChallengeCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, attributeSet != null ? attributeSet.getStyleAttribute() : 0);
    }
    public ChallengeCardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context,attributeSet,defStyle);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutIds.challengeCard, this, true);

        availableCard = (CardView) findViewById(ViewIds.challengeAvailableCard);
        pointsCard = (CardView) findViewById(ViewIds.challengePointsCard);
        pointsText = (TextView) findViewById(ViewIds.challengePoints);
        image = (ImageView) findViewById(ViewIds.challengeImage);
        title = (TypeFaceTextView) findViewById(ViewIds.challengeTitle);
        description = (TextView) findViewById(ViewIds.challengeDescription);
        progress = (LineProgress) findViewById(ViewIds.challengeProgress);
        completedText = (TextView) findViewById(ViewIds.challengeCompleted);
        requiredText = (TextView) findViewById(ViewIds.challengeRequired);
        alertText = (TextView) findViewById(ViewIds.challengeAlert);
        button = (Button) findViewById(ViewIds.challengeButton);
        limitLayout = (LinearLayout) findViewById(ViewIds.challengeLimitLayout);
        limitText = (TextView) findViewById(ViewIds.challengeLimitText);
        unlockCard = (CardView) findViewById(ViewIds.challengeUnlockCard);
        unlockDetailsCard = (CardView) findViewById(ViewIds.challengeUnlockDetailsCard);
        topCardView = (RelativeLayout) findViewById(ViewIds.challengeTopCard);
        unlockImage = (ImageView) findViewById(ViewIds.challengeUnlockImage);
        unlockMessage = (TextView) findViewById(ViewIds.challengeUnlockMessage);

        viewTracker2.add(availableCard, pointsCard, pointsText, image, title, description,
            progress, completedText, requiredText, alertText, button, limitLayout,
            limitText, unlockCard, unlockDetailsCard, topCardView, unlockImage, unlockMessage);

        // Read after inflation and stored, so bind does not look up the dimension again each time.
        imageSize = getResources().getDimensionPixelSize(DimenIds.challengeCardImageSize);
    }

    public ImageView getImage() {
        return image;
    }

    public RelativeLayout getTopCardView() {
        return topCardView;
    }

    public boolean getHasBeenSeen() {
        return hasBeenSeen;
    }

    @Override
    public void setChallenge(WsChallenge challenge) {
        super.setChallenge(challenge);
        bind();
    }

    public void setHasBeenSeen(boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    /**
     * Can be called again to refresh the views after the stored challenge changes. bindPoints gets
     * pointsCard so the text and card hide or show together.
     */
    public void bind() {
        bindAvailability(availableCard);
        bindTitle(title);
        bindDescription(description);
        bindPoints(this.pointsText, pointsCard);
        // true selects grid loading: bitmap, placeholder, no animation, plus a preload of the same
        // URL.
        bindImage(this.image, imageSize, true);
        bindProgress(this.progress, this.completedText, this.requiredText);
        bindLimit(limitText, limitLayout);
        bindAlertMessage(this.alertText);
        // unlockDetailsCard is passed as the outer card, which only gets elevation, and unlockCard
        // as the inner card, which is hidden when there is no unlock message.
        bindUnlockDetails(unlockImage, unlockMessage, unlockDetailsCard, unlockCard);
        bindButton(this.button, true);
    }
}
