package com.solbetor.mobile.garage.logs.fuel.add.redesigned.ReceipView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.mobile.garage.ui.components.CurrencyEditText;

import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.ConstructorMarker;
import unnamed.Destroyable;
import kotlin.Metadata;
import unnamed.ResourceIds;
import unnamed.StringExtensions;
import com.solbetor.mobile.common.utils.StringUtils;

@Metadata(
   d1 = "\0Q\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002*\u0001\u000e\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\u001cB%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0006\u0010\u0010\u001a\u00020\u0011J\u000e\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u000b\u001a\u00020\fJ\b\u0010\u0013\u001a\u00020\u0011H\u0016J\u001a\u0010\u0014\u001a\u00020\u00112\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u000e\u0010\u0019\u001a\u00020\u00112\u0006\u0010\u001a\u001a\u00020\u001bR\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000f\u00a8\u0006\u001d",
   d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/redesigned/ReceipView/ReceiptTotalPriceEditTextView;",
        "Landroid/widget/LinearLayout;", "Lcom/solbetor/mobile/common/interfaces/Destroyable;",
        "Landroid/view/View$OnFocusChangeListener;", "context", "Landroid/content/Context;", "attrs",
        "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
        "listener",
        "Lcom/solbetor/mobile/garage/logs/fuel/add/redesigned/ReceipView/ReceiptTotalPriceEditTextView$Listener;",
        "textChangeListener",
        "com/solbetor/mobile/garage/logs/fuel/add/redesigned/ReceipView/ReceiptTotalPriceEditTextView$textChangeListener$1",
        "Lcom/solbetor/mobile/garage/logs/fuel/add/redesigned/ReceipView/ReceiptTotalPriceEditTextView$textChangeListener$1;",
        "focus", "", "initialize", "onDestroy", "onFocusChange", "v", "Landroid/view/View;", "hasFocus", "", "setValue",
        "value", "", "Listener", "garage_release"}
)
public final class ReceiptTotalPriceEditTextView extends LinearLayout implements Destroyable, View.OnFocusChangeListener {
   private ReceiptTotalPriceEditTextView.Listener listener;
   private final TextWatcher textChangeListener = new textChangeListener();
   private HashMap _$_findViewCache;

   public final View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   // Bits of mask select which trailing arguments fall back to their defaults.
   public ReceiptTotalPriceEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public ReceiptTotalPriceEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(context).inflate(ResourceIds.layout.component_currency_edit_text, (ViewGroup)this, true);
      this.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -2));
      CurrencyEditText editText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
      editText.setOnFocusChangeListener((View.OnFocusChangeListener)this);
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).addTextChangedListener(this.textChangeListener);
      CurrencyEditText zeroedText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
      zeroedText.setValue(BigDecimal.ZERO);
      CurrencyEditText currentText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
      this.setValue(currentText.getText().toString());
   }

   public final void setValue(String value) {
      String number = StringUtils.toNumberString(value);
      CharSequence sequence = (CharSequence)number;
      CurrencyEditText editText;
      if(sequence != null && !StringExtensions.isBlank(sequence)) {
         editText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
         editText.setValue(new BigDecimal(number));
      } else {
         editText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
         editText.setValue(BigDecimal.ZERO);
      }

   }

   public final void setListener(ReceiptTotalPriceEditTextView.Listener listener) {
      this.listener = listener;
   }

   @Override
   public void onDestroy() {
      this.listener = (ReceiptTotalPriceEditTextView.Listener)null;
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).removeTextChangedListener(this.textChangeListener);
      CurrencyEditText editText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
      editText.setOnFocusChangeListener((View.OnFocusChangeListener)null);
   }

   public final void focus() {
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).requestFocus();
      CurrencyEditText editText = (CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText);
      String text = editText.getText().toString();
      // Move the cursor to the end without notifying the listener.
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).removeTextChangedListener(this.textChangeListener);
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).setSelection(text.length());
      ViewCompat.setElevation((View)this, 10.0F);
      ((CurrencyEditText)this._$_findCachedViewById(ResourceIds.id.currencyEditText)).addTextChangedListener(this.textChangeListener);
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      ReceiptTotalPriceEditTextView.Listener currentListener = this.listener;
      if(currentListener != null) {
         currentListener.onTotalPriceEditTextFocused(hasFocus);
      }

   }

   public ReceiptTotalPriceEditTextView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (ConstructorMarker)null);
   }

   public ReceiptTotalPriceEditTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (ConstructorMarker)null);
   }

   public static final ReceiptTotalPriceEditTextView.Listener access$getListener$p(ReceiptTotalPriceEditTextView view) {
      return view.listener;
   }

   @Metadata(
      d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t",
      d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/redesigned/ReceipView/ReceiptTotalPriceEditTextView$Listener;",
            "", "onTotalPriceEditTextFocused", "", "isFocused", "", "onTotalPriceUpdated", "price", "",
            "garage_release"}
   )
   public interface Listener {
      void onTotalPriceUpdated(String price);

      void onTotalPriceEditTextFocused(boolean isFocused);
   }

   private final class textChangeListener implements TextWatcher {
      @Override
      public void afterTextChanged(Editable editable) {
         String text;
         if(editable == null || (text = editable.toString()) == null) {
            text = "";
         }

         Listener listener = ReceiptTotalPriceEditTextView.access$getListener$p(ReceiptTotalPriceEditTextView.this);
         if(listener != null) {
            listener.onTotalPriceUpdated(StringExtensions.replace(text, "$", ""));
         }
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
   }
}
