/*
 * Checks the price text and the unit a price-hike view shows for a broadcast made of a country and
 * a change. shown() binds a new view and returns those two texts as a pair.
 */
package gbis.gbandroid.ui

import android.widget.TextView
import com.solbetor.mobile.common.entities.GasPriceHikeBroadcast
import gbis.gbandroid.R
import gbis.gbandroid.ui.broadcast.PriceHikeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PriceHikeViewTest {
    private fun shown(country: String, change: String): Pair<String, String> {
        val view = PriceHikeView(RuntimeEnvironment.getApplication())
        view.bind(GasPriceHikeBroadcast(country, change))
        return view.findViewById<TextView>(R.id.component_braodcast_pricehike_text).text.toString() to
            view.findViewById<TextView>(R.id.component_braodcast_pricehike_unit).text.toString()
    }

    @Test
    fun aHikeIsShownInDollarsPerGallonOrCentsPerLitreInCanada() {
        // For US the change gets a dollar prefix and a per-gallon unit.
        assertEquals("$0.15" to "/g", shown("US", "0.15"))
        // For lowercase "ca" the number stays bare with a cents-per-litre unit, so the country
        // match ignores case.
        assertEquals("7" to "\u00a2 / L", shown("ca", "7"))
    }
}
