package com.solbetor.mobile.common.events

/** Posted when the main screen gets a result the open screens act on. */
class ActivityResultEvent
