// Stand-in for AndroidX data binding adapters (androidx.databinding.adapters.AdapterViewBindingAdapter): item selection listeners of bound spinners and lists, written from the project's callers.
package androidx.databinding.adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.InverseBindingListener;

/**
 * This stub has only the selection listener adapter and no binding annotations, unlike AndroidX,
 * whose class also binds the selected item position and is marked for the binding compiler.
 */
public class AdapterViewBindingAdapter {

    public interface OnItemSelected {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnNothingSelected {
        void onNothingSelected(AdapterView<?> parent);
    }

    /** Selections call the given callbacks, then tell the binding to write the selection back. */
    public static void setOnItemSelectedListener(AdapterView<?> view, final OnItemSelected selected,
                                                 final OnNothingSelected nothingSelected,
                                                 final InverseBindingListener attrChanged) {
        if (selected == null && nothingSelected == null && attrChanged == null) {
            view.setOnItemSelectedListener(null);
            return;
        }
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (selected != null) {
                    selected.onItemSelected(parent, v, position, id);
                }
                if (attrChanged != null) {
                    attrChanged.onChange();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (nothingSelected != null) {
                    nothingSelected.onNothingSelected(parent);
                }
                if (attrChanged != null) {
                    attrChanged.onChange();
                }
            }
        });
    }
}
