package com.sysazo.local.bus.ui.dialog;

import android.os.Bundle;

/**
 * DialogFragmentを生成するBuilderクラス.
 */
public abstract class DialogFragmentBuilder {

    /**
     * Every setter writes into this one object. create puts it in the fragment arguments.
     */
    final DialogFragmentParam param;

    /**
     * BaseDialogFragment.onCreateDialog reads the params under this key, so both sides must use
     * this constant.
     */
    protected static final String BUNDLE_DIALOG_FRAGMENT_PARAM = "BUNDLE_DIALOG_FRAGMENT_PARAM";

    /**
     * コンストラクタ.
     */
    public DialogFragmentBuilder() {
        param = new DialogFragmentParam();
    }

    /**
     * フラグメントを生成する抽象メソッド.
     *
     * @return フラグメント
     */
    protected abstract BaseDialogFragment createDialog();

    /**
     * ダイアログを生成する.
     *
     * @return ダイアログ
     */
    public BaseDialogFragment create() {
        // createDialog supplies the concrete subclass. Any arguments it set are replaced here by
        // the params bundle.
        final BaseDialogFragment dialog = createDialog();
        final Bundle args = new Bundle();
        args.putSerializable(DialogFragmentBuilder.BUNDLE_DIALOG_FRAGMENT_PARAM, param);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * ダイアログ以外をタップしたら画面を消すモードを無効化する.
     *
     * @return Builder
     */
    public DialogFragmentBuilder disableCancelOnTouchOutside() {
        param.canceledOnTouchOutside = false;
        return this;
    }

    /**
     * キャンセルモードを無効化する.
     *
     * @return Builder
     */
    public DialogFragmentBuilder disableCancelable() {
        // Same effect as setCancelable(false).
        param.cancelable = false;
        return this;
    }

    /**
     * キャンセル可能の指定.
     *
     * @param canCancel true : キャンセル可能 false : キャンセル不可
     * @return Builder
     */
    public DialogFragmentBuilder setCancelable(boolean canCancel) {
        param.cancelable = canCancel;
        return this;
    }

    /**
     * ダイアログ以外をタップしたら画面を消すモードを設定する.
     *
     * @param canceledOnTouchOutside true : ダイアログ以外をタップしたら画面を消す
     * @return Builder
     */
    public DialogFragmentBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        param.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * アイコンを設定する.
     *
     * @param iconResId リソースID
     * @return Builder
     */
    public DialogFragmentBuilder setIconResId(int iconResId) {
        // onCreateDialog treats -1 as no icon and uses any other value as the icon resource.
        param.iconResId = iconResId;
        return this;
    }

    /**
     * メッセージを設定する.
     *
     * @param message メッセージ
     * @return Builder
     */
    public DialogFragmentBuilder setMessage(String message) {
        // Used only while messageResId is -1, because a set resource id takes priority.
        param.message = message;
        return this;
    }

    /**
     * メッセージを設定する.
     *
     * @param messageResId メッセージのリソースID
     * @return Builder
     */
    public DialogFragmentBuilder setMessageResId(int messageResId) {
        param.messageResId = messageResId;
        return this;
    }

    /**
     * 左ボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_NEGATIVE}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param negativeText 左ボタンの文字列
     * @return Builder
     */
    public DialogFragmentBuilder setNegative(String negativeText) {
        // Used only while negativeResId is -1. Null or empty text adds no negative button.
        param.negative = negativeText;
        return this;
    }

    /**
     * 左ボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_NEGATIVE}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param negativeTextResId 左ボタンのリソースID
     * @return Builder
     */
    public DialogFragmentBuilder setNegativeResId(int negativeTextResId) {
        param.negativeResId = negativeTextResId;
        return this;
    }

    /**
     * 中央のボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_NEUTRAL}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param neutralText 中央ボタンの文字列
     * @return Builder
     */
    public DialogFragmentBuilder setNeutral(String neutralText) {
        // Used only while neutralResId is -1. Null or empty text adds no neutral button.
        param.neutral = neutralText;
        return this;
    }

    /**
     * 中央のボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_NEUTRAL}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param neutralTextResId 中央ボタンのリソースID
     * @return Builder
     */
    public DialogFragmentBuilder setNeutralResId(int neutralTextResId) {
        param.neutralResId = neutralTextResId;
        return this;
    }

    /**
     * 右ボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_POSITIVE}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param positiveText 右ボタンの文字列
     * @return Builder
     */
    public DialogFragmentBuilder setPositive(String positiveText) {
        // Used only while positiveResId is -1. Null or empty text adds no positive button.
        param.positive = positiveText;
        return this;
    }

    /**
     * 右ボタンを設定する.
     * ボタン押下で{@link BaseDialogFragment#BUTTON_POSITIVE}の値で {@link BaseDialogFragment#onClickDialogFragment(BaseDialogFragment, int, int)}が呼び出される.
     *
     * @param positiveTextResId 右ボタンのリソースID
     * @return Builder
     */
    public DialogFragmentBuilder setPositiveResId(int positiveTextResId) {
        param.positiveResId = positiveTextResId;
        return this;
    }

    /**
     * タイトルを設定する.
     *
     * @param title タイトル
     * @return Builder
     */
    public DialogFragmentBuilder setTitle(String title) {
        // Used only while titleResId is -1, because a set resource id takes priority.
        param.title = title;
        return this;
    }

    /**
     * タイトルを設定する.
     *
     * @param titleResId タイトルのリソースID
     * @return Builder
     */
    public DialogFragmentBuilder setTitleResId(int titleResId) {
        param.titleResId = titleResId;
        return this;
    }

}
