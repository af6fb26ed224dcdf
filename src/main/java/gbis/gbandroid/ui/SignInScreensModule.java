package gbis.gbandroid.ui;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import gbis.gbandroid.ui.authentication.emailinuse.EmailInUseActivity;
import gbis.gbandroid.ui.authentication.login.LoginActivity;
import gbis.gbandroid.ui.authentication.registration.RegistrationActivity;
import gbis.gbandroid.ui.challenges.ChallengePhotoActivity;

/** The injectors of the older sign-in, sign-up and challenge photo screens (GbActivity asks the application to inject each). */
@Module
public abstract class SignInScreensModule {

    @Provides @IntoMap @ClassKey(LoginActivity.class)
    static AndroidInjector.Factory<?> loginActivity(MembersInjector<LoginActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(RegistrationActivity.class)
    static AndroidInjector.Factory<?> registrationActivity(MembersInjector<RegistrationActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(EmailInUseActivity.class)
    static AndroidInjector.Factory<?> emailInUseActivity(MembersInjector<EmailInUseActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(ChallengePhotoActivity.class)
    static AndroidInjector.Factory<?> challengePhotoActivity(MembersInjector<ChallengePhotoActivity> injector) {
        return OldUiModule.injectorOf(injector);
    }
}
