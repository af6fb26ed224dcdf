package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.di.AuthenticationDelegate
import com.solbetor.mobile.common.di.ServerException
import com.solbetor.mobile.common.di.ValidationException
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import unnamed.AnalyticsSource

/** A registration sent to the members service, ending with the new member signed in. */
object MemberRegistrationRequests {
    /**
     * Field errors fail with [ValidationException], any other refusal with [ServerException]; an accepted
     * registration stores the member with their session id (auth id) and opens their session.
     */
    fun createRegistration(
        query: Single<ResponseMessage<MemberRegisterQuery.ResponsePayload>>,
        registration: Registration,
        analyticsSource: AnalyticsSource,
        authenticationDelegate: AuthenticationDelegate
    ): Completable = query.flatMapCompletable { response ->
        val payload = response.payload
        val member = payload?.member
        when {
            payload?.errors?.hasErrors() == true -> Completable.error(ValidationException(payload.errors))
            response.responseCode != ResponseMessage.RESPONSE_CODE_SUCCESS || member == null ->
                Completable.error(ServerException(response.responseMessage))
            else -> {
                AppComponent.getInstance().dataManagerDelegate.setAuthId(payload.authId)
                AppComponent.getInstance().dataManagerDelegate.setMember(member)
                authenticationDelegate.signIn(member.generalInfo.memberId, "", "")
            }
        }
    }
}
