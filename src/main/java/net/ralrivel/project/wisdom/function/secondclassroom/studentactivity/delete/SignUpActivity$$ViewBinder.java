/*
 * Connects SignUpActivity to its layout: bind finds the participant and observer radio buttons and
 * the commit button in source, and stores both radio buttons in the activity's fields. Clicks on
 * all three views go to the activity's single onClick, which tells them apart by id. The
 * InnerUnbinder it returns holds the three views so that unbind can remove their listeners and
 * clear the fields. A second unbind throws.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the field and the click binding, so the error text names both; a
    // missing id, or a view that is not a RadioButton, fails here.
    view = finder.findRequiredView(source, R.id.rb_participant, "field 'mParticipantRbtn' and method 'onClick'");
    target.mParticipantRbtn = finder.castView(view, R.id.rb_participant, "field 'mParticipantRbtn'");
    unbinder.participantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so that onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_observer, "field 'mObserverRbtn' and method 'onClick'");
    target.mObserverRbtn = finder.castView(view, R.id.rb_observer, "field 'mObserverRbtn'");
    unbinder.observerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_up_commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SignUpActivity> implements Unbinder {
    private T target;

    View participantView;

    View observerView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the stored views rather than through the activity fields,
      // because the commit button has no field.
      participantView.setOnClickListener(null);
      target.mParticipantRbtn = null;
      observerView.setOnClickListener(null);
      target.mObserverRbtn = null;
      commitView.setOnClickListener(null);
    }
  }
}
