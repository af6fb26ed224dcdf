package com.solbetor.mobile.wallet.clo.offers.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.entities.SavingsOffer;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.paging.NetworkState;
import com.solbetor.mobile.wallet.WalletResources;
import com.solbetor.mobile.wallet.clo.cardmanagement.list.ConnectedCardsActivity;
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;

import com.solbetor.mobile.common.utils.KeyboardUtils;
import unnamed.AnalyticsSource;
import com.solbetor.mobile.common.utils.ToastFactory;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        mv = {1, 1, 15},
        d1 = {"\0v\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\0 K2\u00020\u00012\u00020\u0002:\u0001KB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u0015H\u0016J\b\u0010\u0017\u001a\u00020\u0015H\u0016J\b\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\0H\u0016J\n\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0014J\b\u0010\u001d\u001a\u00020\u001eH\u0014J\n\u0010\u001f\u001a\u0004\u0018\u00010\u0019H\u0016J\n\u0010 \u001a\u0004\u0018\u00010!H\u0014J\b\u0010\"\u001a\u00020\u0015H\u0016J\b\u0010#\u001a\u00020\u0015H\u0016J\b\u0010$\u001a\u00020\u0015H\u0016J\b\u0010%\u001a\u00020\u0015H\u0016J\b\u0010&\u001a\u00020\u0015H\u0016J\b\u0010'\u001a\u00020\u0015H\u0016J\b\u0010(\u001a\u00020\u0015H\u0016J\b\u0010)\u001a\u00020\u0015H\u0016J\b\u0010*\u001a\u00020\u0015H\u0016J\b\u0010+\u001a\u00020\u0015H\u0016J\b\u0010,\u001a\u00020\u0015H\u0016J\b\u0010-\u001a\u00020\u0015H\u0014J\b\u0010.\u001a\u00020\u0015H\u0014J\u0016\u0010/\u001a\u00020\u00152\f\u00100\u001a\b\u0012\u0004\u0012\u00020201H\u0016J\u0012\u00103\u001a\u00020\u00152\b\u00104\u001a\u0004\u0018\u000105H\u0016J\b\u00106\u001a\u00020\u0015H\u0002J\b\u00107\u001a\u00020\u0015H\u0002J\u0012\u00108\u001a\u00020\u00152\b\u00109\u001a\u0004\u0018\u00010\u0019H\u0016J\b\u0010:\u001a\u00020\u0015H\u0016J\u0010\u0010;\u001a\u00020\u00152\u0006\u0010<\u001a\u00020=H\u0016J \u0010>\u001a\u00020\u00152\b\u0010?\u001a\u0004\u0018\u00010\u00192\f\u0010@\u001a\b\u0012\u0004\u0012\u00020\u00150AH\u0016J\b\u0010B\u001a\u00020\u0015H\u0016J\b\u0010C\u001a\u00020\u0015H\u0016J\b\u0010D\u001a\u00020\u0015H\u0016J\u0010\u0010E\u001a\u00020\u00152\u0006\u0010F\u001a\u00020\u0019H\u0016J\b\u0010G\u001a\u00020\u0015H\u0016J\b\u0010H\u001a\u00020\u0015H\u0016J\u0010\u0010I\u001a\u00020\u00152\u0006\u0010J\u001a\u000202H\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\b\u001a\u00020\t8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001e\u0010\u000e\u001a\u00020\u000f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013\u00a8\u0006L"},
        d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListActivity;", "Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "adapter", "Lcom/solbetor/mobile/wallet/clo/offers/list/OffersAdapter;", "compositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "intentDelegate", "Lcom/solbetor/mobile/common/di/IntentDelegate;", "getIntentDelegate$wallet_release", "()Lcom/solbetor/mobile/common/di/IntentDelegate;", "setIntentDelegate$wallet_release", "(Lcom/solbetor/mobile/common/di/IntentDelegate;)V", "presenter", "Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListPresenter;", "getPresenter$wallet_release", "()Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListPresenter;", "setPresenter$wallet_release", "(Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListPresenter;)V", "clearSearch", "", "disableRefresh", "enableRefresh", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "hideBusy", "hideEmptyContainer", "hideGearIcon", "hideGetStartedButton", "hideKeyboard", "hideListContainer", "launchGasBackHowItWorks", "launchGasBackOnboarding", "launchGasBackSettings", "launchGasBackTransactions", "onBackPressed", "onDestroy", "onInitializeViews", "setList", "pagedList", "Landroidx/paging/PagedList;", "Lcom/solbetor/mobile/common/entities/SavingsOffer;", "setNetworkState", "networkState", "Lcom/solbetor/mobile/common/ui/paging/NetworkState;", "setupEvents", "setupRecyclerView", "showAvailableGasBack", "availableGasBack", "showBusy", "showEmptyContainer", "locationServicesAreEnabled", "", "showError", "message", "refreshCallback", "Lkotlin/reflect/KFunction0;", "showGearIcon", "showGetStartedButton", "showHowDoIRedeemContainer", "showLifetimeGasBack", "lifetimeGasBack", "showListContainer", "showNoGasBackContainer", "showOffer", "offer", "Companion", "wallet_release"}
)
public final class OffersListActivity extends BaseActivity implements OffersListDelegate {
   public static final OffersListActivity.Companion companion = new OffersListActivity.Companion((DefaultConstructorMarker)null);
   public OffersListPresenter presenter;
   public IntentDelegate intentDelegate;
   private OffersAdapter adapter;
   private HashMap viewCache;
   private final CompositeDisposable compositeDisposable = new CompositeDisposable();

   @Override
   public AnalyticsSource getView() {
      return this.getActivity();
   }

   public final OffersListPresenter getPresenter$wallet_release() {
      OffersListPresenter presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      return presenter;
   }

   @Override
   protected void onInitializeViews() {
      super.onInitializeViews();
      this.setupRecyclerView();
      this.setupEvents();
      ((SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout)).setColorSchemeResources(new int[]{WalletResources.Color2.blue_primary});
   }

   @Override
   public void onBackPressed() {
      OffersListPresenter presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      EditText searchInput = (EditText)this.findCachedView(WalletResources.Id.searchInput);
      Intrinsics.checkExpressionValueIsNotNull(searchInput, "searchInput");
      if (!presenter.handleBackPressed(searchInput.getText().toString())) {
         this.hideKeyboard();
         super.onBackPressed();
      }

   }

   @Override
   protected void onDestroy() {
      this.compositeDisposable.dispose();
      this.adapter = null;
      super.onDestroy();
   }

   @Override
   public void launchGasBackHowItWorks() {
      IntentDelegate intentDelegate = this.intentDelegate;
      if (intentDelegate == null) {
         Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
      }

      this.startActivity(intentDelegate.createHowItWorksIntent(this));
   }

   @Override
   public void launchGasBackOnboarding() {
      // The CLO onboarding (CloOnboardingActivity) is in no file: the card linking's onboarding, as card management opens it.
      this.startActivity(intentDelegate.createGasBackOnboardingIntent(this));
   }

   @Override
   public void launchGasBackSettings() {
      this.startActivity(ConnectedCardsActivity.companion.createIntent(this));
   }

   @Override
   public void showError(String message, KFunction<Unit> refreshCallback) {
      Intrinsics.checkParameterIsNotNull(refreshCallback, "refreshCallback");
      String text = message;
      if (message == null) {
         text = this.getString(WalletResources.Strings.errorMessage_somethingWentWrong);
      }

      ToastFactory.INSTANCE.showToast(this, text, 3500);
   }

   @Override
   public void showOffer(SavingsOffer offer) {
      Intrinsics.checkParameterIsNotNull(offer, "offer");
      this.startActivity(OfferDetailsActivity.companion.createIntent(this, offer));
   }

   @Override
   public void clearSearch() {
      EditText searchInput = (EditText)this.findCachedView(WalletResources.Id.searchInput);
      Intrinsics.checkExpressionValueIsNotNull(searchInput, "searchInput");
      searchInput.getText().clear();
   }

   @Override
   public void hideKeyboard() {
      KeyboardUtils.hideKeyboard(this);
   }

   @Override
   public void showBusy() {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout);
      Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
      swipeRefreshLayout.setRefreshing(true);
   }

   @Override
   public void hideBusy() {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout);
      Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
      swipeRefreshLayout.setRefreshing(false);
   }

   @Override
   public void showGetStartedButton() {
      Button getStartedButton = (Button)this.findCachedView(WalletResources.Id.getStartedButton);
      ViewUtils.show(getStartedButton);
   }

   @Override
   public void hideGetStartedButton() {
      Button getStartedButton = (Button)this.findCachedView(WalletResources.Id.getStartedButton);
      ViewUtils.hide(getStartedButton);
   }

   @Override
   public void showGearIcon() {
      ImageView gearIcon = (ImageView)this.findCachedView(WalletResources.Id.gearIcon);
      ViewUtils.show(gearIcon);
   }

   @Override
   public void hideGearIcon() {
      ImageView gearIcon = (ImageView)this.findCachedView(WalletResources.Id.gearIcon);
      ViewUtils.hide(gearIcon);
   }

   @Override
   public void showEmptyContainer(boolean locationServicesAreEnabled) {
      RelativeLayout emptyContainer = (RelativeLayout)this.findCachedView(WalletResources.Id.emptyContainer);
      ViewUtils.show(emptyContainer);
      if (locationServicesAreEnabled) {
         TextView noResultsText = (TextView)this.findCachedView(WalletResources.Id.noResultsText);
         Intrinsics.checkExpressionValueIsNotNull(noResultsText, "noResultsText");
         noResultsText.setText(this.getString(WalletResources.Strings.offers_no_result_search));
      } else {
         TextView noResultsText = (TextView)this.findCachedView(WalletResources.Id.noResultsText);
         Intrinsics.checkExpressionValueIsNotNull(noResultsText, "noResultsText");
         noResultsText.setText(this.getString(WalletResources.Strings.offers_no_result_location));
      }

   }

   @Override
   public void hideEmptyContainer() {
      RelativeLayout emptyContainer = (RelativeLayout)this.findCachedView(WalletResources.Id.emptyContainer);
      ViewUtils.hide(emptyContainer);
   }

   @Override
   public void showListContainer() {
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(WalletResources.Id.recyclerView);
      ViewUtils.show(recyclerView);
   }

   @Override
   public void hideListContainer() {
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(WalletResources.Id.recyclerView);
      ViewUtils.hide(recyclerView);
   }

   @Override
   public void enableRefresh() {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout);
      Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
      swipeRefreshLayout.setEnabled(true);
   }

   @Override
   public void disableRefresh() {
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout);
      Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
      swipeRefreshLayout.setEnabled(false);
   }

   @Override
   public void setList(PagedList<SavingsOffer> pagedList) {
      Intrinsics.checkParameterIsNotNull(pagedList, "pagedList");
      OffersAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.setList(pagedList);
      }

   }

   @Override
   public void setNetworkState(NetworkState networkState) {
      OffersAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.setNetworkState(networkState);
      }

   }

   @Override
   public void showHowDoIRedeemContainer() {
      LinearLayout howToRedeemContainer = (LinearLayout)this.findCachedView(WalletResources.Id.howToRedeemContainer);
      ViewUtils.show(howToRedeemContainer);
      LinearLayout noGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.noGasBackContainer);
      ViewUtils.hide(noGasBackContainer);
      LinearLayout lifetimeGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.lifetimeGasBackContainer);
      ViewUtils.hide(lifetimeGasBackContainer);
   }

   @Override
   public void showLifetimeGasBack(String lifetimeGasBack) {
      Intrinsics.checkParameterIsNotNull(lifetimeGasBack, "lifetimeGasBack");
      LinearLayout lifetimeGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.lifetimeGasBackContainer);
      ViewUtils.show(lifetimeGasBackContainer);
      TextView lifetimeGasBackValue = (TextView)this.findCachedView(WalletResources.Id.lifetimeGasBackValue);
      Intrinsics.checkExpressionValueIsNotNull(lifetimeGasBackValue, "lifetimeGasBackValue");
      lifetimeGasBackValue.setText(lifetimeGasBack);
      LinearLayout noGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.noGasBackContainer);
      ViewUtils.hide(noGasBackContainer);
      LinearLayout howToRedeemContainer = (LinearLayout)this.findCachedView(WalletResources.Id.howToRedeemContainer);
      ViewUtils.hide(howToRedeemContainer);
   }

   @Override
   public void showNoGasBackContainer() {
      LinearLayout howToRedeemContainer = (LinearLayout)this.findCachedView(WalletResources.Id.howToRedeemContainer);
      ViewUtils.hide(howToRedeemContainer);
      LinearLayout noGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.noGasBackContainer);
      ViewUtils.show(noGasBackContainer);
      LinearLayout lifetimeGasBackContainer = (LinearLayout)this.findCachedView(WalletResources.Id.lifetimeGasBackContainer);
      ViewUtils.hide(lifetimeGasBackContainer);
   }

   @Override
   public void showAvailableGasBack(String availableGasBack) {
      TextView availableGasBackValue = (TextView)this.findCachedView(WalletResources.Id.availableGasBackValue);
      Intrinsics.checkExpressionValueIsNotNull(availableGasBackValue, "availableGasBackValue");
      availableGasBackValue.setText(availableGasBack);
   }

   @Override
   public void launchGasBackTransactions() {
      IntentDelegate intentDelegate = this.intentDelegate;
      if (intentDelegate == null) {
         Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
      }

      this.startActivity(intentDelegate.createTransactionsIntent(this));
   }

   @Override
   protected int getLayoutId() {
      return WalletResources.Layout.activity_offers_list;
   }

   @Override
   public String getAnalyticsContext() {
      return "Pay";
   }

   @Override
   protected Toolbar getToolbar() {
      return (Toolbar)this.findViewById(WalletResources.Id.toolbar);
   }

   @Override
   public String getScreenName() {
      return "GasBack_Offers_List";
   }

   @Override
   protected AppBarLayout getAppBarLayout() {
      return null;
   }

   private final void setupRecyclerView() {
      OffersListPresenter presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      Function1<SavingsOffer, Unit> offerClickCallback = new OfferClickReference(presenter);
      presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      Function1<SavingsOffer, Unit> offerActionCallback = new OfferActionReference(presenter);
      presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      Function0<Unit> retryCallback = new RetryReference(presenter);
      this.adapter = new OffersAdapter(offerClickCallback, offerActionCallback, retryCallback);
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(WalletResources.Id.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      recyclerView.setAdapter(this.adapter);
      recyclerView = (RecyclerView)this.findCachedView(WalletResources.Id.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
   }

   private final void setupEvents() {
      Button getStartedButton = (Button)this.findCachedView(WalletResources.Id.getStartedButton);
      OffersListPresenter getStartedPresenter = this.presenter;
      if (getStartedPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      // Bound reference to the presenter's onGetStartedClicked
      final class GetStartedClickReference extends FunctionReference implements Function0 {
         GetStartedClickReference(OffersListPresenter presenter) {
            super(0, presenter);
         }

         @Override
         public Object invoke() {
            this.callOnGetStartedClicked();
            return Unit.INSTANCE;
         }

         public final void callOnGetStartedClicked() {
            ((OffersListPresenter)this.receiver).onGetStartedClicked();
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(OffersListPresenter.class);
         }

         @Override
         public final String getName() {
            return "onGetStartedClicked";
         }

         @Override
         public final String getSignature() {
            return "onGetStartedClicked()V";
         }
      }

      ViewUtils.setOnClickListener(getStartedButton, null, new GetStartedClickReference(getStartedPresenter));
      ImageView gearIcon = (ImageView)this.findCachedView(WalletResources.Id.gearIcon);
      OffersListPresenter gearPresenter = this.presenter;
      if (gearPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickListener(gearIcon, null, new GearIconClickReference(gearPresenter));
      LinearLayout howToRedeemContainer = (LinearLayout)this.findCachedView(WalletResources.Id.howToRedeemContainer);
      OffersListPresenter howToRedeemPresenter = this.presenter;
      if (howToRedeemPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickListener(howToRedeemContainer, null, new HowToRedeemClickReference(howToRedeemPresenter));
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(WalletResources.Id.swipeRefreshLayout);
      OffersListPresenter refreshPresenter = this.presenter;
      if (refreshPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      Function0 refreshCallback = new RefreshReference(refreshPresenter);
      swipeRefreshLayout.setOnRefreshListener(new RefreshListener(refreshCallback));
      CompositeDisposable disposables = this.compositeDisposable;
      EditText searchInput = (EditText)this.findCachedView(WalletResources.Id.searchInput);
      Intrinsics.checkExpressionValueIsNotNull(searchInput, "searchInput");
      Observable<Integer> editorActions = RxTextView.editorActions(searchInput);
      Intrinsics.checkExpressionValueIsNotNull(editorActions, "RxTextView.editorActions(this)");
      Disposable editorActionsDisposable = editorActions.subscribe(new Consumer() {
         @Override
         public void accept(Object value) {
            this.onEditorAction((Integer)value);
         }

         public final void onEditorAction(Integer it) {
            if (it != null && it == EditorInfo.IME_ACTION_SEARCH) {
               OffersListPresenter presenter = OffersListActivity.this.getPresenter$wallet_release();
               EditText input = (EditText)OffersListActivity.this.findCachedView(WalletResources.Id.searchInput);
               Intrinsics.checkExpressionValueIsNotNull(input, "searchInput");
               presenter.onSearchSubmitted(input.getText().toString());
            }

         }
      });
      Intrinsics.checkExpressionValueIsNotNull(editorActionsDisposable, "searchInput.editorAction\u2026)\n            }\n        }");
      disposables.add(editorActionsDisposable);
      View offersGasBackContainer = this.findCachedView(WalletResources.Id.offersGasBackContainer);
      OffersListPresenter gasBackPresenter = this.presenter;
      if (gasBackPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickListener(offersGasBackContainer, null, new GasBackContainerClickReference(gasBackPresenter));
   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public OffersListActivity getActivity() {
      return this;
   }

   @Metadata(
           mv = {1, 1, 15},
           d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007"},
           d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/list/OffersListActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "wallet_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final Intent createIntent(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         return new Intent(context, OffersListActivity.class);
      }
   }
}
