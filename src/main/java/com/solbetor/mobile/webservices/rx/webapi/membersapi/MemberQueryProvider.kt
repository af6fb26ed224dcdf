package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.LinkSocialToMemberQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberLoginQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The members service's queries as Rx sources, run when subscribed. */
class MemberQueryProvider @Inject constructor() {
    /** The member [memberId] signing in with [password]; a refused sign-in answers with a failure code and its message. */
    fun login(memberId: String, password: String, location: GPSLocation? = null): Single<ResponseMessage<MemberLoginQuery.ResponsePayload>> =
        Single.fromCallable { MemberLoginQuery(location, memberId, password).responseObject }

    /** [registration] sent to the members service: the new member, or the fields it refused. */
    fun query(registration: Registration, location: GPSLocation? = null): Single<ResponseMessage<MemberRegisterQuery.ResponsePayload>> =
        Single.fromCallable { MemberRegisterQuery(location, registration).responseObject }

    /** The social network of [socialNetworkId] (its [token]) linked to the signed-in member [memberName]. */
    fun linkSocialNetwork(memberName: String, token: String?, socialNetworkId: Int) =
        unnamed.IdentityQueryProvider.Query { Single.fromCallable { LinkSocialToMemberQuery(null, socialNetworkId, token).responseObject!! } }
}
