package com.solbetor.mobile.common.ui

/** A screen's presenter: told when its view is attached to and detached from the window. */
abstract class BasePresenter {
    open fun onViewAttached() {}

    open fun onViewDetached() {}
}
