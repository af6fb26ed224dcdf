/*
 * Shows a modal with three choices and passes each button press to an AbandonDialogPresenter,
 * which calls back into the activity through the AbandonDialogDelegate methods to open the VIN
 * entry screen or the manual vehicle editor. The presenter field must be assigned from outside
 * before any click arrives, because each handler reads it through getPresenter at click time, not
 * when the listener is attached. Button views are fetched through a per-instance map from id to
 * view, and the screen reports the Garage analytics context with a fixed screen name.
 */
package com.solbetor.mobile.garage.modals.abandondialog;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.garage.edit.EditVehicleActivity;
import com.solbetor.mobile.garage.vin.introduction.VinActivity;

import java.util.HashMap;

import unnamed.AbandonDialogDelegate;
import unnamed.AbandonDialogPresenter;
import unnamed.AnalyticsSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceIds;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class AbandonDialogActivity extends BaseActivity implements AbandonDialogDelegate {
    /**
     * Returns the activity itself, so the activity acts as its own analytics source.
     */
    @Override
    public AnalyticsSource getDelegate() {
        return this;
    }

    /**
     * The constructor is private and createIntent is static, so callers build the launch intent
     * without an instance.
     */
    public static final class IntentFactory {
        private IntentFactory() {
        }

        public static Intent createIntent(Context context) {
            // Throws at once when context is null, before any Intent is built.
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, AbandonDialogActivity.class);
        }
    }
    public static final IntentFactory factory = new IntentFactory();
    /**
     * Public and never set in this class, so it must be assigned from outside; reading it before
     * that goes through getPresenter and fails.
     */
    public AbandonDialogPresenter presenter;
    private HashMap viewCache;

    public AbandonDialogPresenter getPresenter() {
        AbandonDialogPresenter abandonDialogPresenter = this.presenter;
        // An unassigned presenter raises UninitializedPropertyAccessException naming "presenter"
        // instead of returning null.
        if (abandonDialogPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return abandonDialogPresenter;
    }


    @Override
    protected void setUpButtons() {
        // The base setup runs first, and then the three click handlers are attached.
        super.setUpButtons();
        // Each handler is a zero-argument function whose invoke forwards to one presenter callback
        // and returns Unit.INSTANCE, the object result a Function0 must produce.
        final class EnterVinClick extends Lambda implements Function0 {
            EnterVinClick() {
                super(0);
            }

            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                AbandonDialogActivity.this.getPresenter().onEnterVinClicked();
            }
        }
        // The cast must match the view type in the layout, or a ClassCastException is thrown; the
        // same applies to the other two buttons.
        ViewUtils.setClickListener((AppCompatButton) findViewCached(ResourceIds.id.enterVinButton), null, (Function0) new EnterVinClick());
        final class ManuallyEnterClick extends Lambda implements Function0 {
            ManuallyEnterClick() {
                super(0);
            }

            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                AbandonDialogActivity.this.getPresenter().onManuallyEnterClicked();
            }
        }
        ViewUtils.setClickListener((StyledAppCompatButton) findViewCached(ResourceIds.id.manuallyEnterVehicleButton), null, (Function0) new ManuallyEnterClick());
        final class NoThanksClick extends Lambda implements Function0 {
            NoThanksClick() {
                super(0);
            }

            @Override
            public final Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }

            private void onClick() {
                AbandonDialogActivity.this.getPresenter().onNoThanksClicked();
            }
        }
        ViewUtils.setClickListener((TypeFaceTextView) findViewCached(ResourceIds.id.noThanksButton), null, (Function0) new NoThanksClick());
    }

    @Override
    public void openEnterVinScreen() {
        VinActivity.IntentFactory vinFactory = VinActivity.factory;
        startActivity(VinActivity.IntentFactory.createIntent(this));
    }

    @Override
    public void openManuallyEnterVehicleScreen() {
        EditVehicleActivity.IntentFactory editFactory = EditVehicleActivity.factory;
        // The null, "Make_And_Model" and 2 arguments go to the editor's factory unchanged.
        startActivity(EditVehicleActivity.IntentFactory.createIntent(this, null, "Make_And_Model", 2));
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_abandon_dialog;
    }



    // Looks up views by id once and caches them
    private View findViewCached(int i) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null from findViewById is also stored, but get then returns null again, so the next
        // call repeats the lookup; an id missing from the layout costs one findViewById on every
        // request.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    @Override
    protected Toolbar getToolbar() {
        // Returning null gives the base class no toolbar; getAppBarLayout does the same for the
        // app bar.
        return null;
    }



    @Override
    public String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public String getScreenName() {
        return "Car_Make_Abandon_Modal";
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return null;
    }
}
