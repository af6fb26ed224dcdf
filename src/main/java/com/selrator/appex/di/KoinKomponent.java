package com.selrator.appex.di;

import org.jetbrains.annotations.NotNull;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Extension interface over [KoinComponent] interface. it specifies the koin instance to be used
 * which result in the [ArityKoin].
 */
public interface KoinKomponent extends KoinComponent {
    /**
     * Override default getKoin() function to throw exception when ArityKoin is not started
     * it provides the [ArityKoin] started instance as a koin instance
     * @return [ArityKoin] started instance Koin
     */
    @NotNull
    @Override
    default Koin getKoin() {
        // This check comes first, so a call made before ArityKoin is started fails with
        // ArityKoinNotStartedException and never reaches the instance.
        if (!ArityKoin.INSTANCE.getInitialized()) {
            throw new ArityKoinNotStartedException();
        }
        return ArityKoin.INSTANCE.getInstance().getKoin();
    }
}
