/*
 * Groups minimum, median and maximum integers with a brace-style toString.
 */
package com.selrator.appex.core.api.user

class UserDuration(val minimum: Int, val median: Int, val maximum: Int) {

    override fun toString() = "{minimum: $minimum, median: $median, maximum: $maximum}"
}
