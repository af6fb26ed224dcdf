package com.solbetor.mobile.profile.profileloggedin.statistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import javax.inject.Inject

/** The member the statistics section shows, with whether it is the viewer's own profile. */
class ProfileStatisticsViewModel @Inject constructor() : ViewModel() {
    val member = MutableLiveData<Pair<WsMember, Boolean>?>()
}
