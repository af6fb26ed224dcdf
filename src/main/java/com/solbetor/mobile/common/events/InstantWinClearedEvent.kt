package com.solbetor.mobile.common.events

/** Posted when the stored instant-win contest was cleared. */
class InstantWinClearedEvent
