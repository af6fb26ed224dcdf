/*
 * Holds one navigation setup as a value: a start context, the bottom-tab contexts, the other
 * contexts and a bottom-tab reset policy. Two instances with the same four values are equal, hash
 * alike and print alike.
 */
package com.caltano.platform.framework.ui.navigation

import app.nav.context.NavigationConfig

class NavigationConfiguration(
    private val startNavigationContext: NavigationConfig,
    private val bottomTabNavigationContexts: Set<NavigationConfig>,
    private val navigationContexts: Set<NavigationConfig>,
    private val bottomTabResetPolicy: ResetPolicy = ResetPolicy.NONE,
) {
    /**
     * NONE is used when the constructor is given no policy.
     */
    enum class ResetPolicy {
        NONE,
        FIRST_BOTTOM_TAB,
        BOTTOM_TAB,
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationConfiguration) return false

        // Both context fields are Sets, so they are compared by their elements and their order
        // does not matter.
        if (startNavigationContext != other.startNavigationContext) return false
        if (bottomTabNavigationContexts != other.bottomTabNavigationContexts) return false
        if (navigationContexts != other.navigationContexts) return false
        if (bottomTabResetPolicy != other.bottomTabResetPolicy) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal configurations always get the same hash. Each
     * step multiplies the running result by 31 and then adds the next field's hash.
     */
    override fun hashCode(): Int {
        var result = startNavigationContext.hashCode()
        result = 31 * result + bottomTabNavigationContexts.hashCode()
        result = 31 * result + navigationContexts.hashCode()
        result = 31 * result + bottomTabResetPolicy.hashCode()
        return result
    }

    override fun toString(): String =
        "NavigationConfiguration(startNavigationContext=$startNavigationContext, bottomTabNavigationContexts=$bottomTabNavigationContexts, navigationContexts=$navigationContexts, bottomTabResetPolicy=$bottomTabResetPolicy)"

    companion object
}
