/*
 * Implements CustomPhoneAuthRepository around an injected remote data source and declares no body
 * of its own.
 */
package app.auth

import authdata.CustomPhoneAuthRemoteDataSource
import authdata.CustomPhoneAuthRepository

class CustomPhoneAuthRepositoryImpl(
    private val customPhoneAuthRemoteDataSource: CustomPhoneAuthRemoteDataSource,
) : CustomPhoneAuthRepository
