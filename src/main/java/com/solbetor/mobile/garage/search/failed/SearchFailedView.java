package com.solbetor.mobile.garage.search.failed;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.Destroyable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Formats;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.ResourceIds;
import kotlin.Unit;
import unnamed.VinSearchConfig;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
   d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0006\u0010\f\u001a\u00020\rJ\b\u0010\u000e\u001a\u00020\rH\u0016J\"\u0010\u000f\u001a\u00020\r2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\r0\u00112\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\r0\u0011J\u0006\u0010\u0013\u001a\u00020\rR\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014",
   d2 = {"Lcom/solbetor/mobile/garage/search/failed/SearchFailedView;", "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "viewUnbinder", "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "hideEnterVinButton", "", "onDestroy", "setClickListener", "enterVinButtonClickListener", "Lkotlin/Function0;", "enterVehicleManuallyButtonClickListener", "showEnterVinButton", "garage_release"}
)
public final class SearchFailedView extends LinearLayout implements Destroyable {
   private final ViewUnbinder viewUnbinder = new ViewUnbinder();
   private HashMap _$_findViewCache;

   public SearchFailedView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      Intrinsics.checkParameterIsNotNull(context, "context");
      LayoutInflater.from(context).inflate(ResourceIds.layout.component_search_failed_view, (ViewGroup)this, true);
      ViewInjector.inject((View)this);
      TypeFaceTextView errorMessage = (TypeFaceTextView)this._$_findCachedViewById(ResourceIds.id.errorMessage);
      Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
      Formats formats = Formats.INSTANCE;
      String format = context.getString(ResourceIds.string.component_search_failed_view_error_message);
      Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri\u2026ailed_view_error_message)");
      Object[] args = new Object[1];
      VinSearchConfig config = VinSearchConfig.INSTANCE;
      args[0] = String.valueOf(VinSearchConfig.getDefaultVehicleCount());
      String message = String.format(format, Arrays.copyOf(args, args.length));
      Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
      errorMessage.setText((CharSequence)message);
   }

   public final void setClickListener(Function0<Unit> enterVinButtonClickListener, Function0<Unit> enterVehicleManuallyButtonClickListener) {
      Intrinsics.checkParameterIsNotNull(enterVinButtonClickListener, "enterVinButtonClickListener");
      Intrinsics.checkParameterIsNotNull(enterVehicleManuallyButtonClickListener, "enterVehicleManuallyButtonClickListener");
      ViewUtils.setClickListener((AppCompatButton)this._$_findCachedViewById(ResourceIds.id.enterVinButton), this.viewUnbinder, enterVinButtonClickListener);
      ViewUtils.setClickListener((StyledAppCompatButton)this._$_findCachedViewById(ResourceIds.id.manuallyEnterVehicleButton), this.viewUnbinder, enterVehicleManuallyButtonClickListener);
   }

   public final void hideEnterVinButton() {
      ViewUtils.hide((AppCompatButton)this._$_findCachedViewById(ResourceIds.id.enterVinButton));
      TypeFaceTextView errorMessage = (TypeFaceTextView)this._$_findCachedViewById(ResourceIds.id.errorMessage);
      Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
      errorMessage.setText((CharSequence)this.getContext().getString(ResourceIds.string.component_search_failed_view_error_message_no_vin));
   }

   public final void showEnterVinButton() {
      ViewUtils.show((AppCompatButton)this._$_findCachedViewById(ResourceIds.id.enterVinButton));
      TypeFaceTextView errorMessage = (TypeFaceTextView)this._$_findCachedViewById(ResourceIds.id.errorMessage);
      Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
      Formats formats = Formats.INSTANCE;
      String format = this.getContext().getString(ResourceIds.string.component_search_failed_view_error_message);
      Intrinsics.checkExpressionValueIsNotNull(format, "context.getString(R.stri\u2026ailed_view_error_message)");
      Object[] args = new Object[1];
      VinSearchConfig config = VinSearchConfig.INSTANCE;
      args[0] = String.valueOf(VinSearchConfig.getDefaultVehicleCount());
      String message = String.format(format, Arrays.copyOf(args, args.length));
      Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
      errorMessage.setText((CharSequence)message);
   }

   @Override
   public final void onDestroy() {
      this.viewUnbinder.unbind();
   }

   // Default-argument constructor: bit 2 of the mask drops attrs, bit 4 resets defStyle
   public SearchFailedView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyle);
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

   public SearchFailedView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public SearchFailedView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }
}
