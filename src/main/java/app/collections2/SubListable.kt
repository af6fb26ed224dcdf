/*
 * Lets a list hand out read-only windows over itself: subList returns a SubListView holding only
 * the source and an offset/end pair, and each get reads through to the source.
 */
package app.collections2

import checks.ListChecks

internal interface SubListable<out E> : List<E>, SubListSource<E> {
    override fun subList(fromIndex: Int, toIndex: Int): SubListable<E> {
        return SubListView(
            source = this,
            offset = fromIndex,
            end = toIndex
        )
    }

    private class SubListView<E>(
        private val source: SubListable<E>,
        private val offset: Int,
        private val end: Int,
    ) : AbstractList<E>(), SubListable<E> {

        override val size: Int

        init {
            ListChecks.checkRange(offset, end, source.size)
            size = end - offset
        }

        /**
         * Nested views point back to the original source with added offsets, e.g. subList(2,5) of
         * a view at offset 1 becomes offset 3, end 6.
         */
        override fun subList(fromIndex: Int, toIndex: Int): SubListable<E> {
            ListChecks.checkRange(fromIndex, toIndex, size)
            return SubListView(
                source = source,
                offset = offset + fromIndex,
                end = offset + toIndex
            )
        }

        override fun get(index: Int): E {
            ListChecks.checkElementIndex(index, size)
            return source[offset + index]
        }
    }
}
