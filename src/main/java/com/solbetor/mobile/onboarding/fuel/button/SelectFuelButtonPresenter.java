package com.solbetor.mobile.onboarding.fuel.button;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.ViewModelDelegate;
import com.solbetor.mobile.onboarding.fuel.OnboardingSelectFuelViewModel;

import kotlin.Lazy;
import kotlin.Metadata;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsSource;
import com.solbetor.mobile.analytics.events.FuelSelectedEvent;
import kotlin.jvm.functions.Function0;
import unnamed.GbAnalyticsDelegate;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(mv = {1, 1, 15}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001BK\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u0012\b\b\u0001\u0010\u000e\u001a\u00020\u000f\u0012\b\b\u0001\u0010\u0010\u001a\u00020\u0011\u00a2\u0006\u0002\u0010\u0012J\u0006\u0010\u0019\u001a\u00020\u001aJ\b\u0010\u001b\u001a\u00020\u001aH\u0007J\u0017\u0010\u001c\u001a\u00020\u001a2\b\u0010\u001d\u001a\u0004\u0018\u00010\u000fH\u0002\u00a2\u0006\u0002\u0010\u001eR\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001b\u0010\u0013\u001a\u00020\u00148BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0017\u0010\u0018\u001a\u0004\b\u0015\u0010\u0016\u00a8\u0006\u001f", d2 = {"Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonPresenter;", "Landroidx/lifecycle/LifecycleObserver;", "delegate", "Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonDelegate;", "viewModelDelegate", "Lcom/solbetor/mobile/common/ui/state/ViewModelDelegate;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "analyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "dataManagerDelegate", "Lcom/solbetor/mobile/common/DataManagerDelegate;", "id", "", "name", "", "(Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonDelegate;Lcom/solbetor/mobile/common/ui/state/ViewModelDelegate;Landroidx/lifecycle/LifecycleOwner;Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;Lcom/solbetor/mobile/common/analytics/AnalyticsSource;Lcom/solbetor/mobile/common/DataManagerDelegate;ILjava/lang/String;)V", "viewModel", "Lcom/solbetor/mobile/onboarding/fuel/OnboardingSelectFuelViewModel;", "getViewModel", "()Lcom/solbetor/mobile/onboarding/fuel/OnboardingSelectFuelViewModel;", "viewModel$delegate", "Lkotlin/Lazy;", "onClick", "", "onCreate", "updateState", "selectedId", "(Ljava/lang/Integer;)V", "onboarding_release"})
public final class SelectFuelButtonPresenter implements LifecycleObserver {
   private Lazy viewModelLazy;
   private SelectFuelButtonDelegate delegate;
   private LifecycleOwner lifecycleOwner;
   private GbAnalyticsDelegate analyticsDelegate;
   private AnalyticsSource analyticsSource;
   private DataManagerDelegate dataManagerDelegate;
   private int fuelTypeId;
   private String fuelName;
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectFuelButtonPresenter.class), "viewModel", "getViewModel()Lcom/solbetor/mobile/onboarding/fuel/OnboardingSelectFuelViewModel;"))};

   // Static accessor for updateState.
   public static final void access$updateState(SelectFuelButtonPresenter presenter, Integer selectedId) {
      presenter.updateState(selectedId);
   }

   @OnLifecycleEvent(
      value = Lifecycle.Event.ON_CREATE
   )
   public final void onCreate() {
      this.updateState((Integer)this.getViewModel().getSelectedFuel().getValue());
      this.getViewModel().getSelectedFuel().observe(this.lifecycleOwner, (Observer)(new Observer<Integer>() {
         @Override
         public final void onChanged(Integer selectedId) {
            SelectFuelButtonPresenter.this.updateState(selectedId);
         }
      }));
   }

   public final void onClick() {
      this.getViewModel().getSelectedFuel().setValue(this.fuelTypeId);
      this.dataManagerDelegate.setFuelType(this.fuelTypeId, this.fuelName);
      this.analyticsDelegate.trackEvent((AnalyticsEvent)(new FuelSelectedEvent(this.analyticsSource, "Button")));
   }

   private final void updateState(Integer selectedId) {
      int id = this.fuelTypeId;
      if(selectedId != null && selectedId == id) {
         this.delegate.select();
      } else {
         this.delegate.deselect();
      }

   }

   private final OnboardingSelectFuelViewModel getViewModel() {
      Lazy lazy = this.viewModelLazy;
      KProperty property = delegatedProperties[0];
      return (OnboardingSelectFuelViewModel)lazy.getValue();
   }

   public SelectFuelButtonPresenter(SelectFuelButtonDelegate delegate, final ViewModelDelegate viewModelDelegate, LifecycleOwner lifecycleOwner, GbAnalyticsDelegate analyticsDelegate, AnalyticsSource analyticsSource, DataManagerDelegate dataManagerDelegate, int fuelTypeId, String fuelName) {
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      Intrinsics.checkNotNullParameter(viewModelDelegate, "viewModelDelegate");
      Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
      Intrinsics.checkNotNullParameter(analyticsDelegate, "analyticsDelegate");
      Intrinsics.checkNotNullParameter(analyticsSource, "analyticsSource");
      Intrinsics.checkNotNullParameter(dataManagerDelegate, "dataManagerDelegate");
      Intrinsics.checkNotNullParameter(fuelName, "name");
      lifecycleOwner.getLifecycle().addObserver(this);
      this.delegate = delegate;
      this.lifecycleOwner = lifecycleOwner;
      this.analyticsDelegate = analyticsDelegate;
      this.analyticsSource = analyticsSource;
      this.dataManagerDelegate = dataManagerDelegate;
      this.fuelTypeId = fuelTypeId;
      this.fuelName = fuelName;
      // The view model is created on first access.
      this.viewModelLazy = kotlin.LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.createViewModel();
         }

         public final OnboardingSelectFuelViewModel createViewModel() {
            return (OnboardingSelectFuelViewModel)viewModelDelegate.getViewModel(OnboardingSelectFuelViewModel.class);
         }
      });
   }
}
