/*
 * Exposes a non-null ScreenName for the implementing type.
 */
package app.nav.context;

import com.caltano.platform.framework.log.ScreenName;

import org.jetbrains.annotations.NotNull;

public interface ScreenProvider {

    @NotNull
    ScreenName getScreenName();
}
