package com.solbetor.mobile.common.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.disposables.DisposableContainer
import unnamed.addTo

/** The list shows its start: it can't scroll further up. */
fun RecyclerView.isScrolledToTop() = !canScrollVertically(-1)

/** The view shows the end of its content: it can't scroll further down. */
fun View.isScrolledToBottom() = !canScrollVertically(1)

/** Runs [action] on each click while [container] holds the subscription. */
fun View.subscribeClicks(container: DisposableContainer, action: () -> Unit) =
    ViewUtils.clicks(this).subscribe { action() }.addTo(container)

/** Offer search: the list's scroll states (`RecyclerView.SCROLL_STATE_*`) as they change (RxJava 2). */
fun RecyclerView.scrollState(): io.reactivex.Observable<Int> = io.reactivex.Observable.create { emitter ->
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = emitter.onNext(newState)
    }
    addOnScrollListener(listener)
    emitter.setCancellable { removeOnScrollListener(listener) }
}
