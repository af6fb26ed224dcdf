package unnamed

/** A screen that passes its callbacks on to registered observers. */
interface ActivityOwner {
    fun addActivityObserver(observer: ActivityCallbacks)
    fun removeActivityObserver(observer: ActivityCallbacks)
}
