package app.couponsfeed

import app.events.ViewModelDependencies
import app.util2.NumberFormatter
import kotlinx.coroutines.CoroutineDispatcher
import rewards.AccountRepository

/**
 * The coupons feed's view model, with the arguments the loyalty module list hands it: the rewards
 * interactor, the view models' dispatcher and services and the number formatter (the types the
 * reward list takes under the same roles). Nothing calls it beyond its construction.
 */
class CouponsFeed(
    accountRepository: AccountRepository,
    dispatcher: CoroutineDispatcher,
    viewModelDependencies: ViewModelDependencies,
    mapper: NumberFormatter,
) : CouponsFeedViewModel
