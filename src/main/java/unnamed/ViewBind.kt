package unnamed

import android.view.View

/** Injects a custom view's members through its screen's injector. */
fun View.bind() = ViewInjector.inject(this)
