package com.solbetor.mobile.profile.settings.findgas

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.profile.ProfileStringIds
import javax.inject.Inject

/**
 * The find-gas settings: the distance unit station searches ask for (kept by the data manager) and the rows'
 * actions. The unit's label is the one the distance dialog lists, in DistanceType order.
 */
class FindGasSettingsViewModel @Inject constructor(
    context: Context,
    private val dataManagerDelegate: DataManagerDelegate
) : ViewModel() {
    private val labels = listOf(ProfileStringIds.distance_unit_automatic, ProfileStringIds.distance_unit_miles,
        ProfileStringIds.distance_unit_kilometers).map { context.getString(it) }
    private val state = MutableLiveData<FindGasSettingsState>()
    private val unit = MutableLiveData(labels[currentUnit().ordinal])

    val stateLiveData: LiveData<FindGasSettingsState> get() = state
    val distanceUnit: LiveData<String> get() = unit

    private fun currentUnit() = dataManagerDelegate.getDistanceUnit(DistanceType.AUTOMATIC.text)
        .let { text -> DistanceType.values().firstOrNull { it.text == text } ?: DistanceType.AUTOMATIC }

    /** The recent searches' store (RecentSearchDao) is not in the tree, so there is no history to clear: an error. */
    fun setClearSearchHistorySettings() {
        state.value = FindGasSettingsState.ErrorState
    }

    fun setDistanceUnitSetting() {
        state.value = FindGasSettingsState.DistanceDialogState(currentUnit())
    }

    fun setSuggestStationSetting() {
        state.value = FindGasSettingsState.AlertState
    }

    /** [label] is one of the dialog's labels; anything else changes nothing. */
    fun onDistanceOptionSelected(label: CharSequence?) {
        val index = labels.indexOf(label?.toString())
        if (index < 0) return
        dataManagerDelegate.setDistanceUnit(DistanceType.values()[index].text)
        unit.value = labels[index]
    }
}
