package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import android.app.Application;
import com.solbetor.mobile.common.DataManagerDelegate;
import gbis.gbandroid.managers.GcmManager;
import javax.inject.Singleton;
import unnamed.TestApi;
import gbis.gbandroid.ui.coupons.CouponDetailsActivity;
import gbis.gbandroid.ui.coupons.CouponsListActivity;
import gbis.gbandroid.ui.coupons.CouponsTutorialActivity;
import gbis.gbandroid.ui.gallery.GalleryActivity;

/** The injectors of the older coupon screens and the photo gallery (GbActivity asks the application to inject each), the push registration. */
@Module
public abstract class CouponsGalleryModule {

    @Provides @IntoMap @ClassKey(CouponsListActivity.class)
    static AndroidInjector.Factory<?> couponsListActivity(MembersInjector<CouponsListActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(CouponDetailsActivity.class)
    static AndroidInjector.Factory<?> couponDetailsActivity(MembersInjector<CouponDetailsActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(CouponsTutorialActivity.class)
    static AndroidInjector.Factory<?> couponsTutorialActivity(MembersInjector<CouponsTutorialActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(GalleryActivity.class)
    static AndroidInjector.Factory<?> galleryActivity(MembersInjector<GalleryActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @Singleton
    static GcmManager gcmManager(Application application, DataManagerDelegate dataManager, TestApi testApi) {
        return new GcmManager(application, dataManager, testApi);
    }
}
