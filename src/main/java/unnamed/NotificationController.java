/*
 * Sets three bottom bar badges from a notification; the presenter and host passed in are not kept.
 * After destroy drops the bar, update returns without doing anything.
 */
package unnamed;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.solbetor.mobile.common.entities.responses.BottomBarNotification;
import com.solbetor.mobile.common.entities.responses.BottomBarNotificationBadge;

/**
 * the older main screen's bottom bar badges: each tab's badge text from the notification (find gas, win,
 * profile; none clears it).
 */
public class NotificationController {
    private AHBottomNavigation bar;

    public NotificationController(AHBottomNavigation bar, MainPresenter presenter, MainHost host) {
        this.bar = bar;
    }

    public void update(BottomBarNotification notification) {
        // A null notification leaves every badge as it was, unlike a notification whose tabs are
        // null.
        if (bar == null || notification == null) {
            return;
        }
        // Positions 1, 2 and 3 are the bar indexes passed to setNotification for these three tabs.
        badge(notification.getFindGasTab() == null ? null : notification.getFindGasTab().getBadge(), 1);
        badge(notification.getWinTab() == null ? null : notification.getWinTab().getBadge(), 2);
        badge(notification.getProfileTab() == null ? null : notification.getProfileTab().getBadge(), 3);
    }

    private void badge(BottomBarNotificationBadge badge, int position) {
        String text = badge == null ? null : badge.getText();
        // A missing tab, badge or text becomes an empty string, so each update rewrites all three
        // badges.
        bar.setNotification(text == null ? "" : text, position);
    }

    public void destroy() {
        bar = null;
    }
}
