package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;
import gbis.gbandroid.receivers.AuthenticationReceiver;

import java.util.Set;

import unnamed.AuthenticationHandler;

/** The sign-in receiver's injector (DaggerBroadcastReceiver asks the application) and its handlers (none). */
@Module
public abstract class SignInReceiverModule {

    @Multibinds
    abstract Set<AuthenticationHandler> authenticationHandlers();

    @Provides @IntoMap @ClassKey(AuthenticationReceiver.class)
    static AndroidInjector.Factory<?> authenticationReceiver(MembersInjector<AuthenticationReceiver> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
