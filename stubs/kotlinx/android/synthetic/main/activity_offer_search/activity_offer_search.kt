// Stand-in for the view accessors the Kotlin Android Extensions plugin (no longer served for this
// Kotlin) generated for layout activity_offer_search: each finds its view in the activity.
package kotlinx.android.synthetic.main.activity_offer_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.savings.clo.offersearch.recentsearchview.RecentSearchView
import gbis.gbandroid.R

val Activity.searchEditText: EditText get() = findViewById(R.id.searchEditText)
val Activity.cancelButton: View get() = findViewById(R.id.cancelButton)
val Activity.offersRecyclerView: RecyclerView get() = findViewById(R.id.offersRecyclerView)
val Activity.recentSearchView: RecentSearchView get() = findViewById(R.id.recentSearchView)
val Activity.errorView: View get() = findViewById(R.id.errorView)
val Activity.progressBar: View get() = findViewById(R.id.progressBar)
val Activity.emptyState: View get() = findViewById(R.id.emptyState)
val Activity.offerCountLabel: TextView get() = findViewById(R.id.offerCountLabel)
