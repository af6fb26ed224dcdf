package com.solbetor.mobile.station.ui.experience.stationinfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 15}, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000e\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\u0018\u00002\u00020\u0001B)\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0010\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u0006\u001a\u00020\u0007H\u0002J\b\u0010\u001c\u001a\u00020\u001bH\u0007J\b\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010\u001f\u001a\u00020\u001b2\u0006\u0010\u0006\u001a\u00020\u0007H\u0002J\u0010\u0010 \u001a\u00020\u001b2\u0006\u0010\u0006\u001a\u00020\u0007H\u0002J\b\u0010!\u001a\u00020\u001bH\u0002J\u0010\u0010\"\u001a\u00020\u001b2\u0006\u0010\u0006\u001a\u00020\u0007H\u0002R\u001a\u0010\u000b\u001a\u00020\fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000e\"\u0004\b\u0013\u0010\u0010R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0014\u001a\u00020\fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u000e\"\u0004\b\u0016\u0010\u0010R\u001a\u0010\u0017\u001a\u00020\fX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000e\"\u0004\b\u0019\u0010\u0010R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006#"}, d2 = {"Lcom/solbetor/mobile/station/ui/experience/stationinfo/StationExperienceStationInfoPresenter;", "Landroidx/lifecycle/LifecycleObserver;", "delegate", "Lcom/solbetor/mobile/station/ui/experience/stationinfo/StationExperienceStationInfoDelegate;", "stationUtilsDelegate", "Lcom/solbetor/mobile/common/di/StationUtilsDelegate;", "station", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStation;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "(Lcom/solbetor/mobile/station/ui/experience/stationinfo/StationExperienceStationInfoDelegate;Lcom/solbetor/mobile/common/di/StationUtilsDelegate;Lcom/solbetor/mobile/common/entities/responses/v2/WsStation;Landroidx/lifecycle/LifecycleOwner;)V", "cstoreBrandId", "", "getCstoreBrandId$station_release", "()I", "setCstoreBrandId$station_release", "(I)V", "cstoreBrandVersion", "getCstoreBrandVersion$station_release", "setCstoreBrandVersion$station_release", "fuelBrandId", "getFuelBrandId$station_release", "setFuelBrandId$station_release", "fuelBrandVersion", "getFuelBrandVersion$station_release", "setFuelBrandVersion$station_release", "extractBrandings", "", "onCreate", "shouldShowDualBranding", "", "updateBrandLogo", "updateBrandStationName", "updateDualBrandLogo", "updateDualBrandStationNames", "station_release"})
public final class StationExperienceStationInfoPresenter implements LifecycleObserver {
    private int fuelBrandId;
    private int cstoreBrandId;
    private int fuelBrandVersion;
    private int cstoreBrandVersion;
    private final StationExperienceStationInfoView2 delegate;
    private final StationUtilsDelegate stationUtilsDelegate;
    private final WsStation station;

    private final void resolveBrandData(WsStation station) {
        this.cstoreBrandId = this.stationUtilsDelegate.getCStoreBrandId(station);
        this.cstoreBrandVersion = 0;
        this.fuelBrandId = this.stationUtilsDelegate.getFuelBrandId(station);
        this.fuelBrandVersion = 0;
        Brand brand;
        if (this.cstoreBrandId >= 0) {
            brand = this.stationUtilsDelegate.getBrand(this.cstoreBrandId);
            if (brand != null) {
                this.cstoreBrandVersion = brand.getGasBrandVersion();
            }
        }

        if (this.fuelBrandId >= 0) {
            brand = this.stationUtilsDelegate.getBrand(this.fuelBrandId);
            if (brand != null) {
                this.fuelBrandVersion = brand.getGasBrandVersion();
            }
        }

        if (this.cstoreBrandVersion == 0 && station.getInfo() != null) {
            WsStationInformation info = station.getInfo();
            this.cstoreBrandVersion = info.getGasBrandVersion();
        }

        if (this.fuelBrandVersion == 0 && station.getInfo() != null) {
            WsStationInformation info = station.getInfo();
            this.fuelBrandVersion = info.getGasBrandVersion();
        }

        // Without any brand id, the fuel brand is taken from the station info.
        if (this.cstoreBrandId < 1 && this.fuelBrandId < 1 && station.getInfo() != null) {
            WsStationInformation info = station.getInfo();
            this.fuelBrandId = info.getGasBrandId();
            info = station.getInfo();
            this.fuelBrandVersion = info.getGasBrandVersion();
        }

    }

    private final boolean shouldShowDualBranding() {
        int fuelId = this.fuelBrandId;
        return fuelId != this.cstoreBrandId && this.cstoreBrandId != -1 ? true : false;
    }

    private final void updateBrandLogo() {
        if (this.fuelBrandId > 0) {
            this.delegate.showFuelBrandLogo((new BrandLogo.Builder()).id(this.fuelBrandId).version(this.fuelBrandVersion));
        } else {
            this.delegate.hideFuelBrandLogo();
        }

        if (this.cstoreBrandId > 0) {
            this.delegate.showCstoreBrandLogo((new BrandLogo.Builder()).id(this.cstoreBrandId).version(this.cstoreBrandVersion));
        } else {
            this.delegate.hideCstoreBrandLogo();
        }

    }

    private final void updateBrandStationName(WsStation station) {
        String stationName = this.stationUtilsDelegate.getStationName(station);
        if (!Intrinsics.areEqual(stationName, "Unbranded")) {
            this.delegate.showStationName(stationName);
        } else {
            WsStationInformation info = station.getInfo();
            this.delegate.showStationName(info.getName());
        }

    }

    private final void updateDualBrandStationNames(WsStation station) {
        Brand fuelBrandDto = this.stationUtilsDelegate.getBrand(this.fuelBrandId);
        Brand cstoreBrandDto = this.stationUtilsDelegate.getBrand(this.cstoreBrandId);
        String fuelBrandName;
        if (fuelBrandDto != null) {
            fuelBrandName = fuelBrandDto.getGasBrandName();
        } else {
            fuelBrandName = this.stationUtilsDelegate.getStationName(station);
            if (Intrinsics.areEqual(fuelBrandName, "Unbranded")) {
                WsStationInformation info = station.getInfo();
                fuelBrandName = info.getName();
            }
        }
        String stationName = "" + fuelBrandName;
        if (cstoreBrandDto != null) {
            stationName = stationName + " & " + cstoreBrandDto.getGasBrandName();
        }

        this.delegate.showStationName(stationName);
    }

    private final void bindStation(WsStation station) {
        this.delegate.showBrandLogo(station);
    }

    @OnLifecycleEvent(
            value = Lifecycle.Event.ON_CREATE
    )
    public final void onCreate() {
        if (station != null) {
            this.resolveBrandData(station);
            if (this.shouldShowDualBranding()) {
                this.updateBrandLogo();
                this.updateDualBrandStationNames(station);
                this.delegate.showDualBranding();
            } else {
                this.bindStation(station);
                this.updateBrandStationName(station);
                this.delegate.showSingleBranding();
            }
        }

    }

    public StationExperienceStationInfoPresenter(StationExperienceStationInfoView2 delegate, StationUtilsDelegate stationUtilsDelegate, WsStation station, LifecycleOwner lifecycleOwner) {
        this.delegate = delegate;
        this.stationUtilsDelegate = stationUtilsDelegate;
        this.station = station;
        this.fuelBrandId = -1;
        this.cstoreBrandId = -1;
        lifecycleOwner.getLifecycle().addObserver(this);
    }
}
