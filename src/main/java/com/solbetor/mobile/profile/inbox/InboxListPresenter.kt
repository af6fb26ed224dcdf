package com.solbetor.mobile.profile.inbox

import javax.inject.Inject

/** The inbox list's presenter; the screen asks nothing of it yet (the message center fragment lists the inbox). */
class InboxListPresenter @Inject constructor()
