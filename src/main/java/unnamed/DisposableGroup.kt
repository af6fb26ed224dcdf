package unnamed

/** The payment options component's name for a [DisposableBag]. */
typealias DisposableGroup = DisposableBag
