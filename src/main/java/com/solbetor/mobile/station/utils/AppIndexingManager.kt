/*
 * Ties a Firebase App Indexing view action to a lifecycle owner. The manager adds itself as an
 * observer when constructed, starts the action on each onStart and ends it on each onStop. Title
 * and deep link come from the delegate, and any throwable from the Firebase calls goes to the
 * crash reporter instead of the caller.
 */
package com.solbetor.mobile.station.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.CrashReporter
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.builders.Actions

class AppIndexingManager(
    private val appActionDelegate: AppActionDelegate,
    private val crashUtilsDelegate: CrashReporter,
    lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private fun buildViewAction(): Action {

        // Built anew on each call, so the action ended in onStop carries whatever title and link
        // the delegate returns at that moment.
        return Actions.newView(appActionDelegate.getAppIndexingTitle(), appActionDelegate.getAppIndexingDeepLink())

    }

    override fun onStart(owner: LifecycleOwner) {

        super.onStart(owner)

        try {

            FirebaseUserActions.getInstance().start(buildViewAction())

        } catch (e: Throwable) {

            crashUtilsDelegate.report(e)

        }

    }

    override fun onStop(owner: LifecycleOwner) {

        super.onStop(owner)

        try {

            FirebaseUserActions.getInstance().end(buildViewAction())

        } catch (e: Throwable) {

            crashUtilsDelegate.report(e)

        }

    }

    init {

        lifecycleOwner.lifecycle.addObserver(this)

    }

    interface AppActionDelegate {

        fun getAppIndexingTitle(): String?
        fun getAppIndexingDeepLink(): String?

    }

}
