package unnamed

/** An adapter some of whose rows can be swiped away. */
interface SwipeableAdapter {
    fun isSwipeable(position: Int): Boolean
    fun onItemSwiped(position: Int)
}
