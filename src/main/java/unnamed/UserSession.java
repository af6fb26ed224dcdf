package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import com.solbetor.mobile.common.DataManagerDelegate;

/** The signed-in member as the older screens see it: signed in or not, and the email kept for the member. */
public class UserSession {
    private final DataManagerDelegate dataManager;
    private final SharedPreferences prefs;

    public UserSession(Context context, DataManagerDelegate dataManager) {
        this.dataManager = dataManager;
        prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return dataManager.isLoggedIn();
    }

    public String getEmail() {
        return prefs.getString("member_email", "");
    }
}
