package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The decompiled Kotlin metadata on AuthenticationReceiver and its handler functions: kotlin.Metadata under its
 * obfuscated name. The decompiler dropped its version, and Dagger's processor refuses kotlin.Metadata without one, so it
 * stays this source-only annotation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface gir {
    String[] a();

    String[] b();
}
