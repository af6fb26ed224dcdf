/*
 * Shows a modal about an invalid odometer reading whose only action, the close button, finishes
 * the activity. onCreate runs the base setup and then attaches a function reference to finish to
 * that button through ViewUtils.setClickListener, and it takes the button view from a per-instance
 * id cache. No toolbar or app bar is supplied, and analytics report the Garage context with a
 * fixed screen name.
 */
package com.solbetor.mobile.garage.modals.fuelefficiency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceIds;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class FuelEfficiencyInvalidOdometerModalActivity extends BaseActivity {
    public static final IntentFactory factory = new IntentFactory();
    private HashMap viewCache;

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, FuelEfficiencyInvalidOdometerModalActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout's closeButton must be a StyledAppCompatButton, or the cast throws
        // ClassCastException.
        ViewUtils.setClickListener((StyledAppCompatButton) findViewCached(ResourceIds.id.closeButton), null, (Function0) new CloseAction(this));
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_fuel_efficiency_invalid_odometer_modal;
    }

    // Looks up views by id once and caches them
    private View findViewCached(int i) {
        // The map is created only on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is stored but still reads back as null, so an id missing from
        // the layout is looked up on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected Toolbar getToolbar() {
        // Returning null here and from getAppBarLayout gives the base class neither a toolbar nor
        // an app bar.
        return null;
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    @Override
    public String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public String getScreenName() {
        return "fuel_efficiency_invalid_odometer_modal";
    }

    // Function reference to finish() on the given activity
    private static final class CloseAction extends FunctionReference implements Function0 {
        /**
         * Binds this activity as the receiver of a zero-argument reference; invoke casts it back,
         * calls finish and returns Unit.INSTANCE because Function0 must return an Object.
         */
        CloseAction(FuelEfficiencyInvalidOdometerModalActivity fuelEfficiencyInvalidOdometerModalActivity) {
            super(0, fuelEfficiencyInvalidOdometerModalActivity);
        }

        @Override
        public final Object invoke() {
            ((FuelEfficiencyInvalidOdometerModalActivity) receiver).finish();
            return Unit.INSTANCE;
        }

        /**
         * The name, signature and owner report finish()V declared on this activity class to Kotlin
         * reflection, not the wrapper class itself.
         */
        @Override
        public final String getName() {
            return "finish";
        }

        @Override
        public final String getSignature() {
            return "finish()V";
        }

        @Override
        public final KClass getOwner() {
            return Reflection.getOrCreateKotlinClass(FuelEfficiencyInvalidOdometerModalActivity.class);
        }
    }
}
