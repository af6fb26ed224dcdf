package unnamed

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload
import com.solbetor.mobile.profile.webservices.MemberQuery
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/** The member requests of the profile screens, on the members service. */
class ProfileQueryProvider @Inject constructor(private val dataManagerDelegate: DataManagerDelegate) {

    /** The member [memberId] with the query's sections (GET members/<id>), asked on an io thread when subscribed. */
    fun createRequest(query: ProfileQuery, memberId: String): Single<ResponseMessage<ResponsePayload>> = Single.fromCallable {
        object : CompositeQuery<ResponsePayload>(dataManagerDelegate) {
            override fun getResponseType() = MemberQuery.responseType

            override fun buildRequest() = newHttpGetRequest(setFields(buildUri("members", memberId), query.fields).build().toString())
        }.responseObject ?: throw java.io.IOException("no answer from the members service")
    }.subscribeOn(Schedulers.io())
}
