package com.solbetor.mobile.garage.search.model;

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
import com.solbetor.mobile.garage.modals.nomodels.NoModelsFoundActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AnalyticsSource;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R;
import unnamed.VehicleModel;
import unnamed.CarModelSearchAdapter;
import unnamed.ModelSearchActivityDelegate;
import unnamed.ModelSearchActivityPresenter;
import unnamed.RxTextView;
import kotlin.jvm.functions.Function2;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(d1 = "\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 02\u00020\u00012\u00020\u0002:\u00010B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\rH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0016H\u0014J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0010H\u0016J\n\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\b\u0010\u001a\u001a\u00020\rH\u0016J\b\u0010\u001b\u001a\u00020\rH\u0016J\b\u0010\u001c\u001a\u00020\rH\u0016J\u0012\u0010\u001d\u001a\u00020\r2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0014J\b\u0010 \u001a\u00020\rH\u0014J\b\u0010!\u001a\u00020\rH\u0016J\u0018\u0010\"\u001a\u00020\r2\u0006\u0010#\u001a\u00020\u00102\u0006\u0010$\u001a\u00020\u0016H\u0016J\b\u0010%\u001a\u00020\rH\u0016J\b\u0010&\u001a\u00020\rH\u0016J\b\u0010'\u001a\u00020\rH\u0016J\b\u0010(\u001a\u00020\rH\u0016J\b\u0010)\u001a\u00020\rH\u0016J\b\u0010*\u001a\u00020\rH\u0016J\b\u0010+\u001a\u00020\rH\u0016J\u0016\u0010,\u001a\u00020\r2\f\u0010-\u001a\b\u0012\u0004\u0012\u00020/0.H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0006\u001a\u00020\u00078\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u00061", d2 = {"Lcom/solbetor/mobile/garage/search/model/ModelSearchActivity;", "Lcom/solbetor/mobile/garage/search/model/ModelSearchActivityDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "carModelSearchAdapter", "Lcom/solbetor/mobile/garage/search/model/CarModelSearchAdapter;", "presenter", "Lcom/solbetor/mobile/garage/search/model/ModelSearchActivityPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/search/model/ModelSearchActivityPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/search/model/ModelSearchActivityPresenter;)V", "clearSearchBar", "", "finishWithStartVinEntryActivtyResult", "getAnalyticsContext", "", "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "hideHelperRow", "hideProgressView", "hideSearchList", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "openManualEditScreen", "setResultOkWithData", "modelName", "modelId", "showHelperRow", "showKeyBoard", "showNoInternetConnectionMessage", "showNoResultsMessage", "showProgressView", "showSearchFailedView", "showSearchList", "updateSearchResult", "modelSearchResult", "", "Lcom/solbetor/mobile/garage/repository/entities/VehicleModel;", "Companion", "garage_release"})
public final class ModelSearchActivity extends BaseActivity implements ModelSearchActivityDelegate {
    public static final Companion Companion = new Companion((byte) 0);
    public ModelSearchActivityPresenter presenter;
    private CarModelSearchAdapter carModelSearchAdapter;
    private HashMap viewCache;

    public final ModelSearchActivityPresenter getPresenter() {
        ModelSearchActivityPresenter modelSearchActivityPresenter = this.presenter;
        if (modelSearchActivityPresenter == null) {
            Intrinsics.a("presenter");
        }
        return modelSearchActivityPresenter;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras;
        Integer year = (intent == null || (extras = intent.getExtras()) == null) ? null : Integer.valueOf(extras.getInt("year"));
        Intent intent2 = getIntent();
        Bundle extras2;
        Integer makeId = (intent2 == null || (extras2 = intent2.getExtras()) == null) ? null : Integer.valueOf(extras2.getInt("make_id"));
        Intent intent3 = getIntent();
        Bundle extras3;
        boolean showHelperRow = true;
        if (!(intent3 == null || (extras3 = intent3.getExtras()) == null)) {
            showHelperRow = extras3.getBoolean("SHOW_HELPER_ROW", true);
        }
        List<VehicleModel> arrayList = new ArrayList<>();
        CarModelSearchAdapter carModelSearchAdapter = new CarModelSearchAdapter(arrayList, new MakeSelectedAction(), showHelperRow, new HelperButtonAction(getPresenter()), new EnterManualAction(getPresenter()));
        this.carModelSearchAdapter = carModelSearchAdapter;
        EditText editText = (EditText) findCachedViewById(R.id.searchBar);
        editText.setHint(R.string.car_search_model_toolbar_hint);
        getPresenter().onCreate(year, makeId, showHelperRow);
        getPresenter().observeSearchQuery(RxTextView.c((EditText) findCachedViewById(R.id.searchBar)).map(TextToStringMapper.INSTANCE));
        Context context = this;
        ((RecyclerView) findCachedViewById(R.id.modelSearchList)).setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findCachedViewById(R.id.modelSearchList)).addItemDecoration(new DividerItemDecoration(context, 1));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.modelSearchList);
        Intrinsics.a((Object) recyclerView, "modelSearchList");
        carModelSearchAdapter = this.carModelSearchAdapter;
        if (carModelSearchAdapter == null) {
            Intrinsics.a("carModelSearchAdapter");
        }
        recyclerView.setAdapter(carModelSearchAdapter);
        TypeFaceTextView typeFaceTextView = (TypeFaceTextView) findCachedViewById(R.id.cancel_button);
        ViewUtils.setOnClickAction(typeFaceTextView, null, new CancelAction(getPresenter()));
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        CarModelSearchAdapter carModelSearchAdapter = this.carModelSearchAdapter;
        if (carModelSearchAdapter == null) {
            Intrinsics.a("carModelSearchAdapter");
        }
        carModelSearchAdapter.release();
        ModelSearchActivityPresenter modelSearchActivityPresenter = this.presenter;
        if (modelSearchActivityPresenter == null) {
            Intrinsics.a("presenter");
        }
        modelSearchActivityPresenter.onDestroy();
    }

    @Override
    public final void finishWithStartVinEntryActivtyResult() {
        setResult(100);
        finish();
    }

    @Override
    public final void openManualEditScreen() {
        EditVehicleActivity.Companion companion = EditVehicleActivity.Companion;
        startActivity(EditVehicleActivity.Companion.createIntent(this, null, "Model_Only", 2));
    }

    @Override
    public final void showNoInternetConnectionMessage() {
        ToastUtils.INSTANCE.show((Context) this, getString(R.string.errorMessage_noInternetConnection), 2000);
    }

    @Override
    public final void showNoResultsMessage() {
        ToastUtils.INSTANCE.show((Context) this, getString(R.string.car_model_search_no_results_message), 2000);
    }

    @Override
    public final void setResultOkWithData(String modelName, int modelId) {
        Intrinsics.b(modelName, "modelName");
        Intent intent = new Intent();
        intent.putExtra("model_name", modelName);
        intent.putExtra("model_id", modelId);
        setResult(-1, intent);
    }

    @Override
    public final void updateSearchResult(List<VehicleModel> modelSearchResult) {
        Intrinsics.b(modelSearchResult, "modelSearchResult");
        CarModelSearchAdapter carModelSearchAdapter = this.carModelSearchAdapter;
        if (carModelSearchAdapter == null) {
            Intrinsics.a("carModelSearchAdapter");
        }
        carModelSearchAdapter.updateItems(modelSearchResult);
    }

    @Override
    public final void hideProgressView() {
        ((ContentLoadingProgressBar) findCachedViewById(R.id.progressView)).hide();
    }

    @Override
    public final void showProgressView() {
        ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) findCachedViewById(R.id.progressView);
        ViewUtils.hide(contentLoadingProgressBar);
        ((ContentLoadingProgressBar) findCachedViewById(R.id.progressView)).show();
    }

    @Override
    public final void showSearchFailedView() {
        com.solbetor.mobile.garage.modals.nomodels.NoModelsFoundActivity.Companion companion = NoModelsFoundActivity.Companion;
        startActivity(com.solbetor.mobile.garage.modals.nomodels.NoModelsFoundActivity.Companion.createIntent(this));
    }

    @Override
    public final void showSearchList() {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.modelSearchList);
        ViewUtils.show((View) recyclerView);
    }

    @Override
    public final void hideSearchList() {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.modelSearchList);
        ViewUtils.hide((View) recyclerView);
    }

    @Override
    public final void showHelperRow() {
        CarModelSearchAdapter carModelSearchAdapter = this.carModelSearchAdapter;
        if (carModelSearchAdapter == null) {
            Intrinsics.a("carModelSearchAdapter");
        }
        carModelSearchAdapter.setHelperRowVisible(true);
    }

    @Override
    public final void hideHelperRow() {
        CarModelSearchAdapter carModelSearchAdapter = this.carModelSearchAdapter;
        if (carModelSearchAdapter == null) {
            Intrinsics.a("carModelSearchAdapter");
        }
        carModelSearchAdapter.setHelperRowVisible(false);
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) this;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_model_search;
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return this.appBarLayout;
    }

    private View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected final Toolbar getToolbar() {
        return null;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "Car_Model_Search";
    }

    @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J*\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000e2\b\b\u0002\u0010\u0010\u001a\u00020\u0011H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/solbetor/mobile/garage/search/model/ModelSearchActivity$Companion;", "", "()V", "MAKE_ID", "", "MODEL_ID", "MODEL_NAME", "SHOW_HELPER_ROW", "YEAR", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "year", "", "makeId", "showHelperRow", "", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static Intent createIntent(Context context, int year, int makeId) {
            return createIntent(context, year, makeId, true);
        }

        public static Intent createIntent(Context context, int year, int makeId, boolean showHelperRow) {
            Intrinsics.b(context, "context");
            Intent intent = new Intent(context, ModelSearchActivity.class);
            intent.putExtra("year", year);
            intent.putExtra("make_id", makeId);
            intent.putExtra("SHOW_HELPER_ROW", showHelperRow);
            return intent;
        }
    }

    @Metadata(d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "makeName", "", "makeId", "", "invoke"})
    final class MakeSelectedAction extends Lambda implements Function2 {
        MakeSelectedAction() {
            super(2);
        }

        private void selectModel(String makeName, int makeId) {
            Intrinsics.b(makeName, "makeName");
            ModelSearchActivity.this.getPresenter().onModelSelected(makeName, makeId);
        }

        @Override
        public final Object invoke(Object makeName, Object makeId) {
            selectModel((String) makeName, ((Number) makeId).intValue());
            return Unit.INSTANCE;
        }
    }
}
