package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;
import com.solbetor.mobile.profile.webservices.MemberQuery;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.io.IOException;

/**
 * The signed-in member as the members service has them (AuthenticationReceiver reloads the member at sign-in; written
 * from its call): the session's member with their general info; an error when the service gives none.
 */
public final class MemberRequest {
    private Scheduler scheduler;

    public MemberRequest withScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public Single<WsMember> execute() {
        Single<WsMember> member = Single.fromCallable(() -> {
            DataManagerDelegate session = AppComponent.getInstance().getDataManagerDelegate();
            ResponseMessage<ResponsePayload> reply = new MemberQuery.MemberQueryBuilder(null, session.getMemberId(), session)
                    .includeGeneral().build().getResponseObject();
            if (reply == null || reply.getResponseCode() != ResponseMessage.RESPONSE_CODE_SUCCESS || reply.getPayload() == null
                    || reply.getPayload().getMember() == null) {
                throw new IOException("No member");
            }
            return reply.getPayload().getMember();
        });
        return scheduler == null ? member : member.subscribeOn(scheduler);
    }
}
