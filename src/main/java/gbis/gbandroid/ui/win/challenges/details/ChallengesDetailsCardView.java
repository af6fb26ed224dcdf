/*
 * The larger challenge card used on the details screen. As with the list card, the constructor
 * inflates its own layout and then binds the children, and `setChallenge` stores the challenge in
 * the base class and then refreshes the views. This card also binds the category title and a hint,
 * raises the header image container by a dimension resource, and shows points in an
 * `ArrowTextView` with no surrounding container card.
 */
package gbis.gbandroid.ui.win.challenges.details;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsChallenge;
import gbis.gbandroid.ui.TypeFaceTextView;
import gbis.gbandroid.ui.win.challenges.BaseChallengesCardView;
import gbis.gbandroid.ui.win.challenges.LineProgress;

public class ChallengesDetailsCardView extends BaseChallengesCardView {
    @BindView
    public CardView mainCardView;
    @BindView
    public TypeFaceTextView groupShortTitle;
    @BindView
    public TypeFaceTextView title;
    @BindView
    public LinearLayout headerImageContainer;
    @BindView
    public ImageView headerImage;
    @BindView
    public TypeFaceTextView alertMessage;
    @BindView
    public LineProgress progressBar;
    @BindView
    public TextView progressCompleted;
    @BindView
    public TextView progressRequired;
    @BindView
    public TypeFaceTextView description;
    @BindView
    public TextView hintText;
    @BindView
    public CardView bottomCardView;
    @BindView
    public ImageView unlockImage;
    @BindView
    public TextView unlockText;
    @BindView
    public Button hintButton;

    @BindDimen
    public int headerImageDimen;
    @BindDimen
    public int achievementImageElevation;

    /**
     * The points label is the arrow bubble from this package, not a plain text view.
     */
    @BindView
    public ArrowTextView pointsTextView;

    public ChallengesDetailsCardView(Context context) {
        this(context, null);
    }

    public ChallengesDetailsCardView(Context context, AttributeSet attrs) {
        // Uses the attribute set's style attribute as the default style, or 0 when there are no
        // attributes.
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public ChallengesDetailsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout has to be inflated into this view before `ButterKnife.bind` can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.component_challenges_details_card_view, this, true);

        ButterKnife.bind(this);
    }

    @Override
    public void setChallenge(WsChallenge challenge) {
        // Storing the challenge first lets every bind helper in `updateViews` read the new one.
        super.setChallenge(challenge);
        updateViews();
    }

    public void updateViews(){
        bindTitle(title);
        bindSubtitle(description);
        bindCategory(groupShortTitle);
        // The elevation is applied again on every refresh, using the bound dimension value.
        ViewCompat.setElevation(headerImageContainer, achievementImageElevation);
        loadHeaderImage(headerImage, headerImageDimen, false);
        bindAlertMessage(alertMessage);
        // Passes null for the second view because this layout has no separate points card.
        bindPoints(pointsTextView, null);
        bindProgress(progressBar, progressCompleted, progressRequired);
        bindHint(hintText);
        bindUnlockDetails(unlockImage, unlockText, mainCardView, bottomCardView);
        // Passes `false` where the list card passes `true`, for both this call and
        // `loadHeaderImage`.
        bindButton(hintButton, false);
    }
}
