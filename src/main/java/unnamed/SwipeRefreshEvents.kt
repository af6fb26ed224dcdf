package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable

/** A swipe-refresh layout's pull-downs (RxJava 2); the listener is removed when the subscription ends. */
object SwipeRefreshEvents {
    @JvmStatic
    fun refreshes(layout: SwipeRefreshLayout): Observable<Unit> = Observable.create { emitter ->
        layout.setOnRefreshListener { emitter.onNext(Unit) }
        emitter.setCancellable { layout.setOnRefreshListener(null) }
    }
}
