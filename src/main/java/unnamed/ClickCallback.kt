package unnamed

/** What a click runs (ClickBinder); its result is not used. */
interface ClickCallback {
    operator fun invoke(): Any?
}
