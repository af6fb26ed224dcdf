/*
 * Binds AdContainer by getting Resources from the source's context and returning an
 * AdContainerViewBinding, which serves as the Unbinder.
 */
package gbis.gbandroid.ui.home.sections.ads;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.AdContainerViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AdContainer_ViewBinder implements ViewBinder<AdContainer> {
  @Override
  public Unbinder bind(ViewFinder finder, final AdContainer target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new AdContainerViewBinding<>(target, finder, source, res);
  }
}
