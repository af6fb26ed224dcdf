package com.solbetor.mobile.wallet.clo.cardmanagement.list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException

/**
 * The member's cards linked for card-linked offers, from the loyalty service: listed each time the screen
 * comes back (a card may have been added meanwhile), removed once the member confirms.
 */
class ConnectedCardsPresenter(private val view: ConnectedCardsDelegate, lifecycleOwner: LifecycleOwner,
                              private val api: LoyaltyApi.API = LoyaltyApi.api) : DefaultLifecycleObserver {
    private val disposables = CompositeDisposable()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) = loadCards()

    override fun onDestroy(owner: LifecycleOwner) = disposables.clear()

    fun onAddCardButtonClicked() = view.launchAddCard()

    fun onHowDoesItWorkClicked() = view.launchGasBackHowItWorks()

    fun onRemoveCardClicked(card: LoyaltyApi.EmpyrCard) = view.confirmCardRemoval(card)

    /** The card goes; the list is read again. A refusal leaves the list as it was and says so. */
    fun onCardRemovalConfirmed(card: LoyaltyApi.EmpyrCard) {
        view.showBusy()
        disposables.add(api.empyrCardsCardIdDelete(card.cardId)
            .map { response -> if (!response.isSuccessful) throw HttpException(response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideBusy()
                loadCards()
            }, {
                view.hideBusy()
                view.showError(null)
            }))
    }

    private fun loadCards() {
        view.showBusy()
        disposables.add(api.empyrCardsGet(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cards ->
                view.hideBusy()
                view.showCards(cards.cards.orEmpty())
            }, {
                view.hideBusy()
                view.showError(null)
            }))
    }
}
