/*
 * Shows, in a vertical RecyclerView, a list of winners that arrives as a parcelable extra.
 * onLoadArguments must store the extra in winners before onInitializeViews builds the
 * WinnersAdapter from it. The activity passes itself to the adapter, which calls back into it to
 * load or reset winner images and to report taps on a winner's message. A tap on another member's
 * entry records an analytics event and opens that member's profile.
 */
package com.solbetor.mobile.win.wingas.winnerslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solbetor.mobile.analytics.events.PointsEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.ImageLoaderFactory
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.WinnersMessage
import com.solbetor.mobile.common.entities.responses.v2.WsWinners
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.CircularImageView
import com.solbetor.mobile.common.utils.ImageUrlBuilder2
import com.solbetor.mobile.common.utils.NetworkUtils
import unnamed.AnalyticsScreen
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.R

class WinnersListActivity : BaseActivity(), WinnersAdapter.Listener, AnalyticsScreen {

    @Inject
    lateinit var networkUtilsDelegate: NetworkUtils

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    @Inject
    lateinit var intentDelegate: IntentDelegate

    /**
     * Set only in onLoadArguments, and it is lateinit, so reading it any earlier throws.
     */
    private lateinit var winners: WsWinners

    override fun getLayoutId(): Int = R.layout.activity_winners_list
    override val analyticsContext: String = "Win_Gas"
    override val screenName: String = "Winners_List"

    companion object {
        fun createIntent(context: Context, wsWinners: WsWinners): Intent {
            return Intent(context, WinnersListActivity::class.java).apply {
                // The key "winners_list" must match the one that onLoadArguments reads.
                putExtra("winners_list", wsWinners)
            }
        }
    }

    override fun loadProfilePhoto(photoKey: String, winnerImageView: CircularImageView, defaultImage: Int) {
        // The photo key becomes a full URL through the "profile" image type and the locator's URL
        // config. The placeholder is always the garage drawable, whatever defaultImage holds.
        ImageLoaderFactory.with(this)
                .asBitmap()
                .load(ImageUrlBuilder2.buildUrl(
                        photoKey, "profile",
                        ServiceLocator.getInstance().getImageUrlConfig()
                ))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cap_garage)
                .dontAnimate()
                .into(winnerImageView.getTarget())
    }

    override fun loadImage(imageUrl: String, winnerImageView: CircularImageView, defaultImage: Int) {
        // Unlike loadProfilePhoto, this uses the URL as given and uses defaultImage as both the
        // placeholder and the error image.
        ImageLoaderFactory.with(this)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImage)
                .error(defaultImage)
                .dontAnimate()
                .into(winnerImageView.getTarget())
    }

    override fun getAppBarLayout(): AppBarLayout = findViewById(R.id.appbar)

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun resetImage(winnerImageView: CircularImageView) {
        winnerImageView.setImageResource(R.drawable.cap_garage)
    }

    override fun onInitializeViews() {
        // When offline, the activity closes at once and no adapter is attached.
        if (networkUtilsDelegate.isOffline()) {
            finish()
        } else {
            val winnersRecyclerView: RecyclerView = findViewById(R.id.win_gas_winners_list)
            winnersRecyclerView.layoutManager = LinearLayoutManager(this)
            val winnersAdapter = WinnersAdapter(this, this, this, winners)
            winnersRecyclerView.adapter = winnersAdapter
        }
    }

    override fun onLoadArguments(extras: Bundle) {
        // The !! throws if the extra is missing, and the cast throws if the extra is another
        // Parcelable type, so callers should build the intent with createIntent.
        winners = extras.getParcelable<Parcelable>("winners_list")!! as WsWinners
    }

    override fun onWinnerMessage(winnersMessage: WinnersMessage?) {
        // Does nothing for a null message, a null member id, or the signed-in member's own entry,
        // so tapping one's own row opens no profile. The event is tracked before the profile
        // screen starts.
        if (winnersMessage?.memberId != null && winnersMessage.memberId != dataManagerDelegate.getMemberId()) {
            analyticsDelegate.track(PointsEvent(this, "Button", "No"))
            startActivity(intentDelegate.createProfileIntent(this, false, winnersMessage.memberId))
        }
    }
}
