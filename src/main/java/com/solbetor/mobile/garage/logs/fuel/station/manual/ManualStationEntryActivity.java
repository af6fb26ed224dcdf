package com.solbetor.mobile.garage.logs.fuel.station.manual;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.garage.repository.entities.ManualStation;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ActivityUtils;
import unnamed.AnalyticsSource;
import unnamed.ManualStationEntryDelegate;
import unnamed.ManualStationEntryPresenter;
import unnamed.ResourceIds;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.emf;
import unnamed.emo;

@Metadata(d1 = "\0n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0011\n\u0002\b\b\u0018\0 72\u00020\u00012\u00020\u0002:\u00017B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\0H\u0016J\n\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0017H\u0014J\n\u0010\u0018\u001a\u0004\u0018\u00010\u0012H\u0016J\n\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\rH\u0016J\b\u0010\u001c\u001a\u00020\rH\u0016J\u0012\u0010\u001d\u001a\u00020\r2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0014J\u0012\u0010 \u001a\u00020!2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0016J\b\u0010$\u001a\u00020\rH\u0014J\u0012\u0010%\u001a\u00020!2\b\u0010&\u001a\u0004\u0018\u00010'H\u0016J\u0010\u0010(\u001a\u00020\r2\u0006\u0010)\u001a\u00020\u0012H\u0016J\u0010\u0010*\u001a\u00020\r2\u0006\u0010+\u001a\u00020\u0012H\u0016J\b\u0010,\u001a\u00020\rH\u0016J\b\u0010-\u001a\u00020\rH\u0016J#\u0010.\u001a\u00020\r2\f\u0010/\u001a\b\u0012\u0004\u0012\u00020\u0012002\u0006\u00101\u001a\u00020\u0017H\u0016\u00a2\u0006\u0002\u00102J\b\u00103\u001a\u00020\rH\u0016J#\u00104\u001a\u00020\r2\f\u0010/\u001a\b\u0012\u0004\u0012\u00020\u0012002\u0006\u00105\u001a\u00020\u0017H\u0016\u00a2\u0006\u0002\u00102J\b\u00106\u001a\u00020\rH\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u00020\u00078\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u00068", d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryActivity;",
        "Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "compositeDisposable",
        "Lio/reactivex/disposables/CompositeDisposable;", "presenter",
        "Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryPresenter;",
        "getPresenter$garage_release",
        "()Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryPresenter;",
        "setPresenter$garage_release",
        "(Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryPresenter;)V", "clearState", "",
        "finishWithSuccess", "manualStation", "Lcom/solbetor/mobile/garage/repository/entities/ManualStation;",
        "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout",
        "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar",
        "Landroid/support/v7/widget/Toolbar;", "initializeClickListeners", "initializeRxBindings", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateOptionsMenu", "", "menu", "Landroid/view/Menu;",
        "onDestroy", "onOptionsItemSelected", "item", "Landroid/view/MenuItem;", "setCountry", "country", "setState",
        "state", "showCityError", "showCountryError", "showCountryPicker", "values", "", "selectedCountryIndex",
        "([Ljava/lang/String;I)V", "showStateError", "showStatePicker", "selectedStateIndex", "showStationNameError",
        "Companion", "garage_release"})
public final class ManualStationEntryActivity extends BaseActivity implements ManualStationEntryDelegate {
    public static final Companion companion = new Companion((byte) 0);
    public ManualStationEntryPresenter presenter;
    private HashMap viewCache;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) asActivity();
    }

    public final ManualStationEntryPresenter getPresenter() {
        ManualStationEntryPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.menu.menu_manual_station_entry, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        Integer itemId = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        int saveItemId = ResourceIds.id.menu_garage_edit_save_item;
        if (itemId != null && itemId.intValue() == saveItemId) {
            ManualStationEntryPresenter manualStationEntryPresenter = this.presenter;
            if (manualStationEntryPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            manualStationEntryPresenter.submitStation();
            handled = true;
        }
        return handled ? true : super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ManualStationEntryPresenter manualStationEntryPresenter = this.presenter;
        if (manualStationEntryPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        manualStationEntryPresenter.onCreate();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        this.compositeDisposable.dispose();
    }

    @Override
    public final void initializeClickListeners() {
        StyledAppCompatButton button = (StyledAppCompatButton) findCachedView(ResourceIds.id.saveButton);
        ManualStationEntryPresenter manualStationEntryPresenter = this.presenter;
        if (manualStationEntryPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        ViewUtils.setOnClickAction(button, null, (Function0) new SubmitStationReference(manualStationEntryPresenter));
    }

    @Override
    public final void initializeRxBindings() {
        compositeDisposable.addAll(emo.c((EditText) findCachedView(ResourceIds.id.stationNameEditText)).subscribe((Consumer) new Consumer() {
            @Override
            public final void accept(Object o) {
                onStationNameChanged((CharSequence) o);
            }

            private void onStationNameChanged(CharSequence sequence) {
                ManualStationEntryActivity.this.getPresenter().onStationNameChanged(sequence.toString());
            }
        }), emo.c((EditText) findCachedView(ResourceIds.id.stationAddressEditText)).subscribe((Consumer) new Consumer() {
            @Override
            public final void accept(Object o) {
                onStationAddressChanged((CharSequence) o);
            }

            private void onStationAddressChanged(CharSequence sequence) {
                ManualStationEntryActivity.this.getPresenter().onStationAddressChanged(sequence.toString());
            }
        }), emo.c((EditText) findCachedView(ResourceIds.id.cityEditText)).subscribe((Consumer) new Consumer() {
            @Override
            public final void accept(Object o) {
                onCityChanged((CharSequence) o);
            }

            private void onCityChanged(CharSequence sequence) {
                ManualStationEntryActivity.this.getPresenter().onCityChanged(sequence.toString());
            }
        }), emf.a((EditText) findCachedView(ResourceIds.id.stateEditText)).subscribe((Consumer) new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                ManualStationEntryActivity.this.getPresenter().onStateClicked();
            }
        }), emf.a((EditText) findCachedView(ResourceIds.id.countryEditText)).subscribe((Consumer) new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                ManualStationEntryActivity.this.getPresenter().onCountryClicked();
            }
        }));
    }

    @Override
    public final void showStationNameError() {
        EditText editText = (EditText) findCachedView(ResourceIds.id.stationNameEditText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "stationNameEditText");
        editText.setError(getResources().getString(ResourceIds.string.manual_station_entry_station_name_error));
    }

    @Override
    public final void showCityError() {
        EditText editText = (EditText) findCachedView(ResourceIds.id.cityEditText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "cityEditText");
        editText.setError(getResources().getString(ResourceIds.string.manual_station_entry_city_error));
    }

    @Override
    public final void showStateError() {
        EditText editText = (EditText) findCachedView(ResourceIds.id.stateEditText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "stateEditText");
        editText.setError(getResources().getString(ResourceIds.string.manual_station_entry_state_error));
    }

    @Override
    public final void finishWithSuccess(ManualStation manualStation) {
        Intrinsics.checkParameterIsNotNull(manualStation, "manualStation");
        Intent intent = new Intent();
        intent.putExtra("manual-station-data", (Parcelable) manualStation);
        setResult(101, intent);
        finish();
    }

    @Override
    public final void setState(String state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        ((EditText) findCachedView(ResourceIds.id.stateEditText)).setText((CharSequence) state);
        EditText editText = (EditText) findCachedView(ResourceIds.id.stateEditText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "stateEditText");
        editText.setError(null);
    }

    @Override
    public final void clearState() {
        ((EditText) findCachedView(ResourceIds.id.stateEditText)).setText((CharSequence) "");
    }

    @Override
    public final void setCountry(String country) {
        Intrinsics.checkParameterIsNotNull(country, "country");
        ((EditText) findCachedView(ResourceIds.id.countryEditText)).setText((CharSequence) country);
    }

    @Override
    public final void showCountryPicker(String[] values, int selectedCountryIndex) {
        Intrinsics.checkParameterIsNotNull(values, "values");
        ActivityUtils.hideKeyboard(asActivity());
        new AlertDialog.Builder(this).setSingleChoiceItems((CharSequence[]) values, selectedCountryIndex, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ManualStationEntryActivity.this.getPresenter().onCountrySelected(which);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public final void showStatePicker(String[] values, int selectedStateIndex) {
        Intrinsics.checkParameterIsNotNull(values, "values");
        ActivityUtils.hideKeyboard(asActivity());
        new AlertDialog.Builder(this).setSingleChoiceItems((CharSequence[]) values, selectedStateIndex, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ManualStationEntryActivity.this.getPresenter().onStateSelected(which);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_manual_station_entry;
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findViewById(ResourceIds.id.toolbar);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findCachedView(ResourceIds.id.appbarlayout);
    }

    // Looks up a view once and keeps it for later calls with the same id.
    private View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private ManualStationEntryActivity asActivity() {
        return this;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "Garage_Manual_Station_Entry";
    }

    @Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/station/manual/ManualStationEntryActivity$Companion;",
            "", "()V", "EXTRA_MANUAL_STATION_DATA", "", "REQUEST_MANUAL_STATION", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, ManualStationEntryActivity.class);
        }
    }
}
