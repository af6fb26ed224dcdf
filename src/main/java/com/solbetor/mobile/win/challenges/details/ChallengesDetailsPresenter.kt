/*
 * Presenter for the challenge details pager that observes the lifecycle of the owner it is given.
 * On start it unpacks ChallengesDetailsInfo, asks the view to show the cards and keeps the current
 * page index in a ChallengesDetailsViewModel. A button click is tracked, then it either opens the
 * target and finishes at once or sends a click request whose Observable is cached in the view
 * model. Rewards from that request travel through LiveData to changeObserver. sendResult reports
 * the starting index, the current index and the matching row index.
 */
package com.solbetor.mobile.win.challenges.details

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.ChallengesDetailsInfo
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.v3.WsChallenge
import com.solbetor.mobile.common.entities.responses.v3.WsChallengeButton
import com.solbetor.mobile.common.utils.StringUtils
import com.solbetor.mobile.webservices.ResponseCallbackAdapter
import unnamed.AnalyticsDelegate
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.SchedulerFactory
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate
import unnamed.WinQueryProvider

class ChallengesDetailsPresenter(
    private val delegate: ChallengesDetailsView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val winQueryProvider: WinQueryProvider,
    private val defaultCommonResponseHandlerDelegate: ResponseCallbackAdapter.CommonResponseHandler,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate,
    private val challengesDetailsInfo: ChallengesDetailsInfo?,
    private val selectedIndex: Int,
    private val maxChallengesNumber: Int
) : DefaultLifecycleObserver {

    /**
     * The view model is resolved on first use, either from a lifecycle callback, a click or the
     * response handler.
     */
    private val viewModel: ChallengesDetailsViewModel by lazy {
        viewModelDelegate.getViewModel(ChallengesDetailsViewModel::class.java) as ChallengesDetailsViewModel
    }

    private var challenges: List<WsChallenge>? = null
    private var transitionNames: List<String>? = null
    private var rowIndices: List<Int>? = null
    private var requestDisposable: Disposable? = null

    /**
     * Wraps the default handler. Rewards are put into the view model's LiveData instead of being
     * handled here, and app and response messages pass through unchanged.
     */
    private val responseHandler = object : ResponseCallbackAdapter.CommonResponseHandler {
        override fun onChallengeAndPriceRewards(message: ChallengeAndPriceRewardsMessage?) {
            message?.let {
                viewModel.rewardsLiveData().value = it
            }
        }

        override fun onAppMessage(message: AppMessage?) {
            defaultCommonResponseHandlerDelegate.onAppMessage(message)
        }

        override fun onResponseMessage(message: String, statusCode: Int) {
            defaultCommonResponseHandlerDelegate.onResponseMessage(message, statusCode)
        }


    }

    /**
     * The LiveData is cleared after handling so the same value is not delivered again to a later
     * observer; then the screen closes.
     */
    private val changeObserver = Observer<ChallengeAndPriceRewardsMessage?> {
        it?.let {
            defaultCommonResponseHandlerDelegate.onChallengeAndPriceRewards(it)
            viewModel.rewardsLiveData().value = null
            delegate.finish()
        }
    }

    // Registered last so that the observers above are ready when lifecycle events arrive
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Because it is tied to lifecycleOwner, updates arrive only while the owner is at least
        // started and stop on destroy.
        viewModel.rewardsLiveData().observe(lifecycleOwner, changeObserver)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // With null info the lists stay null, and showChallenges shows nothing.
        challengesDetailsInfo?.let {
            challenges = it.challenges
            transitionNames = it.transitionNames
            rowIndices = it.indicesToMapChallengesToRows
        }
        // This runs on every start, so returning from the background resets the current index to
        // selectedIndex.
        viewModel.setCurrentIndex(selectedIndex)
        showChallenges(challenges, transitionNames, selectedIndex, maxChallengesNumber)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This stops delivery to this presenter; the request itself stays cached in the view
        // model.
        requestDisposable?.dispose()
        requestDisposable = null
        super.onDestroy(owner)
    }

    fun sendResult() {
        val intent = Intent()
        intent.putExtra(
                "challenges_details_selected_index",
                selectedIndex
            )
        intent.putExtra(
                "challenges_details_current_index",
                viewModel.currentIndex
            )
        // Example: selectedIndex 2, swiped to page 4 and rowIndices [0, 3, 5, 6, 8] give extras 2,
        // 4 and 8. The value is null when no row indices were supplied.
        intent.putExtra(
            "challenges_details_current_index_in_rowmodellist",
            rowIndices?.get(viewModel.currentIndex))
        delegate.finishWithResult(intent)
    }

    // We are looking into the button and we need to dispatch the correct action
    // 1 - If webservice url is not empty we need to call the click webservice
    // and later open the targetUri
    // 2 - If webservice url is empty we need to just open the targetUri and finish
    fun onChallengeButtonClicked(buttonClicked: WsChallengeButton?) {
        //Open targetUri and clickWsu
        buttonClicked?.let {
            //Tracking event
            analyticsDelegate.trackEvent(it.getClickAnalyticsEvent())
            // Rewards from the click request reach changeObserver, which forwards them and
            // closes the screen.
            if (!StringUtils.isEmpty(it.getClickWebServiceUrl())) {
                loadClickWebService(it.getClickWebServiceUrl(), it)
            } else {
                openTargetUri(it)
                delegate.finish()
            }
        }

    }

// Callback when a page is selected.
//
// @param position Position index of the new selected page.
    fun onPageSelected(position: Int) {
        // The index is kept in the view model so that sendResult reads the latest page.
        viewModel.setCurrentIndex(position)
    }

    private fun showChallenges(challengeList: List<WsChallenge>?, transitionNameList: List<String>?, selectedIndex: Int, maxChallengesNumber: Int) {
        // Nothing is shown unless both lists are present.
        challengeList?.let { challenges ->
            transitionNameList?.let { transitions ->
                delegate.showChallenges(challenges, transitions, selectedIndex, maxChallengesNumber)
            }
        }
    }

    private fun openTargetUri(challengeButton: WsChallengeButton) {
        // An empty target leaves the deep link unopened, yet finish still follows in the branch
        // without a webservice.
        if (!StringUtils.isEmpty(challengeButton.getTargetUri())) {
            delegate.openDeepLink( challengeButton.getTargetUri())
        }
    }

    private fun loadClickWebService(challengeClickUrl: String, button: WsChallengeButton) {
        // A request already cached in the view model is reused rather than rebuilt.
        if (null == viewModel.getRequest()) {
            val request = winQueryProvider.buildClickQuery(challengeClickUrl, ResponseCallbackAdapter(responseHandler))
            viewModel.setRequest(request.toObservable())
        }

        // Any earlier subscription is dropped, so repeated clicks hold at most one.
        requestDisposable?.dispose()
        requestDisposable = viewModel.getRequest()
            ?.subscribeOn(SchedulerFactory.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.let {
                // Clearing the cached request lets a later click build a new one. The target opens
                // only after success, and closing waits for rewards to reach changeObserver.
                SubscriptionHelper.subscribe(it, onSuccess = {
                    viewModel.setRequest(null)
                    openTargetUri(button)
                })
            }
    }
}
