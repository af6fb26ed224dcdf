package com.solbetor.mobile.onboarding.fuel.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.solbetor.mobile.onboarding.R;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewStyler;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(mv = {1, 1, 15}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B5\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\b\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u0006\u0010\u0015\u001a\u00020\u000bJ\u0006\u0010\u0016\u001a\u00020\bJ\b\u0010\u0017\u001a\u00020\u0014H\u0016R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\u000e8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0018", d2 = {"Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonView;", "Landroidx/appcompat/widget/AppCompatButton;", "Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonDelegate;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "fuelTypeId", "fuelName", "", "(Landroid/content/Context;Landroid/util/AttributeSet;IILjava/lang/String;)V", "presenter", "Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonPresenter;", "getPresenter$onboarding_release", "()Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonPresenter;", "setPresenter$onboarding_release", "(Lcom/solbetor/mobile/onboarding/fuel/button/SelectFuelButtonPresenter;)V", "deselect", "", "getFuelName", "getFuelTypeId", "select", "onboarding_release"})
public final class SelectFuelButtonView extends AppCompatButton implements SelectFuelButtonDelegate {
   public SelectFuelButtonPresenter presenter;
   private final int fuelTypeId;
   private final String fuelName;

   public final SelectFuelButtonPresenter getPresenter$onboarding_release() {
      SelectFuelButtonPresenter presenter = this.presenter;
      if(this.presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      return presenter;
   }

   public final void setPresenter$onboarding_release(SelectFuelButtonPresenter presenter) {
      Intrinsics.checkNotNullParameter(presenter, "<set-?>");
      this.presenter = presenter;
   }

   @Override
   public void select() {
      this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.red_primary));
      this.setBackgroundResource(R.drawable.filters_button_selected);
      this.setSelected(true);
   }

   @Override
   public void deselect() {
      this.setTextColor(ContextCompat.getColor(this.getContext(), R.color.grey_primary));
      this.setBackgroundResource(R.drawable.filters_button);
      this.setSelected(false);
   }

   public final int getFuelTypeId() {
      return this.fuelTypeId;
   }

   public final String getFuelName() {
      return this.fuelName;
   }

   public SelectFuelButtonView(Context context, AttributeSet attrs, int defStyle, int fuelTypeId, String fuelName) {
      super(new ContextThemeWrapper(context, R.style.SelectFuelButton), attrs, defStyle);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(fuelName, "fuelName");
      this.fuelTypeId = fuelTypeId;
      this.fuelName = fuelName;
      ViewStyler.apply(this);
      ViewInjector.inject(this);
      Context themedContext = new ContextThemeWrapper(context, R.style.SelectFuelButton);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(themedContext, null);
      this.setLayoutParams(layoutParams);
      SelectFuelButtonPresenter presenter = this.presenter;
      if(this.presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickAction(this, null, new SelectFuelButtonClickAction(presenter));
      this.setText(this.fuelName);
   }

   // Default-arguments constructor: bit 2 of mask uses null attrs, bit 4 uses defStyle 0.
   public SelectFuelButtonView(Context context, AttributeSet attrs, int defStyle, int fuelTypeId, String fuelName, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle, fuelTypeId, fuelName);
   }
}
