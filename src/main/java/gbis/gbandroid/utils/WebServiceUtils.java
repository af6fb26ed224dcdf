/*
 * Decides whether a web service response is usable and turns it into user feedback. processResult
 * first checks validity with isSuccessful, which sends broken responses to ErrorNotifier. It then
 * passes the response to handleResponse, which shows either a price reward or the message toast,
 * plus awards, challenges and broadcast dialogs. Next it preloads any broadcast image, and finally
 * it may show a request-failed dialog. The application's AppState is the shared state: broadcasts
 * are saved or cleared there, and challenges are cleared there.
 */
package gbis.gbandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.InternalServerErrorException;
import gbis.gbandroid.InvalidAuthIdException;
import gbis.gbandroid.R;
import gbis.gbandroid.WebServiceException;
import gbis.gbandroid.entities.Award;
import gbis.gbandroid.entities.AwardsMessage;
import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v2.WsChallenge;
import gbis.gbandroid.entities.responses.v2.WsPriceRewardMessage;
import gbis.gbandroid.queries.v3.ReportPricesQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.challenges.ChallengesListActivity;

import java.util.List;
import java.util.Locale;

import unnamed.AppState;
import unnamed.AwardDisplay;
import unnamed.ChallengeDisplay;
import unnamed.ErrorNotifier;
import unnamed.PriceRewardHandler;
import unnamed.RequestFailedDialogFactory;
import unnamed.RequestFailedDialogFragment;
import unnamed.Toaster;
import unnamed.WebServiceCall;

/**
 * Utility class with methods for dealing with web service responses
 */
public abstract class WebServiceUtils extends GbActivity {

    /**
     * Checks a web service response and reports it when it is invalid
     *
     * @param response ResponseMessage
     * @return boolean true a valid response message was received
     */
    public static boolean isSuccessful(ResponseMessage<?> response) {
        boolean isSuccessful;

        // A status code of 0 or a missing payload counts as failure. However, reportError only
        // reports a null response or status 0, so a response with a nonzero status and a null
        // payload returns false without any report.
        if (response == null || (response.getStatusCode() == 0) || response.getPayload() == null) {
            isSuccessful = false;
            reportError(response);
        } else {
            isSuccessful = true;
        }

        return isSuccessful;
    }

    /**
     * Handles a broken web service contract by reporting an exception
     *
     * @param response ResponseMessage
     */
    private static void reportError(ResponseMessage<?> response) {
        GBApplication app = GBApplication.getInstance();
        AppState appState = app.getAppState();
        // This repeats the status check so that the payload-only failure is left unreported.
        if (response == null || (response.getStatusCode() == 0)) {
            if (response != null && response.getMessage() != null) {
                // Lowercasing with Locale.ROOT keeps matching independent of the device language,
                // so "Invalid Authentication ID." still matches the phrase below.
                String defaultError = response.getMessage().toLowerCase(Locale.ROOT).trim();
                if (defaultError.contains("invalid authentication id")) {
                    // The exception carries the auth id and key currently stored in AppState, not
                    // values taken from the response.
                    ErrorNotifier.report(new InvalidAuthIdException(appState.getAuthId(), appState.getAuthKey()));
                } else if (defaultError.contains("internal server error")) {
                    ErrorNotifier.report(new InternalServerErrorException(appState.getAuthId(), appState.getAuthKey()));
                } else {
                    ErrorNotifier.report(new WebServiceException(response));
                }
            } else {
                // Both a null response and a status-0 response with no message end up here.
                WebServiceException wsException = new WebServiceException("invalid web service response");
                ErrorNotifier.report(wsException);
            }
        }

    }

    /**
     * Shows notifications from a web service response
     *
     * @param context  Context
     * @param response ResponseMessage
     */
    private static void handleResponse(Context context, ResponseMessage<?> response) {
        if (context != null && response != null) {
            // A handled price reward replaces the plain message toast; the toast only appears when
            // handlePriceReward returns false.
            if (!handlePriceReward(response)) {
                showMessageToast(context, response);
            }
            showAwards(response);

            // Challenge displays need an Activity, so a plain Context skips them while the other
            // notifications still run.
            if(context instanceof Activity) {
                showChallenges((Activity) context, response);
            }

            handleBroadcast(context, response);
        }
    }

    /**
     * Processes a web service result and shows any requested notifications
     *
     * @param context Context
     * @param result  WebServiceCall.Result
     * @return boolean true if the call was successful, false upon error
     */
    public static boolean processResult(Context context, WebServiceCall.Result result) {
        // result.response may be null; isSuccessful then returns false and reports it, and
        // handleResponse does nothing.
        boolean isSuccesful = isSuccessful(result.response);

        handleResponse(context, result.response);
        
        //Process broadcast message
        processBroadcastMessage(result.response);

        // Mode 2 suppresses the failure dialog. The instanceof test also rules out a null context.
        if (context != null && context instanceof GbActivity && result.mode != 2) {
            showRequestFailedDialog((GbActivity) context, result.response, isSuccesful);
        }
        return isSuccesful;
    }

    //Shows any awards from the web service response
    private static void showAwards(ResponseMessage<?> response) {
    	if (response.getAwards() != null) {
    		List<AwardsMessage> msgs = response.getAwards();
            for (AwardsMessage msg : msgs) {
            	AwardDisplay display = new AwardDisplay(Award.fromMessage(msg));
                // Each award message in the list gets its own display, in list order.
                display.show(100L);
            }
        }
	}
    
  //Preloads the broadcast's content so it is available when needed
    private static void processBroadcastMessage(ResponseMessage<?> response) {
    	// This runs regardless of context, so the image is fetched even when handleResponse
    	// skipped its notifications.
    	if(response != null && (response.getBroadcast() != null) && (response.getBroadcast() instanceof Broadcast)) {
    		Broadcast broadcast = (Broadcast) response.getBroadcast();
    		
    		if(broadcast.getImage() != null) {
    			String message = broadcast.getImage().getUrl();
    			
    			if(!TextUtils.isEmpty(message)) {
    				// The image is fetched ahead of time so it is ready when a broadcast dialog
    				// later shows it.
    				GBApplication.getImageLoader(GBApplication.getInstance()).load(message).fetch();
    			}
    		}
    	}
    }

    //Handles messages for the report price endpoint
    private static boolean handlePriceReward(ResponseMessage<?> response) {
        boolean showedReward = false;
        if (response.getPayload() instanceof ReportPricesQuery.Result) {
            ReportPricesQuery.Result result = ((ReportPricesQuery.Result) response.getPayload());
            // A result without a status is treated as having no reward, which lets the normal
            // message toast appear instead.
            if (result != null && result.getStatus() != null) {
                // This is the same payload as result, cast again.
                WsPriceRewardMessage pm = ((ReportPricesQuery.Result) response.getPayload()).getRewardMessage();
                if (pm != null) {
                    PriceRewardHandler priceRewardHandler = new PriceRewardHandler(pm);
                    priceRewardHandler.handle();
                    showedReward = true;
                }
            }
        }
        return showedReward;
    }


    //Shows a toast with the web service message
    private static void showMessageToast(Context context, ResponseMessage<?> response) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(response.getMessage())) {
            Toaster.INSTANCE.show(context, response.getMessage(), Toast.LENGTH_LONG);
        }
    }

    //Shows a request failed toast
    private static void showRequestFailedToast(Context context, ResponseMessage<?> response, boolean isSuccessful) {
        // The generic error only appears when the call failed and the server gave no message of
        // its own. This avoids stacking a second toast over the server's text.
        if (!isSuccessful && (response == null || TextUtils.isEmpty(response.getMessage()))) {
            Toaster.INSTANCE.show(context, R.string.messageError_requestFailed, Toast.LENGTH_LONG);
        }
    }

    //Shows a dialog when a request fails
    private static void showRequestFailedDialog(GbActivity activity, ResponseMessage<?> response, boolean isSuccessful) {
        String message;
        // Same condition as the toast: a failure with a server message relies on the message toast
        // instead of this dialog.
        if (!isSuccessful && (response == null || TextUtils.isEmpty(response.getMessage()))) {
            message = activity.getString(R.string.messageError_requestFailed);
            if (activity != null) {
                // An existing dialog is found by tag and reused, so repeated failures do not open
                // duplicate dialogs.
                RequestFailedDialogFragment frag = (RequestFailedDialogFragment) activity
                        .getSupportFragmentManager().findFragmentByTag(RequestFailedDialogFragment.TAG);
                if (frag == null) {
                    frag = RequestFailedDialogFactory.create(activity);
                }
                // Skipping a fragment that is already added keeps the same dialog from being shown
                // twice.
                if (frag != null && !frag.isAdded()) {
                    try {
                        frag.show(activity.getSupportFragmentManager(), RequestFailedDialogFragment.TAG);
                        // Running the pending transaction immediately makes the fragment findable
                        // by tag straight away, so a quick second failure sees it and does not add
                        // another.
                        activity.getSupportFragmentManager().executePendingTransactions();
                    } catch (IllegalStateException e) {
                        showRequestFailedToast(activity, response, isSuccessful);
                    }
                }
            }
        }
    }

    //Shows a broadcast dialog if necessary
    private static void handleBroadcast(Context context, ResponseMessage<?> response) {
        if (response.getBroadcast() instanceof Broadcast) {
            Broadcast broadcast = (Broadcast) response.getBroadcast();
            if (broadcast != null) {
                GBApplication app = GBApplication.getInstance();
                AppState appState = app.getAppState();
                // An active broadcast is stored before it is shown. An inactive one clears every
                // stored broadcast rather than just this one.
                if (broadcast.isActive()) {
                    appState.saveBroadcast(broadcast);
                    showBroadcastDialog(context, broadcast);
                } else {
                    appState.clearBroadcasts();
                }
            }
        }
    }

    //Shows a broadcast dialog
    private static void showBroadcastDialog(Context context, Broadcast broadcast) {
        // The broadcast is already saved at this point even when no dialog appears, whether
        // because the settings say not to show it or because the context is not an
        // AppCompatActivity.
        if (broadcast.getDialogSettings() != null && broadcast.getDialogSettings().shouldShow() && context instanceof AppCompatActivity) {
            ErrorNotifier.showBroadcast((AppCompatActivity) context, broadcast);
        }
    }

    /**
     * Clears the stored challenges and shows each challenge from the response, unless the user is
     * already on the challenges list.
     */
    private static void showChallenges(Activity activity, ResponseMessage<?> response) {
        if(activity != null && response != null) {
            List<WsChallenge> challenges = response.getChallenges();

            if (challenges != null && !challenges.isEmpty()) {
                for(WsChallenge challenge : challenges) {
                    // This runs once per challenge, so stored challenges are cleared whenever at
                    // least one arrives, including on ChallengesListActivity, where nothing is
                    // displayed.
                    GBApplication.getInstance().getAppState().clearChallenges();
                    if(!(activity instanceof ChallengesListActivity) ) {
                        ChallengeDisplay display = new ChallengeDisplay(activity, challenge);
                        display.show();
                    }
                }
            }
        }
    }

}
