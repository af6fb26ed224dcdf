/*
 * Declares the phone-verification remote data source, which holds separate APIs for starting and
 * finishing a verification; the class declares no members of its own.
 */
package app.auth

import authdata.CustomPhoneAuthRemoteDataSource
import com.caltano.platform.swiftlyservice.consumer.api.AccountFinishPhoneVerificationApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountStartPhoneVerificationApi

class PhoneVerificationRemoteDataSource(
    private val startPhoneVerificationApi: AccountStartPhoneVerificationApi,
    private val finishPhoneVerificationApi: AccountFinishPhoneVerificationApi,
) : CustomPhoneAuthRemoteDataSource
