package com.solbetor.mobile.savings.components.header;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.ui.paging.DataWrapper;

import io.solbetor.webservices.model.WalletStatus;

import kotlin.Metadata;

import unnamed.ViewModelDelegate;
import com.solbetor.mobile.common.utils.WalletDataHolder;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 15}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B/\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010\u000f\u001a\u00020\u0010H\u0007J\b\u0010\u0011\u001a\u00020\u0010H\u0007J\b\u0010\u0012\u001a\u00020\u0010H\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/solbetor/mobile/savings/components/header/HeaderPresenter;", "Landroidx/lifecycle/LifecycleObserver;", "viewDelegate", "Lcom/solbetor/mobile/savings/components/header/HeaderDelegate;", "walletDataHolder", "Lcom/solbetor/mobile/common/utils/WalletDataHolder;", "walletUtilsDelegate", "Lcom/solbetor/mobile/common/di/WalletUtilsDelegate;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "viewModelDelegate", "Lcom/solbetor/mobile/common/ui/state/ViewModelDelegate;", "(Lcom/solbetor/mobile/savings/components/header/HeaderDelegate;Lcom/solbetor/mobile/common/utils/WalletDataHolder;Lcom/solbetor/mobile/common/di/WalletUtilsDelegate;Landroidx/lifecycle/LifecycleOwner;Lcom/solbetor/mobile/common/ui/state/ViewModelDelegate;)V", "walletStatusDisposable", "Lio/reactivex/disposables/Disposable;", "onCreate", "", "onDestroy", "updateUI", "savings_release"})
public final class HeaderPresenter implements LifecycleObserver {
    private Disposable walletStatusDisposable;
    private final HeaderDelegate viewDelegate;
    private final WalletDataHolder walletDataHolder;
    private final WalletUtilsDelegate walletUtilsDelegate;
    private final LifecycleOwner lifecycleOwner;
    private final ViewModelDelegate viewModelDelegate;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        this.walletDataHolder.getWalletStatusLiveData().observe(this.lifecycleOwner, new Observer<WalletStatus>() {
            @Override
            public final void onChanged(WalletStatus status) {
                HeaderPresenter.access$updateUI(HeaderPresenter.this);
            }
        });
        this.walletDataHolder.getWalletStateLiveData().observe(this.lifecycleOwner, new Observer<DataWrapper>() {
            @Override
            public final void onChanged(DataWrapper state) {
                HeaderPresenter.access$updateUI(HeaderPresenter.this);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Disposable disposable = this.walletStatusDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public HeaderPresenter(HeaderDelegate viewDelegate, WalletDataHolder walletDataHolder, WalletUtilsDelegate walletUtilsDelegate, LifecycleOwner lifecycleOwner, ViewModelDelegate viewModelDelegate) {
        Intrinsics.checkParameterIsNotNull(viewDelegate, "viewDelegate");
        Intrinsics.checkParameterIsNotNull(walletDataHolder, "walletDataHolder");
        Intrinsics.checkParameterIsNotNull(walletUtilsDelegate, "walletUtilsDelegate");
        Intrinsics.checkParameterIsNotNull(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkParameterIsNotNull(viewModelDelegate, "viewModelDelegate");
        this.viewDelegate = viewDelegate;
        this.walletDataHolder = walletDataHolder;
        this.walletUtilsDelegate = walletUtilsDelegate;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModelDelegate = viewModelDelegate;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    public static final void access$updateUI(HeaderPresenter presenter) {
        presenter.updateUI();
    }

    private final void updateUI() {
        if (this.walletUtilsDelegate.isWalletActive()) {
            this.viewDelegate.showPendingGasBack(this.walletUtilsDelegate.getSecondaryText());
        } else {
            this.viewDelegate.hidePendingGasBack();
        }
        this.viewDelegate.showAvailableGasBack(this.walletUtilsDelegate.getPrimaryText());
    }
}
