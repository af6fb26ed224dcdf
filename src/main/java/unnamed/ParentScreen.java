package unnamed;

import com.solbetor.mobile.common.entities.responses.v3.WsMember;

/** A controller that hosts the profile controller and shows the member it loaded (written from its caller). */
public interface ParentScreen {
    void showMember(WsMember member, boolean isOwnProfile);
}
