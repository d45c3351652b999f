/*
 * Wraps an existing SearchView, restyles it and passes the simple calls straight through. init
 * wires the listeners and the searchable configuration from SearchManager. It then looks up the
 * widget's inner views by the androidx ids to resize the input text, clear the plate backgrounds
 * and colour the edit frame. The shorter init overload passes a null focus listener.
 */
package com.sysazo.local.bus.ui.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.sysazo.local.bus.au.gl.R;

/**
 * 検索に使用するアイコンと背景色を指定するヘルパクラスです。
 */
public class CustomSearchView {

    /**
     * Set once in the constructor and never replaced.
     */
    private SearchView mSearchView;

    public CustomSearchView(SearchView searchView) {
        mSearchView = searchView;
    }

    public String getQuery() {
        // SearchView returns the query as a CharSequence; it is converted to a String here.
        return mSearchView.getQuery().toString();
    }

    /**
     * 検索エディタを隠します。
     */
    public void hideSoftwareKeyboard() {
        // The window token ties the request to the search view's window. HIDE_NOT_ALWAYS leaves
        // the keyboard up if the user opened it explicitly, and a missing service does nothing.
        final InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void init(ComponentName componentName, boolean iconified, SearchView.OnQueryTextListener onQueryTextListener) {
        init(componentName, iconified, onQueryTextListener, null);
    }

    public void setIconified(boolean iconified) {
        mSearchView.setIconified(iconified);
    }

    public void setQuery(String query, boolean submit) {
        mSearchView.setQuery(query, submit);
    }

    public void setQueryHint(String hint) {
        mSearchView.setQueryHint(hint);
    }

    /**
     * 検索テキストフィールドを初期化します。
     *
     * @param componentName       検索設定を取得するコンポーネント名
     * @param iconified           検索状態であるか否か
     * @param onQueryTextListener QueryTextListener
     */
    public void init(ComponentName componentName
            , boolean iconified
            , SearchView.OnQueryTextListener onQueryTextListener
            , View.OnFocusChangeListener onQueryTextFocusChangeListener) {

        // 初期化
        mSearchView.setIconified(!iconified);
        // iconified is inverted for setIconified, so passing true expands the field and also makes
        // it focusable.
        mSearchView.setFocusable(iconified);
        mSearchView.setOnQueryTextListener(onQueryTextListener);
        final SearchManager searchManager = (SearchManager) mSearchView.getContext().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = searchManager.getSearchableInfo(componentName);
        mSearchView.setSearchableInfo(info);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setMaxWidth(10000); // 横幅の制限を避ける
        mSearchView.setOnQueryTextFocusChangeListener(onQueryTextFocusChangeListener);

        // 入力文字サイズ調整
        SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        // getDimension returns pixels, so dividing by the display density turns the value back
        // into dp for COMPLEX_UNIT_DIP. Example: 24 px at density 2.0 becomes 12 dp, which renders
        // as 24 px again.
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSearchView.getResources().getDimension(R.dimen.text_size_small) / mSearchView.getContext().getResources().getDisplayMetrics().density);

        // 背景色を無色に
        mSearchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
        mSearchView.findViewById(R.id.submit_area).setBackgroundColor(Color.TRANSPARENT);

        // 検索フレームを初期化
        final LinearLayout searchEditFrame = (LinearLayout) mSearchView.findViewById(R.id.search_edit_frame);

        // 位置調整
        final int maxPadding = (int) mSearchView.getResources().getDimension(R.dimen.padding_small);
        // Left padding is 0; the top, right and bottom use padding_small, truncated to whole
        // pixels.
        mSearchView.setPadding(0, maxPadding, maxPadding, maxPadding);
        searchEditFrame.setBackgroundResource(R.color.colorPrimaryDark);
    }
}
