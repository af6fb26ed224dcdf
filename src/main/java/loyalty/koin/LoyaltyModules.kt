/*
 * Wraps LoyaltyModuleDefinition in a Koin module and returns it as a one-element list.
 */
package loyalty.koin

import org.koin.dsl.module

class LoyaltyModules {

    fun loyaltyModules() = listOf(
        module(moduleDeclaration = LoyaltyModuleDefinition)
    )
}
