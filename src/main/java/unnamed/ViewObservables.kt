package unnamed

import android.view.View
import android.widget.TextView

/** A text view's text changes and a view's clicks (RxJava 2), as extensions. */
fun TextView.textChanges() = TextChangeObservables.textChanges(this)

fun View.clicks() = ViewClickObservable.clicks(this)
