package unnamed

/**
 * what the root toast's view model asks of its screen (RootToastActivity): the button's link to open (then
 * close), the member sent on (the result set, the screen left open), the toast dismissed (the result set, closed).
 */
sealed class RootToastViewEvent

class CtaUrlEvent(val url: String?) : RootToastViewEvent()

object ResultOkEvent : RootToastViewEvent()

object DismissEvent : RootToastViewEvent()
