package unnamed

import android.view.View
import io.reactivex.rxjava3.core.Observable

/** The view's focus as it changes (true when it gains focus); the listener goes when the subscription ends. */
fun View.focusChanges(): Observable<Boolean> = Observable.create { emitter ->
    setOnFocusChangeListener { _, hasFocus -> emitter.onNext(hasFocus) }
    emitter.setCancellable { onFocusChangeListener = null }
}
