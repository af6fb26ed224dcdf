package com.solbetor.mobile.garage.logs.fuel.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.DottedDividerView;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.garage.logs.fuel.add.FuelLogStationView;
import com.solbetor.mobile.garage.logs.fuel.add.LogDetailRowView;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.AddFuelLogScreenRouter;
import unnamed.AnalyticsSource;
import unnamed.DialogAction;
import unnamed.FuelLogDetailsDelegate;
import unnamed.FuelLogDetailsPresenter;
import unnamed.FuelLogPOI;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.Navigator;
import unnamed.ResourceIds;
import unnamed.ToastUtils;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = "\0t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0016\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 U2\u00020\u00012\u00020\u0002:\u0001UB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0011H\u0016J\b\u0010\u0013\u001a\u00020\u0011H\u0016J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\0H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014J\b\u0010\u0019\u001a\u00020\u001aH\u0014J\n\u0010\u001b\u001a\u0004\u0018\u00010\u0015H\u0016J\n\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0014J\b\u0010\u001e\u001a\u00020\u0011H\u0016J\b\u0010\u001f\u001a\u00020\u0011H\u0016J\b\u0010 \u001a\u00020\u0011H\u0016J\b\u0010!\u001a\u00020\u0011H\u0016J\b\u0010\"\u001a\u00020\u0011H\u0016J\"\u0010#\u001a\u00020\u00112\u0006\u0010$\u001a\u00020\u001a2\u0006\u0010%\u001a\u00020\u001a2\b\u0010&\u001a\u0004\u0018\u00010'H\u0014J\b\u0010(\u001a\u00020\u0011H\u0016J\u0010\u0010)\u001a\u00020*2\u0006\u0010+\u001a\u00020,H\u0016J\b\u0010-\u001a\u00020\u0011H\u0014J\b\u0010.\u001a\u00020\u0011H\u0014J\u0010\u0010/\u001a\u00020*2\u0006\u00100\u001a\u000201H\u0016J\u0018\u00102\u001a\u00020\u00112\u0006\u00103\u001a\u00020\u00152\u0006\u00104\u001a\u000205H\u0016J\u0018\u00106\u001a\u00020\u00112\u0006\u00107\u001a\u00020\u00152\u0006\u00108\u001a\u00020\u0015H\u0016J\u0018\u00109\u001a\u00020\u00112\u0006\u00107\u001a\u00020\u00152\u0006\u0010:\u001a\u00020\u0015H\u0016J\u0010\u0010;\u001a\u00020\u00112\u0006\u0010<\u001a\u00020\u0015H\u0016J\u0010\u0010=\u001a\u00020\u00112\u0006\u0010>\u001a\u00020\u0015H\u0016J\u0010\u0010?\u001a\u00020\u00112\u0006\u0010@\u001a\u00020\u0015H\u0016J\u0010\u0010A\u001a\u00020\u00112\u0006\u0010B\u001a\u00020\u0015H\u0016J\u0010\u0010C\u001a\u00020\u00112\u0006\u0010D\u001a\u00020\u0015H\u0016J\u0010\u0010E\u001a\u00020\u00112\u0006\u0010F\u001a\u00020\u0015H\u0016J\u0010\u0010G\u001a\u00020\u00112\u0006\u0010H\u001a\u00020\u0015H\u0016J\b\u0010I\u001a\u00020\u0011H\u0016J\u0010\u0010J\u001a\u00020\u00112\u0006\u0010K\u001a\u00020LH\u0016J\b\u0010M\u001a\u00020\u0011H\u0016J\b\u0010N\u001a\u00020\u0011H\u0016J\b\u0010O\u001a\u00020\u0011H\u0016J\b\u0010P\u001a\u00020\u0011H\u0016J\b\u0010Q\u001a\u00020\u0011H\u0016J\b\u0010R\u001a\u00020\u0011H\u0016J\b\u0010S\u001a\u00020\u0011H\u0016J\u0010\u0010T\u001a\u00020\u00112\u0006\u0010K\u001a\u00020LH\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006V", d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsActivity;", "Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "addFuelLogScreenRouterPresenter", "Lcom/solbetor/mobile/garage/logs/fuel/add/AddFuelLogScreenRouter;", "getAddFuelLogScreenRouterPresenter$garage_release", "()Lcom/solbetor/mobile/garage/logs/fuel/add/AddFuelLogScreenRouter;", "setAddFuelLogScreenRouterPresenter$garage_release", "(Lcom/solbetor/mobile/garage/logs/fuel/add/AddFuelLogScreenRouter;)V", "presenter", "Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsPresenter;)V", "enablePriceLayoutClickListener", "", "finishWithDeleteSuccesful", "finishWithLogReloaded", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "hideChangeButtonInFuelLogStationView", "hideFuelEfficiency", "hideNotes", "hidePayCardImage", "hideProgressBar", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onBackPressed", "onCreateOptionsMenu", "", "menu", "Landroid/view/Menu;", "onDestroy", "onInitializeViews", "onOptionsItemSelected", "item", "Landroid/view/MenuItem;", "openDeepLink", "dataString", "deepLinkDelegate", "Lcom/solbetor/mobile/common/di/DeepLinkDelegate;", "setCenterPerLiter", "numberOfUnits", "pricePerUnitInCents", "setDollarsPerGallon", "pricePerUnitInDollars", "setFuelEfficiencyUnits", "units", "setFuelEfficiencyValue", "value", "setFuelType", "fuelType", "setLogDate", "purchaseDate", "setMileage", "odometer", "setNotes", "notes", "setTotalCost", "pricePerUnit", "setUnknownLogDate", "setUpFuelLogStationView", "fuelLogPoi", "Lcom/solbetor/mobile/garage/repository/entities/FuelLogPOI;", "showDeleteDialog", "showErrorDeletingFuelLog", "showFuelEfficiency", "showFuelLogDeletedSuccessToast", "showFuelLogError", "showPayCardImage", "showProgressBar", "startEditFuelLogActivity", "Companion", "garage_release"})
public final class FuelLogDetailsActivity extends BaseActivity implements FuelLogDetailsDelegate {
    public static final Companion Companion = new Companion();
    public AddFuelLogScreenRouter addFuelLogScreenRouterPresenter;
    public FuelLogDetailsPresenter presenter;
    private HashMap viewCache;

    @Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\u0004H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/details/FuelLogDetailsActivity$Companion;", "", "()V", "ARG_LOG_GUID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "logGuid", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, String str) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FuelLogDetailsActivity.class);
            intent.putExtra("arg-log-guid", str);
            return intent;
        }
    }

    @Override
    public final AnalyticsSource getActivityDelegate() {
        return (AnalyticsSource) getActivity();
    }

    public final FuelLogDetailsPresenter getPresenter$garage_release() {
        FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
        if (fuelLogDetailsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return fuelLogDetailsPresenter;
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();
        this.viewUnbinder = new ViewUnbinder();
        FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
        if (fuelLogDetailsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        Intent intent = getIntent();
        String str = null;
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            str = extras.getString("arg-log-guid");
        }
        fuelLogDetailsPresenter.loadFuelLog(str);
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.deleteLogButton);
        ViewUnbinder viewUnbinder = this.viewUnbinder;
        FuelLogDetailsPresenter fuelLogDetailsPresenter2 = this.presenter;
        if (fuelLogDetailsPresenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setClickListener(typeFaceTextView, viewUnbinder, (Function0) new OnDeleteLogEntryClick(fuelLogDetailsPresenter2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        getMenuInflater().inflate(ResourceIds.menu.menu_garage_fuel_log_details, menu);
        return true;
    }

    @Override
    public final void onBackPressed() {
        FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
        if (fuelLogDetailsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        fuelLogDetailsPresenter.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() == ResourceIds.id.editMenuItem) {
            FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
            if (fuelLogDetailsPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            fuelLogDetailsPresenter.onEditFuelLogClicked();
            return true;
        } else if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            FuelLogDetailsPresenter fuelLogDetailsPresenter2 = this.presenter;
            if (fuelLogDetailsPresenter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            fuelLogDetailsPresenter2.onBackPressed();
            return true;
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 505 is the request code used when opening the edit screen
        if (requestCode == 505 && resultCode == RESULT_OK) {
            FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
            if (fuelLogDetailsPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            Intent intent2 = getIntent();
            String str = null;
            Bundle extras = intent2 != null ? intent2.getExtras() : null;
            if (extras != null) {
                str = extras.getString("arg-log-guid");
            }
            fuelLogDetailsPresenter.onFuelLogEdited(str);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        this.viewUnbinder.unbind();
        FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
        if (fuelLogDetailsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        fuelLogDetailsPresenter.onDestroyed();
    }

    @Override
    public final void setUpFuelLogStationView(FuelLogPOI fuelLogPOI) {
        Intrinsics.checkParameterIsNotNull(fuelLogPOI, "fuelLogPoi");
        if (fuelLogPOI.getPointOfInterest() != null) {
            ((FuelLogStationView) findCachedView(ResourceIds.id.fuelLogStationView)).setPointOfInterest(fuelLogPOI.getPointOfInterest());
        } else {
            ((FuelLogStationView) findCachedView(ResourceIds.id.fuelLogStationView)).setLocation(fuelLogPOI.getFuelLogItem().getLocation());
        }
    }

    @Override
    public final void setTotalCost(String pricePerUnit) {
        Intrinsics.checkParameterIsNotNull(pricePerUnit, "pricePerUnit");
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.price);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "price");
        String obj = getString(ResourceIds.string.dollar_sign_placeholder);
        Intrinsics.checkExpressionValueIsNotNull(obj, "getString(R.string.dollar_sign_placeholder)");
        CharSequence format = String.format(obj, Arrays.copyOf(new Object[]{pricePerUnit}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        typeFaceTextView.setText(format);
    }

    @Override
    public final void setLogDate(String purchaseDate) {
        Intrinsics.checkParameterIsNotNull(purchaseDate, "purchaseDate");
        ((LogDetailRowView) findCachedView(ResourceIds.id.logDate)).setRowValue(purchaseDate);
    }

    @Override
    public final void setMileage(String odometer) {
        Intrinsics.checkParameterIsNotNull(odometer, "odometer");
        ((LogDetailRowView) findCachedView(ResourceIds.id.logMileage)).setRowValue(odometer);
    }

    @Override
    public final void setFuelType(String fuelType) {
        Intrinsics.checkParameterIsNotNull(fuelType, "fuelType");
        ((LogDetailRowView) findCachedView(ResourceIds.id.logFuelType)).setRowValue(fuelType);
    }

    @Override
    public final void setNotes(String notes) {
        Intrinsics.checkParameterIsNotNull(notes, "notes");
        ViewUtils.show((TextView) findCachedView(ResourceIds.id.notesTitle));
        ViewUtils.show((TypeFaceTextView) findCachedView(ResourceIds.id.logNotesDetails));
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.logNotesDetails);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "logNotesDetails");
        typeFaceTextView.setText(notes);
    }

    @Override
    public final void hideNotes() {
        ViewUtils.hide((TextView) findCachedView(ResourceIds.id.notesTitle));
        ViewUtils.hide((TypeFaceTextView) findCachedView(ResourceIds.id.logNotesDetails));
    }

    @Override
    public final void showProgressBar() {
        ViewUtils.makeInvisible((View) (NestedScrollView) findCachedView(ResourceIds.id.contentGroup));
        ViewUtils.show((ProgressBar) findCachedView(ResourceIds.id.progressBar));
    }

    @Override
    public final void showErrorDeletingFuelLog() {
        ToastUtils.INSTANCE.show((Context) this, getString(ResourceIds.string.toast_error_deleted_fuel_log), 3500);
    }

    @Override
    public final void hideProgressBar() {
        ViewUtils.show((View) (NestedScrollView) findCachedView(ResourceIds.id.contentGroup));
        ViewUtils.hide((ProgressBar) findCachedView(ResourceIds.id.progressBar));
    }

    @Override
    public final void showFuelLogDeletedSuccessToast() {
        ToastUtils.INSTANCE.show((Context) this, getString(ResourceIds.string.toast_success_deleted_fuel_log), 3500);
    }

    @Override
    public final void showFuelLogError() {
        ToastUtils.INSTANCE.show((Context) this, getString(ResourceIds.string.toast_error_fetching_fuel_log), 3500);
    }

    @Override
    public final void startEditFuelLogActivity(FuelLogPOI fuelLogPOI) {
        Intrinsics.checkParameterIsNotNull(fuelLogPOI, "fuelLogPoi");
        AddFuelLogScreenRouter addFuelLogScreenRouter = this.addFuelLogScreenRouterPresenter;
        if (addFuelLogScreenRouter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addFuelLogScreenRouterPresenter");
        }
        startActivityForResult(AddFuelLogScreenRouter.getEditFuelLogIntent(addFuelLogScreenRouter, (Context) this, fuelLogPOI.getFuelLogItem().getVehicleGuid(), fuelLogPOI.getFuelLogItem().getGuid(), 12), 505);
    }

    @Override
    public final void setDollarsPerGallon(String numberOfUnits, String pricePerUnitInDollars) {
        Intrinsics.checkParameterIsNotNull(numberOfUnits, "numberOfUnits");
        Intrinsics.checkParameterIsNotNull(pricePerUnitInDollars, "pricePerUnitInDollars");
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.logPricePerUnit);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "logPricePerUnit");
        String obj = getString(ResourceIds.string.price_per_unit_dollar_format_pattern);
        Intrinsics.checkExpressionValueIsNotNull(obj, "getString(R.string.price\u2026it_dollar_format_pattern)");
        CharSequence format = String.format(obj, Arrays.copyOf(new Object[]{Double.valueOf(Double.parseDouble(numberOfUnits)), Double.valueOf(Double.parseDouble(pricePerUnitInDollars))}, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        typeFaceTextView.setText(format);
    }

    @Override
    public final void setCenterPerLiter(String numberOfUnits, String pricePerUnitInCents) {
        Intrinsics.checkParameterIsNotNull(numberOfUnits, "numberOfUnits");
        Intrinsics.checkParameterIsNotNull(pricePerUnitInCents, "pricePerUnitInCents");
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.logPricePerUnit);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "logPricePerUnit");
        String obj = getString(ResourceIds.string.price_per_unit_cent_format_pattern);
        Intrinsics.checkExpressionValueIsNotNull(obj, "getString(R.string.price\u2026unit_cent_format_pattern)");
        CharSequence format = String.format(obj, Arrays.copyOf(new Object[]{Double.valueOf(Double.parseDouble(numberOfUnits)), Double.valueOf(Double.parseDouble(pricePerUnitInCents))}, 2));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        typeFaceTextView.setText(format);
    }

    @Override
    public final void showPayCardImage() {
        ViewUtils.show((ImageView) findCachedView(ResourceIds.id.payCardImage));
    }

    @Override
    public final void hidePayCardImage() {
        ViewUtils.hide((ImageView) findCachedView(ResourceIds.id.payCardImage));
    }

    @Override
    public final void enablePriceLayoutClickListener() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ResourceIds.id.priceLayout);
        ViewUnbinder viewUnbinder = this.viewUnbinder;
        FuelLogDetailsPresenter fuelLogDetailsPresenter = this.presenter;
        if (fuelLogDetailsPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setClickListener(linearLayout, viewUnbinder, (Function0) new OnPriceLayoutClick(fuelLogDetailsPresenter));
    }

    @Override
    public final void openDeepLink(String dataString, Navigator navigator) {
        Intrinsics.checkParameterIsNotNull(dataString, "dataString");
        Intrinsics.checkParameterIsNotNull(navigator, "deepLinkDelegate");
        Intent deepLinkIntent = navigator.getDeepLinkIntent((Context) this, dataString);
        if (deepLinkIntent != null) {
            startActivity(deepLinkIntent);
        }
    }

    @Override
    public final void showDeleteDialog() {
        new MaterialDialog.Builder((Context) this).a(ResourceIds.string.delete_log_modal_title).b(ResourceIds.string.delete_log_modal_description).c(ResourceIds.string.button_delete_log).h(ResourceIds.string.button_cancel).a((MaterialDialog.SingleButtonCallback) new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Intrinsics.checkParameterIsNotNull(materialDialog, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(dialogAction, "<anonymous parameter 1>");
                FuelLogDetailsActivity.this.getPresenter$garage_release().onDeleteConfirmed();
            }
        }).b((MaterialDialog.SingleButtonCallback) new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Intrinsics.checkParameterIsNotNull(materialDialog, "dialog");
                Intrinsics.checkParameterIsNotNull(dialogAction, "<anonymous parameter 1>");
                FuelLogDetailsActivity.this.getPresenter$garage_release().onDeleteCancelled();
                materialDialog.dismiss();
            }
        }).g().show();
    }

    @Override
    public final void finishWithDeleteSuccesful() {
        setResult(100);
        finish();
    }

    @Override
    public final void finishWithLogReloaded() {
        setResult(101);
        finish();
    }

    @Override
    public final void hideChangeButtonInFuelLogStationView() {
        ((FuelLogStationView) findCachedView(ResourceIds.id.fuelLogStationView)).hideChangeButton();
    }

    @Override
    public final void showFuelEfficiency() {
        ViewUtils.show((View) (LinearLayout) findCachedView(ResourceIds.id.fuelEfficiencyLayout));
        ViewUtils.show((View) (DottedDividerView) findCachedView(ResourceIds.id.fuelEfficiencyPriceDivider));
    }

    @Override
    public final void hideFuelEfficiency() {
        ViewUtils.hide((View) (LinearLayout) findCachedView(ResourceIds.id.fuelEfficiencyLayout));
        ViewUtils.hide((View) (DottedDividerView) findCachedView(ResourceIds.id.fuelEfficiencyPriceDivider));
    }

    @Override
    public final void setFuelEfficiencyValue(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.fuelEfficiencyValue);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "fuelEfficiencyValue");
        typeFaceTextView.setText(value);
    }

    @Override
    public final void setFuelEfficiencyUnits(String units) {
        Intrinsics.checkParameterIsNotNull(units, "units");
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedView(ResourceIds.id.fuelEfficiencyUnit);
        Intrinsics.checkExpressionValueIsNotNull(typeFaceTextView, "fuelEfficiencyUnit");
        typeFaceTextView.setText(units);
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_fuel_log_detail_screen;
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findCachedView(ResourceIds.id.toolbarLayout);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findCachedView(ResourceIds.id.appbarlayout);
    }

    private final FuelLogDetailsActivity getActivity() {
        return this;
    }

    public static final Intent createIntent(Context context, String str) {
        return Companion.createIntent(context, str);
    }

    private View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        Object obj = this.viewCache.get(Integer.valueOf(i));
        if (obj == null) {
            obj = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), obj);
        }
        return (View) obj;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "Fuel_Log_Details";
    }
}
