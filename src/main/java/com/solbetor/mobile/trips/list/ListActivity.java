package com.solbetor.mobile.trips.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import com.solbetor.mobile.trips.detail.TripsDetailActivity;
import com.solbetor.mobile.trips.introduction.TripsIntroductionActivity;
import com.solbetor.mobile.trips.list.view.LocationOffView;
import com.solbetor.mobile.trips.summary.TripsSummaryActivity;
import com.solbetor.ui.errorcontainer.ErrorContainerView;
import com.solbetor.ui.list.GbRecyclerView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsSource;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.HeaderDecorator;
import unnamed.ItemSpaceDecoration;
import unnamed.ListActivityDelegate;
import unnamed.ListAdapter;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;
import unnamed.R;
import unnamed.ShadowDecorator;
import unnamed.StickyHeaderListItem;
import unnamed.StickyHeaderProvider;
import unnamed.SwipeToDeleteCallback;
import unnamed.SwipeableAdapter;
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.Trip;
import unnamed.TripsToggleDelegate;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.GallevoFeedback;
import java.util.Arrays;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0\u00d0\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\0\n\u0002\u0010\u0015\n\u0002\b$\u0018\0 \u0092\u00012\u00020\u00012\u00020\u0002:\u0002\u0092\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010;\u001a\u00020<H\u0016J\u0010\u0010=\u001a\u00020<2\u0006\u0010>\u001a\u00020?H\u0016J\u0016\u0010@\u001a\u00020<2\f\u0010A\u001a\b\u0012\u0004\u0012\u00020C0BH\u0016J\b\u0010D\u001a\u00020<H\u0016J\b\u0010E\u001a\u00020<H\u0016J\b\u0010F\u001a\u00020<H\u0016J\b\u0010G\u001a\u00020HH\u0016J\b\u0010I\u001a\u00020JH\u0016J\u0010\u0010K\u001a\n /*\u0004\u0018\u00010L0LH\u0014J\b\u0010M\u001a\u00020NH\u0014J\b\u0010O\u001a\u00020HH\u0016J\u0010\u0010P\u001a\n /*\u0004\u0018\u00010Q0QH\u0014J\b\u0010R\u001a\u00020<H\u0016J\b\u0010S\u001a\u00020<H\u0016J\b\u0010T\u001a\u00020<H\u0016J\b\u0010U\u001a\u00020<H\u0016J\u0018\u0010V\u001a\u00020<2\u0006\u0010W\u001a\u00020X2\u0006\u0010Y\u001a\u00020XH\u0002J\b\u0010Z\u001a\u00020<H\u0002J\b\u0010[\u001a\u00020XH\u0016J\b\u0010\\\u001a\u00020<H\u0016J\"\u0010]\u001a\u00020<2\u0006\u0010^\u001a\u00020N2\u0006\u0010_\u001a\u00020N2\b\u0010`\u001a\u0004\u0018\u00010aH\u0014J\u0010\u0010b\u001a\u00020X2\u0006\u0010c\u001a\u00020dH\u0016J\b\u0010e\u001a\u00020<H\u0014J\b\u0010f\u001a\u00020<H\u0014J\b\u0010g\u001a\u00020<H\u0014J\u0010\u0010h\u001a\u00020X2\u0006\u0010i\u001a\u00020jH\u0016J-\u0010k\u001a\u00020<2\u0006\u0010^\u001a\u00020N2\u000e\u0010l\u001a\n\u0012\u0006\b\u0001\u0012\u00020H0m2\u0006\u0010n\u001a\u00020oH\u0016\u00a2\u0006\u0002\u0010pJ\b\u0010q\u001a\u00020<H\u0014J\b\u0010r\u001a\u00020<H\u0016J\b\u0010s\u001a\u00020<H\u0016J\b\u0010t\u001a\u00020<H\u0016J\b\u0010u\u001a\u00020<H\u0016J\b\u0010v\u001a\u00020<H\u0016J\b\u0010w\u001a\u00020<H\u0016J\u0010\u0010x\u001a\u00020<2\u0006\u0010y\u001a\u00020NH\u0016J\u0010\u0010z\u001a\u00020<2\u0006\u0010{\u001a\u00020NH\u0016J\u001a\u0010|\u001a\u00020<2\u0006\u0010}\u001a\u00020H2\b\u0010~\u001a\u0004\u0018\u00010HH\u0016J\u0011\u0010\u007f\u001a\u00020<2\u0007\u0010\u0080\u0001\u001a\u00020XH\u0016J\t\u0010\u0081\u0001\u001a\u00020<H\u0002J\t\u0010\u0082\u0001\u001a\u00020<H\u0016J\t\u0010\u0083\u0001\u001a\u00020<H\u0016J\t\u0010\u0084\u0001\u001a\u00020<H\u0016J\u0011\u0010\u0085\u0001\u001a\u00020<2\u0006\u0010Y\u001a\u00020XH\u0016J\t\u0010\u0086\u0001\u001a\u00020<H\u0016J\t\u0010\u0087\u0001\u001a\u00020<H\u0016J\t\u0010\u0088\u0001\u001a\u00020<H\u0016J\t\u0010\u0089\u0001\u001a\u00020<H\u0016J\u0011\u0010\u008a\u0001\u001a\u00020<2\u0006\u0010Y\u001a\u00020XH\u0016J\t\u0010\u008b\u0001\u001a\u00020<H\u0016J\u0012\u0010\u008c\u0001\u001a\u00020<2\u0007\u0010\u008d\u0001\u001a\u00020HH\u0016J\t\u0010\u008e\u0001\u001a\u00020<H\u0016J\t\u0010\u008f\u0001\u001a\u00020<H\u0016J\u0012\u0010\u0090\u0001\u001a\u00020<2\u0007\u0010\u0091\u0001\u001a\u00020CH\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001b\u0010\n\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\u000f\u001a\u0004\b\f\u0010\rR\u001b\u0010\u0010\u001a\u00020\u00118BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\u000f\u001a\u0004\b\u0012\u0010\u0013R\u001b\u0010\u0015\u001a\u00020\u00168BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0019\u0010\u000f\u001a\u0004\b\u0017\u0010\u0018R\u000e\u0010\u001a\u001a\u00020\u001bX\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u001c\u001a\u00020\u001d8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R\u001e\u0010\"\u001a\u00020#8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010%\"\u0004\b&\u0010'R\u001b\u0010(\u001a\u00020)8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b,\u0010\u000f\u001a\u0004\b*\u0010+R#\u0010-\u001a\n /*\u0004\u0018\u00010.0.8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b2\u0010\u000f\u001a\u0004\b0\u00101R\u0010\u00103\u001a\u0004\u0018\u000104X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u00105\u001a\u0002068\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b7\u00108\"\u0004\b9\u0010:\u00a8\u0006\u0093\u0001", d2 = {"Lcom/solbetor/mobile/trips/list/ListActivity;",
        "Lcom/solbetor/mobile/trips/list/ListActivityDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V",
        "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;",
        "getDataManagerDelegate$trips_release", "()Lcom/solbetor/mobile/common/DataManagerDelegate;",
        "setDataManagerDelegate$trips_release", "(Lcom/solbetor/mobile/common/DataManagerDelegate;)V",
        "deleteTripSnackbar", "Landroid/support/design/widget/Snackbar;", "getDeleteTripSnackbar",
        "()Landroid/support/design/widget/Snackbar;", "deleteTripSnackbar$delegate", "Lkotlin/Lazy;", "headerDecorator",
        "Lcom/solbetor/ui/list/HeaderDecorator;", "getHeaderDecorator", "()Lcom/solbetor/ui/list/HeaderDecorator;",
        "headerDecorator$delegate", "itemSpaceDecoration", "Lcom/solbetor/ui/list/ItemSpaceDecoration;",
        "getItemSpaceDecoration", "()Lcom/solbetor/ui/list/ItemSpaceDecoration;", "itemSpaceDecoration$delegate",
        "listAdapter", "Lcom/solbetor/mobile/trips/list/recyclerview/ListAdapter;", "locationManagerDelegate",
        "Lcom/solbetor/mobile/common/managers/LocationManagerDelegate;", "getLocationManagerDelegate$trips_release",
        "()Lcom/solbetor/mobile/common/managers/LocationManagerDelegate;", "setLocationManagerDelegate$trips_release",
        "(Lcom/solbetor/mobile/common/managers/LocationManagerDelegate;)V", "presenter",
        "Lcom/solbetor/mobile/trips/list/ListActivityPresenter;", "getPresenter$trips_release",
        "()Lcom/solbetor/mobile/trips/list/ListActivityPresenter;", "setPresenter$trips_release",
        "(Lcom/solbetor/mobile/trips/list/ListActivityPresenter;)V", "shadowDecorator",
        "Lcom/solbetor/ui/list/ShadowDecorator;", "getShadowDecorator", "()Lcom/solbetor/ui/list/ShadowDecorator;",
        "shadowDecorator$delegate", "tripsDeleteReasonDialog", "Lcom/afollestad/materialdialogs/MaterialDialog;",
        "kotlin.jvm.PlatformType", "getTripsDeleteReasonDialog", "()Lcom/afollestad/materialdialogs/MaterialDialog;",
        "tripsDeleteReasonDialog$delegate", "tripsLandingView", "Landroid/view/View;", "tripsToggleDelegate",
        "Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "getTripsToggleDelegate$trips_release",
        "()Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "setTripsToggleDelegate$trips_release",
        "(Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;)V", "addLoadMoreButton", "", "addStickyHeader",
        "header", "Lcom/solbetor/mobile/trips/list/recyclerview/StickyHeaderListItem$StickyHeaderDataModel;",
        "addTrips", "items", "", "Lcom/solbetor/mobile/trips/persistence/trip/tripsdatabase/Trip;", "clearHeaderCache",
        "clearList", "finish", "getAnalyticsContext", "", "getAnalyticsSource",
        "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout",
        "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar",
        "Landroid/support/v7/widget/Toolbar;", "hideErrorContainer", "hideListView", "hideProgressView",
        "hideTripsLandingView", "inflateLandingViewStub", "hasTrips", "", "canAccessLocation",
        "initializeErrorContainer", "isLocationPermissionGranted", "notifyDataSetChanged", "onActivityResult",
        "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onCreateOptionsMenu", "menu",
        "Landroid/view/Menu;", "onCreatePresenter", "onDestroy", "onInitializeViews", "onOptionsItemSelected", "item",
        "Landroid/view/MenuItem;", "onRequestPermissionsResult", "permissions", "", "grantResults", "",
        "(I[Ljava/lang/String;[I)V", "onResume", "openTripsIntroduction", "readdTripToList", "removeLoadMoreButton",
        "removeLocationListItem", "removeStickyHeaders", "removeToggleTripsListItem", "removeTripFromList",
        "deletedTripIndex", "revertSwipe", "tripsDeletionIndex", "sendReasonToGallevo", "reason", "driveId",
        "setIsRefreshing", "isRefreshing", "setUpRecyclerView", "showErrorContainer", "showListView",
        "showLocationListItem", "showNoTripsLandingView", "showProgressView", "showReasonDialog", "showSummaryModal",
        "showToggleTripsListItem", "showTripsLandingView", "showUndoSnackBar", "startTripDetailsActivity", "tripId",
        "startTripTracking", "stopTripTracking", "updateTrip", "trip", "Companion", "trips_release"})
public final class ListActivity extends BaseActivity implements ListActivityDelegate {
    public static final Companion companion = new Companion();
    private final Lazy deleteTripSnackbar$delegate;
    private final Lazy headerDecorator$delegate;
    private final Lazy itemSpaceDecoration$delegate;
    public DataManagerDelegate dataManagerDelegate;
    private ListAdapter listAdapter;
    public LocationManagerDelegate locationManagerDelegate;
    public ListActivityPresenter presenter;
    private final Lazy shadowDecorator$delegate;
    private final Lazy tripsDeleteReasonDialog$delegate;
    private View tripsLandingView;
    public TripsToggleDelegate tripsToggleDelegate;
    private HashMap viewCache;

    final class DeleteReasonDialogFactory implements Function0<Object> {

        public final MaterialDialog invoke() {
            com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(ListActivity.this);
            builder.title(ListActivity.this.getString(R.string.trips_delete_dialog_title));
            builder.items((Collection) Arrays.asList(new String[]{ListActivity.this.getString(R.string.trips_delete_dialog_reason_taxi_label), ListActivity.this.getString(R.string.trips_delete_dialog_reason_bus_label), ListActivity.this.getString(R.string.trips_delete_dialog_reason_train_label), ListActivity.this.getString(R.string.trips_delete_dialog_reason_bike_label), ListActivity.this.getString(R.string.trips_delete_dialog_reason_walking_label)}));
            builder.itemsCallbackSingleChoice(-1, (dialog, itemView, position, text) -> true);
            builder.positiveText(R.string.trips_delete_trip);
            builder.negativeText(R.string.button_cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public final void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                    Intrinsics.checkNotNullParameter(dialog, "dialog");
                    Intrinsics.checkNotNullParameter(which, "<anonymous parameter 1>");
                    ListActivity.this.getPresenter$trips_release().onDeleteReasonSelected(dialog.getSelectedIndex());
                }
            });
            builder.dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    ListActivity.this.getPresenter$trips_release().onReasonDialogDismissed();
                }
            });
            return builder.build();
        }
    }

    final class DeleteTripSnackbarFactory implements Function0<Object> {

        public final Snackbar invoke() {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) ListActivity.this.findViewByIdCached(R.id.rootView), ListActivity.this.getString(R.string.trips_delete_snackbar_message), Snackbar.LENGTH_SHORT).setAction(ListActivity.this.getString(R.string.trips_delete_snackbar_action_label), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListActivity.this.getPresenter$trips_release().onUndoClicked();
                }
            });
            snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public final void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    // Any dismissal other than the undo action confirms the deletion
                    if (event != DISMISS_EVENT_ACTION) {
                        ListActivity.this.getPresenter$trips_release().onTripDeletionConfirmed(ListActivity.getListAdapter(ListActivity.this).getPendingDeletion());
                    }
                }
            });
            return snackbar;
        }
    }

    final class HeaderDecoratorFactory implements Function0<Object> {

        public HeaderDecorator invoke() {
            return new HeaderDecorator((StickyHeaderProvider) ListActivity.getListAdapter(ListActivity.this));
        }
    }

    final class ItemSpaceDecorationFactory implements Function0<Object> {

        public ItemSpaceDecoration invoke() {
            int horizontalSpace = 0;
            Resources resources = ListActivity.this.getResources();
            int verticalSpace = resources != null ? resources.getDimensionPixelSize(R.dimen.trips_list_vertical_space) : 0;
            Resources resources2 = ListActivity.this.getResources();
            if (resources2 != null) {
                horizontalSpace = resources2.getDimensionPixelSize(R.dimen.trips_list_horizontal_space);
            }
            return new ItemSpaceDecoration(verticalSpace, horizontalSpace, Arrays.asList(new Integer[]{Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)}));
        }
    }

    final class ShadowDecoratorFactory implements Function0<Object> {

        public ShadowDecorator invoke() {
            return new ShadowDecorator((StickyHeaderProvider) ListActivity.getListAdapter(ListActivity.this));
        }
    }

    final class TripDeletionHandler implements Function2<String, Long, Unit> {
        @Override
        public final Unit invoke(String tripId, Long startTimeInMs) {
            Intrinsics.checkNotNullParameter(tripId, "tripId");
            ListActivity.this.getPresenter$trips_release().onTripDeletionRequested(tripId, startTimeInMs);
            return Unit.INSTANCE;
        }
    }

    final class UndoDeletionHandler implements Function0<Unit> {
        @Override
        public final Unit invoke() {
            ListActivity.this.getPresenter$trips_release().onUndoDeletionRequested();
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, ListActivity.class);
        }
    }

    public ListActivity() {
        this.tripsDeleteReasonDialog$delegate = LazyKt.lazy(new DeleteReasonDialogFactory());
        this.deleteTripSnackbar$delegate = LazyKt.lazy(new DeleteTripSnackbarFactory());
        this.headerDecorator$delegate = LazyKt.lazy(new HeaderDecoratorFactory());
        this.shadowDecorator$delegate = LazyKt.lazy(new ShadowDecoratorFactory());
        this.itemSpaceDecoration$delegate = LazyKt.lazy(new ItemSpaceDecorationFactory());
    }

    public static final ListAdapter getListAdapter(ListActivity listActivity) {
        ListAdapter adapter = listActivity.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        return adapter;
    }

    public final ListActivityPresenter getPresenter$trips_release() {
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return listActivityPresenter;
    }

    @Override
    protected final void onCreatePresenter() {
        super.onCreatePresenter();
        TripsToggleDelegate toggleDelegate = this.tripsToggleDelegate;
        if (toggleDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        toggleDelegate.setListener(listActivityPresenter);
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();
        setUpRecyclerView();
        initializeErrorContainer();
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        listActivityPresenter.onViewsInitialized();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        TripsToggleDelegate toggleDelegate = this.tripsToggleDelegate;
        if (toggleDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }
        toggleDelegate.onResume();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        TripsToggleDelegate toggleDelegate = this.tripsToggleDelegate;
        if (toggleDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }
        toggleDelegate.onActivityResult(requestCode, resultCode);
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        listActivityPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        TripsToggleDelegate toggleDelegate = this.tripsToggleDelegate;
        if (toggleDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
        }
        toggleDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected final void onDestroy() {
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        listActivityPresenter.onDestroy();
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.release();
        super.onDestroy();
    }

    @Override
    public final void hideErrorContainer() {
        ViewUtils.hide((ErrorContainerView) findViewByIdCached(R.id.errorContainer));
    }

    @Override
    public final void showErrorContainer() {
        ViewUtils.show((ErrorContainerView) findViewByIdCached(R.id.errorContainer));
    }

    @Override
    public final void showProgressView() {
        ViewUtils.show((ProgressBar) findViewByIdCached(R.id.progressBar));
    }

    @Override
    public final void hideProgressView() {
        ViewUtils.hide((ProgressBar) findViewByIdCached(R.id.progressBar));
    }

    @Override
    public final void setIsRefreshing(boolean isRefreshing) {
        GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout) findViewByIdCached(R.id.swipeRefreshLayout);
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swipeRefreshLayout");
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public final void clearList() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.clearList();
    }

    @Override
    public final void addTrips(List<Trip> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.addTrips(items);
    }

    @Override
    public final void showSummaryModal() {
                startActivityForResult(com.solbetor.mobile.trips.summary.TripsSummaryActivity.Companion.createIntent(this), 50003);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override
    public final void hideListView() {
        ViewUtils.hide((GBSwipeRefreshLayout) findViewByIdCached(R.id.swipeRefreshLayout));
    }

    @Override
    public final void showListView() {
        ViewUtils.show((GBSwipeRefreshLayout) findViewByIdCached(R.id.swipeRefreshLayout));
    }

    @Override
    public final void showTripsLandingView(boolean canAccessLocation) {
        inflateLandingViewStub(true, canAccessLocation);
    }

    @Override
    public final void hideTripsLandingView() {
        ViewUtils.hide(this.tripsLandingView);
    }

    @Override
    public final void showReasonDialog() {
        getTripsDeleteReasonDialog().show();
    }

    @Override
    public final void removeTripFromList(int deletedTripIndex) {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.removeTrip(deletedTripIndex);
    }

    @Override
    public final void showUndoSnackBar() {
        getDeleteTripSnackbar().show();
    }

    @Override
    public final void removeLoadMoreButton() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.removeLoadMoreButton();
    }

    @Override
    public final void clearHeaderCache() {
        getHeaderDecorator().clearCache();
        getShadowDecorator().clearCache();
    }

    @Override
    public final void sendReasonToGallevo(String reason, String driveId) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        if (driveId != null) {
            GallevoFeedback.sendReason(driveId, reason);
        }
    }

    @Override
    public final void revertSwipe(int tripsDeletionIndex) {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.revertSwipe(tripsDeletionIndex);
    }

    @Override
    public final void showNoTripsLandingView(boolean canAccessLocation) {
        inflateLandingViewStub(false, canAccessLocation);
    }

    @Override
    public final void showToggleTripsListItem() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.showToggleTripsListItem();
    }

    @Override
    public final void showLocationListItem() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.showLocationListItem();
    }

    @Override
    public final void removeLocationListItem() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.removeLocationListItem();
    }

    @Override
    public final void removeToggleTripsListItem() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.removeToggleTripsListItem();
    }

    @Override
    public final void addLoadMoreButton() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.addLoadMoreButton();
    }

    @Override
    public final void removeStickyHeaders() {
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.removeStickyHeaders();
    }

    @Override
    public final void readdTripToList() {
        getHeaderDecorator().clearCache();
        getShadowDecorator().clearCache();
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.readdTrip();
    }

    @Override
    public final void addStickyHeader(StickyHeaderListItem.StickyHeaderDataModel header) {
        Intrinsics.checkNotNullParameter(header, "header");
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.addStickyHeader(header);
    }

    @Override
    public final void startTripDetailsActivity(String tripId) {
        Intrinsics.checkNotNullParameter(tripId, "tripId");
                startActivityForResult(TripsDetailActivity.Companion.createIntent(this, tripId), ListActivityPresenter.DETAILS_REQUEST_CODE);
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
    }

    @Override
    public final void openTripsIntroduction() {
                startActivity(TripsIntroductionActivity.createIntent(this));
    }

    @Override
    public final void updateTrip(Trip trip) {
        Intrinsics.checkNotNullParameter(trip, "trip");
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.updateTrip(trip);
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }

    @Override
    public final void notifyDataSetChanged() {
        getHeaderDecorator().clearCache();
        getShadowDecorator().clearCache();
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_trips_list, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == R.id.menu_trips_list_question_mark) {
            ListActivityPresenter listActivityPresenter = this.presenter;
            if (listActivityPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            listActivityPresenter.onHelpSelected();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            ListActivityPresenter listActivityPresenter2 = this.presenter;
            if (listActivityPresenter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            listActivityPresenter2.onHomeSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_list_trips;
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findViewByIdCached(R.id.toolbarLayout);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewByIdCached(R.id.appbarlayout);
    }

    private final void initializeErrorContainer() {
        ((ErrorContainerView) findViewByIdCached(R.id.errorContainer)).setDrawable(R.drawable.icon_error);
        ((ErrorContainerView) findViewByIdCached(R.id.errorContainer)).setTitle(R.string.trips_list_load_error_title);
        ((ErrorContainerView) findViewByIdCached(R.id.errorContainer)).setDescription(R.string.trips_list_load_error_description);
        ((ErrorContainerView) findViewByIdCached(R.id.errorContainer)).setButtonText(R.string.trips_list_load_error_button);
        ErrorContainerView errorContainerView = (ErrorContainerView) findViewByIdCached(R.id.errorContainer);
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        errorContainerView.bindActionButton(null, () -> {
            listActivityPresenter.onRetryClicked();
            return Unit.INSTANCE;
        });
    }

    private final void setUpRecyclerView() {
        TripDeletionHandler tripDeletionHandler = new TripDeletionHandler();
        Function0<Unit> undoDeletionHandler = new UndoDeletionHandler();
        ListActivityPresenter listActivityPresenter = this.presenter;
        if (listActivityPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        TripsToggleDelegate.Listener toggleListener = listActivityPresenter;
        ListActivityPresenter listActivityPresenter2 = this.presenter;
        if (listActivityPresenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        this.listAdapter = new ListAdapter(tripDeletionHandler, undoDeletionHandler, toggleListener, listActivityPresenter2);
        GbRecyclerView gbRecyclerView = (GbRecyclerView) findViewByIdCached(R.id.tripsList);
        gbRecyclerView.addItemDecoration(getItemSpaceDecoration());
        gbRecyclerView.addItemDecoration(getHeaderDecorator());
        gbRecyclerView.addItemDecoration(getShadowDecorator());
        GbRecyclerView gbRecyclerView2 = (GbRecyclerView) findViewByIdCached(R.id.tripsList);
        Intrinsics.checkNotNullExpressionValue(gbRecyclerView2, "tripsList");
        gbRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        GbRecyclerView gbRecyclerView3 = (GbRecyclerView) findViewByIdCached(R.id.tripsList);
        Intrinsics.checkNotNullExpressionValue(gbRecyclerView3, "tripsList");
        ListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        gbRecyclerView3.setAdapter(adapter);
        SwipeToDeleteCallback swipeCallback = new SwipeToDeleteCallback((SwipeableAdapter) adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView((GbRecyclerView) findViewByIdCached(R.id.tripsList));
        GBSwipeRefreshLayout swipeRefreshLayout = (GBSwipeRefreshLayout) findViewByIdCached(R.id.swipeRefreshLayout);
        SwipeRefreshLayout.OnRefreshListener onRefreshListener = this.presenter;
        if (onRefreshListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    private final void inflateLandingViewStub(boolean hasTrips, boolean canAccessLocation) {
        if (this.tripsLandingView == null) {
            this.tripsLandingView = ((ViewStub) findViewById(R.id.tripsLandingViewStub)).inflate();
        }
        Button learnMoreButton;
        if (this.tripsLandingView != null) {
            learnMoreButton = (Button) this.tripsLandingView.findViewById(R.id.learnMoreButton);
        } else {
            learnMoreButton = null;
        }
        Button viewMyTripsButton;
        if (this.tripsLandingView != null) {
            viewMyTripsButton = (Button) this.tripsLandingView.findViewById(R.id.viewMyTripsButton);
        } else {
            viewMyTripsButton = null;
        }
        TextView textView;
        if (this.tripsLandingView != null) {
            textView = (TextView) this.tripsLandingView.findViewById(R.id.noTripsTextView);
        } else {
            textView = null;
        }
        LocationOffView locationOffView = null;
        if (this.tripsLandingView != null) {
            locationOffView = (LocationOffView) this.tripsLandingView.findViewById(R.id.locationOffView);
        }
        if (learnMoreButton != null) {
            learnMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListActivity.this.getPresenter$trips_release().onLearnMoreClicked();
                }
            });
        }
        if (viewMyTripsButton != null) {
            viewMyTripsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListActivity.this.getPresenter$trips_release().onViewMyTripsClicked();
                }
            });
        }
        if (locationOffView != null) {
            ListActivityPresenter listActivityPresenter = this.presenter;
            if (listActivityPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            locationOffView.setTripsToggleListener(listActivityPresenter);
        }
        ViewUtils.show(this.tripsLandingView);
        if (this.tripsLandingView != null) {
            this.tripsLandingView.bringToFront();
        }
        if (canAccessLocation) {
            ViewUtils.hide(locationOffView);
        } else {
            ViewUtils.show(locationOffView);
        }
        if (hasTrips) {
            ViewUtils.hide(textView);
            ViewUtils.show(viewMyTripsButton);
            return;
        }
        ViewUtils.show(textView);
        ViewUtils.hide(viewMyTripsButton);
    }

    private final MaterialDialog getTripsDeleteReasonDialog() {
        return (MaterialDialog) this.tripsDeleteReasonDialog$delegate.getValue();
    }

    private final Snackbar getDeleteTripSnackbar() {
        return (Snackbar) this.deleteTripSnackbar$delegate.getValue();
    }

    private final HeaderDecorator getHeaderDecorator() {
        return (HeaderDecorator) this.headerDecorator$delegate.getValue();
    }

    private final ShadowDecorator getShadowDecorator() {
        return (ShadowDecorator) this.shadowDecorator$delegate.getValue();
    }

    private final ItemSpaceDecoration getItemSpaceDecoration() {
        return (ItemSpaceDecoration) this.itemSpaceDecoration$delegate.getValue();
    }

    public static final Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    public final View findViewByIdCached(int id) {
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

    @Override
    public final String getAnalyticsContext() {
        return "Trips_List";
    }

    @Override
    public final String getScreenName() {
        return "Trips_List";
    }
}
