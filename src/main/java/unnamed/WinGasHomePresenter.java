package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.PrizeDraw;
import com.solbetor.mobile.common.entities.PrizeResults;
import com.solbetor.mobile.common.interfaces.HomeSection.ContentType;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.PrizeQuery;

import gbis.gbandroid.GBApplication;

/**
 * the older home's win-gas card's presenter (written from WinGasHomeContainer and WinGasHomeSection). Dynamic
 * content is the prize draw of the prize service (the one the win-gas screen shows): its title and the countdown to its
 * end; a draw that cannot be had hides the card's section. Static content is the card as its layout has it. A tap opens
 * the win-gas screen for a member, the register-to-win screen for a guest. The draw shown is kept in the saved state.
 */
public class WinGasHomePresenter implements QueryDispatcher.QueryResultListener {
    private static final String DRAW_KEY = "WIN_GAS_HOME_DRAW";
    private static final int DRAW = 1;
    private final WinGasHomeView view;
    private ContentType contentType = ContentType.Dynamic;
    private HomeSection.RefreshingListener refreshingListener;
    private PrizeDraw draw;

    public WinGasHomePresenter(WinGasHomeView view) {
        this.view = view;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setRefreshingListener(HomeSection.RefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;
    }

    public void load() {
        if (contentType == ContentType.Static) {
            view.hideCountdown();
            view.showContent();
            view.enableParent();
            refreshFinished();
            return;
        }
        view.showLoading();
        QueryDispatcher.register(this);
        GPSLocation location = GBApplication.getInstance().getLocationProvider().getLastLocation();
        QueryDispatcher.submit(getTag(), DRAW, new PrizeQuery(location, GBApplication.getInstance().getDataManager()));
    }

    public void onGoToWinGasClicked() {
        if (GBApplication.getInstance().getDataManager().isLoggedIn()) {
            App.getInstance().getTracker().track(new WinGasButtonEvent(view.getAnalyticsSource(), "Home_Win_Card"));
            view.openWinGas();
        } else {
            App.getInstance().getTracker().track(new RegisterButtonEvent(view.getAnalyticsSource(), "Home_Win_Card"));
            view.openWinRegister();
        }
    }

    public void saveState(Bundle data) {
        if (draw != null) data.putParcelable(DRAW_KEY, draw);
    }

    public void restoreState(Bundle data) {
        PrizeDraw saved = data == null ? null : data.<PrizeDraw>getParcelable(DRAW_KEY);
        if (saved != null) {
            draw = saved;
            showDraw();
        }
    }

    public void destroy() {
        QueryDispatcher.unregister(this);
        refreshingListener = null;
    }

    @Override
    public String getTag() {
        return "WinGasHomePresenter";
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        QueryDispatcher.unregister(this);
        PrizeResults results = ResponseValidator.isValid(null, result) ? (PrizeResults) result.response.getPayload() : null;
        if (results == null || results.getPrizeDraw() == null) {
            view.disableParent();
        } else {
            draw = results.getPrizeDraw();
            showDraw();
        }
        refreshFinished();
    }

    private void showDraw() {
        view.setTitle(draw.getTitle());
        if (TextUtils.isEmpty(draw.getEndDate())) view.hideCountdown();
        else view.showCountdown(draw.getEndDate());
        view.showContent();
        view.enableParent();
    }

    private void refreshFinished() {
        if (refreshingListener != null) refreshingListener.onRefreshFinished();
    }
}
