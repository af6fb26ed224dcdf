package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.win.registers.WinRegisterActivity;

/** The injector of the older register-to-win screen (GbActivity asks the application to inject it). */
@Module
public abstract class WinRegisterModule {

    @Provides @IntoMap @ClassKey(WinRegisterActivity.class)
    static AndroidInjector.Factory<?> winRegisterActivity(MembersInjector<WinRegisterActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
