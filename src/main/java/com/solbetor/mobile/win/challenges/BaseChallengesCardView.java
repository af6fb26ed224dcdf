/*
 * Abstract card view that fills child views from one WsChallenge. Subclasses inflate a layout,
 * find their views and store the challenge through setChallenge. They then call the bind helpers
 * here, and each helper reads the stored challenge and sets text, colors, images or visibility on
 * the views passed in. The challenge must be set before any bind call, because every public bind
 * method dereferences it. Alert and button clicks go through onAlertClick and onButtonClick to the
 * optional ChallengeActionListener. onDestroy drops that listener and clears viewTracker, the bag
 * handed to each click registration.
 */
package com.solbetor.mobile.win.challenges;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeAlertMessage;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeButton;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeHint;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeProgressBar;
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeUnlockDetails;
import unnamed.Destroyable;
import com.solbetor.mobile.common.ui.views.LineProgress;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.mobile.common.utils.StringUtils;
import com.solbetor.mobile.win.challenges.details.ArrowTextView;

import java.util.Locale;

import kotlin.Unit;

import unnamed.DisposableBag;
import unnamed.ColorIds;
import unnamed.DimenIds;
import unnamed.DrawableIds;
import unnamed.StringIds;

public abstract class BaseChallengesCardView extends FrameLayout implements Destroyable {
    /**
     * Receives alert URL taps and button taps; it may be null, and then clicks do nothing.
     */
    protected ChallengeActionListener listener;
    /**
     * Handed to ViewUtils.setOnClickListener on every click registration, and filled with child
     * views by ChallengesDetailsCardView; onDestroy clears it.
     */
    protected DisposableBag viewTracker = new DisposableBag();
    /**
     * Read by every public bind method; it stays null until setChallenge runs.
     */
    protected WsChallenge challenge;

    public BaseChallengesCardView(Context context) {
        this(context, null);
    }

    public BaseChallengesCardView(Context context, AttributeSet attributeSet) {
        // The XML style attribute becomes the default style, or 0 when the view is built from code
        // with no attributes.
        this(context, attributeSet, attributeSet != null ? attributeSet.getStyleAttribute() : 0);
    }
    public BaseChallengesCardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context,attributeSet,defStyle);
    }

    public void setListener(ChallengeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the listener and clears viewTracker; any click callback that still fires afterwards
     * finds a null listener and does nothing.
     */
    @Override
    public void onDestroy() {
        listener = null;
        viewTracker.clear();
    }

    /**
     * A challenge counts as new only when it became available after the user last saw it, and
     * equal timestamps count as seen. For example, availableAt 200 and lastTimeSeen 150 gives
     * true, while 150 and 150 gives false.
     */
    private static boolean isNewChallenge(WsChallenge challenge) {
        return (challenge.getAvailableAt() > challenge.getLastTimeSeen());
    }

    /**
     * The Unit return type lets this method be the body of the zero-argument lambda passed to
     * ViewUtils.setOnClickListener; null is returned in place of the Unit instance.
     */
    private Unit onAlertClick(WsChallengeAlertMessage wsChallengeAlertMessage) {
        if (listener != null) {
            listener.openUrl(wsChallengeAlertMessage.getUrl());
        }
        return null;
    }

    /**
     * Forwards the button model unchanged; bindButton has already decided whether it is the
     * challenge's own button or the hint's.
     */
    private Unit onButtonClick(WsChallengeButton wsChallengeButton) {
        if (listener != null) {
            listener.onChallengeButtonClick(wsChallengeButton);
        }
        return null;
    }

    /**
     * Forces the view's layout params to a square of unlockImageSize pixels before loading. A null
     * or empty URL skips the request and shows the fallback drawable directly.
     */
    private void loadUnlockImage(String imageUrl, Context context, final ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            int imageSize = context.getResources().getDimensionPixelSize(DimenIds.unlockImageSize);

            imageView.getLayoutParams().height = imageSize;
            imageView.getLayoutParams().width = imageSize;

            // The request uses the context held by ServiceLocator, not the context passed in. The
            // bitmap is sized to imageSize by imageSize, shows the unlock placeholder while
            // loading and the fallback on error, and has no animation.
            ImageLoaderFactory.with(ServiceLocator.getInstance().getContext())
                .asBitmap()
                .load(imageUrl)
                .override(imageSize, imageSize)
                .placeholder(DrawableIds.unlockImagePlaceholder)
                .error(DrawableIds.challengeImageFallback)
                .dontAnimate()
                .into(imageView);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.challengeImageFallback));
        }
    }

    public WsChallenge getChallenge() {
        return challenge;
    }

    /**
     * Only stores the challenge; both subclasses override this to bind all views right after
     * storing.
     */
    public void setChallenge(WsChallenge challenge) {
        this.challenge = challenge;
    }

    public void bindGroupShortTitle(TextView textView) {
        // toUpperCase() with no argument uses the device's default locale, so the result can
        // differ between locales.
        textView.setText(challenge.getGroupShortTitle().toUpperCase());
    }

    public void bindTitle(TextView textView) {
        textView.setText(challenge.getTitle());
    }

    public void bindDescription(TextView textView) {
        textView.setText(challenge.getDescription());
    }

    /**
     * Hides the view when there is no alert or its text is null or empty; otherwise it shows the
     * text in the alert's own color.
     */
    public void bindAlertMessage(final TextView textView) {
        final WsChallengeAlertMessage alert = challenge.getAlertMessage();

        if (alert == null || alert.getText() == null || alert.getText().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(alert.getText());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one that is not in #RRGGBB or #AARRGGBB form.
            textView.setTextColor(Color.parseColor(alert.getColor()));
            textView.setVisibility(View.VISIBLE);

            // The click listener is only attached when a URL exists. An earlier listener on a
            // reused view is removed otherwise.
            if (!StringUtils.isEmpty(alert.getUrl())) {
                ViewUtils.setOnClickListener(textView, viewTracker, () -> onAlertClick(alert));
            } else {
                textView.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows a signed badge only for positive points; zero or negative points hide both the text
     * and, when one is given, the card.
     */
    public void bindPoints(TextView pointsText, CardView pointsCard) {
        int points = challenge.getPoints();

        if (points > 0) {
            // Locale.US keeps ASCII digits; for example, 25 points become "+25".
            pointsText.setText(String.format(Locale.US, "+%1$d", points));
            // ArrowTextView paints its own bubble shape, so its color must go through setBgColor;
            // a plain TextView gets a rectangular background instead.
            if (pointsText instanceof ArrowTextView) {
                ((ArrowTextView) pointsText).setBgColor(Color.parseColor(challenge.getPointsBackgroundColor()));
            } else {
                pointsText.setBackgroundColor(Color.parseColor(challenge.getPointsBackgroundColor()));
            }
            pointsText.setVisibility(View.VISIBLE);

            if (pointsCard != null) {
                pointsCard.setVisibility(View.VISIBLE);
            }
        } else {
            pointsText.setVisibility(View.GONE);

            if (pointsCard != null) {
                pointsCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no progress bar the views are left exactly as they were, neither cleared nor hidden.
     */
    public void bindProgress(LineProgress progress, TextView completedText, TextView requiredText) {
        WsChallengeProgressBar progressBar = challenge.getProgressBar();

        if (progressBar != null) {
            // Computed in double and then truncated toward zero. For example, 3 completed of 8
            // required gives 37.5, so 37 is set. Completed above required gives more than 100.
            int progressPercent = (int) (((double) progressBar.getCompleted() / progressBar.getRequired()) * 100);

            progress.setRoundEdge(true);
            progress.setShadow(true);
            progress.setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.progressBackground));
            progress.setProgressColor(Color.parseColor(progressBar.getColor()));
            // Both strokes are 5 dp, converted to pixels for the current screen density.
            progress.setBackgroundStrokeWidth((int) DisplayUtils.dpToPx(5, getContext()));
            progress.setProgressStrokeWidth((int) DisplayUtils.dpToPx(5, getContext()));
            progress.setProgress(progressPercent);

            completedText.setText(Integer.toString(progressBar.getCompleted()));
            requiredText.setText(Integer.toString(progressBar.getRequired()));
        }
    }

    /**
     * Sizes the view to imageSize in both modes. Grid mode loads a bitmap with a placeholder and
     * no animation and also preloads the URL. The other mode does a plain load with only an error
     * fallback. A null or empty URL shows the fallback drawable without any request.
     */
    public void bindImage(ImageView imageView, int imageSize, boolean isGrid){
        String imageUrl = challenge.getImageUrl();

        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.getLayoutParams().height = imageSize;
            imageView.getLayoutParams().width = imageSize;

            if(isGrid){
                ImageLoaderFactory.with(ServiceLocator.getInstance().getContext())
                        .asBitmap()
                        .load(imageUrl)
                        .override(imageSize, imageSize)
                        .placeholder(DrawableIds.challengeImagePlaceholder)
                        .error(DrawableIds.challengeImageFallback)
                        .dontAnimate()
                        .into(imageView);
                int px = getContext().getResources().getDimensionPixelSize(DimenIds.gridPreloadSize);
                // Glide's preload fetches the same URL at gridPreloadSize pixels square,
                // separately from the request into the view above.
                Glide.with(ServiceLocator.getInstance().getContext()).load(imageUrl).preload(px, px);
            }else {
                ImageLoaderFactory.with(ServiceLocator.getInstance().getContext())
                        .load(imageUrl)
                        .override(imageSize, imageSize)
                        .error(DrawableIds.challengeImageFallback)
                        .into(imageView);
            }
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.challengeImageFallback));
        }
    }

    /**
     * Primary uses the challenge's own button; otherwise it uses the hint's button, or none when
     * there is no hint. A missing button, or null or empty text, hides the view.
     */
    public void bindButton(final Button challengeButton, boolean isPrimary) {
        final WsChallengeButton button;

        if (isPrimary) {
            button = challenge.getButton();
        } else {
            button = challenge.getHint() != null ? challenge.getHint().getButton() : null;
        }

        if (button == null || button.getText() == null || button.getText().isEmpty()) {
            challengeButton.setVisibility(View.GONE);
        } else {
            // On this path the button is registered, enabled, given text and shown on every bind,
            // so a reused view is always enabled here; the text is upper-cased with the default
            // locale.
            ViewUtils.setOnClickListener(challengeButton, viewTracker, () -> onButtonClick(button));

            challengeButton.setEnabled(true);
            challengeButton.setText(button.getText().toUpperCase());
            challengeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The challengeLimitRemaining string needs a format specifier that fits the value from
     * getLimitRemainder. Only limitLayout's visibility changes, never limitText's.
     */
    public void bindLimit(TextView limitText, LinearLayout limitLayout) {
        if (challenge.isHasLimit()) {
            limitText.setText(String.format(
                Locale.US,
                getContext().getString(StringIds.challengeLimitRemaining),
                challenge.getLimitRemainder())
            );

            limitLayout.setVisibility(View.VISIBLE);
        } else {
            limitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the hint when there is none or its text is null or empty.
     */
    public void bindHint(TextView hintText) {
        WsChallengeHint hint = challenge.getHint();

        if (hint == null || hint.getText() == null || hint.getText().isEmpty()) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setText(hint.getText());
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When there is no message, only unlockCard is hidden; unlockOuterCard's visibility is never
     * changed here, only its elevation.
     */
    public void bindUnlockDetails(ImageView unlockImage, TextView unlockMessage, CardView unlockOuterCard, CardView unlockCard) {
        WsChallengeUnlockDetails unlockDetails = challenge.getUnlockDetails();

        if (unlockDetails == null || unlockDetails.getMessage() == null || unlockDetails.getMessage().isEmpty()) {
            unlockCard.setVisibility(View.GONE);
        } else {
            loadUnlockImage(unlockDetails.getImageUrl(), getContext(), unlockImage);

            unlockMessage.setText(unlockDetails.getMessage());

            // The outer card gets 3 dp and the inner card 2 dp, each with max elevation equal to
            // its elevation.
            unlockOuterCard.setMaxCardElevation(DisplayUtils.dpToPx(3, getContext()));
            unlockOuterCard.setCardElevation(DisplayUtils.dpToPx(3, getContext()));

            unlockCard.setMaxCardElevation(DisplayUtils.dpToPx(2, getContext()));
            unlockCard.setCardElevation(DisplayUtils.dpToPx(2, getContext()));

            unlockCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows availableCard only for challenges that isNewChallenge reports as new.
     */
    public void bindAvailability(CardView availableCard) {
        if (isNewChallenge(challenge)) {
            availableCard.setVisibility(View.VISIBLE);
        } else {
            availableCard.setVisibility(View.GONE);
        }
    }

    /**
     * Set through setListener and cleared in onDestroy; openUrl receives the alert's URL, and
     * onChallengeButtonClick receives the tapped button model.
     */
    public interface ChallengeActionListener {
        void openUrl(String url);
        void onChallengeButtonClick(WsChallengeButton button);
    }

}
