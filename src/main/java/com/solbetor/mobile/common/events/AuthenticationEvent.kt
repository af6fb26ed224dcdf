package com.solbetor.mobile.common.events

/** An authentication step finished; [type] says which (3: signed in). */
class AuthenticationEvent(val type: Int)
