package com.solbetor.mobile.garage.search.make;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.garage.edit.EditVehicleActivity;
import com.solbetor.mobile.garage.modals.abandondialog.AbandonDialogActivity;
import com.solbetor.mobile.garage.modals.norecallsnewvehicles.NoRecallsForNewVehiclesActivity;
import com.solbetor.mobile.garage.search.failed.SearchFailedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.CarMakeSearchAdapter;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.MakeSearchDelegate;
import unnamed.MakeSearchPresenter;
import kotlin.Metadata;
import io.reactivex.rxjava3.core.Observable;
import unnamed.ResourceIds;
import unnamed.RxTextView;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.VehicleMake;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 82\u00020\u00012\u00020\u0002:\u00018B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\rH\u0016J\b\u0010\u000f\u001a\u00020\rH\u0016J\b\u0010\u0010\u001a\u00020\rH\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\0H\u0016J\n\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0017H\u0014J\n\u0010\u0018\u001a\u0004\u0018\u00010\u0012H\u0016J\n\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\rH\u0016J\b\u0010\u001c\u001a\u00020\rH\u0016J\b\u0010\u001d\u001a\u00020\rH\u0016J\"\u0010\u001e\u001a\u00020\r2\u0006\u0010\u001f\u001a\u00020\u00172\u0006\u0010 \u001a\u00020\u00172\b\u0010!\u001a\u0004\u0018\u00010\"H\u0014J\u0012\u0010#\u001a\u00020\r2\b\u0010$\u001a\u0004\u0018\u00010%H\u0014J\b\u0010&\u001a\u00020\rH\u0014J\b\u0010'\u001a\u00020\rH\u0016J\b\u0010(\u001a\u00020\rH\u0016J\b\u0010)\u001a\u00020\rH\u0016J\u0018\u0010*\u001a\u00020\r2\u0006\u0010+\u001a\u00020\u00122\u0006\u0010,\u001a\u00020\u0017H\u0016J\b\u0010-\u001a\u00020\rH\u0016J\b\u0010.\u001a\u00020\rH\u0016J\b\u0010/\u001a\u00020\rH\u0016J\b\u00100\u001a\u00020\rH\u0016J\b\u00101\u001a\u00020\rH\u0016J\b\u00102\u001a\u00020\rH\u0016J\b\u00103\u001a\u00020\rH\u0016J\u0016\u00104\u001a\u00020\r2\f\u00105\u001a\b\u0012\u0004\u0012\u00020706H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u00020\u00078\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u00069", d2 = {"Lcom/solbetor/mobile/garage/search/make/MakeSearchActivity;", "Lcom/solbetor/mobile/garage/search/make/MakeSearchDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "carMakeSearchAdapter", "Lcom/solbetor/mobile/garage/search/make/CarMakeSearchAdapter;", "presenter", "Lcom/solbetor/mobile/garage/search/make/MakeSearchPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/search/make/MakeSearchPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/search/make/MakeSearchPresenter;)V", "clearSearchBar", "", "disableSearchFailedVinButton", "enableSearchFailedVinButton", "finishWithStartVinEntryActivtyResult", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "hideFailedView", "hideHelperRow", "hideProgressView", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "openAbandonDialog", "openManualEntryScreen", "openNoRecallsModalForNewVehicles", "setResultOkWithData", "make", "makeId", "showFailedView", "showHelperRow", "showKeyBoard", "showNoInternetConnectionMessage", "showNoResultsMessage", "showProgressView", "showSearchList", "updateSearchResult", "makeSearchResult", "", "Lcom/solbetor/mobile/garage/repository/entities/VehicleMake;", "Companion", "garage_release"})
public final class MakeSearchActivity extends BaseActivity implements MakeSearchDelegate {
   public static final MakeSearchActivity.Companion companion = new MakeSearchActivity.Companion((byte) 0);
   public MakeSearchPresenter presenter;
   private CarMakeSearchAdapter carMakeSearchAdapter;
   private HashMap viewCache;

   @Override
   public final AnalyticsSource getAnalyticsSource() {
      return (AnalyticsSource)this.asActivity();
   }

   public final MakeSearchPresenter getPresenter() {
      MakeSearchPresenter presenter = this.presenter;
      if(presenter == null) {
         Intrinsics.a("presenter");
      }

      return presenter;
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      Bundle extras;
      boolean showHelperRow;
      if(intent != null && (extras = intent.getExtras()) != null) {
         showHelperRow = extras.getBoolean("SHOW_HELPER_ROW_EXTRA", true);
      } else {
         showHelperRow = true;
      }

      List<VehicleMake> makes = new ArrayList<>();

      // Passes the tapped make's name and id on to the presenter.
      @Metadata(d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "makeName", "", "makeId", "", "invoke"})
      final class MakeSelectedAction extends Lambda implements Function2 {
         @Override
         public final Object invoke(Object name, Object id) {
            invoke((String) name, ((Number) id).intValue());
            return Unit.INSTANCE;
         }

         private void invoke(String makeName, int makeId) {
            Intrinsics.b(makeName, "makeName");
            MakeSearchActivity.this.getPresenter().onMakeSelected(makeName, makeId);
         }

         MakeSelectedAction() {
            super(2);
         }
      }

      Function2<String, Integer, Unit> onMakeSelected = (Function2)new MakeSelectedAction();
      MakeSearchPresenter enterVinPresenter = this.presenter;
      if(enterVinPresenter == null) {
         Intrinsics.a("presenter");
      }

      Function0<Unit> enterVinAction = (Function0)new EnterVinButtonAction(enterVinPresenter);
      MakeSearchPresenter manualEntryPresenter = this.presenter;
      if(manualEntryPresenter == null) {
         Intrinsics.a("presenter");
      }

      Function0<Unit> manualEntryAction = (Function0)new ManualEntryAction(manualEntryPresenter);
      this.carMakeSearchAdapter = new CarMakeSearchAdapter(makes, onMakeSelected, showHelperRow, enterVinAction, manualEntryAction);
      ((EditText)this.findCachedView(ResourceIds.id.searchBar)).setHint(ResourceIds.string.car_search_make_toolbar_hint);
      MakeSearchPresenter initPresenter = this.presenter;
      if(initPresenter == null) {
         Intrinsics.a("presenter");
      }

      initPresenter.init(showHelperRow);
      MakeSearchPresenter searchPresenter = this.presenter;
      if(searchPresenter == null) {
         Intrinsics.a("presenter");
      }

      Observable searchTextChanges = RxTextView.c((EditText)this.findCachedView(ResourceIds.id.searchBar)).map((Function)TextToStringMapper.INSTANCE);
      Intrinsics.a(searchTextChanges, "RxTextView.textChanges(s\u2026ar).map { it.toString() }");
      searchPresenter.observeSearchText(searchTextChanges);
      RecyclerView makeSearchList = (RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList);
      Intrinsics.a(makeSearchList, "makeSearchList");
      Context context = this;
      makeSearchList.setLayoutManager(new LinearLayoutManager(context));
      ((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)).addItemDecoration(new DividerItemDecoration(context, 1));
      makeSearchList = (RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList);
      Intrinsics.a(makeSearchList, "makeSearchList");
      CarMakeSearchAdapter adapter = this.carMakeSearchAdapter;
      if(adapter == null) {
         Intrinsics.a("carMakeSearchAdapter");
      }

      makeSearchList.setAdapter((RecyclerView.Adapter)adapter);
      TypeFaceTextView cancelButton = (TypeFaceTextView)this.findCachedView(ResourceIds.id.cancel_button);
      MakeSearchPresenter cancelPresenter = this.presenter;
      if(cancelPresenter == null) {
         Intrinsics.a("presenter");
      }

      ViewUtils.setClickAction(cancelButton, null, (Function0)new CancelAction(cancelPresenter));
      SearchFailedView searchFailedView = (SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView);
      MakeSearchPresenter retryPresenter = this.presenter;
      if(retryPresenter == null) {
         Intrinsics.a("presenter");
      }

      Function0<Unit> searchFailedRetryAction = (Function0)new SearchFailedRetryAction(retryPresenter);
      MakeSearchPresenter manualClickPresenter = this.presenter;
      if(manualClickPresenter == null) {
         Intrinsics.a("presenter");
      }

      searchFailedView.setButtonActions(searchFailedRetryAction, (Function0)new ManualEntryClickAction(manualClickPresenter));
   }

   @Override
   protected final void onDestroy() {
      super.onDestroy();
      MakeSearchPresenter presenter = this.presenter;
      if(presenter == null) {
         Intrinsics.a("presenter");
      }

      presenter.onDestroy();
   }

   @Override
   public final void setResultOkWithData(String make, int makeId) {
      Intrinsics.b(make, "make");
      Intent intent = new Intent();
      intent.putExtra("MAKE_SEARCH_KEY", make);
      intent.putExtra("MAKE_ID_KEY", makeId);
      this.setResult(-1, intent);
   }

   @Override
   public final void updateSearchResult(List<VehicleMake> makeSearchResult) {
      Intrinsics.b(makeSearchResult, "makeSearchResult");
      CarMakeSearchAdapter adapter = this.carMakeSearchAdapter;
      if(adapter == null) {
         Intrinsics.a("carMakeSearchAdapter");
      }

      adapter.updateMakes(makeSearchResult);
   }

   @Override
   public final void showProgressView() {
      ViewUtils.show((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView));
      ((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView)).show();
      ViewUtils.hide((View)((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)));
      ViewUtils.hide((View)((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)));
   }

   @Override
   public final void showSearchList() {
      ((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView)).hide();
      ViewUtils.show((View)((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)));
      ViewUtils.hide((View)((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)));
   }

   @Override
   public final void showFailedView() {
      ((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView)).hide();
      ViewUtils.hide((View)((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)));
      ViewUtils.show((View)((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)));
   }

   @Override
   public final void hideProgressView() {
      ((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView)).hide();
      ViewUtils.show((View)((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)));
      ViewUtils.hide((View)((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)));
   }

   @Override
   public final void hideFailedView() {
      ((ContentLoadingProgressBar)this.findCachedView(ResourceIds.id.progressView)).hide();
      ViewUtils.show((View)((RecyclerView)this.findCachedView(ResourceIds.id.makeSearchList)));
      ViewUtils.hide((View)((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)));
   }

   @Override
   public final void hideHelperRow() {
      CarMakeSearchAdapter adapter = this.carMakeSearchAdapter;
      if(adapter == null) {
         Intrinsics.a("carMakeSearchAdapter");
      }

      adapter.setHelperRowVisible(false);
   }

   @Override
   public final void showHelperRow() {
      CarMakeSearchAdapter adapter = this.carMakeSearchAdapter;
      if(adapter == null) {
         Intrinsics.a("carMakeSearchAdapter");
      }

      adapter.setHelperRowVisible(true);
   }

   @Override
   public final void disableSearchFailedVinButton() {
      ((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)).disableVinButton();
   }

   @Override
   public final void enableSearchFailedVinButton() {
      ((SearchFailedView)this.findCachedView(ResourceIds.id.searchFailedView)).enableVinButton();
   }

   @Override
   public final void openAbandonDialog() {
      AbandonDialogActivity.IntentFactory abandonDialogFactory = AbandonDialogActivity.factory;
      this.startActivityForResult(AbandonDialogActivity.IntentFactory.createIntent(this), 509);
   }

   @Override
   public final void openManualEntryScreen() {
      EditVehicleActivity.Companion editVehicleCompanion = EditVehicleActivity.companion;
      this.startActivity(EditVehicleActivity.Companion.createIntent(this, null, "Make_And_Model", 2));
   }

   @Override
   public final void openNoRecallsModalForNewVehicles() {
      NoRecallsForNewVehiclesActivity.Companion noRecallsCompanion = NoRecallsForNewVehiclesActivity.companion;
      this.startActivity(NoRecallsForNewVehiclesActivity.Companion.createIntent(this));
   }

   @Override
   public final void showNoInternetConnectionMessage() {
      ToastUtils.INSTANCE.showToast(this, this.getString(ResourceIds.string.errorMessage_noInternetConnection), 2000);
   }

   @Override
   public final void showNoResultsMessage() {
      ToastUtils.INSTANCE.showToast(this, this.getString(ResourceIds.string.make_search_no_results_message), 2000);
   }

   // Result code 100 tells the caller to continue with VIN entry.
   @Override
   public final void finishWithStartVinEntryActivtyResult() {
      this.setResult(100);
      this.finish();
   }

   @Override
   protected final int getLayoutId() {
      return ResourceIds.layout.activity_make_search;
   }

   @Override
   protected final Toolbar getToolbar() {
      return null;
   }

   @Override
   protected final AppBarLayout getAppBarLayout() {
      return (AppBarLayout)this.findCachedView(ResourceIds.id.appbarlayout);
   }

   @Override
   protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      MakeSearchPresenter presenter = this.presenter;
      if(presenter == null) {
         Intrinsics.a("presenter");
      }

      presenter.onActivityResult(requestCode, resultCode);
   }

   @Override
   public final String getAnalyticsContext() {
      return "Garage";
   }

   @Override
   public final String getScreenName() {
      return "Car_Make_Search";
   }

   private MakeSearchActivity asActivity() {
      return this;
   }

   // Looks a view up by id once and keeps it for later calls.
   private View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View)this.viewCache.get(viewId);
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u000b\u001a\u00020\fH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/solbetor/mobile/garage/search/make/MakeSearchActivity$Companion;", "", "()V", "MAKE_ID_KEY", "", "MAKE_SEARCH_KEY", "SHOW_HELPER_ROW_EXTRA", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "showHelperRow", "", "garage_release"})
   public static final class Companion {
      public static Intent createIntent(Context context) {
         return createIntent(context, true);
      }

      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }

      public static Intent createIntent(Context context, boolean showHelperRow) {
         Intrinsics.b(context, "context");
         Intent intent = new Intent(context, MakeSearchActivity.class);
         intent.putExtra("SHOW_HELPER_ROW_EXTRA", showHelperRow);
         return intent;
      }
   }
}
