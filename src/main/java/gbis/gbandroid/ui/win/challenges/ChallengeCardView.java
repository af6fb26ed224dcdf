/*
 * Shows one challenge as a list card. The constructor inflates the card layout into this view and
 * then binds its child views with ButterKnife. `setChallenge` stores the challenge through the
 * base class and then refreshes every bound view using the base class's bind helpers. A
 * `hasBeenSeen` flag is kept for callers, who set it and read it back; nothing in this class
 * changes it.
 */
package gbis.gbandroid.ui.win.challenges;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsChallenge;
import gbis.gbandroid.ui.TypeFaceTextView;

public class ChallengeCardView extends BaseChallengesCardView {
    @BindView
    public CardView mainCardView;
    @BindView
    public RelativeLayout topCardView;
    @BindView
    public ImageView image;
    @BindView
    public LineProgress progressBar;
    @BindView
    public TextView progressBarCompletedText;
    @BindView
    public TextView progressBarRequiredText;
    @BindView
    public TypeFaceTextView title;
    @BindView
    public TextView description;
    @BindView
    public CardView bottomCardView;
    @BindView
    public TextView limitRemainder;
    @BindView
    public TextView points;
    @BindView
    public TextView alertMessage;
    @BindView
    public ImageView unlockImage;
    @BindView
    public TextView unlockText;
    @BindView
    public Button button;
    @BindView
    public CardView pointsCardView;
    @BindView
    public CardView newCardView;
    @BindView
    public LinearLayout limitedChallengeContainer;
    @BindDimen
    public int imageDimen;

    /**
     * Starts false and changes only through `setHasBeenSeen`.
     */
    private boolean hasBeenSeen = false;

    public ChallengeCardView(Context context) {
        this(context, null);
    }

    public ChallengeCardView(Context context, AttributeSet attrs) {
        // Passes the attribute set's style attribute on as the default style, or 0 when the view
        // is built without attributes.
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public ChallengeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attach set to true puts the layout's views under this card, and this has
        // to come before `ButterKnife.bind`, which looks those child views up.
        LayoutInflater.from(context).inflate(R.layout.component_challenge_card, this, true);

        ButterKnife.bind(this);
    }

    @Override
    public void setChallenge(WsChallenge challenge) {
        // The base class must hold the new challenge before `updateViews`, because each bind
        // helper reads from it.
        super.setChallenge(challenge);
        updateViews();
    }

    /**
     * Can be called again after the challenge's data changes. Each line hands a group of bound
     * views to the matching base-class helper, and the literal `true` arguments to
     * `loadHeaderImage` and `bindButton` differ from the `false` that the details card passes.
     */
    public void updateViews() {
        updateCardVisibility(newCardView);
        bindTitle(title);
        bindSubtitle(description);
        bindPoints(points, pointsCardView);
        loadHeaderImage(image, imageDimen, true);
        bindProgress(progressBar, progressBarCompletedText, progressBarRequiredText);
        bindLimitedLeft(limitRemainder, limitedChallengeContainer);
        bindAlertMessage(alertMessage);
        bindUnlockDetails(unlockImage, unlockText, mainCardView, bottomCardView);
        bindButton(button, true);
    }

    public boolean getHasBeenSeen() {
        return hasBeenSeen;
    }

    public void setHasBeenSeen(boolean hasBeenSeen) {
        this.hasBeenSeen = hasBeenSeen;
    }

    /**
     * Gives callers the top section of the card as a `RelativeLayout`.
     */
    public RelativeLayout getTopCardView() {
        return topCardView;
    }
}
