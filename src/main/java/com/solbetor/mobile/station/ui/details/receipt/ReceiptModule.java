/*
 * Maps three receipt screens' classes to injector factories written out inline. Each factory
 * ignores the activity given to create. Its injector runs the BaseActivity MembersInjector on the
 * instance first, then assigns the presenter. The presenter is built from intent extras, from
 * services fetched through Provider.get() at that moment, and from a fresh ReceiptCaptureManager
 * that uses RealRxPermission for the application.
 */
package com.solbetor.mobile.station.ui.details.receipt;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.CrashReporter;
import com.solbetor.mobile.common.di.WalletUtilsDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfo;
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoActivity;
import com.solbetor.mobile.station.ui.details.receipt.components.info.DiscountInfoPresenter;
import com.solbetor.mobile.station.ui.details.receipt.reupload.ReuploadReceiptActivity;
import com.solbetor.mobile.station.ui.details.receipt.reupload.ReuploadReceiptPresenter;
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationActivity;
import com.solbetor.mobile.station.ui.details.receipt.verification.ReceiptVerificationPresenter;
import com.solbetor.mobile.station.ui.details.station.getupside.receipt.ReceiptCaptureManager;
import com.vanniktech.rxpermission.RealRxPermission;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.BitmapUtils;
import unnamed.LoyaltyQueryProvider;

/**
 * the receipt verification and the discount info after it; each presenter takes the screen (its view, view
 * models, lifecycle and analytics source), the photo the intent names and a receipt capture of its own (retaking the
 * photo).
 */
@Module
public abstract class ReceiptModule {
    /**
     * Providers are read with get() inside the injector, so the data manager and analytics come
     * from the graph each time a screen is injected, not when the factory is made.
     */
    @Provides @IntoMap @ClassKey(ReceiptVerificationActivity.class)
    static AndroidInjector.Factory<?> receiptVerification(MembersInjector<BaseActivity> base, Provider<DataManagerDelegate> dataManager,
            Provider<AnalyticsDelegate> analytics) {
        return (AndroidInjector.Factory<ReceiptVerificationActivity>) activity -> instance -> {
            // Inherited fields are set before the presenter is built, so they are already filled
            // when the presenter constructor receives the instance.
            base.injectMembers(instance);
            // getStringExtra gives null when the intent has no arg_filename, and that null is
            // passed on unchanged.
            instance.presenter = new ReceiptVerificationPresenter(instance, instance.getIntent().getStringExtra("arg_filename"),
                    dataManager.get(), instance, instance, instance, analytics.get(),
                    new ReceiptCaptureManager(instance, RealRxPermission.getInstance(instance.getApplication())));
        };
    }

    @Provides @IntoMap @ClassKey(DiscountInfoActivity.class)
    static AndroidInjector.Factory<?> discountInfo(MembersInjector<BaseActivity> base, Provider<DataManagerDelegate> dataManager,
            Provider<AnalyticsDelegate> analytics, Provider<CrashReporter> crash, Provider<LoyaltyQueryProvider> loyalty,
            Provider<WalletUtilsDelegate> wallet) {
        return (AndroidInjector.Factory<DiscountInfoActivity>) activity -> instance -> {
            base.injectMembers(instance);
            // Both the discount type and the photo path come from extras and may be null;
            // DiscountInfo.of gets the raw type string, and BitmapUtils is passed as its INSTANCE
            // object.
            instance.presenter = new DiscountInfoPresenter(instance, DiscountInfo.of(instance.getIntent().getStringExtra("arg_discount_info_type")),
                    crash.get(), dataManager.get(), loyalty.get(), instance.getIntent().getStringExtra("arg_photo_upload_filepath"),
                    instance, instance, instance, analytics.get(),
                    new ReceiptCaptureManager(instance, RealRxPermission.getInstance(instance.getApplication())),
                    BitmapUtils.INSTANCE, wallet.get());
        };
    }

    /** the re-upload of a claimed offer's receipt: the offer and its dates from the intent, a receipt capture of its own. */
    @Provides @IntoMap @ClassKey(ReuploadReceiptActivity.class)
    static AndroidInjector.Factory<?> reuploadReceipt(MembersInjector<BaseActivity> base, Provider<DataManagerDelegate> dataManager) {
        return (AndroidInjector.Factory<ReuploadReceiptActivity>) activity -> instance -> {
            base.injectMembers(instance);
            // Objects.toString turns a missing offer_id into an empty string, so the presenter
            // never gets null for it, while missing start or end dates stay null; unlike the other
            // two screens, this presenter gets no analytics.
            instance.presenter = new ReuploadReceiptPresenter(instance,
                    new ReceiptCaptureManager(instance, RealRxPermission.getInstance(instance.getApplication())), dataManager.get(),
                    instance, java.util.Objects.toString(instance.getIntent().getStringExtra("offer_id"), ""), instance.getIntent().getStringExtra("start_date"),
                    instance.getIntent().getStringExtra("end_date"));
        };
    }
}
