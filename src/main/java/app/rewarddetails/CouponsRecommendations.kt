package app.rewarddetails

import app.events.ExternalEvent
import app.events.ViewModel

/** The reward details screen as its host sees it (`RewardDetailsViewModel`; the name its Koin factory gives it). */
interface CouponsRecommendations : ViewModel<RewardDetailsArguments, RewardDetailsAction, RewardDetailsViewState, ExternalEvent>
