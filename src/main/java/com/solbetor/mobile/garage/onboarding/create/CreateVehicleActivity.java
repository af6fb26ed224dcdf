package com.solbetor.mobile.garage.onboarding.create;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.PhotoUploaderQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.ProfilePhotoUploaderQuery;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import unnamed.CreateVehicleDelegate;
import unnamed.Navigator;
import unnamed.ToastUtils;
import unnamed.VehicleImageManagerCallback;
import unnamed.VehicleImageUploadManager;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ResourceIds;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\f\u0018\0 32\u00020\u00012\u00020\u00022\u00020\u0003:\u00013B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0017\u001a\u00020\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u001aH\u0016J\n\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0014J\b\u0010\u001d\u001a\u00020\u001eH\u0014J\n\u0010\u001f\u001a\u0004\u0018\u00010\u0018H\u0016J\n\u0010 \u001a\u0004\u0018\u00010!H\u0014J\b\u0010\"\u001a\u00020#H\u0014J\u001a\u0010$\u001a\u00020#2\u0006\u0010%\u001a\u00020&2\b\u0010'\u001a\u0004\u0018\u00010(H\u0016J\b\u0010)\u001a\u00020#H\u0014J\u0012\u0010*\u001a\u00020#2\b\u0010+\u001a\u0004\u0018\u00010\u0018H\u0016J\u0010\u0010,\u001a\u00020#2\u0006\u0010-\u001a\u00020\u0018H\u0016J\b\u0010.\u001a\u00020#H\u0016J\b\u0010/\u001a\u00020#H\u0016J\b\u00100\u001a\u00020#H\u0016J\u0018\u00101\u001a\u00020#2\u0006\u00102\u001a\u00020\u00182\u0006\u0010-\u001a\u00020\u0018H\u0016R\u001e\u0010\u0005\u001a\u00020\u00068\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\u00128\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u00064", d2 = {"Lcom/solbetor/mobile/garage/onboarding/create/CreateVehicleActivity;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;",
        "Lcom/solbetor/mobile/garage/onboarding/create/CreateVehicleDelegate;",
        "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageManagerCallback;", "()V",
        "deepLinkDelegate", "Lcom/solbetor/mobile/common/di/DeepLinkDelegate;", "getDeepLinkDelegate$garage_release",
        "()Lcom/solbetor/mobile/common/di/DeepLinkDelegate;", "setDeepLinkDelegate$garage_release",
        "(Lcom/solbetor/mobile/common/di/DeepLinkDelegate;)V", "photoManager",
        "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;",
        "getPhotoManager$garage_release",
        "()Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;",
        "setPhotoManager$garage_release",
        "(Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;)V", "presenter",
        "Lcom/solbetor/mobile/garage/onboarding/create/CreateVehiclePresenter;", "getPresenter$garage_release",
        "()Lcom/solbetor/mobile/garage/onboarding/create/CreateVehiclePresenter;", "setPresenter$garage_release",
        "(Lcom/solbetor/mobile/garage/onboarding/create/CreateVehiclePresenter;)V", "getAnalyticsContext", "",
        "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout",
        "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar",
        "Landroid/support/v7/widget/Toolbar;", "onDestroy", "", "onImageUploadResult", "success", "", "uploadedPhoto",
        "Lcom/solbetor/mobile/common/entities/PhotoMetaData;", "onInitializeViews", "onPhotoReceived", "dataString",
        "openGarageTab", "vehicleId", "showErrorToast", "showProgressView", "showRetryView", "submitPhoto", "path",
        "Companion", "garage_release"})
public final class CreateVehicleActivity extends BaseActivity implements CreateVehicleDelegate, VehicleImageManagerCallback {
    public static final Companion companion = new Companion((byte) 0);
    private HashMap viewCache;

    @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\b\b\u0002\u0010\r\u001a\u00020\u000eH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/solbetor/mobile/garage/onboarding/create/CreateVehicleActivity$Companion;",
            "", "()V", "EXTRA_OPEN_GARAGE_TAB_ON_COMPLETION", "", "EXTRA_VEHICLE_ID", "IMAGE_VERSION", "",
            "IS_NEW_VEHICLE", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;",
            "openGarageOnCompletion", "", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static Intent createIntent(Context context) {
            return createIntent(context, true);
        }

        public static Intent createIntent(Context context, boolean openGarageTab) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, CreateVehicleActivity.class);
            intent.putExtra("extra-open-garage-tab", openGarageTab);
            return intent;
        }
    }

    public Navigator deepLinkDelegate;
    public VehicleImageUploadManager photoManager;
    public CreateVehiclePresenter presenter;

    // Looks up a view once and caches it by id.
    private View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_create_vehicle;
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) findViewById(ResourceIds.id.toolbarLayout);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(ResourceIds.id.appbarlayout);
    }

    @Override
    protected final void onInitializeViews() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((Button) getCachedView(ResourceIds.id.retryButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreateVehicleActivity.this.getPresenter().retry();
            }
        });
        VehicleImageUploadManager uploadManager = this.photoManager;
        if (uploadManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoManager");
        }
        uploadManager.setProgressMessage(ResourceIds.string.label_uploading_photo);
        CreateVehiclePresenter createVehiclePresenter = this.presenter;
        if (createVehiclePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        Intent intent = getIntent();
        Bundle extras;
        boolean openGarageTab;
        if (intent != null && (extras = intent.getExtras()) != null) {
            openGarageTab = extras.getBoolean("extra-open-garage-tab");
        } else {
            openGarageTab = true;
        }
        createVehiclePresenter.initialize(openGarageTab);
    }

    @Override
    protected final void onDestroy() {
        CreateVehiclePresenter createVehiclePresenter = this.presenter;
        if (createVehiclePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        createVehiclePresenter.onDestroy();
        if (this.photoManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoManager");
        }
        super.onDestroy();
    }

    @Override
    public final void onImageUploadResult(boolean success) {
        CreateVehiclePresenter createVehiclePresenter = this.presenter;
        if (createVehiclePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        createVehiclePresenter.vehicleCreatedSuccessfully();
    }

    @Override
    public final PhotoUploaderQuery getPhotoUploaderQuery() {
        return (PhotoUploaderQuery) getProfilePhotoUploaderQuery();
    }

    private static ProfilePhotoUploaderQuery getProfilePhotoUploaderQuery() {
        return VehicleImageManagerCallback.DefaultImpls.getProfilePhotoUploaderQuery();
    }

    @Override
    public final void onPhotoReceived(String dataString) {
        if (this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        CreateVehiclePresenter.noOp();
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
    }

    @Override
    public final RequestPhotoUploadMessage getPhotoUploadMessage() {
        return VehicleImageManagerCallback.DefaultImpls.getPhotoUploadMessage();
    }

    @Override
    public final void showProgressView() {
        ViewUtils.show((ProgressBar) getCachedView(ResourceIds.id.progressBar));
        ViewUtils.show((TextView) getCachedView(ResourceIds.id.createCarLabel));
        ViewUtils.hide((Button) getCachedView(ResourceIds.id.retryButton));
        ViewUtils.hide((TextView) getCachedView(ResourceIds.id.retryLabel));
    }

    @Override
    public final void showRetryView() {
        ViewUtils.show((Button) getCachedView(ResourceIds.id.retryButton));
        ViewUtils.show((TextView) getCachedView(ResourceIds.id.retryLabel));
        ViewUtils.hide((ProgressBar) getCachedView(ResourceIds.id.progressBar));
        ViewUtils.hide((TextView) getCachedView(ResourceIds.id.createCarLabel));
    }

    @Override
    public final void submitPhoto(String path, String vehicleId) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        VehicleImageUploadManager uploadManager = this.photoManager;
        if (uploadManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoManager");
        }
        uploadManager.uploadPhoto(path, vehicleId, 0);
    }

    @Override
    public final void openGarageTab(String vehicleId) {
        Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
        Navigator navigator = this.deepLinkDelegate;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deepLinkDelegate");
        }
        startActivity(navigator.createDeepLinkIntent((Context) this, "solbetor://garage/vehicle/" + vehicleId + "/true"));
    }

    @Override
    public final void showErrorToast() {
        ToastUtils.INSTANCE.showToast((Context) this, ResourceIds.string.garage_error_message_generic, 1);
    }

    public final CreateVehiclePresenter getPresenter() {
        CreateVehiclePresenter createVehiclePresenter = this.presenter;
        if (createVehiclePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return createVehiclePresenter;
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "Garage_Create_Vehicle";
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return (AnalyticsSource) this;
    }
}
