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

/** uikit: the view's touches that pass [handled] (RxJava 2); those are consumed, the others go on to the view. */
fun View.touches(handled: (android.view.MotionEvent) -> Boolean): io.reactivex.Observable<android.view.MotionEvent> =
    io.reactivex.Observable.create { emitter ->
        setOnTouchListener { _, event -> handled(event).also { if (it) emitter.onNext(event) } }
        emitter.setCancellable { setOnTouchListener(null) }
    }

/** Kept until the container is cleared or disposed. */
fun <T : io.reactivex.rxjava3.disposables.Disposable> T.addToCompositeDisposable(container: io.reactivex.rxjava3.disposables.CompositeDisposable): T =
    apply { container.add(this) }
