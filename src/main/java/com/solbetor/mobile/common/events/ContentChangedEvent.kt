package com.solbetor.mobile.common.events

/** Posted when the main screen's content changed from [previousTag] to [topTag]. */
class ContentChangedEvent(val previousTag: String?, val topTag: String?)
