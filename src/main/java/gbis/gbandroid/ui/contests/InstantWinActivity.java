/*
 * Runs one instant-win contest entry: it either enters a draw for a contest passed in the intent
 * or, for a deep link, fetches claim details by campaign id and token, and both answers go through
 * handleEnterDrawResult, which stores the win flag, claim details and server-supplied UI content.
 * A winner sees an address form prefilled from member info, and submitting it sends a claim query;
 * a loser sees fail text and an action button that opens a URL. Request tokens, results and flags
 * are @Saved, so onResume can reattach callbacks, enqueue again a draw or details request that
 * onStop cancelled, and redraw the result. Analytics events and tracking pixels go out on the
 * result, the claim, the terms link and the action click.
 */
package gbis.gbandroid.ui.contests;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Territory;
import gbis.gbandroid.entities.responses.v3.WsClaimPrizeDetails;
import gbis.gbandroid.entities.responses.v3.WsContestEntry;
import gbis.gbandroid.entities.responses.v3.WsContestEntryDetails;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;
import gbis.gbandroid.entities.responses.v3.WsUiContent;
import gbis.gbandroid.queries.TrackingPixelQuery;
import gbis.gbandroid.queries.v3.instantwin.ClaimInstantWinPrizeDetailsQuery;
import gbis.gbandroid.queries.v3.instantwin.ClaimInstantWinPrizeQuery;
import gbis.gbandroid.queries.v3.instantwin.ClaimInstantWinPrizeQuery.ClaimInstantWinPrizeResult;
import gbis.gbandroid.queries.v3.instantwin.EnterInstantWinDrawQuery;
import gbis.gbandroid.queries.v3.instantwin.EnterInstantWinDrawQuery.EnterInstantWinDrawResult;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.HorizontalTextInputLayout;
import gbis.gbandroid.ui.TypeFaceEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.QueryManager;
import unnamed.SavedState.Saved;
import unnamed.ImageLoader;
import unnamed.LabelUtils;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.ErrorLogger;
import com.solbetor.mobile.common.utils.BrowserUtils;
import unnamed.EventBus;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.AbandonDialogEvent;
import unnamed.App;
import unnamed.CloseInstantWinEvent;
import unnamed.ClaimSubmitEvent;
import unnamed.GiftCardSentEvent;
import unnamed.ActionButtonEvent;
import unnamed.TermsClickEvent;
import unnamed.LoserEvent;
import unnamed.WinnerEvent;
import unnamed.WinnerImpressionEvent;

public class InstantWinActivity extends GbActivity
{
    /**
     * Builds the normal-flow intent; the presence of EXTRA_CONTEST is what onIntentExtras uses to
     * choose this flow. FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above an existing
     * instance in the task.
     */
    public static Intent createIntent(Context context, WsInstantWinContest instantWinContest)
    {
        Intent intent = new Intent(context, InstantWinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_CONTEST, instantWinContest);
        return intent;
    }

    /**
     * Builds the deep-link intent, which carries no contest. onFirstStart proceeds only when
     * campaignId is above zero and entryToken is non-empty; otherwise it logs and finishes.
     */
    public static Intent createDeepLinkIntent(Context context, int campaignId, String entryToken)
    {
        Intent intent = new Intent(context, InstantWinActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_DEEP_LINK_CAMPAIGN_ID, campaignId);
        intent.putExtra(EXTRA_DEEP_LINK_ENTRY_TOKEN, entryToken);
        return intent;
    }

    private static final String EXTRA_CONTEST = "instantWinContest";
    private static final String EXTRA_DEEP_LINK_CAMPAIGN_ID = "deepLinkCampaignId";
    private static final String EXTRA_DEEP_LINK_ENTRY_TOKEN = "deepLinkClaimPrizeToken";

    @BindView public RelativeLayout titleBar;
    @BindView public TextView screenTitle;

    @BindView public RelativeLayout resultsView;
    @BindView public CardView cardView;
    @BindView public ViewGroup failLayout;
    @BindView public TextView failText;
    @BindView public FrameLayout activityInstantWinLogoContainer;
    @BindView public ImageView imageLogo;
    @BindView public TextView headerTextView;
    @BindView public ViewGroup successLayout;
    @BindView public ViewGroup memberInfoContainer;

    @BindView public TypeFaceEditText firstNameEdittext;
    @BindView public HorizontalTextInputLayout firstNameLayout;
    @BindView public TypeFaceEditText lastNameEdittext;
    @BindView public HorizontalTextInputLayout lastNameLayout;
    @BindView public TypeFaceEditText emailEdittext;
    @BindView public HorizontalTextInputLayout emailLayout;
    @BindView public TypeFaceEditText address1Edittext;
    @BindView public HorizontalTextInputLayout address1Layout;
    @BindView public TypeFaceEditText address2Edittext;
    @BindView public HorizontalTextInputLayout address2Layout;
    @BindView public TypeFaceEditText cityEdittext;
    @BindView public HorizontalTextInputLayout cityLayout;
    @BindView public TypeFaceEditText stateEdittext;
    @BindView public HorizontalTextInputLayout stateLayout;
    @BindView public TypeFaceEditText zipEdittext;
    @BindView public HorizontalTextInputLayout zipLayout;
    @BindView public Button actionButton;

    @BindView public RelativeLayout activityInstantWinGiftCardSentText;
    @BindView public TextView termsLink;
    @BindView public ProgressBar loadingProgressBar;

    /**
     * Each token is non-null only while its request is pending. The success, error and cancel
     * callbacks all null it, and onResume reads null as "nothing in flight".
     */
    @Saved private String enterDrawRequestToken;
    @Saved private String claimPrizeRequestToken;
    @Saved private String claimDetailsRequestToken;

    @Saved private WsClaimPrizeDetails claimPrizeDetails;
    @Saved private WsUiContent uiContent;

    /**
     * -1 means no state picked yet; loadStates then looks up the member's own state code.
     */
    @Saved private int selectedStateIndex = -1;
    @Saved private String selectedStateCode;
    /**
     * Parallel lists: index i of stateCodes and stateNames describe the same territory. They are
     * not saved, so loadStates rebuilds them each time initAppBar runs, and showStatePicker needs
     * them loaded first.
     */
    private List<String> stateCodes;
    private List<String> stateNames;

    @Saved private WsInstantWinContest instantWinContest;
    @Saved private WsContestEntryDetails contestEntryDetails;
    @Saved private boolean winner;
    @Saved private boolean prizeClaimed;
    /**
     * Set when the abandon dialog opens and cleared when it is dismissed, so onResume can reopen a
     * dialog that was showing when the activity was recreated.
     */
    @Saved private boolean abandonDialogShown;
    /**
     * Keeps the viewed pixel to one send, even though showResult runs on every resume.
     */
    @Saved private boolean trackingPixelSent;

    // for deep link mode
    @Saved private boolean deepLinkMode = false;
    /**
     * Deep-link inputs; claimDetailsCallback clears both once its result arrives.
     */
    @Saved private int campaignId;
    @Saved private String claimPrizeToken;

    @Override
    protected int getLayoutId2()
    {
        return R.layout.activity_instant_win;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the @BindView fields and @OnClick handlers to the views of this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onIntentExtras(Bundle extras)
    {
        // With null extras, neither the contest nor the deep-link fields are set, so onFirstStart
        // logs and finishes.
        if (extras != null)
        {
            if (extras.containsKey(EXTRA_CONTEST))
            {
                // normal flow
                instantWinContest = extras.getParcelable(EXTRA_CONTEST);
            }
            else
            {
                // deep link flow handled after activity start in onFirstStart
                campaignId = extras.getInt(EXTRA_DEEP_LINK_CAMPAIGN_ID);
                claimPrizeToken = extras.getString(EXTRA_DEEP_LINK_ENTRY_TOKEN);
                deepLinkMode = true;
            }
        }
    }

    @Override
    protected void onFirstStart()
    {
        // The contest path uses the entry details carried by the contest itself. The loading
        // spinner stays up until a result arrives.
        if (instantWinContest != null)
        {
            contestEntryDetails = instantWinContest.getEntryDetails();
            startEnterDraw();
        }
        else if (campaignId > 0 && !TextUtils.isEmpty(claimPrizeToken))
        {
            startClaimDetails();
        }
        else
        {
            ErrorLogger.log("Entered instant win activity without a deep link token and without a contest entry details object");
            finish();
        }

        setLoading(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reconnects the callbacks to any requests still in flight, so results that arrive after
        // recreation reach this instance.
        QueryManager.attach(enterDrawRequestToken, enterDrawCallback);
        QueryManager.attach(claimPrizeRequestToken, claimPrizeCallback);
        QueryManager.attach(claimDetailsRequestToken, claimDetailsCallback);

        // A draw or claim-details request that onStop cancelled, or that failed, is enqueued again
        // while no result has arrived.
        if (uiContent == null && enterDrawRequestToken == null && claimDetailsRequestToken == null)
        {
            if (instantWinContest != null)
            {
                startEnterDraw();
            }
            else if (campaignId > 0 && !TextUtils.isEmpty(claimPrizeToken))
            {
                startClaimDetails();
            }
        }

        // Redraws the stored result on every resume, because a recreated activity starts with
        // fresh views.
        if (uiContent != null)
        {
            showResult(winner);
        }

        if (abandonDialogShown)
        {
            confirmAbandon();
        }
    }

    @Override
    public void onBackPressed()
    {
        // A winner who has not claimed yet is asked to confirm; in every other case a close event
        // is posted and the screen finishes.
        if (winner && !prizeClaimed)
        {
            confirmAbandon();
        }
        else
        {
            final CloseInstantWinEvent closeInstantWinEvent = new CloseInstantWinEvent();
            EventBus.getDefault().post(closeInstantWinEvent);

            finish();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Pending requests end here; onResume enqueues a cancelled draw or claim-details request
        // again, and redraws the claim form so a cancelled claim can be sent again.
        QueryManager.cancel(enterDrawRequestToken);
        QueryManager.cancel(claimPrizeRequestToken);
        QueryManager.cancel(claimDetailsRequestToken);
    }

    private void startEnterDraw()
    {
        // Expects contestEntryDetails to be set, which onFirstStart does from the contest; it is
        // @Saved for retries from onResume.
        final String sessionToken = App.getInstance().getSession().getToken();

        enterDrawRequestToken = QueryManager.enqueue(new EnterInstantWinDrawQuery(
            sessionToken,
            contestEntryDetails.getEntry()
        ), enterDrawCallback);
    }

    /**
     * Reached only from submitAddress, so claimPrizeDetails has already been stored by
     * handleEnterDrawResult.
     */
    private void startClaimPrize(WsMemberAddressInfo memberAddressInfo)
    {
        final String sessionToken = App.getInstance().getSession().getToken();

        claimPrizeRequestToken = QueryManager.enqueue(new ClaimInstantWinPrizeQuery(
            sessionToken,
            claimPrizeDetails.getEntry(),
            memberAddressInfo
        ), claimPrizeCallback);
    }

    private void startClaimDetails()
    {
        final String sessionToken = App.getInstance().getSession().getToken();

        // The campaign id and deep-link token are wrapped into a contest entry for the details
        // query.
        claimDetailsRequestToken = QueryManager.enqueue(new ClaimInstantWinPrizeDetailsQuery(
            sessionToken,
            new WsContestEntry(campaignId, claimPrizeToken)
        ), claimDetailsCallback);
    }

    /**
     * Every outcome clears the token. On error or cancel uiContent stays null, so the next
     * onResume enqueues the draw again, and the spinner stays up meanwhile.
     */
    private QueryManager.Callback enterDrawCallback = new QueryManager.Callback()
    {
        @Override
        public void onSuccess(QueryManager.Response response)
        {
            enterDrawRequestToken = null;

            EnterInstantWinDrawResult result = (EnterInstantWinDrawResult) response.result.getData();

            handleEnterDrawResult(result);
        }

        @Override
        public void onError(QueryManager.Response response)
        {
            enterDrawRequestToken = null;
        }

        @Override
        public void onCancelled(QueryManager.Response response)
        {
            enterDrawRequestToken = null;
        }

        @Override
        public QueryManager.Options getOptions()
        {
            return null;
        }
    };

    private QueryManager.Callback claimPrizeCallback = new QueryManager.Callback()
    {
        @Override
        public void onSuccess(QueryManager.Response response)
        {
            claimPrizeRequestToken = null;

            // Data of any other type is ignored apart from clearing the token.
            if (response.result.getData() instanceof ClaimInstantWinPrizeResult)
            {
                ClaimInstantWinPrizeResult result = (ClaimInstantWinPrizeResult) response.result.getData();

                if (result.getSuccess())
                {
                    // Setting prizeClaimed first lets initAppBar show the sent state again after
                    // recreation, and it switches the action button to closing the screen.
                    prizeClaimed = true;

                    KeyboardUtils.hide(InstantWinActivity.this);

                    showGiftCardSent();

                    // In deep-link mode, instantWinContest here is the one handleEnterDrawResult
                    // took from the claim details.
                    final ClaimSubmitEvent claimSubmitEvent =
                        new ClaimSubmitEvent(InstantWinActivity.this,
                            "Button",
                            instantWinContest.getEntryDetails().getCampaignId(),
                            instantWinContest.getId(),
                            instantWinContest.getSource(),
                            instantWinContest.getName(),
                            instantWinContest.getType());
                    App.getInstance().getAnalytics().track(claimSubmitEvent);

                    trackClaimedPixel();

                    if(deepLinkMode)
                    {
                        eventBus.refresh();
                    }
                }
                else
                {
                    // A refused claim enables the form and button again, so the user can correct
                    // the data and resubmit.
                    initAppBar();
                }
            }
        }

        @Override
        public void onError(QueryManager.Response response)
        {
            claimPrizeRequestToken = null;
        }

        @Override
        public void onCancelled(QueryManager.Response response)
        {
            claimPrizeRequestToken = null;
        }

        @Override
        public QueryManager.Options getOptions()
        {
            return null;
        }
    };

    /**
     * The details answer is read as the same result type as a draw and handled the same way.
     */
    private QueryManager.Callback claimDetailsCallback = new QueryManager.Callback()
    {
        @Override
        public void onSuccess(QueryManager.Response response)
        {
            claimDetailsRequestToken = null;

            EnterInstantWinDrawResult result = (EnterInstantWinDrawResult) response.result.getData();

            handleEnterDrawResult(result);

            // Dropping the deep-link id and token means the retry branch in onResume no longer
            // matches them.
            campaignId = 0;
            claimPrizeToken = null;
        }

        @Override
        public void onError(QueryManager.Response response)
        {
            claimDetailsRequestToken = null;
        }

        @Override
        public void onCancelled(QueryManager.Response response)
        {
            claimDetailsRequestToken = null;
        }

        @Override
        public QueryManager.Options getOptions()
        {
            return null;
        }
    };

    @Override
    public String getAnalyticsContext()
    {
        return "Instant_Win";
    }

    @Override
    @Nullable
    public String getScreenName()
    {
        return "Instant_Win";
    }

    /**
     * Runs only for winners; null member info leaves the fields empty. The state field is not set
     * here, because loadStates fills it.
     */
    private void prefillAddress(boolean winner)
    {
        if (winner)
        {
            WsMemberAddressInfo memberInfo = claimPrizeDetails.getMemberInformation();

            if (memberInfo != null)
            {
                firstNameEdittext.setText(memberInfo.getFirstName());
                lastNameEdittext.setText(memberInfo.getLastName());
                emailEdittext.setText(memberInfo.getEmail());
                address1Edittext.setText(memberInfo.getAddress());
                address2Edittext.setText(memberInfo.getAddress2());
                cityEdittext.setText(memberInfo.getCity());
                zipEdittext.setText(memberInfo.getPostalCode());
            }
        }
    }

    private void setLoading(boolean loading)
    {
        if(loading)
        {
            ViewUtils.show(loadingProgressBar);
            ViewUtils.hide(resultsView);
        }
        else
        {
            ViewUtils.hide(loadingProgressBar);
            ViewUtils.show(resultsView);
        }
    }

    /**
     * Winners get the claim form through initAppBar, losers the fail layout through
     * setupLayoutListener; trackImpression is called both times but sends only once.
     */
    private void showResult(boolean winner)
    {
        setLoading(false);

        if (winner)
        {
            initAppBar();
        }
        else
        {
            setupLayoutListener();
        }

        trackImpression();
    }

    /**
     * Does nothing without uiContent. It dereferences claimPrizeDetails and its member information
     * for the country, so both must be present.
     */
    private void initAppBar()
    {
        if (uiContent != null)
        {
            ViewUtils.show(successLayout);
            ViewUtils.show(titleBar);
            ViewUtils.hide(failLayout);

            // Loads the state lists before the pickers are wired, since showStatePicker reads
            // them.
            loadStates();

            stateLayout.setHint(LabelUtils.getStateHint(claimPrizeDetails.getMemberInformation().getCountry()));
            zipLayout.setHint(LabelUtils.getPostalCodeHint(claimPrizeDetails.getMemberInformation().getCountry()));
            screenTitle.setText(uiContent.getTitle());

            bindHeader();
            bindTermsLink();

            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker();
                }
            });
            stateEdittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker();
                }
            });

            if (uiContent.getActionButton() != null)
            {
                actionButton.setText(uiContent.getActionButton().getText());
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as a missing '#'; the server colors must be in a form like #RRGGBB.
                actionButton.setTextColor(Color.parseColor(uiContent.getActionButton().getTextColor()));
                actionButton.setBackgroundColor(Color.parseColor(uiContent.getActionButton().getBackgroundColor()));
            }

            // Enabling here also covers a failed claim and a claim cancelled by onStop, since both
            // leave the form disabled by submitAddress.
            setFormEnabled(true);

            actionButton.setEnabled(true);
            actionButton.setClickable(true);

            // After recreation, a prize already claimed is shown in its sent state again, and the
            // form is disabled once more.
            if (prizeClaimed)
            {
                showGiftCardSent();
            }
        }
    }

    private void setupLayoutListener()
    {
        if (uiContent != null)
        {
            ViewUtils.show(failLayout);
            ViewUtils.hide(successLayout);

            bindHeader();
            bindTermsLink();

            if (uiContent.getActionButton() != null)
            {
                actionButton.setText(uiContent.getActionButton().getText());
                actionButton.setTextColor(Color.parseColor(uiContent.getActionButton().getTextColor()));
                actionButton.setBackgroundColor(Color.parseColor(uiContent.getActionButton().getBackgroundColor()));
            }

            // Unlike the winner title, the loser title and fail text are parsed as HTML.
            screenTitle.setText(Html.fromHtml(uiContent.getTitle()));
            failText.setText(Html.fromHtml(uiContent.getFailText()));
        }
    }

    private void bindHeader()
    {
        // Header and logo are optional; when they are missing, whatever the views already hold is
        // kept.
        if (uiContent.getHeader() != null && !TextUtils.isEmpty(uiContent.getHeader()))
        {
            headerTextView.setText(Html.fromHtml(uiContent.getHeader()));
        }

        if (uiContent.getLogoUrl() != null && !TextUtils.isEmpty(uiContent.getLogoUrl()))
        {
            // 150 dp converted to pixels; at a density of 2.0 this gives 300, so the logo is
            // center-cropped into a 300×300 bitmap.
            int logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, getResources().getDisplayMetrics());
            ImageLoader.with(GBApplication.getInstance())
                .load(uiContent.getLogoUrl())
                .asBitmap()
                .override(logoSize, logoSize)
                .centerCrop()
                .animate(R.anim.fade_in)
                .into(imageLogo);
        }

        // Card color follows the stored winner flag, not the argument passed to showResult.
        if (winner)
        {
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.go_green));
        }
        else
        {
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.oceanside_blue));
        }
    }

    private void bindTermsLink()
    {
        if (uiContent != null && uiContent.getTerms() != null)
        {
            termsLink.setText(uiContent.getTerms().getText());
            // OR-ing in the underline flag keeps the paint flags the view already has.
            termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsLink.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Logs the click before opening the terms URL in a browser.
                    final TermsClickEvent termsClickEvent = new TermsClickEvent(InstantWinActivity.this,
                            "Button",
                            instantWinContest.getEntryDetails().getCampaignId(),
                            instantWinContest.getId(),
                            instantWinContest.getSource(),
                            instantWinContest.getName(),
                            instantWinContest.getType());
                    App.getInstance().getAnalytics().track(termsClickEvent);

                    BrowserUtils.open(InstantWinActivity.this, uiContent.getTerms().getUrl());
                }
            });
        }
    }

    private void showGiftCardSent()
    {
        // The analytics event needs contest data, so it is skipped when no contest is known.
        if (instantWinContest != null)
        {
            final GiftCardSentEvent giftCardSentEvent = new GiftCardSentEvent(this,
                    "Button",
                    instantWinContest.getEntryDetails().getCampaignId(),
                    instantWinContest.getId(),
                    instantWinContest.getSource(),
                    instantWinContest.getName(),
                    instantWinContest.getType());
            App.getInstance().getAnalytics().track(giftCardSentEvent);
        }

        ViewUtils.hide(titleBar);

        // The button now reads OK; because prizeClaimed is true, its next click takes the close
        // branch of submitAddress.
        actionButton.setText(getString(R.string.button_ok));
        actionButton.setEnabled(true);
        actionButton.setClickable(true);

        // slide the card up to reveal the confirmation text
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -0.8F);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        cardView.startAnimation(animation);

        ViewUtils.show(activityInstantWinGiftCardSentText);

        setFormEnabled(false);
    }

    /**
     * Layouts and fields are switched together, so a disabled form takes no edits or picker taps
     * on the fields.
     */
    private void setFormEnabled(boolean enabled)
    {
        firstNameLayout.setEnabled(enabled);
        firstNameEdittext.setEnabled(enabled);
        lastNameLayout.setEnabled(enabled);
        lastNameEdittext.setEnabled(enabled);
        emailLayout.setEnabled(enabled);
        emailEdittext.setEnabled(enabled);
        address1Layout.setEnabled(enabled);
        address1Edittext.setEnabled(enabled);
        address2Layout.setEnabled(enabled);
        address2Edittext.setEnabled(enabled);
        cityEdittext.setEnabled(enabled);
        cityLayout.setEnabled(enabled);
        stateEdittext.setEnabled(enabled);
        stateLayout.setEnabled(enabled);
        zipEdittext.setEnabled(enabled);
        zipLayout.setEnabled(enabled);

        // Enabling reattaches the state picker listeners; disabling clears only the edit text's
        // listener.
        if (enabled)
        {
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker();
                }
            });
            stateEdittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStatePicker();
                }
            });
        }
        else
        {
            stateEdittext.setOnClickListener(null);
        }
    }

    private void confirmAbandon()
    {
        // Recorded before showing, so onResume can reopen the dialog after recreation; onDismiss
        // clears it.
        abandonDialogShown = true;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the positive button is handled; dismissing the dialog just keeps the user
                // on the screen.
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Hit yes, close this screen
                        dialog.dismiss();

                        finish();

                        AbandonDialogEvent abandonDialogEvent = new AbandonDialogEvent(InstantWinActivity.this,
                            "Dialog",
                            instantWinContest.getEntryDetails().getCampaignId(),
                            instantWinContest.getId(),
                            instantWinContest.getSource(),
                            instantWinContest.getName(),
                            instantWinContest.getType());
                        App.getInstance().getAnalytics().track(abandonDialogEvent);

                        // The close event is posted only for a winner whose prize is already
                        // claimed.
                        if (winner && prizeClaimed)
                        {
                            final CloseInstantWinEvent closeInstantWinEvent = new CloseInstantWinEvent();
                            EventBus.getDefault().post(closeInstantWinEvent);
                        }

                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
            .setTitle(R.string.screenTitle_abandonYouAreClose)
            .setMessage(R.string.label_abandonInstantWin)
            .setPositiveButton(R.string.button_abandonInstantWin, listener)
            .setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    abandonDialogShown = false;
                }
            })
            .show();
    }

    private void showStatePicker()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Preselects the current index, where -1 shows no selection. A pick stores the index,
        // shows the name and keeps the code from the same position in the parallel lists.
        builder.setSingleChoiceItems(stateNames.toArray(new CharSequence[stateNames.size()]), selectedStateIndex, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                selectedStateIndex = which;
                stateEdittext.setText(stateNames.get(which));
                selectedStateCode = stateCodes.get(which);

                dialog.dismiss();
            }
        }).show();
    }

    private void loadStates()
    {
        List<Territory> territories = App.getInstance().getRepository().getTerritories();
        stateCodes = new ArrayList<>(territories.size());
        stateNames = new ArrayList<>(territories.size());

        // Keeps only territories whose country name matches the member's country, ignoring case;
        // for example, "canada" matches "Canada".
        for (int i = 0; i < territories.size(); ++i)
        {
            Territory territory = territories.get(i);
            if (territory.getCountryName().equalsIgnoreCase(claimPrizeDetails.getMemberInformation().getCountry()))
            {
                stateCodes.add(territory.getAbbreviation());
                stateNames.add(territory.getStateName());
            }
        }

        // A saved pick wins over the member's state. Otherwise the member's state code is
        // searched, and with duplicate codes the last match is kept.
        if (selectedStateIndex < 0)
        {
            // find the state from the member information
            selectedStateIndex = -1;

            for (int i = 0; i < stateCodes.size(); ++i)
            {
                if (stateCodes.get(i).equals(claimPrizeDetails.getMemberInformation().getState()))
                {
                    selectedStateIndex = i;
                }
            }
        }

        if (selectedStateIndex >= 0)
        {
            stateEdittext.setText(stateNames.get(selectedStateIndex));
            selectedStateCode = stateCodes.get(selectedStateIndex);
        }
        else
        {
            // With no match, the state is sent as an empty code.
            stateEdittext.setText("");
            selectedStateCode = "";
        }
    }

    private void handleEnterDrawResult(EnterInstantWinDrawResult result)
    {
        // Stores all three result parts before any view work, because showResult and
        // prefillAddress read these fields.
        this.winner = result.getSuccess();
        this.claimPrizeDetails = result.getClaimPrizeDetails();
        this.uiContent = result.getUiContent();

        // In deep-link mode no contest came in the intent, so it is taken from the claim details
        // for later analytics.
        if (instantWinContest == null && claimPrizeDetails != null)
        {
            instantWinContest = claimPrizeDetails.getInstantWinContest();
        }

        setLoading(false);
        showResult(winner);
        // Prefilling after showResult means each call overwrites the form with the member's stored
        // data.
        prefillAddress(winner);

        // Winners send an impression and a winner event, losers one loser event; none are sent
        // without contest and entry details.
        if ((instantWinContest != null) && (instantWinContest.getEntryDetails() != null))
        {
            if (winner)
            {
                final WinnerImpressionEvent winnerImpressionEvent = new WinnerImpressionEvent(InstantWinActivity.this,
                        null,
                        instantWinContest.getEntryDetails().getCampaignId(),
                        instantWinContest.getId(),
                        instantWinContest.getSource(),
                        instantWinContest.getName(),
                        instantWinContest.getType());
                App.getInstance().getAnalytics().track(winnerImpressionEvent);
                final WinnerEvent winnerEvent = new WinnerEvent(InstantWinActivity.this,
                        null,
                        instantWinContest.getEntryDetails().getCampaignId(),
                        instantWinContest.getId(),
                        instantWinContest.getSource(),
                        instantWinContest.getName(),
                        instantWinContest.getType());
                App.getInstance().getAnalytics().track(winnerEvent);
            }
            else
            {
                final LoserEvent loserEvent = new LoserEvent(InstantWinActivity.this,
                        null,
                        instantWinContest.getEntryDetails().getCampaignId(),
                        instantWinContest.getId(),
                        instantWinContest.getSource(),
                        instantWinContest.getName(),
                        instantWinContest.getType());
                App.getInstance().getAnalytics().track(loserEvent);
            }
        }
    }

    /**
     * Sends the viewed pixel at most once per saved state; an empty URL leaves the flag unset, so
     * a later result can still send one.
     */
    private void trackImpression()
    {
        if (!trackingPixelSent)
        {
            if (uiContent != null)
            {
                String url = uiContent.getViewedTrackingPixelUrl();

                if (!TextUtils.isEmpty(url))
                {
                    TrackingPixelQuery.sendTrackingPixel(url);
                    trackingPixelSent = true;
                }
            }
        }
    }

    /**
     * Not guarded, so the clicked pixel goes out on each successful claim and on each lose-action
     * click.
     */
    private void trackClaimedPixel()
    {
        if (uiContent != null)
        {
            String url = uiContent.getClickedTrackingPixelUrl();

            if (!TextUtils.isEmpty(url))
            {
                TrackingPixelQuery.sendTrackingPixel(url);
            }
        }
    }

    /**
     * The close button behaves exactly like the back key, including the abandon prompt.
     */
    @OnClick
    public void onClickCloseButton()
    {
        onBackPressed();
    }

    @OnClick
    public void onClickActionButton()
    {
        if (winner)
        {
            submitAddress();
        }
        else
        {
            onLoseAction();
        }
    }

    /**
     * Logs the click, opens the action URL when an action button is defined, and sends the clicked
     * pixel.
     */
    private void onLoseAction()
    {
        final ActionButtonEvent actionButtonEvent = new ActionButtonEvent(InstantWinActivity.this,
                "Button",
                instantWinContest.getEntryDetails().getCampaignId(),
                instantWinContest.getId(),
                instantWinContest.getSource(),
                instantWinContest.getName(),
                instantWinContest.getType());
        App.getInstance().getAnalytics().track(actionButtonEvent);

        if (uiContent.getActionButton() != null)
        {
            BrowserUtils.open(this, uiContent.getActionButton().getUrl());
        }

        trackClaimedPixel();
    }

    /**
     * Before a claim, it gathers the form into an address; after a claim, the same button closes
     * the screen.
     */
    private void submitAddress()
    {
        if (!prizeClaimed)
        {
            // submit data
            WsMemberAddressInfo memberAddressInfo = new WsMemberAddressInfo();
            memberAddressInfo.setFirstName(firstNameEdittext.getText().toString());
            memberAddressInfo.setLastName(lastNameEdittext.getText().toString());
            memberAddressInfo.setEmail(emailEdittext.getText().toString());
            memberAddressInfo.setAddress(address1Edittext.getText().toString());
            memberAddressInfo.setAddress2(address2Edittext.getText().toString());
            memberAddressInfo.setCity(cityEdittext.getText().toString());
            memberAddressInfo.setPostalCode(zipEdittext.getText().toString());
            // Country comes from the member info, since the form has no country field; state is
            // the picked code, which is empty when none was found.
            memberAddressInfo.setCountry(claimPrizeDetails.getMemberInformation().getCountry());
            memberAddressInfo.setState(selectedStateCode);

            // The form and button stay disabled until the claim callback or a later resume enables
            // them, which blocks a second submit while one is pending.
            setFormEnabled(false);

            // mutate the button
            actionButton.setText(getString(R.string.button_sending));
            actionButton.setEnabled(false);
            actionButton.setClickable(false);

            startClaimPrize(memberAddressInfo);
        }
        else
        {
            final CloseInstantWinEvent closeInstantWinEvent = new CloseInstantWinEvent();
            EventBus.getDefault().post(closeInstantWinEvent);

            finish();
        }
    }
}
