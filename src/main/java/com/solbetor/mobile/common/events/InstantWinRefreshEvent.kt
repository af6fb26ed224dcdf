package com.solbetor.mobile.common.events

/** Posted (sticky) so the instant-win views reload their contest. */
class InstantWinRefreshEvent
