/*
 * Sends an app-init challenge request to the web service each time the home screen animation
 * completes or the app comes back from the background, and hands any app message or
 * challenge-and-price-rewards message in the response to the messaging component's message
 * manager. The constructor registers the instance with the default EventBus, and both subscriber
 * methods feed the same private request method. The request's emitted items are dropped and its
 * errors end in completion, so callers get no result or failure back.
 */
package gbis.gbandroid;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;
import com.solbetor.mobile.common.events.ApplicationResumedFromBackgroundEvent;
import com.solbetor.mobile.common.events.HomeScreenAnimationCompleteEvent;
import com.solbetor.mobile.common.utils.ErrorReporter;
import com.solbetor.mobile.webservices.ResponseCallbackAdapter;
import com.solbetor.mobile.webservices.rx.webapi.challenges.AppInitChallengeRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.MessagingProvider;
import unnamed.RxSchedulers;

public class AppInitChallengeManager {
	private DataManagerDelegate dataManagerDelegate;

	public AppInitChallengeManager(DataManagerDelegate dataManagerDelegate) {
		this.dataManagerDelegate = dataManagerDelegate;
		// Registration errors are logged rather than thrown, so construction still succeeds but
		// the object then receives no events.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
	}

	private void sendAppInitChallengeWebServiceCall() {
			// Results reach the app only through these callbacks, not through the observable
			// below.
			ResponseCallbackAdapter.CommonResponseHandler commonResponseHandler = new ResponseCallbackAdapter.CommonResponseHandler() {
				@Override
				public void onAppMessage(AppMessage appMessage) {
					MessagingProvider.getComponent().getMessageManager().onAppMessage(appMessage);
				}

				@Override
				public void onChallengeAndPriceRewardsMessage(ChallengeAndPriceRewardsMessage rewardsMessage) {
					MessagingProvider.getComponent().getMessageManager().onChallengeAndPriceRewardsMessage(rewardsMessage);
				}

				// Errors reported through the callback are ignored here; no retry or logging
				// happens.
				@Override
				public void onError(String s, int i) {
				}
			};
			ResponseCallbackAdapter callbackAdapter = new ResponseCallbackAdapter(commonResponseHandler);
			// onErrorComplete turns a failure into normal completion, so the bare subscribe() has
			// no error left to report.
			new AppInitChallengeRequest(callbackAdapter)
					.toObservable()
					.subscribeOn(RxSchedulers.io())
					.observeOn(RxSchedulers.io())
					.ignoreElements()
					.onErrorComplete()
					.subscribe();
	}

	/**
	 * Every event starts a new request with no deduplication, so an animation event followed by a
	 * resume sends two calls.
	 */
	@Subscribe
	public void homeScreeAnimationComplete(HomeScreenAnimationCompleteEvent event) {
		sendAppInitChallengeWebServiceCall();
	}

	@Subscribe
	public void onApplicationResumedFromBackground(ApplicationResumedFromBackgroundEvent event) {
		sendAppInitChallengeWebServiceCall();
	}
}
