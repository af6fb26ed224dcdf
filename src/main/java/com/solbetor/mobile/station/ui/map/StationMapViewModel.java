package com.solbetor.mobile.station.ui.map;

import androidx.lifecycle.ViewModel;

import com.solbetor.mobile.common.entities.SmartSearchGroup;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;

import java.util.ArrayList;

import kotlin.Metadata;
import com.solbetor.mobile.station.ui.map.mapview.StationMapPresenter;

@Metadata(
   d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0012\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0018\u0010\u0005\u001a\b\u0018\u00010\u0006R\u00020\u00078\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\n\u0012\u0004\u0012\u00020\n\u0018\u00010\t8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\f\u0018\u00010\t8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\r\u001a\n\u0012\u0004\u0012\u00020\u000f\u0018\u00010\u000e8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010",
   d2 = {"Lcom/solbetor/mobile/station/ui/map/StationMapViewModel;", "Landroid/arch/lifecycle/ViewModel;", "()V", "isFirstCreated", "", "payload", "Lcom/solbetor/mobile/station/ui/map/StationMapPresenter$PayloadHolder;", "Lcom/solbetor/mobile/station/ui/map/StationMapPresenter;", "quickServiceRestaurants", "Ljava/util/ArrayList;", "Lcom/solbetor/mobile/common/entities/responses/v3/WsQuickServiceRestaurant;", "smartSearchGroup", "Lcom/solbetor/mobile/common/entities/SmartSearchGroup;", "stationFavoritesObserver", "Lio/reactivex/observers/DisposableSingleObserver;", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStationCollection;", "station_release"}
)
public final class StationMapViewModel extends ViewModel {
   public ArrayList<WsQuickServiceRestaurant> quickServiceRestaurants;
   public ArrayList<SmartSearchGroup> smartSearchGroup;
   public StationMapPresenter.PayloadHolder payload;
   public boolean isFirstCreated = true;
}
