/*
 * Binds a SimpleAppMessage: it takes Resources from the source's context and passes them with
 * target, finder and source to the unbinder, so dimension values can be resolved.
 */
package gbis.gbandroid.ui.messages;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.SimpleAppMessageUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class SimpleAppMessage_ViewBinder implements ViewBinder<SimpleAppMessage> {
  @Override
  public Unbinder bind(ViewFinder finder, SimpleAppMessage target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new SimpleAppMessageUnbinder<>(target, finder, source, res);
  }
}
