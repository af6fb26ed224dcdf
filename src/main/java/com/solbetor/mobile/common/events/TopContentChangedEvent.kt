package com.solbetor.mobile.common.events

/** Posted after [ContentChangedEvent] with the same tags, for the views on top of the content. */
class TopContentChangedEvent(val previousTag: String?, val topTag: String?)
