/*
 * Supplies the provider by reading AritySDK.provider each time it is invoked.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private object ProviderGetter : () -> ArityProvider {
    override fun invoke(): ArityProvider =
        AritySDK.provider
}
