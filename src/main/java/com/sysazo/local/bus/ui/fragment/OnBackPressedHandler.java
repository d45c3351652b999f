package com.sysazo.local.bus.ui.fragment;

/**
 * 戻るキーを自分で処理するページ. true を返すと Activity は戻る処理を行わない。
 */
public interface OnBackPressedHandler {

    boolean onBackPressed();
}
