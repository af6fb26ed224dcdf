package com.solbetor.mobile.savings.components.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.entities.SavingsOffer;
import com.solbetor.mobile.savings.R;
import com.solbetor.mobile.savings.components.error.SavingsErrorView;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;

import unnamed.ViewBinder;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(mv = {1, 1, 15}, d1 = "\0v\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u0004:\u00019B%\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\n\b\u0002\u0010\u0007\u001a\u0004\u0018\u00010\b\u0012\b\b\u0002\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u0010*\u001a\u00020+2\u0006\u0010,\u001a\u00020-H\u0016J\b\u0010.\u001a\u00020+H\u0007J\b\u0010/\u001a\u00020+H\u0016J\u0018\u00100\u001a\u00020+2\u0006\u00101\u001a\u0002022\u0006\u00103\u001a\u000202H\u0002J\b\u00104\u001a\u00020+H\u0016J\b\u00105\u001a\u00020+H\u0016J\u0016\u00106\u001a\u00020+2\f\u00107\u001a\b\u0012\u0004\u0012\u00020-08H\u0016R\u001e\u0010\f\u001a\u00020\r8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001e\u0010\u0012\u001a\u00020\u00138\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001c\u0010\u0018\u001a\u0004\u0018\u00010\u0019X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u001e\u0010\u001e\u001a\u00020\u001f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u000e\u0010$\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020)X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006:", d2 = {"Lcom/solbetor/mobile/savings/components/list/SavingsListView;",
        "Landroid/widget/FrameLayout;", "Lcom/solbetor/mobile/savings/components/list/SavingsListDelegate;",
        "Landroidx/lifecycle/LifecycleObserver;", "Lcom/solbetor/mobile/savings/components/list/OfferClickedListener;",
        "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "intentDelegate",
        "Lcom/solbetor/mobile/common/di/IntentDelegate;", "getIntentDelegate$savings_release",
        "()Lcom/solbetor/mobile/common/di/IntentDelegate;", "setIntentDelegate$savings_release",
        "(Lcom/solbetor/mobile/common/di/IntentDelegate;)V", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;",
        "getLifecycleOwner$savings_release", "()Landroidx/lifecycle/LifecycleOwner;",
        "setLifecycleOwner$savings_release", "(Landroidx/lifecycle/LifecycleOwner;)V", "listener",
        "Lcom/solbetor/mobile/savings/components/list/SavingsListView$Listener;", "getListener",
        "()Lcom/solbetor/mobile/savings/components/list/SavingsListView$Listener;", "setListener",
        "(Lcom/solbetor/mobile/savings/components/list/SavingsListView$Listener;)V", "presenter",
        "Lcom/solbetor/mobile/savings/components/list/SavingsListPresenter;", "getPresenter$savings_release",
        "()Lcom/solbetor/mobile/savings/components/list/SavingsListPresenter;", "setPresenter$savings_release",
        "(Lcom/solbetor/mobile/savings/components/list/SavingsListPresenter;)V", "savingsListAdapter",
        "Lcom/solbetor/mobile/savings/components/list/SavingsListAdapter;", "spacing", "spanCount", "viewUnbinder",
        "Lcom/solbetor/mobile/common/ui/components/ViewUnbinder;", "offerClicked", "", "offer",
        "Lcom/solbetor/mobile/common/entities/SavingsOffer;", "onDestroy", "showEmptyState", "showError", "title", "",
        "body", "showErrorState", "showLoadingState", "showOffersList", "offers", "", "Listener", "savings_release"})
public final class SavingsListView extends FrameLayout implements LifecycleObserver, SavingsListDelegate, OfferClickedListener {
    public SavingsListPresenter presenter;
    public LifecycleOwner lifecycleOwner;
    public IntentDelegate intentDelegate;
    private Listener listener;
    private final int spacing;
    private final SavingsListAdapter savingsListAdapter;
    private final ViewUnbinder viewUnbinder;
    private HashMap viewCache;
    private final int spanCount = getResources().getInteger(R.integer.savingsListColumnCount);

    @Metadata(mv = {1, 1, 15}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/solbetor/mobile/savings/components/list/SavingsListView$Listener;", "", "launchCloOffer", "", "offer", "Lcom/solbetor/mobile/common/entities/SavingsOffer;", "launchGasBackOffer", "savings_release"})
    public static interface Listener {

        void launchCloOffer(SavingsOffer offer);

        void launchGasBackOffer(SavingsOffer offer);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.viewUnbinder.unbind();
    }

    @Override
    public void showLoadingState() {
        ViewUtils.hide((RecyclerView)this.findCachedView(R.id.recyclerView));
        ViewUtils.hide((SavingsErrorView)this.findCachedView(R.id.errorView));
        ((SavingsErrorView)this.findCachedView(R.id.errorView)).setRetryClickedCallback(null);
        ViewUtils.show((FrameLayout)this.findCachedView(R.id.progressBarWrapper));
    }

    @Override
    public void showErrorState() {
        String errorTitle = this.getContext().getString(R.string.loading_error_title);
        Intrinsics.checkNotNullExpressionValue(errorTitle, "context.getString(R.string.loading_error_title)");
        String errorBody = this.getContext().getString(R.string.loading_error_body);
        Intrinsics.checkNotNullExpressionValue(errorBody, "context.getString(R.string.loading_error_body)");
        this.showError(errorTitle, errorBody);
    }

    @Override
    public void showEmptyState() {
        String errorTitle = this.getContext().getString(R.string.empty_error_title);
        Intrinsics.checkNotNullExpressionValue(errorTitle, "context.getString(R.string.empty_error_title)");
        String errorBody = this.getContext().getString(R.string.empty_error_body);
        Intrinsics.checkNotNullExpressionValue(errorBody, "context.getString(R.string.empty_error_body)");
        this.showError(errorTitle, errorBody);
    }

    @Override
    public void showOffersList(List<SavingsOffer> offers) {
        Intrinsics.checkNotNullParameter(offers, "offers");
        this.savingsListAdapter.setOffers(offers);
        ViewUtils.hide((SavingsErrorView)this.findCachedView(R.id.errorView));
        ((SavingsErrorView)this.findCachedView(R.id.errorView)).setRetryClickedCallback(null);
        ViewUtils.hide((FrameLayout)this.findCachedView(R.id.progressBarWrapper));
        ViewUtils.show((RecyclerView)this.findCachedView(R.id.recyclerView));
    }

    @Override
    public void offerClicked(SavingsOffer offer) {
        Intrinsics.checkNotNullParameter(offer, "offer");
        if (!StringsKt.isBlank(offer.getDetailsUrl())) {
            Listener listener;
            if (this.listener != null && (listener = this.listener) != null) {
                listener.launchCloOffer(offer);
            }
        } else {
            Listener listener;
            if (this.listener != null && (listener = this.listener) != null) {
                listener.launchGasBackOffer(offer);
            }
        }
    }

    private final void showError(String title, String body) {
        ViewUtils.hide((RecyclerView)this.findCachedView(R.id.recyclerView));
        ((SavingsErrorView)this.findCachedView(R.id.errorView)).setTitle(title);
        ((SavingsErrorView)this.findCachedView(R.id.errorView)).setBody(body);
        ViewUtils.show((SavingsErrorView)this.findCachedView(R.id.errorView));
        if (this.presenter != null) {
            SavingsErrorView savingsErrorView = (SavingsErrorView)this.findCachedView(R.id.errorView);
            SavingsListPresenter savingsListPresenter = this.presenter;
            if (savingsListPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            savingsErrorView.setRetryClickedCallback(new RetryClickedCallback(savingsListPresenter));
        }
        ViewUtils.hide((FrameLayout)this.findCachedView(R.id.progressBarWrapper));
    }

    public final SavingsListPresenter getPresenter$savings_release() {
        SavingsListPresenter savingsListPresenter = this.presenter;
        if (savingsListPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return savingsListPresenter;
    }

    public final void setPresenter$savings_release(SavingsListPresenter savingsListPresenter) {
        Intrinsics.checkNotNullParameter(savingsListPresenter, "<set-?>");
        this.presenter = savingsListPresenter;
    }

    public final LifecycleOwner getLifecycleOwner$savings_release() {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        return owner;
    }

    public final void setLifecycleOwner$savings_release(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "<set-?>");
        this.lifecycleOwner = owner;
    }

    public final IntentDelegate getIntentDelegate$savings_release() {
        IntentDelegate intentDelegate = this.intentDelegate;
        if (intentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
        }
        return intentDelegate;
    }

    public final void setIntentDelegate$savings_release(IntentDelegate intentDelegate) {
        Intrinsics.checkNotNullParameter(intentDelegate, "<set-?>");
        this.intentDelegate = intentDelegate;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    // Applies the default arguments for the parameters flagged in mask.
    public SavingsListView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public SavingsListView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SavingsListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SavingsListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.offerListItemOffset);
        this.savingsListAdapter = new SavingsListAdapter(this);
        LayoutInflater.from(context).inflate(R.layout.view_savings_list, this, true);
        ViewBinder.bind(this);
        this.viewUnbinder = new ViewUnbinder();
        ((RecyclerView)this.findCachedView(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(context, this.spanCount));
        ((RecyclerView)this.findCachedView(R.id.recyclerView)).setAdapter(this.savingsListAdapter);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.background_home));
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
        }
        owner.getLifecycle().addObserver(this);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
