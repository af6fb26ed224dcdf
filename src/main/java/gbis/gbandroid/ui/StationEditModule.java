package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.station.edit.StationEditActivity;

/** The injector of the older station editor (GbActivity asks the application to inject it). */
@Module
public abstract class StationEditModule {

    @Provides @IntoMap @ClassKey(StationEditActivity.class)
    static AndroidInjector.Factory<?> stationEditActivity(MembersInjector<StationEditActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
