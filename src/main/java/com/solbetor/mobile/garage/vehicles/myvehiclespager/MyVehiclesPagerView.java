package com.solbetor.mobile.garage.vehicles.myvehiclespager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import unnamed.Destroyable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.MyVehiclesPagerAdapter;
import unnamed.MyVehiclesPagerDelegate;
import unnamed.MyVehiclesPagerPresenter;
import unnamed.ResourceIds;
import kotlin.Unit;
import unnamed.ViewInjector;
import unnamed.Vehicle;

@Metadata(
        d1 = "\0j\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003:\u0001.B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0006\u0010\u001b\u001a\u00020\u000eJ\u0006\u0010\u001c\u001a\u00020\u001dJ\u001c\u0010\u001e\u001a\u00020\u000e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020!0 2\u0006\u0010\"\u001a\u00020\u0012J\u0016\u0010#\u001a\u00020\u000e2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020!0 H\u0016J\b\u0010$\u001a\u00020\u000eH\u0016J\u000e\u0010%\u001a\u00020\u000e2\u0006\u0010&\u001a\u00020\rJ\u001c\u0010'\u001a\u00020\u000e2\u0014\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e\u0018\u00010\fJ\u000e\u0010(\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010J\u0016\u0010)\u001a\u00020\u000e2\u0006\u0010*\u001a\u00020\t2\u0006\u0010+\u001a\u00020,J\u000e\u0010-\u001a\u00020\u000e2\u0006\u0010&\u001a\u00020\rR\u001c\u0010\u000b\u001a\u0010\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0013\u001a\u0004\u0018\u00010\u0014X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0015\u001a\u00020\u00168\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006/",
        d2 = {"Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerView;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerDelegate;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "editVehicleClickListener", "Lkotlin/Function1;", "", "", "listener", "Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerView$Listener;", "onPageChangeListener", "Landroid/support/v4/view/ViewPager$OnPageChangeListener;", "pagerAdapter", "Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerAdapter;", "presenter", "Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerPresenter;)V", "clearEditVehicleClickListener", "getViewPager", "Landroid/support/v4/view/ViewPager;", "initialize", "vehicles", "", "Lcom/solbetor/mobile/garage/repository/entities/Vehicle;", "pageChangeListener", "initializePager", "onDestroy", "scrollToVehicleImmediately", "vehicleId", "setEditVehicleClickListener", "setListener", "setPage", "item", "smoothScroll", "", "smoothScrollToVehicle", "Listener", "garage_release"}
)
public final class MyVehiclesPagerView extends LinearLayout implements Destroyable, MyVehiclesPagerDelegate {
    private MyVehiclesPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private Function1<? super String, Unit> editVehicleClickListener;
    private Listener listener;
    public MyVehiclesPagerPresenter presenter;
    private HashMap viewCache;

    public final MyVehiclesPagerPresenter getPresenter$garage_release() {
        MyVehiclesPagerPresenter currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return currentPresenter;
    }

    public final void setPresenter$garage_release(MyVehiclesPagerPresenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public final void initialize(List<Vehicle> vehicles, ViewPager.OnPageChangeListener pageChangeListener) {
        Intrinsics.checkParameterIsNotNull(vehicles, "vehicles");
        Intrinsics.checkParameterIsNotNull(pageChangeListener, "pageChangeListener");
        MyVehiclesPagerPresenter currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        currentPresenter.initialize(vehicles);
        this.onPageChangeListener = pageChangeListener;
        ((ViewPager)this.findViewCached(ResourceIds.id.viewPager)).addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onDestroy() {
        ViewPager.OnPageChangeListener pageChangeListener = this.onPageChangeListener;
        if (pageChangeListener != null) {
            ((ViewPager)this.findViewCached(ResourceIds.id.viewPager)).removeOnPageChangeListener(pageChangeListener);
        }

        this.onPageChangeListener = null;
        this.listener = null;
    }

    private void setPage(int position, boolean smoothScroll) {
        if (smoothScroll) {
            ((ViewPager)this.findViewCached(ResourceIds.id.viewPager)).setCurrentItem(position, smoothScroll);
        } else {
            ViewPager viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
            viewPager.setCurrentItem(position);
        }

        Listener currentListener = this.listener;
        if (currentListener != null) {
            MyVehiclesPagerAdapter adapter = this.pagerAdapter;
            int count;
            if (adapter != null) {
                count = adapter.getCount();
            } else {
                count = 0;
            }

            currentListener.onViewPagerInitialized(position, count);
        }

    }

    public final void smoothScrollToVehicle(String vehicleId) {
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        int position = -1;
        MyVehiclesPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            position = adapter.getVehiclePosition(vehicleId);
        }

        if (position >= 0) {
            this.setPage(position, true);
        }

        Listener currentListener = this.listener;
        if (currentListener != null && position < 0) {
            MyVehiclesPagerAdapter currentAdapter = this.pagerAdapter;
            int count;
            if (currentAdapter != null) {
                count = currentAdapter.getCount();
            } else {
                count = 0;
            }

            currentListener.onViewPagerInitialized(this.getViewPager().getCurrentItem(), count);
        }

    }

    public final void scrollToVehicleImmediately(String vehicleId) {
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        int position = -1;
        MyVehiclesPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            position = adapter.getVehiclePosition(vehicleId);
        }

        if (position >= 0) {
            this.setPage(position, false);
        }

        Listener currentListener = this.listener;
        if (currentListener != null && position < 0) {
            MyVehiclesPagerAdapter currentAdapter = this.pagerAdapter;
            int count;
            if (currentAdapter != null) {
                count = currentAdapter.getCount();
            } else {
                count = 0;
            }

            currentListener.onViewPagerInitialized(this.getViewPager().getCurrentItem(), count);
        }

    }

    public final void clearEditVehicleClickListener() {
        MyVehiclesPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.clearEditVehicleClickListener();
        }

    }

    public final void setEditVehicleClickListener(Function1<? super String, Unit> editVehicleClickListener) {
        this.editVehicleClickListener = editVehicleClickListener;
        MyVehiclesPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.setEditVehicleClickListener(editVehicleClickListener);
        }

    }

    public final ViewPager getViewPager() {
        ViewPager viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        return viewPager;
    }

    public final void setListener(Listener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public final void initializePager(List<Vehicle> vehicles) {
        Intrinsics.checkParameterIsNotNull(vehicles, "vehicles");
        int pageMarginSides = this.getResources().getDimensionPixelSize(ResourceIds.dimen.my_vehicles_view_pager_item_margin_sides);
        if (this.pagerAdapter == null) {
            Context context = this.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            this.pagerAdapter = new MyVehiclesPagerAdapter(context, vehicles);
        }

        MyVehiclesPagerAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.setVehicles(vehicles);
        }

        adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.setEditVehicleClickListener(this.editVehicleClickListener);
        }

        ViewPager viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setPageMargin(this.getResources().getDimensionPixelSize(ResourceIds.dimen.my_vehicles_view_pager_page_margin_sides));
        viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setClipChildren(false);
        viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setClipToPadding(false);
        ((ViewPager)this.findViewCached(ResourceIds.id.viewPager)).setPadding(pageMarginSides, 0, pageMarginSides, 0);
        viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setAdapter((PagerAdapter)this.pagerAdapter);
        viewPager = (ViewPager)this.findViewCached(ResourceIds.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        viewPager.setOffscreenPageLimit(2);
        Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onViewPagerInitialized(0, vehicles.size());
        }

    }

    public MyVehiclesPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(context).inflate(ResourceIds.layout.component_my_vehicle_pager_view, (ViewGroup)this, true);
        ViewInjector.inject((View)this);
    }

    // Default-argument bridge: bit 2 of the mask drops attrs, bit 4 drops defStyle
    public MyVehiclesPagerView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public MyVehiclesPagerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public MyVehiclesPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    private View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Metadata(
            d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a8\u0006\u0007",
            d2 = {"Lcom/solbetor/mobile/garage/vehicles/myvehiclespager/MyVehiclesPagerView$Listener;", "", "onViewPagerInitialized", "", "currentPage", "", "size", "garage_release"}
    )
    public interface Listener {
        void onViewPagerInitialized(int currentPage, int size);
    }
}
