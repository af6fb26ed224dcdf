package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.responses.v3.WsMember;

import io.reactivex.functions.Consumer;

/** Keeps the member the members service gave (AuthenticationReceiver's sign-in; written from its call) in the session. */
public final class MemberDataConsumer implements Consumer<WsMember> {
    private final DataManagerDelegate dataManagerDelegate;

    public MemberDataConsumer(DataManagerDelegate dataManagerDelegate) {
        this.dataManagerDelegate = dataManagerDelegate;
    }

    @Override
    public void accept(WsMember member) {
        dataManagerDelegate.setMember(member);
    }
}
