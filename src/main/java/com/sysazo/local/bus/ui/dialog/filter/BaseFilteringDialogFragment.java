/*
 * Base for full-screen filter dialogs. showSelectDialog opens a multi-choice list titled by the
 * filter type, with the given indices preselected and OK and Cancel buttons. It hands the chosen
 * indices, sorted ascending, to onSelected, which does nothing here and can be overridden by
 * subclasses.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseFilteringDialogFragment extends FullScreenBaseDialogFragment {

    @Override
    protected String getPageName() {
        return "";
    }

    protected void showSelectDialog(final FilterType filter, final ArrayList<String> items, List<Integer> selectIndexList) {
        new MaterialDialog.Builder(getContext())
                .title(filter.getTitle(getContext()))
                .items(items)
                .itemsCallbackMultiChoice(selectIndexList.toArray(new Integer[selectIndexList.size()]), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                        // The dialog reports choices as an array; copying it into a new list and
                        // sorting means that picks reported as [2, 0] arrive as [0, 2], so the
                        // first index is the lowest when createDisplayName shows it.
                        ArrayList<Integer> selectIndexList = new ArrayList<>();
                        Collections.addAll(selectIndexList, integers);
                        Collections.sort(selectIndexList);
                        onSelected(filter, selectIndexList);
                        return true;
                    }
                })
                .positiveText(R.string.common_text_ok)
                .negativeText(R.string.common_text_cancel)
                .show();
    }

    protected void onSelected(FilterType type, ArrayList<Integer> selectIndexList) {

    }
}
