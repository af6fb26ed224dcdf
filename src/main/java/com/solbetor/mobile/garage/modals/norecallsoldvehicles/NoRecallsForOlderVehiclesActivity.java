/*
 * Shows a modal screen with a single okay button whose click goes to a
 * NoRecallsForOlderVehiclesPresenter, with no toolbar and fixed analytics names. Callers build the
 * launching Intent with Companion.createIntent. onInitializeViews fetches the button through the
 * view cache and binds it to a Function0 that reaches the presenter through getPresenter.
 */
package com.solbetor.mobile.garage.modals.norecallsoldvehicles;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceIds;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class NoRecallsForOlderVehiclesActivity extends BaseActivity implements NoRecallsForOlderVehiclesDelegate {
    /**
     * Single instance reached as NoRecallsForOlderVehiclesActivity.Companion; the byte argument
     * only selects the public constructor.
     */
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Public and unset at construction; getPresenter checks it on every click, so it must be
     * assigned before the okay button is pressed.
     */
    public NoRecallsForOlderVehiclesPresenter presenter;
    private HashMap _$_findViewCache;

    public final NoRecallsForOlderVehiclesPresenter getPresenter() {
        NoRecallsForOlderVehiclesPresenter noRecallsForOlderVehiclesPresenter = this.presenter;
        if (noRecallsForOlderVehiclesPresenter == null) {
            // An unassigned presenter ends here in Kotlin's UninitializedPropertyAccessException
            // naming the property, not in a later NullPointerException.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return noRecallsForOlderVehiclesPresenter;
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final void onInitializeViews() {
        super.onInitializeViews();
        // Adapts the click to the Function0 that ViewUtils.bindClick takes; invoke returns
        // Unit.INSTANCE because Function0 must return an object, and super(0) gives the Lambda an
        // arity of zero.
        final class OkayClick extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                NoRecallsForOlderVehiclesActivity.this.getPresenter().onOkayClicked();
            }

            OkayClick() {
                super(0);
            }
        }
        ViewUtils.bindClick((StyledAppCompatButton) _$_findCachedViewById(ResourceIds.id.okayButton), null, (Function0) new OkayClick());
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_no_recalls_modal;
    }

    // Looks up a view by id once and caches it.
    private View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(i);
        // A missing view is stored as null, so it is looked up again on each later call.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override // com.solbetor.mobile.common.ui.BaseActivity
    protected final Toolbar getToolbar() {
        return null;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "No_Recalls_Modal";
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
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, NoRecallsForOlderVehiclesActivity.class);
        }
    }
}
