/*
 * Supplies the view binding for an edit-member screen: bind hands the target, finder and source to
 * a new EditMemberActivityViewBinding and returns it as the Unbinder.
 */
package gbis.gbandroid.ui.profile;

import butterknife.Unbinder;

import unnamed.EditMemberActivityViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class EditMemberActivity_ViewBinder implements ViewBinder<EditMemberActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, EditMemberActivity target, Object source) {
    return new EditMemberActivityViewBinding<>(target, finder, source);
  }
}
