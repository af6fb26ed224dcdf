package com.solbetor.mobile.common.events

/** Asks the main screen to refresh its drawer. */
class DrawerRefreshEvent
