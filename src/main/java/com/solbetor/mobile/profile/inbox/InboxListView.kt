package com.solbetor.mobile.profile.inbox

/** The inbox list screen, as its presenter sees it. */
interface InboxListView
