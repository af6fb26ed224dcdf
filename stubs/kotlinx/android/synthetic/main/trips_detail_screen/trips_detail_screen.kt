// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout trips_detail_screen: each finds its view in the activity.
package kotlinx.android.synthetic.main.trips_detail_screen

import android.app.Activity
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.solbetor.mobile.trips.detail.eventlist.TripEventListView
import com.solbetor.mobile.trips.detail.summarysection.SummarySectionView
import com.solbetor.mobile.trips.ui.components.ExpenseTypeSwitchView
import unnamed.R

val Activity.liteMapView: MapView get() = findViewById(R.id.liteMapView)
val Activity.fullMapView: MapView get() = findViewById(R.id.fullMapView)
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)
val Activity.back: View get() = findViewById(R.id.back)
val Activity.expense_type_picker: ExpenseTypeSwitchView get() = findViewById(R.id.expense_type_picker)
val Activity.edit_button: View get() = findViewById(R.id.edit_button)
val Activity.trip_summary: SummarySectionView get() = findViewById(R.id.trip_summary)
val Activity.trip_event_list: TripEventListView get() = findViewById(R.id.trip_event_list)
val Activity.durationTextView: TextView get() = findViewById(R.id.durationTextView)
val Activity.distanceTextView: TextView get() = findViewById(R.id.distanceTextView)
