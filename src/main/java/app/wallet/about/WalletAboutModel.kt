package app.wallet.about

import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel

/** The wallet about screen as its host sees it (`WalletAboutViewModel`): no arguments of its own, back as the common event. */
interface WalletAboutModel : ViewModel<Arguments, WalletAboutEvent, WalletAboutViewState, ExternalEvent>
