/*
 * Groups earliest, median and latest integers with a brace-style toString.
 */
package com.selrator.appex.core.api.user

class UserTime(val earliest: Int, val median: Int, val latest: Int) {

    override fun toString() = "{earliest: $earliest, median: $median, latest: $latest}"
}
