/*
 * Wires an AutoCompleteView to its layout: the constructor looks up the list, checkbox, icon and
 * label, and routes checkbox changes to the view's onCheckedChanged. unbind undoes this by nulling
 * the fields and detaching the listener, and may be called only once.
 */
package com.sysazo.local.bus.ui.widget.autocomplete;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;

public class AutoCompleteView_ViewBinding<T extends AutoCompleteView> implements Unbinder {
  protected T target;

  private View useAroundCheckView;

  public AutoCompleteView_ViewBinding(final T target, final Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.spot_auto_complete_list, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.freeword_search_around_use_check, "field 'mUseAroundCb' and method 'onCheckedChanged'");
    target.mUseAroundCb = finder.castView(view, R.id.freeword_search_around_use_check, "field 'mUseAroundCb'", CheckBox.class);
    // The checkbox view is kept so that unbind can remove the listener installed here.
    useAroundCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // castParam converts the CompoundButton argument to the CheckBox that the target method
        // expects.
        target.onCheckedChanged(finder.<CheckBox>castParam(buttonView, "onCheckedChanged", 0, "onCheckedChanged", 0), isChecked);
      }
    });
    target.useAroundIcon = finder.findRequiredViewAsType(source, R.id.freeword_search_around_use_icon, "field 'useAroundIcon'", ImageView.class);
    target.useAroundText = finder.findRequiredViewAsType(source, R.id.freeword_search_around_use_text, "field 'useAroundText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled and then the checkbox listener is removed, so later check changes no
    // longer reach onCheckedChanged.
    target.mRecyclerView = null;
    target.mUseAroundCb = null;
    target.useAroundIcon = null;
    target.useAroundText = null;

    ((CompoundButton) useAroundCheckView).setOnCheckedChangeListener(null);
    useAroundCheckView = null;

    this.target = null;
  }
}
