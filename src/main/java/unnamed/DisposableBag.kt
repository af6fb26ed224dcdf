package unnamed

import android.view.View
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/** The subscriptions and bound views of a screen, released together when it goes away. */
class DisposableBag : Disposable, DisposableContainer {
    private var disposables = CompositeDisposable()

    override fun add(d: Disposable) = disposables.add(d)

    override fun remove(d: Disposable) = disposables.remove(d)

    override fun delete(d: Disposable) = disposables.delete(d)

    /** Views whose click listeners are cleared on release. */
    fun add(vararg views: View?) = views.filterNotNull().forEach { v -> add(Disposable.fromAction { v.setOnClickListener(null) }) }

    fun clear() = disposables.clear()

    // the other names callers use
    fun track(vararg views: View?) = add(*views)

    fun register(vararg views: View?) = add(*views)

    /**
     * Ready for use again at a (re)start: a released bag takes subscriptions again, what it holds stays bound (the
     * map spacer and the map directions button bind their one tap into it at creation and reset it on every start).
     */
    fun reset() {
        if (disposables.isDisposed) disposables = CompositeDisposable()
    }

    fun unbind() = clear()

    fun unsubscribe() = dispose()

    override fun dispose() = disposables.dispose()

    override fun isDisposed() = disposables.isDisposed
}
