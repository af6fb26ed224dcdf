package com.solbetor.mobile.garage.onboarding.vehicleimage.imagecropping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.lyft.android.scissors.CropView;

import java.io.File;
import java.util.HashMap;

import unnamed.CroppingDelegate;
import unnamed.CroppingPresenter;
import unnamed.DimensionUtils;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResourceIds;

@Metadata(d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \"2\u00020\u00012\u00020\u0002:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0003J\n\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0016J\b\u0010\f\u001a\u00020\u000bH\u0016J\b\u0010\r\u001a\u00020\0H\u0016J\u0010\u0010\u000e\u001a\n \u0010*\u0004\u0018\u00010\u000f0\u000fH\u0014J\b\u0010\u0011\u001a\u00020\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u000bH\u0016J\u0010\u0010\u0014\u001a\n \u0010*\u0004\u0018\u00010\u00150\u0015H\u0014J\u0010\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0016J\b\u0010\u001a\u001a\u00020\u001bH\u0014J\u0010\u0010\u001c\u001a\u00020\u00172\u0006\u0010\u001d\u001a\u00020\u001eH\u0016J\b\u0010\u001f\u001a\u00020\u001bH\u0016J\u0010\u0010 \u001a\u00020\u001b2\u0006\u0010!\u001a\u00020\u000bH\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006#", d2 = {"Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingActivity;", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "presenter", "Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingPresenter;", "getPresenter$garage_release", "()Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingPresenter;", "setPresenter$garage_release", "(Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingPresenter;)V", "cropImage", "", "getAnalyticsContext", "getAnalyticsSource", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "kotlin.jvm.PlatformType", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "onCreateOptionsMenu", "", "menu", "Landroid/view/Menu;", "onInitializeViews", "", "onOptionsItemSelected", "item", "Landroid/view/MenuItem;", "setResultCancelled", "setResultOk", "path", "Companion", "garage_release"})
public final class VehicleImageCroppingActivity
  extends BaseActivity
  implements CroppingDelegate
{
  public static final VehicleImageCroppingActivity.LaunchHelper Companion = new VehicleImageCroppingActivity.LaunchHelper((byte) 0);
  public CroppingPresenter presenter;
  private HashMap viewCache;
  
  // Shows the image whose path was passed in the launch intent.
  @Override
  protected final void onInitializeViews()
  {
    super.onInitializeViews();
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    String path = extras.getString("extra-path");
    if (path == null) {
      return;
    }
    CropView cropView = (CropView)_$_findCachedViewById(ResourceIds.id.cropView);
    Intrinsics.checkExpressionValueIsNotNull(cropView, "cropView");
    cropView.setImageBitmap(DimensionUtils.decodeBitmap(path, (Context)this));
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    Intrinsics.checkParameterIsNotNull(menu, "menu");
    getMenuInflater().inflate(ResourceIds.menu.menu_vehicle_image_cropping, menu);
    return true;
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    Intrinsics.checkParameterIsNotNull(item, "item");
    if (item.getItemId() == ResourceIds.id.menu_garage_vehicle_image_crop_save)
    {
      CroppingPresenter currentPresenter = presenter;
      if (currentPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }
      currentPresenter.onSaveSelected();
      return true;
    }
    if (item.getItemId() == 16908332)
    {
      CroppingPresenter currentPresenter = presenter;
      if (currentPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }
      currentPresenter.onHomeSelected();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public final void setResultOk(String path)
  {
    Intrinsics.checkParameterIsNotNull(path, "path");
    Intent resultIntent = new Intent();
    resultIntent.putExtra("extra-cropped-image-path", path);
    setResult(-1, resultIntent);
  }
  
  @Override
  public final void setResultCancelled()
  {
    setResult(0);
  }
  
  @Override
  public final String cropImage()
  {
    Bitmap bitmap = ((CropView)_$_findCachedViewById(ResourceIds.id.cropView)).a();
    if (bitmap != null)
    {
      File file = DimensionUtils.saveBitmapToFile((Activity)this, bitmap);
      Intrinsics.checkExpressionValueIsNotNull(file, "file");
      return file.getAbsolutePath();
    }
    return null;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return ResourceIds.layout.activity_vehicle_image_cropping;
  }
  
  @Override
  protected final Toolbar getToolbar()
  {
    return (Toolbar)_$_findCachedViewById(ResourceIds.id.toolbarLayout);
  }
  
  @Override
  protected final AppBarLayout getAppBarLayout()
  {
    return (AppBarLayout)_$_findCachedViewById(ResourceIds.id.appbarlayout);
  }
  
  // Looks up views by id once and keeps them for later calls.
  private View _$_findCachedViewById(int viewId)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(Integer.valueOf(viewId));
    if (view == null)
    {
      view = findViewById(viewId);
      viewCache.put(Integer.valueOf(viewId), view);
    }
    return view;
  }
  
  @Override
  public final String getAnalyticsContext()
  {
    return "Garage";
  }
  
  @Override
  public final String getScreenName()
  {
    return "Garage_Vehicle_Image_Scaling";
  }
  
  @Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u0004H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/solbetor/mobile/garage/onboarding/vehicleimage/imagecropping/VehicleImageCroppingActivity$Companion;", "", "()V", "EXTRA_CROPPED_IMAGE_PATH", "", "EXTRA_PATH", "REQUEST_CODE", "", "TEMP_FILE_NAME", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "path", "garage_release"})
  public static final class LaunchHelper
  {
    private LaunchHelper() {}
    
    public LaunchHelper(byte marker)
    {
      this();
    }
    
    public static Intent createIntent(Context context, String path)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intent intent = new Intent(context, VehicleImageCroppingActivity.class);
      if (path != null) {
        intent.putExtra("extra-path", path);
      }
      return intent;
    }
  }
}
