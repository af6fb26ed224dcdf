package com.solbetor.mobile.common.events

/** Posted (sticky) when the member signed in or out; what depends on the member shows again. */
class AuthChangedEvent
