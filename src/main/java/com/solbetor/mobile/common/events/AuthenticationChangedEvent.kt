package com.solbetor.mobile.common.events

/** The member signed in or out: screens showing member data refresh. */
class AuthenticationChangedEvent
