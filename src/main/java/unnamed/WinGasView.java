package unnamed;

import android.location.Location;

import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.entities.PrizeMemberInfo;
import com.solbetor.mobile.common.entities.responses.v2.WsWinners;

/** The older win-gas screen as its presenter sees it (written from WinGasActivity). */
public interface WinGasView {
    void showError(ErrorType errorId);

    void showRecentWinners(WsWinners response);

    void showSelectedEntries(int availableEntryCount);

    void showTimer(String timerMessage);

    void showAvailableEntries(int availableEntryCount);

    void showEntriesToday(int entriesToday);

    void showMailingAddress(String mailingAddress);

    void showLoading();

    void hideLoading();

    /** The draw is in: its header and footer shown, the error hidden. */
    void initAppBar();

    void showCountdown(String message);

    /** Stops the draw's countdown. */
    void setupLayoutListener();

    void openEnterPrizeDraw(PrizeMemberInfo memberInfo, int entries);

    void showChangeEntriesDialog(int currentEntryCount, int availableEntryCount, int maxPickerEntries, int selectedNumber);

    ActivityContext getActivityContext();

    Location getLocation();

    void close();
}
