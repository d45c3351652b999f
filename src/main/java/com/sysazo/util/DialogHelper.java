/*
 * Builds and shows the app's dialogs. These are a timetable dialog made from bus notices,
 * forced-update and server-stop dialogs that block back and outside taps so a button must be
 * pressed, a carrier-specific pass induction dialog, and a trial dialog that offers a remaining
 * trial or registration. shouldShowInduction keeps a call counter in the app_info preferences and
 * decides from it whether induction appears. Carrier and induction type come from CarrierResolver,
 * and a carrier with no induction type suppresses both the induction check and the pass dialog.
 */
package com.sysazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.app.Carrier;
import com.sysazo.consts.app.InductionType;
import com.sysazo.link.Product;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.access.CarrierResolver;
import com.sysazo.net.entity.ServerStopInfo;
import com.sysazo.net.entity.timetable.BusInformation;

import java.util.List;

public class DialogHelper {

    /**
     * showTrialDialog calls exactly one of these per button press, or startInduction directly when
     * no trial applies. Dismissing the dialog calls neither.
     */
    public interface InductionListener {
        void startInduction();
        void startTrial();
    }

    public static MaterialDialog createTimetableDialog(final Context context, final List<BusInformation> informationList) {
        // Returns null for a null context, a null list or an empty list. Otherwise the dialog is
        // built but not shown, so the caller shows it.
        if (context == null || informationList == null || informationList.isEmpty()) {
            return null;
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.timetable_information)
                .positiveText(R.string.common_text_ok)
                .build();
        final StringBuilder builder = new StringBuilder();
        // Each item adds its own lines. An item with no company name, body or converted date adds
        // only the no-information line. For example, a valid item followed by one with no body
        // gives a company line, a body line, then the no-information line.
        for (BusInformation information : informationList) {
            final String name = information.getCompany().getName();
            final String body = information.getBody();
            // The acquired date is converted from the hyphenated format to the Japanese date-only
            // notation. A null or empty result counts as missing.
            final String acquiredDate = DateUtils.convertDateFormat(information.getAcquiredDate(),
                    DateUtils.DateFormat.DATE_SPLIT_HYPHEN, DateUtils.DateFormat.DATETIME_JAPAN_NOTATION_ONLY_DATE);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(body) || TextUtils.isEmpty(acquiredDate)) {
                builder.append(context.getString(R.string.timetable_no_information))
                        .append('\n');
                continue;
            }

            builder.append(context.getString(R.string.timetable_information_company, name))
                    .append('\n');
            // The body and the "as of" text share one line, and no separator is added between
            // them.
            builder.append(body)
                    .append(context.getString(R.string.as_of, acquiredDate))
                    .append('\n');
        }
        // The content keeps a trailing newline after the last item.
        dialog.setContent(builder.toString());
        return dialog;
    }

    /**
     * 加入画面を表示させるかどうかを返す
     *
     * @param context Context
     * @return 表示する場合はtrue
     */
    public static boolean shouldShowInduction(final Context context) {
        final Carrier carrier = CarrierResolver.getCarrier(context);
        if (carrier == null || carrier.getInductionType() == null) {
            return false;
        }

        // The counter lives in the app_info file under pref_key_induction_back_count, with a
        // default of 0. At Integer.MAX_VALUE it is no longer incremented and false is returned, so
        // it cannot overflow.
        final String sharedName = "app_info";
        final int inductionBackCount = PrefsUtils.getInt(context,
                sharedName,
                "pref_key_induction_back_count",
                0);
        // 2回目、4回目にのみ表示する
        if (Integer.MAX_VALUE <= inductionBackCount) {
            return false;
        }

        // Every call before the cap increments and saves the counter. Stored 0 becomes 1 (false),
        // 1 becomes 2 (true), 2 becomes 3 (false), 3 becomes 4 (true), and later calls return
        // false. A call made only to check still uses up a count.
        final int backCount = inductionBackCount + 1;
        PrefsUtils.putInt(context,
                sharedName,
                "pref_key_induction_back_count",
                backCount);
        return backCount == 2 || backCount == 4;
    }

    /**
     * 強制アップデートダイアログを表示する
     *
     * @param activity アプリのActivity
     */
    public static void showForcedUpdateDialog(final Activity activity) {
        // Without window focus nothing is shown, so a call made while another window has focus is
        // dropped, not queued.
        if (!activity.hasWindowFocus()) {
            return;
        }

        // Posting to the main looper lets this be called from any thread. The dialog shows on a
        // later main-thread turn, after the focus check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new MaterialDialog.Builder(activity)
                        .title(R.string.forced_update_title)
                        .content(R.string.forced_update_message)
                        .positiveText(R.string.common_text_update)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                SmartpassLinks.INSTANCE.launchBusForSmartpass(activity);
                            }
                        })
                        .negativeText(R.string.common_text_end)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                activity.finish();
                            }
                        })
                        .canceledOnTouchOutside(false)
                        .keyListener(new DialogInterface.OnKeyListener() {
                            // Returning true for KEYCODE_BACK consumes back presses, while other
                            // keys pass through. With outside taps also disabled, the dialog
                            // closes only through its buttons.
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // バックキーは無効にする
                                return keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * パス誘導ダイアログを表示する
     *
     * @param context
     */
    public static void showPassInduction(final Context context) {
        final Carrier carrier = CarrierResolver.getCarrier(context);
        if (carrier == null || carrier.getInductionType() == null) {
            return;
        }

        final Product product;
        final int imageResId;
        // Only the two pass types map to a product and an image. PASS_APPPASS returns at once, and
        // any other type returns through the -1 check below.
        switch (carrier.getInductionType()) {
            case PASS_SUGOTOKU:
                product = Product.SYSAZO_BUS_FOR_SUGOTOKU;
                imageResId = R.drawable.pass_induction_docomo;
                break;
            case PASS_SUMAPASS:
                product = Product.SYSAZO_BUS_FOR_SMARTPASS;
                imageResId = R.drawable.pass_induction_kddi;
                break;
            case PASS_APPPASS:
                return;
            default:
                product = null;
                imageResId = -1;
                break;
        }

        if (imageResId == -1) {
            return;
        }

        // The view is inflated with a null parent, so root layout params from the XML are not
        // applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.diagram_pass_induction, null);
        ((ImageView) view.findViewById(R.id.diagram_pass_induction_image)).setImageDrawable(
                ContextCompat.getDrawable(context, imageResId));

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, false);
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final MaterialDialog dialog = builder.build();

        // The dialog has no built-in buttons. The layout's own button opens the store for the
        // product and then dismisses the dialog.
        view.findViewById(R.id.diagram_pass_induction_positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartpassLinks.INSTANCE.openProductStore(context, product, null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * サーバー停止ダイアログを表示する
     *
     * @param activity 表示対象のActivity
     * @param info サーバー停止情報
     */
    public static void showServerStopDialog(final Activity activity, final ServerStopInfo info) {
        // Nothing is shown for a null activity or info, for no window focus, or when both title
        // and message are empty. If only one of them is set, the dialog has only that part.
        if (activity == null || info == null) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            return;
        }
        if (TextUtils.isEmpty(info.getTitle()) && TextUtils.isEmpty(info.getMessage())) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                if (!TextUtils.isEmpty(info.getTitle())) {
                    builder.title(info.getTitle());
                }
                if (!TextUtils.isEmpty(info.getMessage())) {
                    builder.content(info.getMessage());
                }
                builder.positiveText(R.string.common_text_ok);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // OK finishes the activity. Back and outside taps are disabled, so this is
                        // the only way out.
                        activity.finish();
                    }
                });
                builder.canceledOnTouchOutside(false);
                builder.keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // バックキーは無効にする
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 加入画面を表示させる
     * 試用できる機能があれば試用が促す画面を表示させる
     *
     * @param context Context
     * @param inductionType トリガーとなった加入タイプ
     * @param listener 各ダイアログのリスナー
     */
    public static void showTrialDialog(final Context context, final InductionType inductionType, final InductionListener listener) {
        final AppUtils.TrialType trialType = AppUtils.TrialType.getTrialType(inductionType);
        // With no context, or no trial type for the induction type, the dialog is skipped and
        // startInduction is called directly. listener must be non-null, because it is called
        // without a check.
        if (context == null || trialType == null) {
            listener.startInduction();
            return;
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_trial, null, false);
        final MaterialDialog trialDialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .build();

        ((TextView) view.findViewById(R.id.dialog_trial_title)).setText(trialType.getTitleResId());
        ((TextView) view.findViewById(R.id.dialog_trial_message)).setText(trialType.getMessageResId());
        ((ImageView) view.findViewById(R.id.dialog_trial_image)).setImageResource(trialType.getImageResId());

        // The start button is shown only when the remaining count is above zero. For example, 3
        // remaining shows "3" and the button, while 0 hides it and leaves only registration.
        final int trialCount = AppUtils.getRemainingTrialCount(context, inductionType);
        if (trialCount > 0) {
            ((TextView) view.findViewById(R.id.dialog_trial_count)).setText(String.valueOf(trialCount));
            view.findViewById(R.id.dialog_trial_start).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.dialog_trial_start).setVisibility(View.GONE);
        }

        view.findViewById(R.id.dialog_trial_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trial count is incremented before the dialog closes and before startTrial,
                // so the listener already sees the trial as used.
                AppUtils.incrementTrialCount(context, inductionType);
                if (trialDialog != null) {
                    trialDialog.dismiss();
                }
                listener.startTrial();
            }
        });
        view.findViewById(R.id.dialog_trial_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trialDialog != null) {
                    trialDialog.dismiss();
                }
                listener.startInduction();
            }
        });

        trialDialog.show();
    }

}
