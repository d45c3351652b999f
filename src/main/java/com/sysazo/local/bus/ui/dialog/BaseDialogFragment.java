/*
 * Builds an AlertDialog from the DialogFragmentParam stored in its arguments and relays the
 * dialog's show, click, cancel and dismiss events to up to two listeners. The first listener is
 * the target fragment and the second is the host activity; each is used only if it implements
 * DialogFragmentCallback. The listeners are looked up again for every event, so a target fragment
 * that has since become hidden or detached is skipped. Subclasses supply a tag through
 * getDialogFragmentTag and may add content through onSetView. show(FragmentActivity) adds the
 * fragment under that tag, but only when no dialog with the same tag is already showing.
 */
package com.sysazo.local.bus.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Baseクラス.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogFragmentCallback {

    /**
     * The three values equal DialogInterface's BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and
     * BUTTON_NEUTRAL (-3), so the click listener's which argument can be passed to callbacks
     * unchanged.
     */
    public static final int BUTTON_NEGATIVE = -2;
    public static final int BUTTON_NEUTRAL = -3;
    public static final int BUTTON_POSITIVE = -1;

    /**
     * Created on first use by getUiHandler and then reused for every post call.
     */
    private Handler mUiHandler;

    /**
     * ダイアログが表示されているかどうか取得する.
     *
     * @param manager Fragmentを管理するクラス
     * @param tag     ダイアログに付けられたtag
     * @return ダイアログが表示されていた場合、{@code true}
     */
    public static boolean isShownDialogFragment(FragmentManager manager, String tag) {
        // A null tag cannot match a fragment, so it counts as not shown.
        if (tag == null) {
            return false;
        }

        // Any fragment registered under this tag must be a DialogFragment, or the cast throws
        // ClassCastException.
        DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(tag);
        // Shown means the fragment is added, has a created Dialog, and that dialog is currently
        // visible; an added fragment whose dialog is missing or hidden gives false.
        return dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }

    /**
     * 指定されたTAGのダイアログを閉じる.
     * タスクの処理中にダイアログが残らないように処理する場合に使用.
     *
     * @param manager Fragmentを管理するクラス
     * @param tag     ダイアログに付けられたtag
     */
    public static void removeDialogFragment(FragmentManager manager, String tag) {
        // With a null tag there is nothing to look up, so nothing is dismissed.
        if (tag == null) {
            return;
        }

        DialogFragment dialogFragment = (DialogFragment) manager.findFragmentByTag(tag);
        if (dialogFragment != null) {
            // When the fragment is a BaseDialogFragment this runs the dismiss override below, so
            // nothing happens while the manager's state is saved or the activity is finishing.
            dialogFragment.dismiss();
        }
    }

    /**
     * コールバックFragmentにボタンクリックイベントを通知する.
     *
     * @param clickedType クリックされたボタン
     */
    protected void clickDialogFragment(int clickedType) {
        // The listeners are resolved at click time: the target fragment first, then the activity,
        // or null when neither qualifies.
        List<DialogFragmentCallback> callbackFragments = getCallbackFragments();
        if (callbackFragments != null && callbackFragments.size() > 0) {
            for (DialogFragmentCallback callbackFragment : callbackFragments) {
                // The target request code lets a listener tell which dialog request produced the
                // click; clickedType is one of the BUTTON_ constants.
                callbackFragment.onClickDialogFragment(this, getTargetRequestCode(), clickedType);
            }
        }
    }

    /**
     * ダイアログを閉じる.
     * FragmentManagerの状態が保存済みの場合は何もしない.
     */
    @Override
    public void dismiss() {
        // Returns without dismissing or notifying when there is no manager or activity, when the
        // activity is finishing, or when the manager has saved its state.
        if (getFragmentManager() == null || getActivity() == null || getActivity().isFinishing() || getFragmentManager().isStateSaved()) {
            return;
        }
        // Instead of calling DialogFragment's own dismiss, this routes through onDismiss, so the
        // base dismissal and the callback notifications run from one place.
        onDismiss(getDialog());
    }

    /**
     * コールバック Activityの取得
     *
     * @return コールバック Activity
     */
    protected DialogFragmentCallback getCallbackActivity() {
        final FragmentActivity parentActivity = getActivity();
        // instanceof is false for null, so a detached fragment also yields null here.
        if (parentActivity != null && parentActivity instanceof DialogFragmentCallback) {
            return (DialogFragmentCallback) parentActivity;
        }
        return null;
    }

    /**
     * コールバック Fragmentの取得
     *
     * @return コールバック Fragment
     */
    protected DialogFragmentCallback getCallbackFragment() {
        // Only a target that passes isExistTargetFragment is returned, so a hidden or detached
        // target receives no events.
        if (isExistTargetFragment()) {
            return (DialogFragmentCallback) getTargetFragment();
        }
        return null;
    }

    /**
     * Gathers the listeners for one event, with the target fragment first and then the activity.
     * It returns null rather than an empty list when neither exists, which is why every caller
     * checks for null before looping. When both qualify, each is notified once, in that order.
     */
    protected List<DialogFragmentCallback> getCallbackFragments() {
        final DialogFragmentCallback callbackFragment = getCallbackFragment();
        final DialogFragmentCallback callbackActivity = getCallbackActivity();
        if (callbackFragment == null && callbackActivity == null) {
            return null;
        }
        final List<DialogFragmentCallback> callbackFragments = new ArrayList<>();
        if (callbackFragment != null) {
            callbackFragments.add(callbackFragment);
        }
        if (callbackActivity != null) {
            callbackFragments.add(callbackActivity);
        }
        return callbackFragments;
    }

    /**
     * UI処理用Handlerの取得
     *
     * @return メインスレッドのHandler
     */
    protected Handler getUiHandler() {
        // The handler is bound to the main looper whatever thread calls this, so anything posted
        // to it runs on the UI thread.
        if (mUiHandler == null) {
            mUiHandler = new Handler(Looper.getMainLooper());
        }
        return mUiHandler;
    }

    /**
     * True only when the target fragment implements the callback interface, is attached to an
     * activity and is visible. getCallbackFragment and onPause both decide on this test.
     */
    protected boolean isExistTargetFragment() {
        Fragment fragment = getTargetFragment();
        return fragment != null
                && fragment instanceof DialogFragmentCallback
                && fragment.getActivity() != null
                && fragment.isVisible();
    }

    public boolean isInvalidityFragment() {
        // True once the fragment has no activity, or while it is being removed.
        return getActivity() == null || isRemoving();
    }

    /**
     * ダイアログがキャンセルされたタイミングで実行される.
     *
     * @param dialog ダイアログ
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first, so DialogFragment handles the cancel before listeners are told. A
        // cancelled dialog also gets dismissed, so listeners then receive onDismissDialogFragment
        // as well.
        super.onCancel(dialog);
        List<DialogFragmentCallback> callbackFragments = getCallbackFragments();
        if (callbackFragments != null && callbackFragments.size() > 0) {
            for (DialogFragmentCallback callbackFragment : callbackFragments) {
                callbackFragment.onCancelDialogFragment(this, getTargetRequestCode());
            }
        }
    }

    /**
     * ダイアログの生成.
     *
     * @param savedInstanceState 状態を復元するデータ
     * @return ダイアログ
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Precondition: the arguments must hold the DialogFragmentParam that
        // DialogFragmentBuilder.create puts there. A fragment created without the builder has no
        // such arguments and fails at this line.
        DialogFragmentParam params = (DialogFragmentParam) getArguments().getSerializable(DialogFragmentBuilder.BUNDLE_DIALOG_FRAGMENT_PARAM);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Icon
        if (params.iconResId != -1) {
            // -1 marks an unset resource ID, so the icon is set only when a real ID was given.
            builder.setIcon(params.iconResId);
        }

        // Title
        if (params.titleResId != -1) {
            // A set resource ID takes precedence over the plain title string. With neither set,
            // setTitle receives the string field as it is, which may be null.
            builder.setTitle(params.titleResId);
        } else {
            builder.setTitle(params.title);
        }

        // Message
        if (params.messageResId != -1) {
            // The message uses the same precedence as the title: a set resource ID overrides the
            // string.
            builder.setMessage(params.messageResId);
        } else {
            builder.setMessage(params.message);
        }
        // This subclass hook runs after the title and message are set and before any button is
        // added.
        onSetView(builder);

        // Button
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For the three standard buttons, which equals one of the BUTTON_ constants; any
                // other value is ignored.
                switch (which) {
                    case BUTTON_POSITIVE:
                        clickDialogFragment(BUTTON_POSITIVE);
                        break;
                    case BUTTON_NEUTRAL:
                        clickDialogFragment(BUTTON_NEUTRAL);
                        break;
                    case BUTTON_NEGATIVE:
                        clickDialogFragment(BUTTON_NEGATIVE);
                        break;
                }
            }
        };

        // Positive
        if (params.positiveResId != -1) {
            // Each button uses its resource ID when one is set, otherwise its string when that is
            // non-empty, and with neither it is not added. Example: positiveResId -1 and positive
            // "OK" give an OK button, while positive empty gives no positive button.
            builder.setPositiveButton(params.positiveResId, clickListener);
        } else if (!TextUtils.isEmpty(params.positive)) {
            builder.setPositiveButton(params.positive, clickListener);
        }

        // Neutral
        if (params.neutralResId != -1) {
            builder.setNeutralButton(params.neutralResId, clickListener);
        } else if (!TextUtils.isEmpty(params.neutral)) {
            builder.setNeutralButton(params.neutral, clickListener);
        }

        // Negative
        if (params.negativeResId != -1) {
            builder.setNegativeButton(params.negativeResId, clickListener);
        } else if (!TextUtils.isEmpty(params.negative)) {
            builder.setNegativeButton(params.negative, clickListener);
        }

        final Dialog dialog = builder.create();
        // Show events reach the listeners through onShow, which subclasses may override.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BaseDialogFragment.this.onShow(dialog);
            }
        });

        // キャンセル指定
        dialog.setCancelable(params.cancelable);
        // 領域外キャンセル指定
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

        return dialog;
    }

    /**
     * Used by show(FragmentActivity) both to add the fragment and for the already-shown check, so
     * two dialogs that return the same tag suppress each other.
     */
    public abstract String getDialogFragmentTag();

    /**
     * ダイアログがDismissされたタイミングで実行される.
     *
     * @param dialog ダイアログ
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs DialogFragment's own dismissal before listeners are notified. Both the
        // dismiss override above and a dialog closed by the user end up here.
        super.onDismiss(dialog);
        List<DialogFragmentCallback> listCallbackFragment = getCallbackFragments();
        if (listCallbackFragment != null && listCallbackFragment.size() > 0) {
            for (DialogFragmentCallback callbackFragment : listCallbackFragment) {
                callbackFragment.onDismissDialogFragment(
                        BaseDialogFragment.this,
                        getTargetRequestCode()
                );
            }
        }
    }

    /**
     * コールバックFragment又はActivityのボタンクリックイベント.
     *
     * @param parentFragment  クリックイベントが発生したFragment
     * @param requestCode     リクエストコード
     * @param clickedDialogId クリックされたボタンのID
     *                        {@link BaseDialogFragment#BUTTON_NEGATIVE}, {@link BaseDialogFragment#BUTTON_NEUTRAL},
     *                        {@link BaseDialogFragment#BUTTON_POSITIVE}のどれか
     */
    @Override
    public void onClickDialogFragment(BaseDialogFragment parentFragment, int requestCode, int clickedDialogId) {

    }

    /**
     * コールバックFragment又はActivityのキャンセルイベント.
     *
     * @param parentFragment キャンセルされたFragment
     * @param requestCode    リクエストコード
     */
    @Override
    public void onCancelDialogFragment(BaseDialogFragment parentFragment, int requestCode) {

    }

    /**
     * コールバックFragment又はActivityのDismissイベント.
     *
     * @param parentFragment Dismissされたフラグメント
     * @param requestCode    リクエストコード
     */
    @Override
    public void onDismissDialogFragment(BaseDialogFragment parentFragment, int requestCode) {

    }

    /**
     * コールバックFragment又はActivityのShowイベント.
     *
     * @param parentFragment Showされたフラグメント
     * @param requestCode    リクエストコード
     */
    @Override
    public void onShowDialogFragment(BaseDialogFragment parentFragment, int requestCode) {

    }

    /**
     * フラグメントがPauseした際に呼び出される.
     * 親フラグメントが存在しない場合には、ダイアログを閉じる.
     */
    @Override
    public void onPause() {
        super.onPause();

        // If a target fragment was set but is now hidden or detached, the dialog is closed on
        // pause. With no target at all, the dialog stays open.
        if (getTargetFragment() != null && !isExistTargetFragment()) {
            dismiss();
        }
    }

    /**
     * Called from the OnShowListener set in onCreateDialog, and notifies the same listener list as
     * clicks and cancels.
     */
    protected void onShow(DialogInterface dialog) {
        List<DialogFragmentCallback> listCallbackFragment = getCallbackFragments();
        if (listCallbackFragment != null && listCallbackFragment.size() > 0) {
            for (DialogFragmentCallback callbackFragment : listCallbackFragment) {
                callbackFragment.onShowDialogFragment(BaseDialogFragment.this, getTargetRequestCode());
            }
        }
    }

    /**
     * ビューが生成された際に呼び出される.
     *
     * @param view               ビュー
     * @param savedInstanceState 状態を復元するデータ
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks for the window insets to be dispatched again, so the newly created view receives
        // them.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * ダイアログの設定を行う.
     * 設定したしたいViewに応じて継承させ使用する.
     *
     * @param builder ビルダー
     */
    protected void onSetView(AlertDialog.Builder builder) {

    }

    /**
     * 処理をUIスレッドで実行する.
     *
     * @param runnable          実行処理
     * @param isForceByUiThread true : UIスレッド上で呼ばれた場合は即時実行 false : 常にHandlerへpostする
     */
    public void post(Runnable runnable, boolean isForceByUiThread) {
        Handler handler = getUiHandler();
        // The runnable runs inline only when the flag is true and the caller is already on the
        // main thread; in every other case it is queued. Example: called from a background thread
        // with true, it is still posted. Called from the main thread with false, it runs after the
        // current message has finished.
        if (isForceByUiThread && Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Argumentの指定.
     *
     * @param args 指定するデータ
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * コールバックFragmentの指定.
     *
     * @param fragment    コールバックFragment
     * @param requestCode リクエストコード
     * @param <T>         コールバックFragmentの型
     * @return Showする事自信のObject
     */
    public <T extends Fragment & DialogFragmentCallback>
    BaseDialogFragment setCallbackFragment(T fragment, int requestCode) {
        // The bounds on T ensure at compile time that the target implements the callback
        // interface, which isExistTargetFragment also checks at run time.
        setTargetFragment(fragment, requestCode);
        return this;
    }

    /**
     * リクエストコード指定.
     *
     * @param requestCode リクエストコード
     * @return Showする事自信のObject
     */
    public BaseDialogFragment setRequestCode(int requestCode) {
        // The current target fragment, which may be null, is kept; only the request code changes.
        setTargetFragment(getTargetFragment(), requestCode);
        return this;
    }

    /**
     * ダイアログの表示.
     * 基本的にDeprecatedなshow(FragmentManager, STRING)の代わりとして使用.
     *
     * @param fragmentActivity フラグメント生成を行うActivity
     * @return {@code true} : 表示  {@code false} : 非表示
     */
    public boolean show(FragmentActivity fragmentActivity) {
        // Uses the subclass tag, so the duplicate check in show(FragmentManager, String) applies.
        show(fragmentActivity.getSupportFragmentManager(), getDialogFragmentTag());
        // The call above has just set getShowsDialog: false when a dialog with the same tag was
        // already showing, true when this one was added.
        return getShowsDialog();
    }

    /**
     * ダイアログの表示. Use {@link BaseDialogFragment#show(FragmentActivity)} instead
     *
     * @param manager フラグメントを管理するマネージャ
     * @param tag     フラグメントに付けられたタグ
     */
    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        // When a dialog is already showing under this tag, it is marked as not shown and nothing
        // is added, so repeated calls still produce one dialog.
        if (isShownDialogFragment(manager, tag)) {
            setShowsDialog(false);
            return;
        }
        setShowsDialog(true);
        FragmentTransaction ft = manager.beginTransaction();

        // Added without a container; because showsDialog is true, the fragment's content goes into
        // its own dialog window.
        ft.add(this, tag);

        try {
            // commitNow applies the add at once instead of queuing it.
            ft.commitNow();
        } catch (IllegalStateException e) {
            // Shown from a lifecycle callback while the manager runs its transactions: added on
            // its next pass instead.
            ft.commit();
        }
    }

    /**
     * ダイアログの表示. Use {@link BaseDialogFragment#show(FragmentActivity)} instead
     *
     * @param transaction フラグメントのトランザクション
     * @param tag         フラグメントに付けられたタグ
     */
    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        // Do nothing
        return -1;
    }

}
