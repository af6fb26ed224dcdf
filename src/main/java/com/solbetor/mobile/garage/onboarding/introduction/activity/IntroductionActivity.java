package com.solbetor.mobile.garage.onboarding.introduction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.garage.onboarding.GarageOnboardingActivity;
import com.solbetor.mobile.garage.onboarding.introduction.view.IntroductionView;
import com.solbetor.mobile.garage.vin.introduction.VinActivity;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IntroductionActivityDelegate;
import unnamed.IntroductionActivityPresenter;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceIds;
import kotlin.Unit;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0001\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 !2\u00020\u00012\u00020\u0002:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\rH\u0016J\n\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u000bH\u0016J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\"\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u00112\u0006\u0010\u0018\u001a\u00020\u00112\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u0016H\u0014J\b\u0010\u001c\u001a\u00020\u0016H\u0014J\b\u0010\u001d\u001a\u00020\u0016H\u0016J\b\u0010\u001e\u001a\u00020\u0016H\u0016J\b\u0010\u001f\u001a\u00020\u0016H\u0016J\b\u0010 \u001a\u00020\u0016H\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\"", d2 = {"Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivity;",
        "Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivityDelegate;",
        "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "presenter",
        "Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivityPresenter;",
        "getPresenter$garage_release",
        "()Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivityPresenter;",
        "setPresenter$garage_release",
        "(Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivityPresenter;)V",
        "getAnalyticsContext", "", "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;",
        "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName",
        "getToolbar", "", "onActivityResult", "", "requestCode", "resultCode", "data", "Landroid/content/Intent;",
        "onDestroy", "onInitializeViews", "openOnboardingActivity", "openVinOnBoarding", "playAnimation", "restoreView",
        "Companion", "garage_release"})
public final class IntroductionActivity
  extends BaseActivity
  implements IntroductionActivityDelegate
{
  private static final long DURATION = 600L;
  public static final Companion Companion = new Companion((byte)0);
  private HashMap _$_findViewCache;
  public IntroductionActivityPresenter presenter;
  
  public final View _$_findCachedViewById(int id)
  {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    Object cachedView = (View)_$_findViewCache.get(Integer.valueOf(id));
    Object view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      _$_findViewCache.put(Integer.valueOf(id), view);
    }
    return (View)view;
  }
  
  @Override
  public final String getAnalyticsContext()
  {
    return "Garage";
  }
  
  @Override
  public final AnalyticsSource getAnalyticsSource()
  {
    return (AnalyticsSource)this;
  }
  
  @Override
  protected final AppBarLayout getAppBarLayout()
  {
    return appBarLayout;
  }
  
  @Override
  protected final int getLayoutId()
  {
    return ResourceIds.layout.activity_introduction;
  }
  
  @Override
  public final String getScreenName()
  {
    return "Garage_Introduction";
  }
  
  @Override
  public final Toolbar getToolbar()
  {
    return null;
  }
  
  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 500) && (resultCode == 100))
    {
      IntroductionActivityPresenter currentPresenter = presenter;
      if (currentPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }
      currentPresenter.onOnboardingCompleted();
    }
  }
  
  @Override
  protected final void onDestroy()
  {
    super.onDestroy();
    ((IntroductionView)_$_findCachedViewById(ResourceIds.id.introductionView)).onDestroy();
  }
  
  @Override
  protected final void onInitializeViews()
  {
    super.onInitializeViews();
    IntroductionView introductionView = (IntroductionView)_$_findCachedViewById(ResourceIds.id.introductionView);
    IntroductionActivityPresenter currentPresenter = presenter;
    if (currentPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    Function0<Unit> addByVinListener = (Function0)new VinOnBoardingClickedReference(currentPresenter);
    currentPresenter = presenter;
    if (currentPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    introductionView.initialize((Function0)new ManualOnBoardingClickedReference(currentPresenter), addByVinListener);
    currentPresenter = presenter;
    if (currentPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    currentPresenter.start();
  }
  
  @Override
  public final void openOnboardingActivity()
  {
    GarageOnboardingActivity.Companion companion = GarageOnboardingActivity.Companion;
    startActivityForResult(GarageOnboardingActivity.Companion.createIntent((Context)this), 500);
  }
  
  @Override
  public final void openVinOnBoarding()
  {
    VinActivity.Companion companion = VinActivity.Companion;
    startActivity(VinActivity.Companion.createIntent((Context)this));
  }
  
  @Override
  public final void playAnimation()
  {
    Handler handler = this.handler;
    if (handler != null)
    {
      handler.postDelayed((Runnable)new PlayAnimationRunnable(), DURATION);
      return;
    }
  }
  
  @Override
  public final void restoreView()
  {
    ((IntroductionView)_$_findCachedViewById(ResourceIds.id.introductionView)).restoreView();
  }
  
  @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/solbetor/mobile/garage/onboarding/introduction/activity/IntroductionActivity$Companion;",
          "", "()V", "DURATION", "", "createIntent", "Landroid/content/Intent;", "context",
          "Landroid/content/Context;", "garage_release"})
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
    
    public static Intent createIntent(Context context)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return new Intent(context, IntroductionActivity.class);
    }
  }
  
  // Bound reference to the presenter's vinOnBoardingClicked()
  @Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
          "", "invoke"})
  static final class VinOnBoardingClickedReference
    extends FunctionReference
    implements Function0
  {
    VinOnBoardingClickedReference(IntroductionActivityPresenter presenter)
    {
      super(0, presenter);
    }
    
    @Override
    public final Object invoke()
    {
      callReceiver();
      return Unit.INSTANCE;
    }
    
    private void callReceiver()
    {
      ((IntroductionActivityPresenter)receiver).vinOnBoardingClicked();
    }
    
    @Override
    public final KDeclarationContainer getOwner()
    {
      return Reflection.getOrCreateKotlinClass(IntroductionActivityPresenter.class);
    }
    
    @Override
    public final String getName()
    {
      return "vinOnBoardingClicked";
    }
    
    @Override
    public final String getSignature()
    {
      return "vinOnBoardingClicked()V";
    }
  }
  
  // Bound reference to the presenter's manualOnBoardingClicked()
  @Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
          "", "invoke"})
  static final class ManualOnBoardingClickedReference
    extends FunctionReference
    implements Function0
  {
    ManualOnBoardingClickedReference(IntroductionActivityPresenter presenter)
    {
      super(0, presenter);
    }
    
    @Override
    public final Object invoke()
    {
      callReceiver();
      return Unit.INSTANCE;
    }
    
    private void callReceiver()
    {
      ((IntroductionActivityPresenter)receiver).manualOnBoardingClicked();
    }
    
    @Override
    public final KDeclarationContainer getOwner()
    {
      return Reflection.getOrCreateKotlinClass(IntroductionActivityPresenter.class);
    }
    
    @Override
    public final String getName()
    {
      return "manualOnBoardingClicked";
    }
    
    @Override
    public final String getSignature()
    {
      return "manualOnBoardingClicked()V";
    }
  }
  
  final class PlayAnimationRunnable
    implements Runnable
  {
    @Override
    public final void run()
    {
      ((IntroductionView)_$_findCachedViewById(ResourceIds.id.introductionView)).playAnimation();
    }
  }
}
