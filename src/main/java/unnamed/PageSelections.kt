package unnamed

import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable

/** The pager's selected page, the current one first, then each page selected; the listener goes when the subscription ends. */
fun ViewPager.pageSelections(): Observable<Int> = Observable.create { emitter ->
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = emitter.onNext(position)
    }
    addOnPageChangeListener(listener)
    emitter.setCancellable { removeOnPageChangeListener(listener) }
    emitter.onNext(currentItem)
}
