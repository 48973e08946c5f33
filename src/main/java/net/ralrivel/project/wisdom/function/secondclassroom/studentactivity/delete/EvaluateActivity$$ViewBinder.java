/*
 * Connects EvaluateActivity to its layout: bind looks up three star rows and two clickable views
 * in source and stores the rows in the activity's fields. It routes clicks on the back icon and
 * the commit button to evaluateBack and evaluateCommit. The returned InnerUnbinder keeps the two
 * clickable views so that unbind can detach their listeners and clear the fields. bind must run
 * before the fields are read, and unbind may run only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error; castView likewise fails if the view is not a LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
    target.mActiveAtmosphereLl = finder.castView(view, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
    view = finder.findRequiredView(source, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
    target.mEvaluateActiveEffectLl = finder.castView(view, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
    view = finder.findRequiredView(source, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
    target.mEvaluateActiveOrganizationLl = finder.castView(view, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
    view = finder.findRequiredView(source, R.id.iv_evaluate_back, "method 'evaluateBack'");
    // Kept on the unbinder because unbind receives no view source and must still reach this view
    // to drop its listener.
    unbinder.backView = view;
    // The debouncing listener drops a second tap that arrives before clicks are re-enabled on the
    // main thread, so evaluateBack and finish do not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_evaluate_commit, "method 'evaluateCommit'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateCommit();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends EvaluateActivity> implements Unbinder {
    private T target;

    View backView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of passing silently, since target is nulled after the first
      // one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mActiveAtmosphereLl = null;
      target.mEvaluateActiveEffectLl = null;
      target.mEvaluateActiveOrganizationLl = null;

      backView.setOnClickListener(null);
      commitView.setOnClickListener(null);
    }
  }
}
