package com.solbetor.mobile.station.ui.experience.cards

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.station.ui.experience.StationExperienceViewModel
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner

/**
 * a task card opening a screen for [requestCode]: that screen's OK marks the card ([cardId]) done in the visit,
 * and each time the experience comes to the front the card shows whether it is done.
 */
abstract class StationExperienceCardPresenter(
    private val cardId: String,
    private val requestCode: Int,
    protected val viewModel: StationExperienceViewModel,
    private val activityOwner: ActivityOwner,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver, ActivityCallbacks {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    protected fun isCompleted() = viewModel.completedCards.contains(cardId)

    protected abstract fun showState(isCompleted: Boolean)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() = activityOwner.addActivityObserver(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = showState(isCompleted())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) viewModel.completedCards.add(cardId)
    }
}
