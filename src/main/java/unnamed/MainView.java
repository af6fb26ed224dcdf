package unnamed;

import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.responses.BottomBarNotification;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;

/** The older main screen as its presenter sees it: its screens (host), bottom bar, broadcasts and banners. */
public interface MainView {
    MainHost getHost();

    void startBroadcast(Broadcast broadcast);

    Broadcast getActiveBroadcast();

    void refreshBottomNavigation();

    void updateNotifications(BottomBarNotification bottomBarNotification);

    void showFavoritesError();

    void showInstantWin(WsInstantWinContest contest);

    void hideInstantWin();

    void showFragment(Object tag);

    void hideFragment(Object tag);
}
