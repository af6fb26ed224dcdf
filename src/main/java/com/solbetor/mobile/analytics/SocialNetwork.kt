/*
 * Enum whose toString returns a display label, e.g. SOLBETOR gives "SolbeTor" rather than its
 * constant name.
 */
package com.solbetor.mobile.analytics

enum class SocialNetwork(private val socialNetwork: String) {
    GOOGLE("Google"), FACEBOOK("Facebook"), SOLBETOR("SolbeTor");

    override fun toString(): String {
        return socialNetwork
    }
}
