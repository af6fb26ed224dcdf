package com.solbetor.mobile.garage.recalls.recalldetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsSource;
import unnamed.ResourceIds;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class RecallDetailsActivity extends BaseActivity implements RecallDetailsDelegate {

    public static final Companion Companion = new Companion();

    public RecallDetailsPresenter presenter;
    private final Lazy dismissConfirmationDialog$delegate = LazyKt.lazy(new DismissConfirmationDialogFactory());
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_recall_details;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findCachedView(ResourceIds.id.toolbarLayout);
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findCachedView(ResourceIds.id.appbarlayout);
    }

    @Override
    protected void onInitializeViews() {
        super.onInitializeViews();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        presenter.loadRecall(extras.getString("recall_id"), extras.getString("vehicle_id"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void initializeClickListeners() {
        ViewUtils.setOnClickAction((TextView) findCachedView(ResourceIds.id.dismissRecallButton), null, new DismissRecallFunction(presenter));
    }

    @Override
    public void setRecallDate(@NotNull String date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        TypeFaceTextView recallDate = (TypeFaceTextView) findCachedView(ResourceIds.id.recallDate);
        Intrinsics.checkExpressionValueIsNotNull(recallDate, "recallDate");
        recallDate.setText((CharSequence) date);
    }

    @Override
    public void setRecallTitle(@NotNull String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TypeFaceTextView recallTitle = (TypeFaceTextView) findCachedView(ResourceIds.id.recallTitle);
        Intrinsics.checkExpressionValueIsNotNull(recallTitle, "recallTitle");
        recallTitle.setText((CharSequence) title);
    }

    @Override
    public void setRecallDescription(@NotNull String summary) {
        Intrinsics.checkParameterIsNotNull(summary, "summary");
        TextView recallDescription = (TextView) findCachedView(ResourceIds.id.recallDescription);
        Intrinsics.checkExpressionValueIsNotNull(recallDescription, "recallDescription");
        recallDescription.setText((CharSequence) summary);
    }

    @Override
    public void showDismissRecallDialog() {
        getDismissConfirmationDialog().show();
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(findCachedView(ResourceIds.id.progressBar));
        ViewUtils.show(findCachedView(ResourceIds.id.scrollView));
    }

    @Override
    public void showLoading() {
        ViewUtils.show(findCachedView(ResourceIds.id.progressBar));
        ViewUtils.hide(findCachedView(ResourceIds.id.scrollView));
    }

    @Override
    public void showErrorMessage() {
        ToastUtils.INSTANCE.showToast((Context) this, ResourceIds.string.garage_error_message_generic, 1);
    }

    @Override
    public void finishWithResultOk() {
        setResult(-1);
        finish();
    }

    @Override
    public void finishWithResultCancel() {
        setResult(0);
        finish();
    }


    private final MaterialDialog getDismissConfirmationDialog() {
        return (MaterialDialog) dismissConfirmationDialog$delegate.getValue();
    }

    @Override
    public String getScreenName() {
        return "Recalls_Details";
    }

    @Override
    public String getAnalyticsContext() {
        return "Garage";
    }

    @NotNull
    public final RecallDetailsPresenter getPresenter() {

        return presenter;
    }



    @Override
    public AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) this;
    }

    // Looks up views by id once and keeps them for later calls.
    private View findCachedView(int id) {
        if(_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if(view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Metadata(
            d1 = {"\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J \u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u0004H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u000e"},
            d2 = {"Lcom/solbetor/mobile/garage/recalls/recalldetails/RecallDetailsActivity$Companion;", "", "()V", "EXTRA_RECALL_ID", "", "EXTRA_VEHICLE_ID", "REQUEST_CODE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "recallId", "vehicleId", "garage_release"}
    )
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, String recallId, String vehicleId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(recallId, "recallId");
            Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
            Intent intent = new Intent(context, RecallDetailsActivity.class);
            intent.putExtra("recall_id", recallId);
            intent.putExtra("vehicle_id", vehicleId);
            return intent;
        }
    }

    private final class DismissConfirmationDialogFactory extends Lambda implements Function0 {
        DismissConfirmationDialogFactory() {
            super(0);
        }

        public Object invoke() {
            return buildDismissConfirmationDialog();
        }

        private MaterialDialog buildDismissConfirmationDialog() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder((Context) RecallDetailsActivity.this);
            builder.b((CharSequence) RecallDetailsActivity.this.getString(ResourceIds.string.recall_dismiss_confirmation_message));
            builder.d(ContextCompat.getColor((Context) RecallDetailsActivity.this, ResourceIds.color.red_primary));
            builder.c(ResourceIds.string.button_yes);
            builder.a((com.afollestad.materialdialogs.MaterialDialog.h) (new com.afollestad.materialdialogs.MaterialDialog.h() {
                @Override
                public final void a(@NotNull MaterialDialog dialog, @NotNull DialogAction action) {
                    Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(action, "<anonymous parameter 1>");
                    RecallDetailsActivity.this.getPresenter().dismissRecallConfirmed();
                }
            }));
            builder.h(ResourceIds.string.button_cancel);
            return builder.g();
        }
    }

}
