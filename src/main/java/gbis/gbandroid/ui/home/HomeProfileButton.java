/*
 * Renders the home screen's profile card in one of two states: a logged-out pitch with three
 * formatted benefit lines and a sign-up button, or a member view with name, available and total
 * points, leaderboard place, report count and a circular photo. initView inflates the layout,
 * applies the background chosen by a styleable attribute and caches every child view.
 * showLoggedOut and setLoggedIn then switch the same set of views between GONE and VISIBLE and
 * fill them. Taps on the children reach onClick only after setOnHomeProfileButtonClickedListener
 * binds them, and onClick maps each tapped view to one of the four listener callbacks.
 */
package gbis.gbandroid.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsLeaderboard;
import gbis.gbandroid.entities.responses.v2.WsLeaderboardMember;
import gbis.gbandroid.entities.responses.v3.WsMember;
import gbis.gbandroid.entities.responses.v3.WsMemberGeneralInfo;

import unnamed.ImageTarget;
import unnamed.ImageUrls;
import unnamed.NumberFormats;
import unnamed.ResourceIds;

public class HomeProfileButton extends RelativeLayout
    implements
      View.OnClickListener {

  /**
   * Receives the four actions a tap can map to; onClick decides which views trigger which
   * callback.
   */
  public interface OnHomeProfileButtonClickedListener {

    void onLeaderboardClicked();

    void onPointsClicked();

    void onReportClicked();

    void onViewProfileClicked();
  }

  private HomeProfileImageView profileImage;
  private FrameLayout profileImageLayout;

  /**
   * Read from the first styleable attribute in initView: 0 gives the framed background, and 1 or 2
   * gives the simple white one.
   */
  private int buttonStyle;
  private OnHomeProfileButtonClickedListener listener;

  private TextView nameText;

  private TextView pointsAvailableText;
  private TextView pointsAvailableLabel;
  private TextView pointsTotalText;
  private TextView pointsTotalLabel;

  private TextView leaderboardPlaceText;
  private TextView leaderboardPlaceLabel;
  private TextView leaderboardReportsText;
  private TextView leaderboardReportsLabel;

  private Button viewButton;
  private Button reportButton;

  /**
   * Shown only while logged out; setLoggedIn hides it with GONE.
   */
  private ViewGroup benefitsLayout;
  private TextView reportingText;
  private TextView challengesText;
  private TextView winGasText;

  public HomeProfileButton(final Context context) {
    super(context);
    initView(context, null);
  }

  public HomeProfileButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public HomeProfileButton(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initView(context, attrs);
  }

  private void initView(final Context context, final AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.component_home_profile, this, true);

    // Only index 0 of the HomeProfileButton styleable is read, and it defaults to 0 when the
    // attribute is absent or attrs is null.
    final TypedArray array =
        context.getTheme().obtainStyledAttributes(attrs, ResourceIds.styleable.HomeProfileButton, 0, 0);
    try {
      buttonStyle = array.getInt(0, 0);
    } finally {
      // Recycling in finally returns the TypedArray even if reading the value throws.
      array.recycle();
    }

    // Values other than 0, 1 and 2 leave the background untouched.
    switch (buttonStyle) {
      case 0:
        setBackgroundResource(R.drawable.frame_white_tb_interactive);
        break;
      case 1:
      case 2:
        setBackgroundResource(R.drawable.button_simple_white);
        break;
    }

    // getDimensionPixelSize already yields pixels, and COMPLEX_UNIT_PX returns that value
    // unchanged, so the bottom padding equals the home_slide_margintop dimension in pixels.
    setPadding(
        0,
        0,
        0,
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            context.getResources().getDimensionPixelSize(R.dimen.home_slide_margintop),
            context.getResources().getDisplayMetrics()
            )
        );

    nameText = (TextView) findViewById(R.id.home_profile_name);

    pointsAvailableText = (TextView) findViewById(R.id.home_profile_points_available);
    pointsAvailableLabel = (TextView) findViewById(R.id.home_profile_points_available_text);
    pointsTotalText = (TextView) findViewById(R.id.home_profile_points_total);
    pointsTotalLabel = (TextView) findViewById(R.id.home_profile_points_total_text);

    leaderboardPlaceText = (TextView) findViewById(R.id.home_profile_leaderboards_place);
    leaderboardPlaceLabel = (TextView) findViewById(R.id.home_profile_leaderboards_place_text);
    leaderboardReportsText = (TextView) findViewById(R.id.home_profile_leaderboards_reports);
    leaderboardReportsLabel = (TextView) findViewById(R.id.home_profile_leaderboards_reports_text);

    viewButton = (Button) findViewById(R.id.home_profile_view_button);
    reportButton = (Button) findViewById(R.id.home_profile_report_button);

    profileImage = (HomeProfileImageView) findViewById(R.id.home_profile_image);
    profileImageLayout = (FrameLayout) findViewById(R.id.home_profile_image_layout);

    benefitsLayout = (ViewGroup) findViewById(R.id.home_profile_benefits);

    reportingText = (TextView) findViewById(R.id.component_home_profile_benefits_reporting_text);
    challengesText = (TextView) findViewById(R.id.component_home_profile_benefits_challenges_text);
    winGasText = (TextView) findViewById(R.id.component_home_profile_benefits_win_gas_text);

    ((RelativeLayout.LayoutParams) profileImageLayout.getLayoutParams())
        .addRule(RelativeLayout.ABOVE, R.id.home_profile_report_button);
  }

  /**
   * Binds all click listeners to the button
   */
  private void bindClickListeners() {
    // The benefit texts are not bound here, so taps on them never reach onClick.
    viewButton.setOnClickListener(this);

    nameText.setOnClickListener(this);

    profileImage.setOnClickListener(this);
    reportButton.setOnClickListener(this);

    pointsAvailableText.setOnClickListener(this);
    pointsAvailableLabel.setOnClickListener(this);

    leaderboardPlaceText.setOnClickListener(this);
    leaderboardPlaceLabel.setOnClickListener(this);
    leaderboardReportsText.setOnClickListener(this);
    leaderboardReportsLabel.setOnClickListener(this);

    pointsTotalText.setOnClickListener(this);
    pointsTotalLabel.setOnClickListener(this);
  }

  /**
   * Styles the first line of a benefit text as its title: bold and green up to and including the
   * first newline, and the title size up to but not including it. For "Reporting\nEarn points" the
   * newline is at index 9, so bold and colour cover 0 to 10 and the size covers 0 to 9.
   */
  private static Spannable formatBenefitText(final String text, final Resources res) {
    final Spannable result = new SpannableString(text);

    result.setSpan(new StyleSpan(Typeface.BOLD), // Bold

        0, // Starting position
        (text.indexOf("\n") + 1), // End position

        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // Do not expand when text is inserted at either edge
        );

    result.setSpan(new ForegroundColorSpan(res.getColor(R.color.green_price)), // Color
        0, // Starting position
        (text.indexOf("\n") + 1), // End position
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // Do not expand when text is inserted at either edge
        );

    result.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.home_slide_profile_benefits_row_title)),
        0, // Starting position
        (text.indexOf("\n")), // End position
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // Do not expand when text is inserted at either edge
        );

    return result;
  }

  /**
   * Hides all this button elements that need user information and sets proper formatting for
   * logged out view.
   * If user is already logged in, {@link #setLoggedIn(WsMember)} must be called instead.
   */
  public final void showLoggedOut() {
    final Context context = getContext();
    final Resources res = context.getResources();

    benefitsLayout.setVisibility(View.VISIBLE);

    setViewsLoggedIn(false);

    // While logged out, the image uses the top-spotters dimension; setLoggedIn switches it to the
    // profile dimension.
    final int profileImageDimensions =
        context.getResources().getDimensionPixelSize(R.dimen.details_topspotters_image_dimensions);
    profileImage.getLayoutParams().height = profileImageDimensions;
    profileImage.getLayoutParams().width = profileImageDimensions;

    nameText.setText(context.getString(R.string.activity_home_button_profile_logged_out_title));

    // Loading goes through the ImageTarget cast, so HomeProfileImageView crops the default icon
    // into its circle.
    GBApplication.loadImageResource(context, R.drawable.icon_member_default)
        .resize(profileImageDimensions, profileImageDimensions)
        .centerCrop()
        .noFade()
        .into((ImageTarget) profileImage);

    reportButton.setText(context.getString(R.string.activity_home_button_profile_disabled));
    viewButton.setText(context.getString(R.string.activity_home_button_profile_sign_up));

    // getText().toString() drops any spans set by an earlier call, so each call restyles the plain
    // text from scratch.
    reportingText.setText(formatBenefitText(reportingText.getText().toString(), res));
    challengesText.setText(formatBenefitText(challengesText.getText().toString(), res));
    winGasText.setText(formatBenefitText(winGasText.getText().toString(), res));
  }

  /**
   * Shows all this button elements that need user information and updates user info (name, points, member photo, etc.)
   * If user is not logged in, call {@link #showLoggedOut()} instead.
   */
  public void setLoggedIn(final WsMember member) {
    final Context context = getContext();

    // setViewsLoggedIn(true) first makes every member view visible, and the leaderboard views may
    // then be hidden again below, so the order of these calls matters.
    benefitsLayout.setVisibility(View.GONE);

    setViewsLoggedIn(true);

    WsMemberGeneralInfo memberInfo;
    WsLeaderboard leaderboard = null;
    WsLeaderboardMember leaderboardMember = null;

    // Without a member or its general info, the stored user data supplies the name and points, and
    // the leaderboard views are hidden with INVISIBLE.
    if (member == null || member.getGeneralInfo() == null) {
      memberInfo = GBApplication.getInstance().getUserData().getMemberInfo();
      setLeaderboardsVisibility(false);
    } else {
      memberInfo = member.getGeneralInfo();
      leaderboard = member.getLeaderboard();
      // If the member has info but no leaderboard, setLeaderboardsVisibility is not called, so the
      // leaderboard views stay visible and the not-ranked branch below fills them.
      if (memberInfo != null && leaderboard != null) {
        leaderboardMember = leaderboard.getMember(memberInfo.getUserName());
        setLeaderboardsVisibility(true);
      }
    }

    // With no member info from either source, nothing is filled, and the views keep their earlier
    // text and image.
    if (memberInfo != null) {
      nameText.setText(memberInfo.getUserName());
      pointsAvailableText.setText(NumberFormats.format(memberInfo.getPointsAvailable()));
      pointsTotalText.setText(NumberFormats.format(memberInfo.getPointsTotal()));

      if (leaderboardMember != null) {
        // User profile appears on the current leaderboard, show leaderboard position & #reports
        leaderboardPlaceText.setVisibility(View.VISIBLE);
        // getPosition is treated as zero-based here: a position of 0 is passed on as place 1.
        leaderboardPlaceText.setText(NumberFormats.formatPlace(leaderboard.getPosition(memberInfo.getUserName()) + 1));
        leaderboardPlaceLabel.setText(context.getString(R.string.activity_home_profile_leaderboards_place_text));
        leaderboardReportsText.setText(NumberFormats.format(leaderboardMember.getReports()));
        // The report count selects the plural form of the reports label.
        leaderboardReportsLabel.setText(context.getResources()
            .getQuantityString(R.plurals.activity_home_profile_leaderboards_reports_text, leaderboardMember.getReports()));
      } else {
        // User profile doesn't appear on the current leaderboard, show #reports & not ranked label
        leaderboardPlaceText.setVisibility(View.INVISIBLE);
        // The place text was made INVISIBLE just above, so it keeps its space while the label
        // shows the not-ranked text and the reports show 0.
        leaderboardPlaceLabel.setText(context.getString(R.string.activity_home_profile_leaderboards_not_ranked_text));
        leaderboardReportsText.setText(NumberFormats.format(0));
        leaderboardReportsLabel.setText(context.getResources()
            .getQuantityString(R.plurals.activity_home_profile_leaderboards_reports_text, 0));
      }

      // While logged in, the image takes the profile dimension, and the photo is resized to a
      // square of that size.
      final int profileImageDimensions =
          context.getResources().getDimensionPixelSize(R.dimen.home_slide_profile_image_dimensions);

      profileImage.getLayoutParams().height = profileImageDimensions;
      profileImage.getLayoutParams().width = profileImageDimensions;

      // Both branches load through the ImageTarget cast, so the result is drawn circular by
      // HomeProfileImageView.
      if (!TextUtils.isEmpty(memberInfo.getPicture())) {
        // Load member photo, showing the default photo while loading and on failure
        GBApplication.loadImage(context,
            ImageUrls.getMemberImageUrl(memberInfo.getPicture(), "profile", GBApplication.getInstance().getUserData()))
            .resize(profileImageDimensions, profileImageDimensions)
            .placeholder(R.drawable.icon_member_default)
            .error(R.drawable.icon_member_default)
            .centerCrop()
            .noFade()
            .into((ImageTarget) profileImage);
      } else {
        // Load default member photo for this user
        GBApplication.loadImageResource(context, R.drawable.icon_member_default)
            .resize(profileImageDimensions, profileImageDimensions)
            .centerCrop()
            .noFade()
            .into((ImageTarget) profileImage);
      }

      reportButton.setText(context.getString(R.string.activity_home_button_profile_report));

      viewButton.setText(context.getString(R.string.activity_home_button_profile_enabled));
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the space of the leaderboard views, so hiding them does not
   * remove them from the layout.
   */
  private void setLeaderboardsVisibility(final boolean visible) {
    final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    leaderboardPlaceText.setVisibility(visibility);
    leaderboardPlaceLabel.setVisibility(visibility);
    leaderboardReportsText.setVisibility(visibility);
    leaderboardReportsLabel.setVisibility(visibility);
  }

  /**
   * Sets visibility values for Views based on whether user is logged in or not
   */
  private void setViewsLoggedIn(final boolean loggedIn) {
    // The logged-out state uses GONE, so the member views take no space at all.
    final int visibility = loggedIn ? View.VISIBLE : View.GONE;
    setViewsVisibility(visibility);
  }

  private void setViewsVisibility(final int viewsVisibility) {
    profileImageLayout.setVisibility(viewsVisibility);

    pointsAvailableText.setVisibility(viewsVisibility);
    pointsAvailableLabel.setVisibility(viewsVisibility);
    pointsTotalText.setVisibility(viewsVisibility);
    pointsTotalLabel.setVisibility(viewsVisibility);

    leaderboardReportsText.setVisibility(viewsVisibility);
    leaderboardReportsLabel.setVisibility(viewsVisibility);
    leaderboardPlaceText.setVisibility(viewsVisibility);
    leaderboardPlaceLabel.setVisibility(viewsVisibility);
  }

  @Override
  public void onClick(final View view) {
    // The name, photo, view button and the total points pair open the profile; the report button
    // reports; the available points pair opens points; and any of the four leaderboard views opens
    // the leaderboard.
    if (view.equals(viewButton) || view.equals(profileImage) || view.equals(pointsTotalText)
        || view.equals(pointsTotalLabel) || view.equals(nameText)) {
      listener.onViewProfileClicked();
    } else if (view.equals(reportButton)) {
      listener.onReportClicked();
    } else if (view.equals(pointsAvailableText) || view.equals(pointsAvailableLabel)) {
      listener.onPointsClicked();
    } else if (view.equals(leaderboardPlaceText) || view.equals(leaderboardPlaceLabel)
        || view.equals(leaderboardReportsText) || view.equals(leaderboardReportsLabel)) {
      listener.onLeaderboardClicked();
    }
  }

  /**
   * Sets a new listener for this button's clicks.
   * Automatically binds all click listeners to the button, so they will not work properly before this is called.
   */
  public void setOnHomeProfileButtonClickedListener(final OnHomeProfileButtonClickedListener listener) {
    // Calling this again rebinds the same children and replaces the listener, since
    // setOnClickListener overwrites rather than adds.
    bindClickListeners();
    this.listener = listener;
  }

}
