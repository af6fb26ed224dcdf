package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import io.reactivex.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** The view's touches that [handled] takes (those are consumed); the listener goes when the subscription ends. */
@SuppressLint("ClickableViewAccessibility")
fun View.touches(handled: (MotionEvent) -> Boolean): Observable<MotionEvent> = Observable.create { emitter ->
    setOnTouchListener { _, event -> handled(event).also { if (it) emitter.onNext(event) } }
    emitter.setCancellable { setOnTouchListener(null) }
}

fun Disposable.addToCompositeDisposable(disposables: CompositeDisposable) = disposables.add(this)
