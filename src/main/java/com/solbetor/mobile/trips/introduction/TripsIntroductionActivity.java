package com.solbetor.mobile.trips.introduction;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.trips.list.ListActivity;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import unnamed.AppResources;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TripsIntroductionDelegate;
import unnamed.TripsIntroductionPresenter;

@Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u00182\u00020\u00012\u00020\u0002:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\rH\u0016J\n\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\n\u0010\u0012\u001a\u0004\u0018\u00010\u000bH\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u0016H\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u0019", d2 = {"Lcom/solbetor/mobile/trips/introduction/TripsIntroductionActivity;", "Lcom/solbetor/mobile/trips/introduction/TripsIntroductionDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "presenter", "Lcom/solbetor/mobile/trips/introduction/TripsIntroductionPresenter;", "getPresenter$trips_release", "()Lcom/solbetor/mobile/trips/introduction/TripsIntroductionPresenter;", "setPresenter$trips_release", "(Lcom/solbetor/mobile/trips/introduction/TripsIntroductionPresenter;)V", "getAnalyticsContext", "", "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "onInitializeViews", "", "startTripsActivity", "Companion", "trips_release"})
public final class TripsIntroductionActivity extends BaseActivity implements TripsIntroductionDelegate {
    public static final Companion Companion = new Companion((byte) 0);
    private HashMap viewCache;
    public TripsIntroductionPresenter presenter;

    @Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007", d2 = {"Lcom/solbetor/mobile/trips/introduction/TripsIntroductionActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "trips_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, TripsIntroductionActivity.class);
        }
    }

    public final TripsIntroductionPresenter getPresenter() {
        TripsIntroductionPresenter tripsIntroductionPresenter = this.presenter;
        if (tripsIntroductionPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return tripsIntroductionPresenter;
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();
        ((ImageView) findCachedView(AppResources.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TripsIntroductionActivity.this.getPresenter().onCloseClicked();
            }
        });
        ((Button) findCachedView(AppResources.id.okButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TripsIntroductionActivity.this.getPresenter().onOkClicked();
            }
        });
    }

    @Override
    public final void startTripsActivity() {
        startActivity(ListActivity.Companion.createIntent(this));
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }

    @Override
    protected final int getLayoutId() {
        return AppResources.layout.activity_trips_introduction;
    }

    public static final Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return null;
    }

    @Override
    protected final Toolbar getToolbar() {
        return null;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Trips_Introduction";
    }

    @Override
    public final String getScreenName() {
        return "Trips_Introduction";
    }

    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
