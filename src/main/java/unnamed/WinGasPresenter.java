package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.PrizeMemberInfo;
import com.solbetor.mobile.common.entities.PrizeResults;
import com.solbetor.mobile.common.entities.responses.v2.WsWinners;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.PrizeQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.WinnersListQuery;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.ui.station.list.components.ListErrorContainer;
import gbis.gbandroid.ui.win.wingas.NumberPickingDialog;

/**
 * The older win-gas screen's presenter (written from WinGasActivity and WinGasView): the prize draw and the
 * member's entries from the prize service, the recent winners from the winners service, the number of entries picked,
 * and the entry form (EnterPrizeDrawActivity, request 1234) for them; the draw is read again when the form is done,
 * on a pull or on the error's retry.
 */
public class WinGasPresenter implements QueryDispatcher.QueryResultListener, SwipeRefreshLayout.OnRefreshListener,
        ListErrorContainer.ErrorActionListener, NumberPickingDialog.NumberPickedListener {
    private static final int DRAW = 1, WINNERS = 2, ENTER_DRAW = 1234;
    private final WinGasView view;
    private PrizeResults draw;
    private WsWinners winners;
    private int selectedEntries;

    public WinGasPresenter(WinGasView view, Bundle savedState) {
        this.view = view;
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) selectedEntries = savedState.getInt("WIN_GAS_SELECTED_ENTRIES");
    }

    public void saveState(Bundle outState) {
        outState.putInt("WIN_GAS_SELECTED_ENTRIES", selectedEntries);
    }

    public void resume() {
        QueryDispatcher.register(this);
        if (draw == null) load();
        else showDraw();
    }

    public void pause() {
        QueryDispatcher.unregister(this);
    }

    public void stop() {
        view.setupLayoutListener();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current entry form returns its entrant as 808 (EnterPrizeDrawBaseActivity), the older one RESULT_OK.
        if (requestCode == ENTER_DRAW && (resultCode == Activity.RESULT_OK || resultCode == 808)) {
            selectedEntries = 0;
            load();
        }
    }

    public void onBackPressed() {
        view.close();
    }

    /** The entry form for the entries picked, else for all those available; nothing without any. */
    public void continueWithEntries(String uiSource) {
        App.getInstance().getAnalyticsTracker().trackClick(view.getActivityContext(), uiSource);
        if (draw == null) return;
        int entries = selectedEntries > 0 ? selectedEntries : draw.getPrizeMemberInfo().getTicketsAvailable();
        if (entries > 0) view.openEnterPrizeDraw(draw.getPrizeMemberInfo(), entries);
    }

    /** The picker from 1 to the entries available, on the number picked so far. */
    public void changeEntries() {
        if (draw == null) return;
        PrizeMemberInfo member = draw.getPrizeMemberInfo();
        int available = member.getTicketsAvailable();
        if (available <= 0) return;
        view.showChangeEntriesDialog(member.getTicketsPurchased(), available, available,
                selectedEntries > 0 ? selectedEntries : available);
    }

    @Override
    public void onNumberPicked(int number) {
        selectedEntries = number;
        view.showSelectedEntries(number);
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onActionClicked(ListErrorContainer container, ErrorType errorType) {
        load();
    }

    @Override
    public String getTag() {
        return "WinGasPresenter";
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        if (result.requestCode == WINNERS) {
            if (ResponseValidator.isValid(null, result)) {
                winners = (WsWinners) result.response.getPayload();
                if (draw != null) view.showRecentWinners(winners);
            }
            return;
        }
        view.hideLoading();
        if (!ResponseValidator.isValid(null, result)) {
            view.showError(ErrorType.Error);
            return;
        }
        draw = (PrizeResults) result.response.getPayload();
        // A guest's draw (or that of a member who never entered) has no entrant: one without entries.
        if (draw.getPrizeMemberInfo() == null) draw.setMemberInfo(new PrizeMemberInfo());
        new DataManager(GBApplication.getInstance()).setCurrentPrize(draw.getPrizeDraw());
        showDraw();
    }

    private void load() {
        if (!QueryManager.isNetworkAvailable()) {
            view.showError(ErrorType.NoNetworkConnectivity);
            return;
        }
        view.showLoading();
        GPSLocation location = new GPSLocation(view.getLocation());
        QueryDispatcher.submit(getTag(), DRAW, new PrizeQuery(location, GBApplication.getInstance().getDataManager()));
        QueryDispatcher.submit(getTag(), WINNERS, new WinnersListQuery(location));
    }

    private void showDraw() {
        PrizeMemberInfo member = draw.getPrizeMemberInfo();
        view.initAppBar();
        if (selectedEntries > 0) view.showSelectedEntries(selectedEntries);
        else view.showAvailableEntries(member.getTicketsAvailable());
        view.showEntriesToday(member.getTicketsPurchased());
        view.showMailingAddress(member.isValid() ? mailingAddress(member) : null);
        if (draw.getPrizeDraw() != null && !TextUtils.isEmpty(draw.getPrizeDraw().getEndDate())) {
            view.showCountdown(draw.getPrizeDraw().getEndDate());
        }
        if (winners != null) view.showRecentWinners(winners);
    }

    private static String mailingAddress(PrizeMemberInfo member) {
        return member.getFirstName() + " " + member.getLastName() + "\n" + member.getAddress1() + "\n"
                + member.getCity() + ", " + member.getState() + " " + member.getPostalCode();
    }
}
