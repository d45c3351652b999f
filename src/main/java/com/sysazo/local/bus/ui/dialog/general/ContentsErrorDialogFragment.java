/*
 * Shows a server-described content error as an alert with a title, a message and up to three
 * buttons, whose action strings decide what a tap does. show() does not display errors whose title
 * and message are both empty or whose code is 900. Otherwise it stores the error in the arguments
 * under "error", where onSetView and getDialogFragmentTag read it back. Each button is mapped
 * through ButtonAction, with unrecognised actions treated as CLOSE, and is wrapped in a
 * ButtonClickAction that runs the action against the host activity.
 */
package com.sysazo.local.bus.ui.dialog.general;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder;
import com.sysazo.net.ContentsErrorValue;

import java.util.List;

/**
 * コンテンツエラーダイアログ。
 */
public class ContentsErrorDialogFragment extends BaseDialogFragment {

  public static final String TAG = "ContentsErrorDialogFragment";

  private enum ButtonAction {
    CLOSE("close"),
    FORCE_FINISH("app_finish_force"),
    WEBVIEW("webview"),
    MARKET("version_up_force"),
    MEMBER("member"),
    AST_SETTING("ast_setting");

    final String action;

    ButtonAction(String action) {
      this.action = action;
    }

    /**
     * Compares each constant's action string with the button's. With no match, including a null
     * action, the result is CLOSE, never null.
     */
    static ButtonAction match(ContentsErrorValue.Button button) {
      for (ButtonAction buttonAction : values()) {
        if (TextUtils.equals(buttonAction.action, button.getAction())) {
          return buttonAction;
        }
      }
      return CLOSE;
    }
  }

  private class ButtonClickAction implements DialogInterface.OnClickListener {
    final ButtonAction action;
    final ContentsErrorValue.Button button;

    ButtonClickAction(ButtonAction action, ContentsErrorValue.Button button) {
      this.action = action;
      this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // AlertDialog dismisses itself after a button tap, so these cases only add side effects and
      // CLOSE needs no work.
      switch (action) {
        case MARKET:
          SmartpassLinks.INSTANCE.launchBusForSmartpass(getActivity());
          break;
        case WEBVIEW:
          if (getActivity() instanceof IMapActivity) {
            ((IMapActivity) getActivity()).getActionHandler().showWebViewPage(button.getUrl());
          }
          break;
        case FORCE_FINISH:
          // Ends the host activity.
          getActivity().finish();
          break;
        case MEMBER:
          // After the member page opens, control falls through into CLOSE, which does nothing
          // more.
          if (getActivity() instanceof IMapActivity) {
            ((IMapActivity) getActivity()).showMemberPage("コンテンツエラー");
          }
        case CLOSE:
        default:
          break;
      }
    }
  }

  /**
   * Returns true as soon as any button maps to FORCE_FINISH; a null list gives false.
   */
  public static boolean containsForceFinish(List<ContentsErrorValue.Button> buttons) {
    if (buttons != null) {
      for (ContentsErrorValue.Button button : buttons) {
        if (ButtonAction.FORCE_FINISH == ButtonAction.match(button)) {
          return true;
        }
      }
    }
    return false;
  }

  private ContentsErrorValue getError() {
    return (ContentsErrorValue) getArguments().getSerializable("error");
  }

  public static boolean show(FragmentActivity activity, ContentsErrorValue error) {
    if ((TextUtils.isEmpty(error.getTitle()) && TextUtils.isEmpty(error.getMessage()))
        || TextUtils.equals(error.getCode(), "900")) {
      return false;
    }

    DialogFragmentBuilder builder = new DialogFragmentBuilder() {
      @Override
      protected BaseDialogFragment createDialog() {
        return new ContentsErrorDialogFragment();
      }
    };

    // Without a force-finish button, back presses and outside touches are disabled through the
    // builder.
    if (!containsForceFinish(error.getButtons())) {
      builder.disableCancelable();
      builder.disableCancelOnTouchOutside();
    }
    BaseDialogFragment dialogFragment = builder.create();
    // The error goes into the arguments Bundle the builder created, under the key that getError
    // reads.
    dialogFragment.getArguments().putSerializable("error", error);
    dialogFragment.setCancelable(!containsForceFinish(error.getButtons()));
    return dialogFragment.show(activity);
  }

  @Override
  protected void onSetView(AlertDialog.Builder builder) {
    ContentsErrorValue error = getError();
    if (!TextUtils.isEmpty(error.getTitle())) {
      builder.setTitle(error.getTitle());
    }
    if (!TextUtils.isEmpty(error.getMessage())) {
      builder.setMessage(error.getMessage());
    }
    if (error.getButtons() != null && !error.getButtons().isEmpty()) {
      boolean positiveAction = false;
      boolean negativeAction = false;
      boolean neutralAction = false;

      for (ContentsErrorValue.Button button : error.getButtons()) {
        ButtonAction action = ButtonAction.match(button);
        if (action == null) {
          continue;
        }
        ButtonClickAction clickAction = new ButtonClickAction(action, button);
        // Buttons fill the positive, negative and neutral slots in list order; a fourth or later
        // button gets no slot.
        if (!positiveAction) {
          builder.setPositiveButton(button.getLabel(), clickAction);
          positiveAction = true;
        } else if (!negativeAction) {
          builder.setNegativeButton(button.getLabel(), clickAction);
          negativeAction = true;
        } else if (!neutralAction) {
          builder.setNeutralButton(button.getLabel(), clickAction);
          neutralAction = true;
        }
      }
    }
  }

  @Override
  public String getDialogFragmentTag() {
    ContentsErrorValue error = getError();
    if (error != null && error.getCode() != null) {
      // Appending the code gives each error code its own tag; for example, code 500 yields
      // ContentsErrorDialogFragment500.
      return TAG + error.getCode();
    } else {
      return TAG;
    }
  }
}
