package com.solbetor.mobile.common.utils

import android.view.View
import android.widget.CompoundButton
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DisposableBag

/** A click action, released with the scope as ViewUtils.setOnClick does. */
fun View.clicked(scope: Any? = null, action: () -> Unit) = ViewUtils.setOnClick(this, scope, action)

/** Checked changes go to [listener] until the bag is cleared. */
fun CompoundButton.addAutoDispose(bag: DisposableBag, listener: (CompoundButton, Boolean) -> Unit) {
    setOnCheckedChangeListener(listener)
    bag.add(Disposable.fromAction { setOnCheckedChangeListener(null) })
}

/** The spacing above the content, in pixels. */
fun View.setPrimaryDimensions(px: Int) = setPadding(paddingLeft, px, paddingRight, paddingBottom)

/** The spacing below the content, in pixels. */
fun View.setSecondaryDimensions(px: Int) = setPadding(paddingLeft, paddingTop, paddingRight, px)
