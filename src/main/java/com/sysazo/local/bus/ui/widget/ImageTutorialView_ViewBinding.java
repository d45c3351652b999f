/*
 * Fills ImageTutorialView's title, image and message fields from the source and wires the OK
 * button to onClickOk. unbind undoes both. The findRequired calls expect each id to exist in the
 * source.
 */
package com.sysazo.local.bus.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class ImageTutorialView_ViewBinding<T extends ImageTutorialView> implements Unbinder {
  protected T target;

  private View okView;

  public ImageTutorialView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mMessage = finder.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    view = finder.findRequiredView(source, R.id.ok, "method 'onClickOk'");
    okView = view;
    // The debouncing listener passes clicks through to onClickOk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mImage = null;
    target.mMessage = null;

    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
