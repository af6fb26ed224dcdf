package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** The scope of a home card's graph (a graph on the app's singleton one needs a scope of its own). */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface HomeCardScope {
}
