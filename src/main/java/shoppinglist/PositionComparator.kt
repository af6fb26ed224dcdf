/*
 * Orders s_2 values by comparing the results of their e() calls.
 */
package shoppinglist

import cb0.s_2
import java.util.Comparator

class PositionComparator<T : Any> : Comparator<s_2<Int, T>> {
    override fun compare(o1: s_2<Int, T>, o2: s_2<Int, T>): Int {
        return compareValues(o1.e(), o2.e())
    }
}
