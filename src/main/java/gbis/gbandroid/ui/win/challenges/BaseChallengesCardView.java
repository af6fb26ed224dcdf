/*
 * Provides the shared binding logic for challenge cards: a subclass stores a WsChallenge through
 * setChallenge and then passes its own views to the bind methods, each of which reads one part of
 * that challenge. Most optional parts follow one pattern: show and fill the view when the data is
 * present and non-empty, otherwise set it to GONE. setChallenge must be called before any bind
 * method, because every one of them dereferences the stored challenge. Button taps are forwarded
 * to the listener stored with setOnChallengeButtonClickListener, which is read at click time.
 */
package gbis.gbandroid.ui.win.challenges;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsChallenge;
import gbis.gbandroid.entities.responses.v3.WsChallengeAlertMessage;
import gbis.gbandroid.entities.responses.v3.WsChallengeButton;
import gbis.gbandroid.entities.responses.v3.WsChallengeHint;
import gbis.gbandroid.entities.responses.v3.WsChallengeProgressBar;
import gbis.gbandroid.entities.responses.v3.WsChallengeUnlockDetails;
import gbis.gbandroid.ui.win.challenges.details.ArrowTextView;

import java.util.Locale;

import unnamed.BitmapUtils;
import unnamed.an;

public abstract class BaseChallengesCardView
  extends FrameLayout
{
  protected ChallengeButtonClickListener buttonClickListener;
  protected WsChallenge challenge;
  
  public BaseChallengesCardView(Context context)
  {
    // Chains through the two-argument constructor with null attributes, which turns into a default
    // style of 0.
    this(context, null);
  }
  
  public BaseChallengesCardView(Context context, AttributeSet attrs)
  {
    this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
  }
  
  public BaseChallengesCardView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * True only when availableAt is strictly greater than lastTimeSeen; for example 200 against 150
   * is true, while equal values are false.
   */
  private static boolean isGoalReached(WsChallenge challenge)
  {
    return challenge.getAvailableAt() > challenge.getLastTimeSeen();
  }
  
  /**
   * Before loading, the ImageView's layout params are forced to a square dimension resource. An
   * empty or null URL shows the error icon instead, and those layout params are left unchanged.
   */
  private void loadUnlockImage(String imageUrl, Context context, ImageView imageView)
  {
    if (!TextUtils.isEmpty(imageUrl))
    {
      int imageSize = context.getResources().getDimensionPixelSize(R.dimen.challenges_unlock_new_challenge_image_dimensions);
      imageView.getLayoutParams().height = imageSize;
      imageView.getLayoutParams().width = imageSize;
      an.b(GBApplication.getInstance()).a(imageUrl).l().a(imageSize, imageSize).b(R.drawable.icon_challenge_invisible).c(R.drawable.icon_error_exclamation).a(R.anim.fade_in).b().a(imageView);
    }
    else
    {
      imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_error_exclamation));
    }
  }
  
  public void bindAlertMessage(TextView textView)
  {
    WsChallengeAlertMessage alertMessage = this.challenge.getAlertMessage();
    if ((alertMessage != null) && (alertMessage.getText() != null) && (!alertMessage.getText().isEmpty()))
    {
      textView.setText(alertMessage.getText());
      // Color.parseColor throws IllegalArgumentException for a missing or unparseable color
      // string, so any alert that has text also needs a valid color.
      textView.setTextColor(Color.parseColor(alertMessage.getColor()));
      textView.setVisibility(0);
    }
    else
    {
      textView.setVisibility(8);
    }
  }
  
  /**
   * useChallengeButton chooses between the challenge's own button and the button inside its hint;
   * a missing hint counts as no button. The button is shown only when it has non-empty text,
   * otherwise it is set to GONE.
   */
  public void bindButton(Button button, boolean useChallengeButton)
  {
    WsChallengeButton challengeButton;
    if (useChallengeButton)
    {
      challengeButton = this.challenge.getButton();
    }
    else
    {
      WsChallengeHint hint = this.challenge.getHint();
      challengeButton = hint != null ? hint.getButton() : null;
    }
    if ((challengeButton != null) && (challengeButton.getText() != null) && (!challengeButton.getText().isEmpty()))
    {
      // The listener is looked up when the click happens, so it can be set after binding; with no
      // listener the click does nothing.
      final WsChallengeButton clickedButton = challengeButton;
      button.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (BaseChallengesCardView.this.buttonClickListener != null) {
            BaseChallengesCardView.this.buttonClickListener.onChallengeButtonClick(clickedButton);
          }
        }
      });
      button.setEnabled(true);
      // toUpperCase with no argument uses the default locale of the device.
      button.setText(challengeButton.getText().toUpperCase());
      button.setVisibility(0);
    }
    else
    {
      button.setVisibility(8);
    }
  }
  
  public void bindCategory(TextView textView)
  {
    // Throws if the challenge has no group short title, since the value is upper-cased without a
    // null check.
    textView.setText(this.challenge.getGroupShortTitle().toUpperCase());
  }
  
  public void bindHint(TextView textView)
  {
    WsChallengeHint hint = this.challenge.getHint();
    // The text is set only for a non-empty hint; otherwise the view is set to GONE.
    if ((hint != null) && (hint.getText() != null) && (!hint.getText().isEmpty()))
    {
      textView.setText(hint.getText());
    }
    else
    {
      textView.setVisibility(8);
    }
  }
  
  public void bindLimitedLeft(TextView textView, LinearLayout layout)
  {
    if (this.challenge.getHasLimit())
    {
      // The string resource is used as a format pattern filled with the remaining count, using
      // Locale.US so digits are always formatted the same way.
      textView.setText(String.format(Locale.US, getContext().getString(R.string.label_challengedLimitedLeft), Integer.valueOf(this.challenge.getLimitRemainder())));
      layout.setVisibility(0);
    }
    else
    {
      layout.setVisibility(8);
    }
  }
  
  /**
   * Only positive points are shown, for example 25 becomes "+25". Zero or negative hides the text
   * and, if given, the card. An ArrowTextView gets the color through setBgColor so its own
   * background drawing is used; other views get a plain background color.
   */
  public void bindPoints(TextView textView, @Nullable CardView cardView)
  {
    int points = this.challenge.getPoints();
    if (points > 0)
    {
      textView.setText(String.format(Locale.US, "+%1$d", Integer.valueOf(points)));
      if ((textView instanceof ArrowTextView)) {
        ((ArrowTextView) textView).setBgColor(Color.parseColor(this.challenge.getPointsBackgroundColor()));
      } else {
        textView.setBackgroundColor(Color.parseColor(this.challenge.getPointsBackgroundColor()));
      }
      textView.setVisibility(0);
      if (cardView != null) {
        cardView.setVisibility(0);
      }
    }
    else
    {
      textView.setVisibility(8);
      if (cardView != null) {
        cardView.setVisibility(8);
      }
    }
  }
  
  public void bindProgress(LineProgress lineProgress, TextView completedView, TextView requiredView)
  {
    WsChallengeProgressBar progressBar = this.challenge.getProgressBar();
    if (progressBar != null)
    {
      // The ratio is worked out in double and then truncated to an int percentage: 3 of 4 gives
      // 75, and 2 of 3 gives 66.6 which becomes 66.
      int progress = (int) ((double) progressBar.getCompleted() / progressBar.getRequired() * 100.0D);
      lineProgress.setRoundEdge(true);
      lineProgress.setShadow(true);
      lineProgress.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.challenge_progress_bar_background));
      lineProgress.setProgressColor(Color.parseColor(progressBar.getColor()));
      // Background and progress strokes share the same 5 dp width, converted to pixels for the
      // current display.
      lineProgress.setBackgroundStrokeWidth((int) BitmapUtils.dpToPx(getContext(), 5.0F));
      lineProgress.setProgressStrokeWidth((int) BitmapUtils.dpToPx(getContext(), 5.0F));
      lineProgress.setProgress(progress);
      // With no progress bar this method changes nothing, so the views keep whatever they showed
      // before.
      completedView.setText(Integer.toString(progressBar.getCompleted()));
      requiredView.setText(Integer.toString(progressBar.getRequired()));
    }
  }
  
  public void bindSubtitle(TextView textView)
  {
    textView.setText(this.challenge.getDescription());
  }
  
  public void bindTitle(TextView textView)
  {
    textView.setText(this.challenge.getTitle());
  }
  
  public void bindUnlockDetails(ImageView imageView, TextView textView, CardView innerCardView, CardView outerCardView)
  {
    WsChallengeUnlockDetails unlockDetails = this.challenge.getUnlockDetails();
    // A non-empty message is required to show the block; an empty image URL alone still shows it,
    // with the error icon in place of the image.
    if ((unlockDetails != null) && (unlockDetails.getMessage() != null) && (!unlockDetails.getMessage().isEmpty()))
    {
      loadUnlockImage(unlockDetails.getImageUrl(), getContext(), imageView);
      textView.setText(unlockDetails.getMessage());
      // The inner card is given 3 dp of elevation and the outer card 2 dp, with the maximum
      // elevation matching each value.
      innerCardView.setMaxCardElevation(BitmapUtils.dpToPx(getContext(), 3.0F));
      innerCardView.setCardElevation(BitmapUtils.dpToPx(getContext(), 3.0F));
      outerCardView.setMaxCardElevation(BitmapUtils.dpToPx(getContext(), 2.0F));
      outerCardView.setCardElevation(BitmapUtils.dpToPx(getContext(), 2.0F));
      outerCardView.setVisibility(0);
    }
    else
    {
      outerCardView.setVisibility(8);
    }
  }
  
  public WsChallenge getChallenge()
  {
    return this.challenge;
  }
  
  /**
   * size is applied to the layout params before loading, and the view gets a fixed transition name
   * for the shared-element transition to the details screen. withPlaceholder selects which of the
   * two load requests is issued. An empty or null URL shows the error icon instead.
   */
  public void loadHeaderImage(ImageView imageView, int size, boolean withPlaceholder)
  {
    String imageUrl = this.challenge.getImageUrl();
    if (!TextUtils.isEmpty(imageUrl))
    {
      imageView.getLayoutParams().height = size;
      imageView.getLayoutParams().width = size;
      ViewCompat.setTransitionName(imageView, "transition_name_challenge_header_image");
      if (withPlaceholder)
      {
        an.b(GBApplication.getInstance()).a(imageUrl).l().a(size, size).b(R.drawable.icon_challenge_generic).c(R.drawable.icon_error_exclamation).a(R.anim.fade_in).b().a(imageView);
        // Also request the image at the size used by the details screen
        int detailImageSize = getContext().getResources().getDimensionPixelSize(R.dimen.challenges_achievement_detail_image_dimensions);
        an.b(GBApplication.getInstance()).a(imageUrl).c(detailImageSize, detailImageSize);
      }
      else
      {
        an.b(GBApplication.getInstance()).a(imageUrl).a(size, size).c(R.drawable.icon_error_exclamation).a(imageView);
      }
    }
    else
    {
      imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_exclamation));
    }
  }
  
  public void setChallenge(WsChallenge challenge)
  {
    this.challenge = challenge;
  }
  
  public void setOnChallengeButtonClickListener(ChallengeButtonClickListener listener)
  {
    this.buttonClickListener = listener;
  }
  
  /**
   * Shows the card only when isGoalReached holds for the current challenge, otherwise sets it to
   * GONE.
   */
  public void updateCardVisibility(CardView cardView)
  {
    if (isGoalReached(this.challenge)) {
      cardView.setVisibility(0);
    } else {
      cardView.setVisibility(8);
    }
  }
  
  /**
   * Implemented by the card's host to handle button taps; it receives the exact button object that
   * bindButton chose, which is either the challenge's button or the one from its hint.
   */
  public static abstract interface ChallengeButtonClickListener
  {
    public abstract void onChallengeButtonClick(WsChallengeButton button);
  }
}
