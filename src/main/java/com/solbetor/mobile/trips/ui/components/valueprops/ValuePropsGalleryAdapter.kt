/*
 * Supplies the three pages of the value-props pager. Each position builds a fresh
 * ValuePropsItemView and gives it a title string and a remote image sized by dimension resources,
 * and the second page also shows its descriptions.
 */
package com.solbetor.mobile.trips.ui.components.valueprops

import android.content.Context
import android.view.View
import com.solbetor.mobile.common.ui.ViewPagerAdapter
import unnamed.DimenRes
import unnamed.StringIds

class ValuePropsGalleryAdapter(
    private val context: Context
): ViewPagerAdapter() {
    /**
     * The count is fixed at three. It must match the cases handled in createPage and the last
     * index 2 that ValuePropsGalleryView checks when wrapping.
     */
    override fun getPageCount(): Int = 3

    override fun createPage(position: Int): View {
        val view = ValuePropsItemView(context)
        when (position) {
            0 -> {
                view.setTitle(StringIds.mapTitle)
                view.loadImage(
                    "https://images.fuelapp.example/di/shared/trips/primer-map.png",
                    DimenRes.mapWidth,
                    DimenRes.mapHeight
                )
            }
            1 -> {
                view.setTitle(StringIds.eventsTitle)
                view.loadImage(
                    "https://images.fuelapp.example/di/shared/trips/primer-events.png",
                    DimenRes.eventsWidth,
                    DimenRes.eventsHeight
                )
                // Only page 1 reveals the three description texts; the other pages keep the
                // layout's default for that block.
                view.showDescriptions()
            }
            2 -> {
                view.setTitle(StringIds.scoreTitle)
                view.loadImage(
                    "https://images.fuelapp.example/di/shared/trips/primer-score-v2.png",
                    DimenRes.scoreWidth,
                    DimenRes.scoreHeight
                )
            }
            else -> {
                // Any position outside 0..2 throws, so raising the page count without adding a
                // case fails here.
                throw UnsupportedOperationException("Unknown page index")
            }
        }

        return view
    }


}
