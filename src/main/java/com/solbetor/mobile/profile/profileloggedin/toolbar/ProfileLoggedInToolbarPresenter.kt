/*
 * Keeps the logged-in profile toolbar in step with the shared profile view model. In onCreate it
 * observes the member pair, and for each non-null emission it binds the member and the own-profile
 * flag, then picks a photo. Null emissions are ignored, so the last binding stays on screen.
 */
package com.solbetor.mobile.profile.profileloggedin.toolbar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.utils.ImageUtils
import com.solbetor.mobile.profile.profileloggedin.ProfileViewModel
import unnamed.ViewModelDelegate

class ProfileLoggedInToolbarPresenter(
    private val delegate: ProfileLoggedInToolbarDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelDelegate: ViewModelDelegate,
    private val imageUtilsDelegate: ImageUtils
) : DefaultLifecycleObserver {

    /**
     * Resolved lazily, so the first lookup happens inside onCreate; the cast throws if the
     * delegate returns another type.
     */
    private val viewModel: ProfileViewModel by lazy {
        viewModelDelegate.getViewModel(ProfileViewModel::class.java) as ProfileViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.member.observe(lifecycleOwner, Observer {
            it?.let {
                val member = it.first
                val isUserLookingAtTheirProfile = it.second
                delegate.bindMember(member, isUserLookingAtTheirProfile)
                loadProfilePhoto(member)
            }
        })
    }

    private fun loadProfilePhoto(wsMember: WsMember) {
        val generalInfo = wsMember.generalInfo
        val photoKey: String? = generalInfo?.photoKey
        // A null generalInfo, a null key or an empty key all fall back to the placeholder photo.
        if (photoKey != null && photoKey.isNotEmpty()) {
            val photoUrl = imageUtilsDelegate.buildImageUrl(photoKey, "profile")
            delegate.loadPhoto(photoUrl)
        } else {
            delegate.showDefaultPhoto()
        }
    }
}
