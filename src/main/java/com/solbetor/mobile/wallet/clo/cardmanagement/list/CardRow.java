/*
 * Displays one saved payment card as a CardView row: a brand logo, a text line built from the
 * card's last digits, and a remove button that passes the card back to a caller-supplied listener.
 * Each constructor inflates the row layout into the view itself, and setup must run afterwards to
 * fill it in. Child views are looked up on first use and then cached by id.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.solbetor.mobile.common.entities.wallet.CardType;
import com.solbetor.mobile.wallet.WalletResources;
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi;

import java.util.HashMap;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class CardRow
  extends CardView
{
  /**
   * Maps view ids to child views; it is created on the first lookup.
   */
  private HashMap viewCache;
  
  /**
   * Calls findViewById only on a cache miss, so repeated setup calls reuse the same child
   * references.
   */
  public View findCachedView(int id)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(Integer.valueOf(id));
    if (view == null)
    {
      view = findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  public CardRow(Context context)
  {
    this(context, null, 0);
  }
  
  public final void setup(LoyaltyApi.EmpyrCard card, Function1<? super LoyaltyApi.EmpyrCard, Unit> deleteClickedListener)
  {
    ImageView logo = (ImageView)findCachedView(WalletResources.Id.cardLogo);
    // The card's type string is turned into a CardType, and anything other than VISA, MASTERCARD
    // or AMEX falls to the default branch.
    switch (CardType.Companion.fromString(card.getCardType()))
    {
    case VISA: 
      logo.setImageResource(WalletResources.Drawable2.visa_logo);
      break;
    case MASTERCARD: 
      logo.setImageResource(WalletResources.Drawable2.mastercard_logo);
      break;
    case AMEX: 
      logo.setImageResource(WalletResources.Drawable2.amex_logo);
      break;
    default: 
      // Unknown card brands show a plain colour instead of a logo
      logo.setImageResource(WalletResources.Color2.blue_primary);
      break;
    }
    TextView info = (TextView)findCachedView(WalletResources.Id.cardInfoText);
    // The last digits are passed as the format argument of the row's string resource.
    info.setText(getContext().getString(WalletResources.Strings.connected_card_row_text, new Object[] { card.getLastDigits() }));
    // The lambda captures this card, so pressing remove reports the row's own card to the
    // listener.
    Function0<Unit> onRemove = () -> {
      deleteClickedListener.invoke(card);
      return Unit.INSTANCE;
    };
    ViewUtils.setClickListener((Button)findCachedView(WalletResources.Id.removeButton), null, onRemove);
  }
  
  public CardRow(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public CardRow(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // With attachToRoot set to true, the inflated children are added directly under this CardView.
    LayoutInflater.from(context).inflate(WalletResources.Layout.component_card_row, this, true);
  }
}
