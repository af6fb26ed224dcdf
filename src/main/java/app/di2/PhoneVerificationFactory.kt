/*
 * Builds the CustomPhoneAuthRemoteDataSource single. It constructs one API client for starting
 * phone verification and one for finishing it, each from a user-context OperationWrapper, the
 * HttpClient and the FlowCollector, then hands both to PhoneVerificationRemoteDataSource. Neither
 * client is registered in Koin, so they are reachable only through that data source.
 */
package app.di2

import app.auth.PhoneVerificationRemoteDataSource
import app.di9.Qualifiers
import authdata.CustomPhoneAuthRemoteDataSource
import app.http.HttpClient
import flow.FlowCollector
import flow.OperationWrapper
import com.caltano.platform.swiftlyservice.consumer.api.AccountFinishPhoneVerificationApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountStartPhoneVerificationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

//[CustomPhoneAuthRemoteDataSource]
object PhoneVerificationFactory : Function2<Scope, ParametersHolder, CustomPhoneAuthRemoteDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): CustomPhoneAuthRemoteDataSource {
        // The lookup is qualified, so only the OperationWrapper bound to
        // Qualifiers.userContextRequesterQualifier is used.
        val operationWrapper = scope.get<OperationWrapper>(Qualifiers.userContextRequesterQualifier)
        val httpClient = scope.get<HttpClient>()
        val flowCollector = scope.get<FlowCollector>()
        val accountStartPhoneVerificationApi = AccountStartPhoneVerificationApi(
            operationWrapper,
            httpClient,
            true,
            flowCollector,
        )
        val operationWrapper2 = scope.get<OperationWrapper>(Qualifiers.userContextRequesterQualifier)
        val httpClient2 = scope.get<HttpClient>()
        val flowCollector2 = scope.get<FlowCollector>()
        // The finish client is built like the start client, with dependencies looked up again
        // under the same keys and in the same order.
        val accountFinishPhoneVerificationApi = AccountFinishPhoneVerificationApi(
            operationWrapper2,
            httpClient2,
            true,
            flowCollector2,
        )
        return PhoneVerificationRemoteDataSource(
            startPhoneVerificationApi = accountStartPhoneVerificationApi,
            finishPhoneVerificationApi = accountFinishPhoneVerificationApi,
        )
    }
}
