package com.solbetor.mobile.garage.onboarding.vehicleimage.imageupload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.entities.RegistrationLoginMode;
import com.solbetor.mobile.common.entities.requests.v2.RequestPhotoUploadMessage;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.garage.onboarding.create.CreateVehicleActivity;
import com.solbetor.mobile.garage.onboarding.vehicleimage.imagecropping.VehicleImageCroppingActivity;
import com.solbetor.mobile.garage.onboarding.vehicleimage.imageupload.view.VehicleImageUploadView;
import com.solbetor.mobile.webservices.simplewebservices.queries.v2.PhotoUploaderQuery;
import com.solbetor.ui.registerlogindialog.RegistrationModalActivity;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.PermissionUtils;
import unnamed.ResourceIds;
import unnamed.VehicleImageManagerCallback;
import unnamed.VehicleImageUploadDelegate;
import unnamed.VehicleImageUploadManager;
import unnamed.VehicleImageUploadPresenter;

@Metadata(d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\u0018\0 22\u00020\u00012\u00020\u00022\u00020\u0003:\u00012B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\0H\u0016J\n\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0014J\b\u0010\u0016\u001a\u00020\u0017H\u0014J\b\u0010\u0018\u001a\u00020\u0012H\u0016J\n\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u001eH\u0016J\"\u0010\u001f\u001a\u00020\u001c2\u0006\u0010 \u001a\u00020\u00172\u0006\u0010!\u001a\u00020\u00172\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\u001a\u0010$\u001a\u00020\u001c2\u0006\u0010%\u001a\u00020\u001e2\b\u0010&\u001a\u0004\u0018\u00010'H\u0016J\b\u0010(\u001a\u00020\u001cH\u0014J\u0012\u0010)\u001a\u00020\u001c2\b\u0010*\u001a\u0004\u0018\u00010\u0012H\u0016J\b\u0010+\u001a\u00020\u001cH\u0016J\b\u0010,\u001a\u00020\u001cH\u0016J\b\u0010-\u001a\u00020\u001cH\u0016J\b\u0010.\u001a\u00020\u001cH\u0016J\u0010\u0010/\u001a\u00020\u001c2\u0006\u00100\u001a\u00020\u0012H\u0016J\u0012\u00101\u001a\u00020\u001c2\b\u0010*\u001a\u0004\u0018\u00010\u0012H\u0016R\u001e\u0010\u0005\u001a\u00020\u00068\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u00063", d2 = {
        "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadDelegate;", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageManagerCallback;", "()V", "photoUploadManager", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;", "getPhotoUploadManager$garage_release", "()Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;", "setPhotoUploadManager$garage_release", "(Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/VehicleImageUploadManager;)V", "presenter", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadPresenter;)V", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "initializeView", "", "isCameraPermissionGranted", "", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onImageUploadResult", "success", "uploadedPhoto", "Lcom/solbetor/mobile/common/entities/PhotoMetaData;", "onInitializeViews", "onPhotoReceived", "dataString", "openCreateVehicleActivity", "openPhotoChooser", "openSignupScreen", "requestCameraPermission", "showImage", "image", "startImageCroppingActivity", "Companion", "garage_release"})
public final class VehicleImageUploadActivity extends BaseActivity implements VehicleImageUploadDelegate, VehicleImageManagerCallback {
    public static final Companion companion = new Companion((byte) 0);
    private static final int REGISTRATION_REQUEST_CODE = 17787;
    private HashMap _$_findViewCache;
    public VehicleImageUploadPresenter presenter;
    public VehicleImageUploadManager photoUploadManager;

    @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {
            "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imageupload/activity/VehicleImageUploadActivity$Companion;",
            "", "()V", "REGISTRATION_REQUEST_CODE", "", "createIntent", "Landroid/content/Intent;", "context",
            "Landroid/content/Context;", "garage_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }

        public static Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, VehicleImageUploadActivity.class);
        }
    }

    @Override
    public final PhotoUploaderQuery getPhotoUploaderQuery() {
        return (PhotoUploaderQuery) VehicleImageUploadDelegate.DefaultImpls.getPhotoUploaderQuery();
    }

    @Override
    public final RequestPhotoUploadMessage getRequestPhotoUploadMessage() {
        return VehicleImageUploadDelegate.DefaultImpls.getRequestPhotoUploadMessage();
    }

    @Override
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds.layout.activity_vehicle_image_upload;
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();
        if (this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        this.presenter.onInitializeViews();
    }

    @Override
    protected final Toolbar getToolbar() {
        return (Toolbar) _$_findCachedViewById(ResourceIds.id.toolbarLayout);
    }

    @Override
    protected final AppBarLayout getAppBarLayout() {
        return (AppBarLayout) _$_findCachedViewById(ResourceIds.id.appbarlayout);
    }

    @Override
    public final void requestCameraPermission() {
        PermissionUtils.requestCameraPermission((Activity) this, getString(ResourceIds.string.garage_vehicle_image_camera_permission_enable_msg));
    }

    @Override
    public final boolean isCameraPermissionGranted() {
        return PermissionUtils.isCameraPermissionGranted((Context) this);
    }

    @Override
    public final void openPhotoChooser() {
        VehicleImageUploadManager manager = this.photoUploadManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoUploadManager");
        }
        manager.openPhotoChooser();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        VehicleImageUploadPresenter registrationPresenter;
        VehicleImageUploadManager manager = this.photoUploadManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("photoUploadManager");
        }
        manager.onActivityResult(requestCode, resultCode, data);
        // result of the image cropping screen
        if (requestCode == 7280) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String string = extras.getString("extra-cropped-image-path");
                    if (string != null) {
                        VehicleImageUploadPresenter presenter = this.presenter;
                        if (presenter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        }
                        presenter.onImageCropped(string);
                    }
                }
            }
        } else if (requestCode == REGISTRATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                registrationPresenter = this.presenter;
                if (registrationPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                registrationPresenter.onSignupSuccess();
            } else {
                registrationPresenter = this.presenter;
                if (registrationPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                registrationPresenter.onSignupCancelled();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void initializeView() {
        VehicleImageUploadView vehicleImageUploadView = (VehicleImageUploadView) _$_findCachedViewById(ResourceIds.id.imageUploadView);
        if (this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        VehicleImageUploadPresenter presenter = this.presenter;
        Function0 anonymousClass1 = new VehicleImageUploadClickAction(presenter);
        Function0 function0 = (Function0) anonymousClass1;
        anonymousClass1 = new VehicleImageUploadLaterClickAction(presenter);
        vehicleImageUploadView.init(function0, (Function0) anonymousClass1, (Function0) new VehicleImageUploadDoneClickAction(presenter));
    }

    @Override
    public final void openCreateVehicleActivity() {
        CreateVehicleActivity.Companion companion = CreateVehicleActivity.companion;
        startActivity(CreateVehicleActivity.Companion.createIntent((Context) this));
    }

    @Override
    public final void onPhotoReceived(String str) {
        if (this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        this.presenter.onPhotoReceived(str);
    }

    @Override
    public final void onImageUploadResult(boolean z) {
        if (this.presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        VehicleImageUploadPresenter.onImageUploadResult();
    }

    @Override
    public final void openSignupScreen() {
        RegistrationModalActivity.startForResult((Activity) this, REGISTRATION_REQUEST_CODE, RegistrationLoginMode.RECALLS, (AnalyticsSource) this, "Button");
        overridePendingTransition(ResourceIds.anim.enter_from_bottom, ResourceIds.anim.stay);
    }

    @Override
    public final void onBitmapReceived(Bitmap bitmap) {
    }

    @Override
    public final void startImageCroppingActivity(String str) {
        VehicleImageCroppingActivity.LaunchHelper launchHelper = VehicleImageCroppingActivity.Companion;
        Context context = this;
        startActivityForResult(VehicleImageCroppingActivity.LaunchHelper.createIntent(context, str), 7280);
    }

    @Override
    public final void showImage(String image) {
        Intrinsics.checkParameterIsNotNull(image, "image");
        ((VehicleImageUploadView) _$_findCachedViewById(ResourceIds.id.imageUploadView)).loadUploadedImage(image);
    }

    @Override
    public final String getAnalyticsContext() {
        return "Garage";
    }

    @Override
    public final String getScreenName() {
        return "Garage_Vehicle_Image_Upload";
    }

    private View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
