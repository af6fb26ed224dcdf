/*
 * Used as a flatMap step: replaces a member response with a Single of the LoginLinkResult captured
 * at construction.
 */
package com.solbetor.mobile.authentication.login.claim

import com.solbetor.mobile.common.webservices.apis.IdentityApi
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.membersapi.MemberResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

internal class LoginLinkResultMapper(private val result: IdentityApi.LoginLinkResult) : Function<ResponseMessage<MemberResponse>, Single<IdentityApi.LoginLinkResult>> {
    /**
     * The message is ignored; every call emits the same stored result.
     */
    override fun apply(message: ResponseMessage<MemberResponse>) = Single.just(result)
}
