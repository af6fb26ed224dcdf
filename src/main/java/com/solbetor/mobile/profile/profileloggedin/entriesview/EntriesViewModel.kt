package com.solbetor.mobile.profile.profileloggedin.entriesview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.Contests
import javax.inject.Inject

/** The member's prize-draw contests, as the profile's entries section shows them. */
class EntriesViewModel @Inject constructor() : ViewModel() {
    val contests = MutableLiveData<Contests>()
}
