/*
 * Card-number entry widget that inflates its own layout, sends each edit of the number field to a
 * CardEntryPresenter, and implements the CardEntryDelegate callbacks that reformat the text, swap
 * the brand logo and show or hide the validity mark. Subscriptions to the field's text and focus
 * events are made in onAttachedToWindow and dropped in onDetachedFromWindow, so the presenter must
 * be assigned before the view is attached and edited. Validity results are re-broadcast through a
 * subject, and raw text and focus changes go to two replaceable listeners.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.cardentryview;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.solbetor.mobile.wallet.WalletResources;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import kotlin.Unit;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.DisposableKt;
import kotlin.jvm.functions.Function1;
import unnamed.InitialValueObservable;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.subjects.PublishSubject;
import unnamed.RxTextView;
import unnamed.RxView;
import kotlin.text.StringsKt;
import unnamed.TextViewAfterTextChangeEvent;
import unnamed.TextViewTextChangeEvent;
import unnamed.ViewHelper;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class CardEntryView extends CardView implements CardEntryDelegate {

    /**
     * Null until injected or set; the getter throws instead of returning null, so each event
     * handler below fails at once if the presenter is missing.
     */
    public CardEntryPresenter cardEntryPresenter;

    /**
     * Lazily created map from boxed view id to child View, filled only by findCachedViewById.
     */
    private HashMap viewIdMap;

    public final CardEntryPresenter getCardEntryPresenter() {
        CardEntryPresenter presenter = this.cardEntryPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardEntryPresenter");
        }
        return presenter;
    }

    public final void setCardEntryPresenter(CardEntryPresenter presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
        this.cardEntryPresenter = presenter;
    }

    /**
     * Emits true or false each time the validity mark is shown or hidden; a PublishSubject replays
     * nothing, so a subscriber sees only results produced after it subscribed.
     */
    private final PublishSubject<Boolean> cardValidSubject = PublishSubject.create();
    public final PublishSubject<Boolean> isCardValid() {
        return cardValidSubject;
    }

    /**
     * Starts as the shared no-op so the text subscription can invoke it without a null check; the
     * setter rejects null.
     */
    private Function1<? super String, Unit> textChangedListener = (Function1) NoOpStringListener.INSTANCE;

    public final Function1<String, Unit> getTextChangedListener() {
        return (Function1<String, Unit>) textChangedListener;
    }

    public final void setTextChangedListener(Function1<? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.textChangedListener = listener;
    }

    /**
     * Same no-op default as the text listener; it receives every focus change of the number field.
     */
    private Function1<? super Boolean, Unit> focusChangeListener = (Function1) NoOpBooleanListener.INSTANCE;

    public final Function1<Boolean, Unit> getFocusChangeListener() {
        return (Function1<Boolean, Unit>) focusChangeListener;
    }

    public final void setFocusChangeListener(Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.focusChangeListener = listener;
    }

    /**
     * Holds the three field subscriptions made on attach, so one call on detach releases them all.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public final String getCardNumber() {
        TextInputEditText input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        Intrinsics.checkExpressionValueIsNotNull(input, "cardNumberInput");
        // Strips the spaces the formatter inserts, e.g. "4111 1111 1111 1111" becomes
        // "4111111111111111".
        return StringsKt.replace$default(String.valueOf(input.getText()), " ", "", false, 4, (Object)null);
    }

    public final void setCardNumber(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The cursor is placed after the text is set because its position is computed from the
        // text now in the field.
        this.setFormattedCardNumber((CharSequence)value);
        this.setCardNumberCursorToEnd();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CompositeDisposable disposables = this.compositeDisposable;
        TextInputEditText input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        Intrinsics.checkExpressionValueIsNotNull(input, "cardNumberInput");
        // Every after-change event passes the field's full current text to the presenter.
        InitialValueObservable textEvents = RxTextView.afterTextChangeEvents((TextView)input);
        Intrinsics.checkExpressionValueIsNotNull(textEvents, "RxTextView.afterTextChangeEvents(this)");
        Disposable subscription = textEvents.subscribe((Consumer) (new Consumer() {
            @Override
            public void accept(Object it) {
                TextViewAfterTextChangeEvent event = (TextViewAfterTextChangeEvent) it;
                CardEntryView.this.getCardEntryPresenter().onCardNumberChanged(String.valueOf(event.editable()));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "cardNumberInput\n        \u2026ring())\n                }");
        DisposableKt.plusAssign(disposables, subscription);

        disposables = this.compositeDisposable;
        input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        Intrinsics.checkExpressionValueIsNotNull(input, "cardNumberInput");
        // A second stream on the same field: each change also reaches the presenter, with
        // event.d() as the argument, and then the new text as a String goes to
        // textChangedListener.
        textEvents = RxTextView.textChangeEvents((TextView)input);
        Intrinsics.checkExpressionValueIsNotNull(textEvents, "RxTextView.textChangeEvents(this)");
        subscription = textEvents.subscribe((Consumer) (new Consumer() {
            @Override
            public void accept(Object it) {
                TextViewTextChangeEvent event = (TextViewTextChangeEvent) it;
                CardEntryView.this.getCardEntryPresenter().onCardNumberChanged(event.d());
                CardEntryView.this.getTextChangedListener().invoke(event.text().toString());
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "cardNumberInput\n        \u2026ring())\n                }");
        DisposableKt.plusAssign(disposables, subscription);
        disposables = this.compositeDisposable;
        input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        Intrinsics.checkExpressionValueIsNotNull(input, "cardNumberInput");
        // Focus gains and losses are forwarded unchanged to focusChangeListener.
        InitialValueObservable focusEvents = RxView.focusChanges((View)input);
        Intrinsics.checkExpressionValueIsNotNull(focusEvents, "RxView.focusChanges(this)");
        subscription = focusEvents.subscribe((Consumer)(new Consumer() {
            @Override
            public void accept(Object it) {
                Boolean focused = (Boolean)it;
                Function1 listener = CardEntryView.this.getFocusChangeListener();
                Intrinsics.checkExpressionValueIsNotNull(focused, "it");
                listener.invoke(focused);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(subscription, "cardNumberInput.focusCha\u2026focusChangeListener(it) }");
        DisposableKt.plusAssign(disposables, subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() disposes the subscriptions but keeps the container usable, so a later
        // onAttachedToWindow can add fresh ones; dispose() would instead make every later addition
        // be disposed at once.
        this.compositeDisposable.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void setFormattedCardNumber( CharSequence formattedCardNumber) {
        Intrinsics.checkParameterIsNotNull(formattedCardNumber, "formattedCardNumber");
        TextInputEditText input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        input.setText((CharSequence)formattedCardNumber);
    }

    @Override
    public void setCardNumberCursorToEnd() {
        TextInputEditText input = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        TextInputEditText inputForText = (TextInputEditText)this.findCachedViewById(WalletResources.Id.cardNumberInput);
        Intrinsics.checkExpressionValueIsNotNull(inputForText, "cardNumberInput");
        Editable text = inputForText.getText();
        // A null Editable is treated as empty and puts the cursor at 0; otherwise it goes after
        // the last character, e.g. index 19 for sixteen digits plus three spaces.
        input.setSelection(text != null ? text.length() : 0);
    }

    @Override
    public void setCardTypeVisa() {
        // Each brand setter replaces the single cardImage drawable, so only the most recent call's
        // logo is shown.
        ImageView cardImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardImage);
        cardImage.setImageResource(WalletResources.Drawable2.visa_logo);
    }

    @Override
    public void setCardTypeMastercard() {
        ImageView cardImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardImage);
        cardImage.setImageResource(WalletResources.Drawable2.mastercard_logo);
    }

    @Override
    public void setCardTypeAmex() {
        ImageView cardImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardImage);
        cardImage.setImageResource(WalletResources.Drawable2.amex_logo);
    }

    @Override
    public void setCardTypeIsUnknown() {
        ImageView cardImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardImage);
        // An unrecognised brand falls back to the generic card icon.
        cardImage.setImageResource(WalletResources.Drawable2.link_card_icon);
    }

    @Override
    public void setCardNumberIsValid() {
        ImageView validImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardValidImage);
        Intrinsics.checkExpressionValueIsNotNull(validImage, "cardValidImage");
        // 0 is View.VISIBLE.
        validImage.setVisibility(0);
        this.cardValidSubject.onNext(true);
    }

    @Override
    public void setCardNumberIsInvalid() {
        ImageView validImage = (ImageView)this.findCachedViewById(WalletResources.Id.cardValidImage);
        Intrinsics.checkExpressionValueIsNotNull(validImage, "cardValidImage");
        // 4 is View.INVISIBLE, which hides the mark but keeps its space so the layout does not
        // shift.
        validImage.setVisibility(4);
        this.cardValidSubject.onNext(false);
    }

    @Override
    public void cardEntryIsFinished() {
    }

    /**
     * The message is set before errorText is shown; hideError only hides the view, so the old
     * message stays in place until the next setError.
     */
    public final void setError(String error) {
        TextView errorText = (TextView)this.findCachedViewById(WalletResources.Id.errorText);
        Intrinsics.checkExpressionValueIsNotNull(errorText, "errorText");
        errorText.setText((CharSequence)error);
        ViewUtils.show((TextView)this.findCachedViewById(WalletResources.Id.errorText));
    }

    public final void hideError() {
        ViewUtils.hide((TextView)this.findCachedViewById(WalletResources.Id.errorText));
    }

    public CardEntryView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Default-argument bridge: bit 2 of mask replaces attrs with null and bit 4 replaces
        // defStyleAttr with 0, while marker is ignored. E.g. mask 6 from the one-argument
        // constructor yields (context, null, 0).
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CardEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Intrinsics.checkParameterIsNotNull(context, "context");
        ViewHelper.initialize((View)this);
        // Inflating with this view as root attaches the children here, so the ids used by
        // findCachedViewById resolve from the constructor onward.
        LayoutInflater.from(context).inflate(WalletResources.Layout.view_card_entry, (ViewGroup)this);
    }

    public CardEntryView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and forces defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public CardEntryView(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    // Looks up child views by id once and caches them.
    public View findCachedViewById(int i) {
        if (this.viewIdMap == null) {
            this.viewIdMap = new HashMap();
        }
        View view = (View)this.viewIdMap.get(i);
        // A null lookup result is stored too, but since get then returns null again, a missing id
        // is searched for on every call instead of staying cached.
        if (view == null) {
            view = this.findViewById(i);
            this.viewIdMap.put(i, view);
        }
        return view;
    }
}
