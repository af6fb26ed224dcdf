package com.solbetor.mobile.common.ui

/** A screen's presenter: told when its view is attached to and detached from the window. */
abstract class BasePresenter {
    open fun onViewAttached() {}

    open fun onViewDetached() {}

    /** The Win tab's pager and pages: told when their page is shown and when it is left. */
    open fun onAttach() {}

    open fun onDetach() {}
}
