/*
 * Supplies the edit screen's three tabs to a ViewPager through FragmentPagerAdapter, creating each
 * tab's fragment by position and naming its tab. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the visible tab is resumed.
 */
package com.solbetor.mobile.station.ui.edit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solbetor.mobile.station.ui.edit.amenities.AmenityList
import com.solbetor.mobile.station.ui.edit.fuel.StationEditFuelFragment
import com.solbetor.mobile.station.ui.edit.info.StationEditInfoFragment

/** The edit screen's tabs in the order the tab predicates read them: info (0), fuel (1), amenities ([AmenityList.tabPosition]). */
class StationEditPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 3

    /**
     * Any position past 1 yields the amenities tab, so getCount and AmenityList.tabPosition (2)
     * must stay in step with this order.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> StationEditInfoFragment()
        1 -> StationEditFuelFragment()
        else -> AmenityList()
    }

    /**
     * Titles are fixed English strings rather than resources, matched to the same positions as
     * getItem.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> "Info"
        1 -> "Fuel"
        else -> "Amenities"
    }
}
