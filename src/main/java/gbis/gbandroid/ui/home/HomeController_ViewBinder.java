/*
 * Binds HomeController by returning a ButterKnifeBinding made from the target, finder, source and
 * the source context's resources, which serves as the Unbinder.
 */
package gbis.gbandroid.ui.home;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ButterKnifeBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class HomeController_ViewBinder implements ViewBinder<HomeController> {
  @Override
  public Unbinder bind(final ViewFinder finder, final HomeController target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ButterKnifeBinding<HomeController>(target, finder, source, res);
  }
}
