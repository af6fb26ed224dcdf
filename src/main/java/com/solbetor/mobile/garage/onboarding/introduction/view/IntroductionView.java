package com.solbetor.mobile.garage.onboarding.introduction.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;

import unnamed.AppConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Destroyable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.ResourceIds;
import kotlin.Unit;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\t\u0018\0 \u001a2\u00020\u00012\u00020\u0002:\u0001\u001aB%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0006\u0010\u000e\u001a\u00020\u000fJ\"\u0010\u0010\u001a\u00020\u000f2\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u000f0\u00122\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u000f0\u0012J\b\u0010\u0014\u001a\u00020\u000fH\u0016J\u0006\u0010\u0015\u001a\u00020\u000fJ\u0006\u0010\u0016\u001a\u00020\u000fJ\u0014\u0010\u0017\u001a\u00020\u000f2\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u000f0\u0012J\u0006\u0010\u0019\u001a\u00020\u000fR\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/solbetor/mobile/garage/onboarding/introduction/view/IntroductionView;",
        "Landroid/widget/FrameLayout;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;", "context",
        "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "constraintSet",
        "Landroid/support/constraint/ConstraintSet;", "viewUnbinder",
        "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "hideRoadsideButton", "", "initialize",
        "addManuallyListener", "Lkotlin/Function0;", "addByVinListener", "onDestroy", "playAnimation", "restoreView",
        "setRoadsideAssistanceClickListener", "clickListener", "showRoadsideButton", "Companion", "garage_release"})
public final class IntroductionView
  extends FrameLayout
  implements Destroyable
{
  private static final float VERTICAL_BIAS = 1.0F;
  public static final Companion Companion = new Companion((byte)0);
  private HashMap _$_findViewCache;
  private final ConstraintSet constraintSet = new ConstraintSet();
  private final ViewUnbinder viewUnbinder = new ViewUnbinder();
  
  public IntroductionView(Context context)
  {
    this(context, null, 0, 6, null);
  }
  
  public IntroductionView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0, 4, null);
  }
  
  // Bits set in mask select the default value for attrs (2) and defStyle (4)
  public IntroductionView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker)
  {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
  }
  
  public IntroductionView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(ResourceIds.layout.component_onboarding_introduction, (ViewGroup)this, true);
    ViewInjector.inject((View)this);
    constraintSet.clone((ConstraintLayout)_$_findCachedViewById(ResourceIds.id.introductionContainer));
  }
  
  private View _$_findCachedViewById(int id)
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
  
  public final void initialize(Function0<Unit> addManuallyListener, Function0<Unit> addByVinListener)
  {
    Intrinsics.checkParameterIsNotNull(addManuallyListener, "addManuallyListener");
    Intrinsics.checkParameterIsNotNull(addByVinListener, "addByVinListener");
    AppConfig.Companion companion = AppConfig.Companion;
    String variant = AppConfig.Companion.getInstance().getIntroductionVariant();
    if (variant == null) {
      return;
    }
    switch (variant)
    {
    default: 
      return;
    case "add_manually": 
      AppCompatButton mainButton = (AppCompatButton)_$_findCachedViewById(ResourceIds.id.mainButton);
      Intrinsics.checkExpressionValueIsNotNull(mainButton, "mainButton");
      mainButton.setText((CharSequence)getContext().getString(ResourceIds.string.introduction_year_make_label_button_label));
      ViewUtils.setClickListener((AppCompatButton)_$_findCachedViewById(ResourceIds.id.mainButton), viewUnbinder, addManuallyListener);
      AppCompatButton secondaryButton = (AppCompatButton)_$_findCachedViewById(ResourceIds.id.secondaryButton);
      Intrinsics.checkExpressionValueIsNotNull(secondaryButton, "secondaryButton");
      secondaryButton.setText((CharSequence)getContext().getString(ResourceIds.string.introduction_enter_vin_button_label));
      ViewUtils.setClickListener((AppCompatButton)_$_findCachedViewById(ResourceIds.id.secondaryButton), viewUnbinder, addByVinListener);
      return;
    case "add_by_vin": 
      mainButton = (AppCompatButton)_$_findCachedViewById(ResourceIds.id.mainButton);
      Intrinsics.checkExpressionValueIsNotNull(mainButton, "mainButton");
      mainButton.setText((CharSequence)getContext().getString(ResourceIds.string.introduction_enter_vin_button_label));
      ViewUtils.setClickListener((AppCompatButton)_$_findCachedViewById(ResourceIds.id.mainButton), viewUnbinder, addByVinListener);
      secondaryButton = (AppCompatButton)_$_findCachedViewById(ResourceIds.id.secondaryButton);
      Intrinsics.checkExpressionValueIsNotNull(secondaryButton, "secondaryButton");
      secondaryButton.setText((CharSequence)getContext().getString(ResourceIds.string.introduction_year_make_label_button_label));
      ViewUtils.setClickListener((AppCompatButton)_$_findCachedViewById(ResourceIds.id.secondaryButton), viewUnbinder, addManuallyListener);
    }
  }
  
  public final void hideRoadsideButton()
  {
    ViewUtils.hide((Button)_$_findCachedViewById(ResourceIds.id.roadsideAssistanceButton));
  }
  
  @Override
  public final void onDestroy()
  {
    viewUnbinder.unbind();
  }
  
  public final void playAnimation()
  {
    ConstraintLayout container = (ConstraintLayout)_$_findCachedViewById(ResourceIds.id.introductionContainer);
    ChangeBounds changeBounds = new ChangeBounds();
    changeBounds.setDuration(600L);
    changeBounds.setInterpolator((TimeInterpolator)new OvershootInterpolator());
    TransitionManager.beginDelayedTransition((ViewGroup)container, (Transition)changeBounds);
    constraintSet.setVerticalBias(ResourceIds.id.carImage, VERTICAL_BIAS);
    constraintSet.applyTo((ConstraintLayout)_$_findCachedViewById(ResourceIds.id.introductionContainer));
  }
  
  public final void restoreView()
  {
    constraintSet.setVerticalBias(ResourceIds.id.carImage, VERTICAL_BIAS);
    constraintSet.applyTo((ConstraintLayout)_$_findCachedViewById(ResourceIds.id.introductionContainer));
  }
  
  public final void setRoadsideAssistanceClickListener(Function0<Unit> clickListener)
  {
    Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
    ViewUtils.setClickListener((Button)_$_findCachedViewById(ResourceIds.id.roadsideAssistanceButton), viewUnbinder, clickListener);
  }
  
  public final void showRoadsideButton()
  {
    ViewUtils.show((Button)_$_findCachedViewById(ResourceIds.id.roadsideAssistanceButton));
  }
  
  @Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0007\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/solbetor/mobile/garage/onboarding/introduction/view/IntroductionView$Companion;",
          "", "()V", "DURATION", "", "VERTICAL_BIAS", "", "garage_release"})
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
