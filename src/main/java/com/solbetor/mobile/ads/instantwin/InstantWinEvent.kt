package com.solbetor.mobile.ads.instantwin

import com.solbetor.mobile.common.entities.responses.v3.WsUiContent

/** The instant-win screen's one-off events, as its view model emits them and the screen filters them. */
sealed class InstantWinEvent

/** The screen closes. */
class FinishRequestedEvent : InstantWinEvent()

/** A winner leaving before the card is sent: the exit dialog. */
class ActionButtonClickedEvent : InstantWinEvent()

/** The claim form was sent: the form is locked while it is submitted. */
class SuccessButtonClickedEvent(val viewState: InstantWinViewState) : InstantWinEvent()

/** A lost entry's button: its link opens. */
class FailButtonClickedEvent(val content: WsUiContent?) : InstantWinEvent()
