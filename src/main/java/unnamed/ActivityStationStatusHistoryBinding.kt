/*
 * Inflates the status history layout and looks up its app bar, toolbar, tabs, pager and progress
 * bar once, when the binding is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.solbetor.mobile.station.StationLayouts
import gbis.gbandroid.R

/** The views of the status history screen's layout (activity_station_status_history). */
class ActivityStationStatusHistoryBinding private constructor(val root: View) {
    /**
     * The lookups run in the constructor, so a view missing from the layout fails at inflate time,
     * not on first use.
     */
    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // The layout is inflated with a null parent and not attached, so the caller must attach
        // root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityStationStatusHistoryBinding(inflater.inflate(StationLayouts.activity_station_status_history, null, false))
    }
}
