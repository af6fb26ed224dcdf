package com.solbetor.mobile.garage.modals.fuelefficiency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceIds;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u0004H\u0016J\n\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\u000eH\u0014J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0004H\u0016J\n\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u0013H\u0002J\u0012\u0010\u0014\u001a\u00020\u00132\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"}, d2 = {"Lcom/solbetor/mobile/garage/modals/fuelefficiency/FuelEfficiencyMileageModalActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "distance", "", "distanceUnit", "fuelAmount", "fuelAmountUnit", "mileage", "mileageUnit", "getAnalyticsContext", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "initializeModal", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "garage_release"})
public final class FuelEfficiencyMileageModalActivity extends BaseActivity {
    private static final String EXTRA_MILEAGE = "extra-mileage";
    private static final String EXTRA_MILEAGE_UNIT = "extra-mileage-unit";
    private static final String EXTRA_FUEL_AMOUNT = "extra-fuel-amount";
    private static final String EXTRA_FUEL_AMOUNT_UNIT = "extra-fuel-amount-unit";
    private static final String EXTRA_DISTANCE = "extra-distance";
    private static final String EXTRA_DISTANCE_UNIT = "extra-distance-unit";
    public static final Companion Companion = new Companion();
    private HashMap viewCache;

    @Metadata(d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
    final class FinishButtonAction extends FunctionReference implements Function0 {
        FinishButtonAction(FuelEfficiencyMileageModalActivity fuelEfficiencyMileageModalActivity) {
            super(0, fuelEfficiencyMileageModalActivity);
        }

        @Override
        public final KClass getOwner() {
            return Reflection.getOrCreateKotlinClass(FuelEfficiencyMileageModalActivity.class);
        }

        @Override
        public final String getName() {
            return "finish";
        }

        @Override
        public final String getSignature() {
            return "finish()V";
        }

        @Override
        public final Object invoke() {
            finishReceiver();
            return Unit.INSTANCE;
        }

        private void finishReceiver() {
            ((FuelEfficiencyMileageModalActivity) this.receiver).finish();
        }
    }

    @Metadata(d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J@\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00042\u0006\u0010\u0013\u001a\u00020\u0004H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/solbetor/mobile/garage/modals/fuelefficiency/FuelEfficiencyMileageModalActivity$Companion;", "", "()V", "EXTRA_DISTANCE", "", "EXTRA_DISTANCE_UNIT", "EXTRA_FUEL_AMOUNT", "EXTRA_FUEL_AMOUNT_UNIT", "EXTRA_MILEAGE", "EXTRA_MILEAGE_UNIT", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "mileage", "mileageUnit", "fuelAmount", "fuelAmountUnit", "distance", "distanceUnit", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, String mileage, String mileageUnit, String fuelAmount, String fuelAmountUnit, String distance, String distanceUnit) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(mileage, "mileage");
            Intrinsics.checkParameterIsNotNull(mileageUnit, "mileageUnit");
            Intrinsics.checkParameterIsNotNull(fuelAmount, "fuelAmount");
            Intrinsics.checkParameterIsNotNull(fuelAmountUnit, "fuelAmountUnit");
            Intrinsics.checkParameterIsNotNull(distance, "distance");
            Intrinsics.checkParameterIsNotNull(distanceUnit, "distanceUnit");
            Intent intent = new Intent(context, FuelEfficiencyMileageModalActivity.class);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_MILEAGE, mileage);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_MILEAGE_UNIT, mileageUnit);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_FUEL_AMOUNT, fuelAmount);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_FUEL_AMOUNT_UNIT, fuelAmountUnit);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_DISTANCE, distance);
            intent.putExtra(FuelEfficiencyMileageModalActivity.EXTRA_DISTANCE_UNIT, distanceUnit);
            return intent;
        }
    }

    private String mileage = "";
    private String mileageUnit = "";
    private String fuelAmount = "";
    private String fuelAmountUnit = "";
    private String distance = "";
    private String distanceUnit = "";

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setClickAction((Button) findCachedViewById(ResourceIds.Id.okayButton), null, (Function0) new FinishButtonAction(this));
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String string = extras.getString(EXTRA_MILEAGE);
            if (string != null) {
                this.mileage = string;
                intent = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                extras = intent.getExtras();
                if (extras != null) {
                    String string2 = extras.getString(EXTRA_MILEAGE_UNIT);
                    if (string2 != null) {
                        this.mileageUnit = string2;
                        intent = getIntent();
                        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                        extras = intent.getExtras();
                        if (extras != null) {
                            string2 = extras.getString(EXTRA_FUEL_AMOUNT);
                            if (string2 != null) {
                                this.fuelAmount = string2;
                                intent = getIntent();
                                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                                extras = intent.getExtras();
                                if (extras != null) {
                                    string2 = extras.getString(EXTRA_FUEL_AMOUNT_UNIT);
                                    if (string2 != null) {
                                        this.fuelAmountUnit = string2;
                                        intent = getIntent();
                                        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                                        extras = intent.getExtras();
                                        if (extras != null) {
                                            string2 = extras.getString(EXTRA_DISTANCE);
                                            if (string2 != null) {
                                                this.distance = string2;
                                                intent = getIntent();
                                                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                                                extras = intent.getExtras();
                                                if (extras != null) {
                                                    string2 = extras.getString(EXTRA_DISTANCE_UNIT);
                                                    if (string2 != null) {
                                                        this.distanceUnit = string2;
                                                        initializeModal();
                                                        return;
                                                    }
                                                }
                                                throw new IllegalArgumentException("Must provide distance unit");
                                            }
                                        }
                                        throw new IllegalArgumentException("Must provide distance");
                                    }
                                }
                                throw new IllegalArgumentException("Must provide fuel amount unit");
                            }
                        }
                        throw new IllegalArgumentException("Must provide fuel amount");
                    }
                }
                throw new IllegalArgumentException("Must provide mileage unit");
            }
        }
        throw new IllegalArgumentException("Must provide mileage");
    }

    private final void initializeModal() {
        TextView textView = (TextView) findCachedViewById(ResourceIds.Id.mileageTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mileageTextView");
        textView.setText(this.mileage);
        textView = (TextView) findCachedViewById(ResourceIds.Id.mileageUnitsTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mileageUnitsTextView");
        textView.setText(this.mileageUnit);
        textView = (TextView) findCachedViewById(ResourceIds.Id.fuelAmountTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "fuelAmountTextView");
        textView.setText(this.fuelAmount);
        textView = (TextView) findCachedViewById(ResourceIds.Id.fuelAmountUnitsTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "fuelAmountUnitsTextView");
        textView.setText(this.fuelAmountUnit);
        textView = (TextView) findCachedViewById(ResourceIds.Id.distanceTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "distanceTextView");
        textView.setText(this.distance);
        textView = (TextView) findCachedViewById(ResourceIds.Id.distanceUnitsTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "distanceUnitsTextView");
        textView.setText(this.distanceUnit);
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds.Layout.activity_fuel_efficiency_mileage_modal;
    }

    // Looks a view up by id once and caches it for later calls
    private View findCachedViewById(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }

    @Override
    protected final Toolbar getToolbar() {
        return null;
    }

    @Override
    public final String getScreenName() {
        return "fuel_efficiency_mileage_modal";
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return null;
    }
}
