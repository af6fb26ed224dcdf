/*
 * A LinearLayout that inflates the logged-in profile toolbar and serves as the delegate the
 * toolbar presenter draws into. Its fields are injected, so the presenter, data manager and
 * application are usable only after injection has run; the init block only reads the photo size
 * and inflates the layout. The presenter calls bindMember, then either loadPhoto or
 * showDefaultPhoto, and both fill the same circular image at the same pixel size.
 */
package com.solbetor.mobile.profile.profileloggedin.toolbar

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.profile.R
import com.solbetor.mobile.profile.edit.EditMemberActivity
import javax.inject.Inject
import unnamed.ViewBinder

class ProfileLoggedInToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr),
    ProfileLoggedInToolbarDelegate {

    @Inject
    lateinit var presenter: ProfileLoggedInToolbarPresenter

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    @Inject
    lateinit var application: Application

    /**
     * Pixel size used both as the placeholder's layout width and height and as the decode size for
     * loaded photos.
     */
    val profilePhotoImageDimensions: Int

    init {
        val resources = context.resources
        profilePhotoImageDimensions = resources.getDimensionPixelSize(R.dimen.profile_toolbar_photo_size)

        // Inflating with this as the root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.toolbar_profile_logged_in, this)
        ViewBinder.bind(this)
    }

    override fun showDefaultPhoto() {
        // The width and height are set on the existing layout params before the placeholder
        // resource is applied.
        findViewById<CircularImageView>(R.id.toolbar_profile_logged_in_profile_image).layoutParams.width = profilePhotoImageDimensions
        findViewById<CircularImageView>(R.id.toolbar_profile_logged_in_profile_image).layoutParams.height = profilePhotoImageDimensions
        findViewById<CircularImageView>(R.id.toolbar_profile_logged_in_profile_image).setImageResource(R.drawable.profile_photo_placeholder)
    }

    /** The member's own profile: its Edit opens the member editor on the member as stored. */
    override fun bindMember(wsMember: WsMember, isUserLookingAtTheirProfile: Boolean) {
        // The listener is attached only for the own profile, and it passes the data manager's
        // current member rather than the wsMember bound here.
        if (isUserLookingAtTheirProfile) findViewById<TextView>(R.id.toolbar_profile_logged_in_edit).setOnClickListener {
            context.startActivity(EditMemberActivity.intentFor(context, dataManagerDelegate.getCurrentMember()))
        }
        val wsMemberGeneralInfo = wsMember.generalInfo
        // A null generalInfo leaves the id and city text as they were.
        wsMemberGeneralInfo?.let {
            findViewById<TextView>(R.id.toolbar_profile_logged_in_member_id).text = it.memberId
            findViewById<TextView>(R.id.toolbar_profile_logged_in_member_city).text = it.homeArea
        }
    }

    override fun loadPhoto(photoUrl: String) {
        // Decodes a square bitmap at profilePhotoImageDimensions with no disk cache, so every call
        // fetches again. The placeholder shows while loading and on error. Requests use the
        // application rather than this view's context.
        ImageLoaderFactory.with(application)
            .asBitmap()
            .load(photoUrl)
            .override(profilePhotoImageDimensions, profilePhotoImageDimensions)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.profile_photo_placeholder)
            .error(R.drawable.profile_photo_placeholder)
            .autoClone()
            .into(findViewById<CircularImageView>(R.id.toolbar_profile_logged_in_profile_image).target)
    }
}
