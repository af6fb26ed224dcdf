package com.solbetor.mobile.garage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import java.util.HashMap;

import unnamed.Destroyable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.ResourceIds;
import kotlin.Unit;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
    d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0006\u0010\f\u001a\u00020\rJ\b\u0010\u000e\u001a\u00020\rH\u0016J\"\u0010\u000f\u001a\u00020\r2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\r0\u00112\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\r0\u0011J\u000e\u0010\u0013\u001a\u00020\r2\u0006\u0010\u0014\u001a\u00020\u0015R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016",
    d2 = {"Lcom/solbetor/mobile/garage/search/VinHelperRow;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "viewUnbinder", "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "hideVinButton", "", "onDestroy", "setClickListener", "enterVinButtonClickListener", "Lkotlin/Function0;", "enterManualVehicleButtonClickedListener", "setHelperText", "text", "", "garage_release"}
)
public final class VinHelperRow extends LinearLayout implements Destroyable {
   private final ViewUnbinder viewUnbinder = new ViewUnbinder();
   private HashMap _$_findViewCache;

   public VinHelperRow(Context context, AttributeSet attrs, int defStyle) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      super(context, attrs, defStyle);
      LayoutInflater.from(context).inflate(ResourceIds.layout.component_vin_helper_row, (ViewGroup)this, true);
      this.setOrientation(1);
      this.setShowDividers(1);
   }

   public final void setHelperText(String text) {
      Intrinsics.checkParameterIsNotNull(text, "text");
      TextView helperMessage = (TextView)this._$_findCachedViewById(ResourceIds.id.helperMessage);
      Intrinsics.checkExpressionValueIsNotNull(helperMessage, "helperMessage");
      helperMessage.setText((CharSequence)text);
   }

   public final void setClickListener(Function0<Unit> enterVinButtonClickListener, Function0<Unit> enterManualVehicleButtonClickedListener) {
      Intrinsics.checkParameterIsNotNull(enterVinButtonClickListener, "enterVinButtonClickListener");
      Intrinsics.checkParameterIsNotNull(enterManualVehicleButtonClickedListener, "enterManualVehicleButtonClickedListener");
      ViewUtils.setClickListener((StyledAppCompatButton)this._$_findCachedViewById(ResourceIds.id.enterVinButton), this.viewUnbinder, enterVinButtonClickListener);
      ViewUtils.setClickListener((StyledAppCompatButton)this._$_findCachedViewById(ResourceIds.id.manuallyEnterVehicleButton), this.viewUnbinder, enterManualVehicleButtonClickedListener);
   }

   public final void hideVinButton() {
      ViewUtils.hide((StyledAppCompatButton)this._$_findCachedViewById(ResourceIds.id.enterVinButton));
   }

   @Override
   public final void onDestroy() {
      this.viewUnbinder.unbind();
   }

   // Looks a view up by id once and caches it
   private View _$_findCachedViewById(int viewId) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   // Default-argument constructor: bit 2 of the mask drops attrs; defStyle is always 0
   public VinHelperRow(Context context, AttributeSet attrs, int mask, byte marker) {
      this(context, (mask & 2) != 0 ? null : attrs, 0);
   }

   public VinHelperRow(Context context) {
      this(context, null, 6, (byte)0);
   }

   public VinHelperRow(Context context, AttributeSet attrs) {
      this(context, attrs, 4, (byte)0);
   }
}
