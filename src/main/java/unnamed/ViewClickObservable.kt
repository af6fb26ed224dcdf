package unnamed

import android.view.View
import io.reactivex.Observable

/** A view's clicks (RxJava 2); the click listener is removed when the subscription ends. */
object ViewClickObservable {
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = Observable.create { emitter ->
        view.setOnClickListener { emitter.onNext(Unit) }
        emitter.setCancellable { view.setOnClickListener(null) }
    }
}
