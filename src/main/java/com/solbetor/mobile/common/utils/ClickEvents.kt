package com.solbetor.mobile.common.utils

import io.reactivex.rxjava3.core.Observable

/** A view's clicks (ViewUtils.clicks) as the stream of click events the screens subscribe to. */
fun Observable<Unit>.toClickEvents(): Observable<Unit> = this
