package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import unnamed.ResourceIds;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
    d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\b\b\u0016\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\t\u001a\u00020\nH\u0017J\b\u0010\u000b\u001a\u00020\nH\u0016J\r\u0010\f\u001a\u00020\rH\u0010\u00a2\u0006\u0002\b\u000eJ\b\u0010\u000f\u001a\u00020\u0007H\u0015J\u0006\u0010\u0010\u001a\u00020\nJ\r\u0010\u0011\u001a\u00020\u0012H\u0010\u00a2\u0006\u0002\b\u0013J\u000e\u0010\u0014\u001a\u00020\n2\u0006\u0010\u0015\u001a\u00020\u0016J\u0010\u0010\u0017\u001a\u00020\n2\u0006\u0010\u0018\u001a\u00020\u0016H\u0016J\u0010\u0010\u0019\u001a\u00020\n2\u0006\u0010\u001a\u001a\u00020\u0016H\u0016J\u000e\u0010\u001b\u001a\u00020\n2\u0006\u0010\u001c\u001a\u00020\u0016J\u0006\u0010\u001d\u001a\u00020\n\u00a8\u0006\u001e",
    d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/EditableLogDetailRowView;",
        "Lcom/solbetor/mobile/garage/logs/fuel/add/LogDetailRowView;", "context", "Landroid/content/Context;", "attrs",
        "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
        "clearValue", "", "focus", "getEditText", "Landroid/widget/EditText;", "getEditText$garage_release",
        "getLayoutId", "hideUnit", "isUnitShown", "", "isUnitShown$garage_release", "setError", "message", "",
        "setHint", "hint", "setRowValue", "value", "setUnit", "unit", "showUnit", "garage_release"}
)
public class EditableLogDetailRowView extends LogDetailRowView {
   private HashMap viewCache;

   public EditableLogDetailRowView(Context context) {
      this(context, null, 0, 6, null);
   }

   // Default-argument constructor: bit 2 of mask drops attrs, bit 4 drops defStyle
   public EditableLogDetailRowView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
   }

   public EditableLogDetailRowView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public EditableLogDetailRowView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      EditText editText = (EditText)this.findCachedViewById(ResourceIds.id.editText);
      if (editText != null) {
         editText.setTextSize(0, this.getValueTextSize());
      }

      editText = (EditText)this.findCachedViewById(ResourceIds.id.editText);
      if (editText != null) {
         editText.setHintTextColor(this.getHintTextColor());
      }

   }

   @Override
   @LayoutRes
   protected int getLayoutId() {
      return ResourceIds.layout.component_editable_log_detail_row;
   }

   public EditText getEditText$garage_release() {
      EditText editText = (EditText)this.findCachedViewById(ResourceIds.id.editText);
      return editText;
   }

   public final boolean isUnitShown$garage_release() {
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      return unitTextView.isShown();
   }

   @Override
   public void setRowValue(String value) {
      this.getEditText$garage_release().setText(value);
      this.selectValueColor();
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      ViewUtils.show(unitTextView);
   }

   @Override
   public void setHint(String hint) {
      this.getEditText$garage_release().setHint(hint);
      this.selectNoValueColor();
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      ViewUtils.hide(unitTextView);
   }

   @Override
   @CallSuper
   public void clearValue() {
      this.getEditText$garage_release().setText(null);
      this.selectNoValueColor();
   }

   public final void hideUnit() {
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      ViewUtils.hide(unitTextView);
   }

   public final void showUnit() {
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      ViewUtils.show(unitTextView);
   }

   public void focus() {
      this.getEditText$garage_release().requestFocus();
      int length = this.getEditText$garage_release().getText().toString().length();
      this.getEditText$garage_release().setSelection(length);
   }

   public final void setError(String message) {
      this.getEditText$garage_release().setError(message);
   }

   public final void setUnit(String unit) {
      TextView unitTextView = (TextView)this.findCachedViewById(ResourceIds.id.unitTextView);
      unitTextView.setText(unit);
   }

   @Override
   public View findCachedViewById(int id) {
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
