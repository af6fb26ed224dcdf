/*
 * Shows an informational modal whose close button finishes the activity, and asks an injected
 * DataManagerDelegate to refresh each time the activity is created. onCreate wires the close
 * button to a function reference to finish and then calls refresh, so the dataManager field must
 * be assigned before onCreate runs, or an UninitializedPropertyAccessException is thrown. Views
 * are looked up once and kept in a per-instance map.
 */
package com.solbetor.mobile.garage.modals.fuelefficiency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.HashMap;

import unnamed.DataManagerDelegate;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceIds;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class FuelEfficiencyInfoModalActivity extends BaseActivity {
    public static final IntentFactory factory = new IntentFactory();
    /**
     * Public and never set in this class; it must be assigned before onCreate.
     */
    public DataManagerDelegate dataManager;
    private HashMap viewCache;

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, FuelEfficiencyInfoModalActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The base onCreate runs before the close button is looked up and before refresh is
        // called.
        super.onCreate(bundle);
        // The close view is cast to ImageView, so the layout's closeButton must be of that type.
        ViewUtils.setClickListener((ImageView) findViewCached(ResourceIds.id.closeButton), null, (Function0) new CloseAction(this));
        DataManagerDelegate dataManagerDelegate = this.dataManager;
        if (dataManagerDelegate == null) {
            // The exception message names "dataManagerDelegate", not the field name dataManager.
            Intrinsics.throwUninitializedPropertyAccessException("dataManagerDelegate");
        }
        // Runs on every onCreate, including each recreation of the activity, so every new instance
        // triggers another refresh.
        dataManagerDelegate.refresh();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_fuel_efficiency_info_modal;
    }

    // Looks up views by id once and caches them
    private View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup result is stored but still reads back as null, so that id is looked up
        // again on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }



    @Override
    public String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public String getScreenName() {
        return "fuel_efficiency_info_modal";
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }

    // Function reference to finish() on the given activity
    private static final class CloseAction extends FunctionReference implements Function0 {
        /**
         * Binds the activity as the receiver of a zero-argument reference; close later casts that
         * receiver back to call finish.
         */
        CloseAction(FuelEfficiencyInfoModalActivity fuelEfficiencyInfoModalActivity) {
            super(0, fuelEfficiencyInfoModalActivity);
        }

        @Override
        public final Object invoke() {
            close();
            return Unit.INSTANCE;
        }

        /**
         * The name, signature and owner methods report the referenced member to Kotlin reflection
         * as finish()V on this activity class.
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
            return Reflection.getOrCreateKotlinClass(FuelEfficiencyInfoModalActivity.class);
        }

        /**
         * invoke calls this and then returns Unit.INSTANCE, which satisfies the Object result of
         * Function0.
         */
        private void close() {
            ((FuelEfficiencyInfoModalActivity) receiver).finish();
        }
    }
}
