/*
 * Implements AccountAuthComponent over an injected AccountAuthHandle, such as the tenant remote
 * data source.
 */
package app.account

import app.repository.AccountAuthComponent

class TenantAccountRepositoryImpl(
    private val tenantAccountRemoteDataSource: AccountAuthHandle
) : AccountAuthComponent
