/*
 * Binder that returns a WebViewActivityViewBinding, built from the target activity, the finder and
 * the source object, as the Unbinder for that binding.
 */
package gbis.gbandroid;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.WebViewActivityViewBinding;

/** Creates the view binding for {@link WebViewActivity}. */
public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, WebViewActivity target, Object source) {
        return new WebViewActivityViewBinding<>(target, finder, source);
    }
}
