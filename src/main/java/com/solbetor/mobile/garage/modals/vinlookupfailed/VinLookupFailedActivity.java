/*
 * Presents a two-button modal whose clicks go to a VinLookupFailedPresenter. Its delegate methods
 * open either the vehicle editor in a manual mode or the garage onboarding flow, and close this
 * modal each time. Callers start it through Companion.createIntent. onInitializeViews fetches
 * manuallyEnterVehicleButton and enterYearMakeModelButton through a per-activity view cache and
 * binds them to presenter callbacks. The activity reports itself as its AnalyticsSource under
 * fixed context and screen names.
 */
package com.solbetor.mobile.garage.modals.vinlookupfailed;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.garage.edit.EditVehicleActivity;
import com.solbetor.mobile.garage.onboarding.GarageOnboardingActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.AnalyticsSource;
import unnamed.ResourceIds;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class VinLookupFailedActivity extends BaseActivity implements VinLookupFailedDelegate {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Must be assigned before either button is pressed, since both click handlers reach it through
     * getPresenter.
     */
    public VinLookupFailedPresenter presenter;
    private HashMap _$_findViewCache;

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        // The cast succeeds only if this activity's class hierarchy implements AnalyticsSource;
        // otherwise the call throws ClassCastException.
        return (AnalyticsSource) asActivity();
    }

    public final VinLookupFailedPresenter getPresenter() {
        VinLookupFailedPresenter vinLookupFailedPresenter = this.presenter;
        if (vinLookupFailedPresenter == null) {
            // Fails with Kotlin's UninitializedPropertyAccessException naming the property when a
            // click arrives before the presenter is set.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return vinLookupFailedPresenter;
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final void onInitializeViews() {
        super.onInitializeViews();
        // Each button gets its own Function0 adapter that forwards to a different presenter
        // method; invoke returns Unit.INSTANCE and super(0) sets an arity of zero.
        final class ManuallyEnterVehicleClick extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                VinLookupFailedActivity.this.getPresenter().onManuallyEnterVehicleClicked();
            }

            ManuallyEnterVehicleClick() {
                super(0);
            }
        }
        ViewUtils.bindClick((StyledAppCompatButton) _$_findCachedViewById(ResourceIds.id.manuallyEnterVehicleButton), null, (Function0) new ManuallyEnterVehicleClick());
        final class EnterYearMakeModelClick extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                VinLookupFailedActivity.this.getPresenter().onEnterYearMakeModelClicked();
            }

            EnterYearMakeModelClick() {
                super(0);
            }
        }
        ViewUtils.bindClick((StyledAppCompatButton) _$_findCachedViewById(ResourceIds.id.enterYearMakeModelButton), null, (Function0) new EnterYearMakeModelClick());
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_vin_lookup_failed;
    }

    @Override // com.solbetor.mobile.garage.modals.vinlookupfailed.VinLookupFailedDelegate
    public final void openEditVehicleWithManualMode() {
        EditVehicleActivity.Companion companion = EditVehicleActivity.Companion;
        // Builds the edit-vehicle Intent through createIntent$default, passing null and the label
        // VIN_Failed_Make_And_Model.
        startActivity(EditVehicleActivity.Companion.createIntent$default(this, null, "VIN_Failed_Make_And_Model", 2));
        // Finishing after the next screen starts drops this modal from the back stack, so Back
        // from the editor does not return here.
        finish();
    }

    @Override // com.solbetor.mobile.garage.modals.vinlookupfailed.VinLookupFailedDelegate
    public final void openOnboarding() {
        GarageOnboardingActivity.Companion companion = GarageOnboardingActivity.Companion;
        startActivity(GarageOnboardingActivity.Companion.createIntent(this, false));
        // Same as the manual path: the modal closes once onboarding has been started.
        finish();
    }

    // Looks up a view by id once and caches it.
    private View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        // A missing view is cached as null, so it is looked up again on the next call.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * Returns this so that getAnalyticsSource can cast the activity itself.
     */
    private VinLookupFailedActivity asActivity() {
        return this;
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final Toolbar getToolbar() {
        // Supplies no toolbar; getAppBarLayout below likewise supplies no app bar.
        return null;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "VIN_Lookup_Failed_Screen";
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final AppBarLayout getAppBarLayout() {
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static Intent createIntent(Context context) {
            // A null context is rejected here by the Kotlin runtime before any Intent is built.
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, VinLookupFailedActivity.class);
        }
    }
}
