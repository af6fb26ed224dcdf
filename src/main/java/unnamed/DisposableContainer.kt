package unnamed

/** The retrieve-booking screen's name for a [DisposableBag]. */
typealias DisposableContainer = DisposableBag
