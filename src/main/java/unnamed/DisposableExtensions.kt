package unnamed

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/** Adds the subscription to a screen's container (a CompositeDisposable or a DisposableBag). */
fun <T : Disposable> T.addTo(container: DisposableContainer): T = apply { container.add(this) }

operator fun DisposableContainer.plusAssign(disposable: Disposable) {
    add(disposable)
}

/** The same, for callers that name the helper. */
object DisposableExtensions {
    @JvmStatic fun addTo(disposable: Disposable, container: DisposableContainer) = disposable.addTo(container)

    @JvmStatic fun add(container: DisposableContainer, disposable: Disposable) = container.add(disposable)
}
