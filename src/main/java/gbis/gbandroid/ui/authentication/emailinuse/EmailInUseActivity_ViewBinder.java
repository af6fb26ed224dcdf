/*
 * ButterKnife ViewBinder for EmailInUseActivity: bind creates an EmailInUseUnbinder from target,
 * finder and source and returns it.
 */
package gbis.gbandroid.ui.authentication.emailinuse;

import butterknife.Unbinder;

import unnamed.EmailInUseUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class EmailInUseActivity_ViewBinder implements ViewBinder<EmailInUseActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, EmailInUseActivity target, Object source) {
    return new EmailInUseUnbinder<>(target, finder, source);
  }
}
