package unnamed

import android.view.View
import android.widget.TextView

/** A text view's text changes and a view's clicks (RxJava 2), as extensions. */
fun TextView.textChanges() = TextChangeObservables.textChanges(this)

fun View.clicks() = ViewClickObservable.clicks(this)

/** A check box's checked state as it changes (account: the sign-up form's opt-in). */
fun android.widget.CompoundButton.checkedChanges(): io.reactivex.Observable<Boolean> = io.reactivex.Observable.create { emitter ->
    setOnCheckedChangeListener { _, checked -> emitter.onNext(checked) }
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}
