package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.Metadata;
import unnamed.ResourceIds;

@Metadata(
   d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u000e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f\u00a8\u0006\r",
   d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/FuelLogBottomSheetRowView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "setText", "", "name", "", "garage_release"}
)
public final class FuelLogBottomSheetRowView extends FrameLayout {
   private HashMap viewCache;

   public FuelLogBottomSheetRowView(Context context) {
      this(context, null, 6, (byte) 0);
   }

   // Default-argument constructor: bit 2 of mask drops attrs; defStyle is always 0
   public FuelLogBottomSheetRowView(Context context, AttributeSet attrs, int mask, byte marker) {
      this(context, (mask & 2) != 0 ? null : attrs, 0);
   }

   public FuelLogBottomSheetRowView(Context context, AttributeSet attrs) {
      this(context, attrs, 4, (byte) 0);
   }

   public FuelLogBottomSheetRowView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      LayoutInflater.from(context).inflate(ResourceIds.layout.component_fuel_log_bottom_sheet_row_view, (ViewGroup)this, true);
   }

   public final void setText(String name) {
      TextView textView = (TextView)this.findCachedViewById(ResourceIds.id.textView);
      textView.setText(name);
   }

   private View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
