/*
 * Wraps the loyalty Koin definitions in a list, building a fresh module on each call.
 */
package loyalty2

import org.koin.core.module.Module

class LoyaltyModules {
    fun getModules(): List<Module> = listOf(loyaltyModule)
}
