/*
 * Groups four user intel Koin modules into one list, each built by its fetch function called
 * without arguments.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.intel.user.networking.convert.fetchUserConverterModule
import com.selrator.appex.intel.user.networking.endpoint.fetchUserEndpointModule
import com.selrator.appex.intel.user.networking.fetchUserRepoModule

val userIntelModules = listOf(
    fetchArityUserModule(),
    fetchUserConverterModule(),
    fetchUserEndpointModule(),
    fetchUserRepoModule()
)
