package com.sysazo.local.bus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.sysazo.consts.app.InductionType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.account.InductionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The map screen's receivers act on what the app's requests report: a new member status, a server stop. */
public class ScreenReceiversTest extends ScreenTest {

    private boolean onInductionPage() {
        return activity.getContentsPageController().getCurrentPage() instanceof InductionFragment;
    }

    /** The user becomes premium while a request runs; its end relays the new status and the premium invitation closes. */
    @Test
    public void memberStatusReportedByARequestReachesTheShownPage() throws Exception {
        openMap();
        activity.getActionHandler().showInductionPage(InductionType.BUS_STOP_LIST, "MyTimetable");
        idle();
        assertTrue(onInductionPage());

        // The page asks the account again (as after a purchase), and the status changes before the answer comes.
        activity.getActionHandler().onUpdateWalletState();
        makePremium();
        waitFor(() -> !onInductionPage());
        assertFalse(onInductionPage());
    }

    /** An answer that carries the server's stop notice shows it in a dialog whose OK closes the screen. */
    @Test
    public void serverStopNoticeIsShownAndOkClosesTheScreen() throws Exception {
        // The map in front with the focus, its start prompt closed (a screen under a dialog shows no notice).
        activity = Robolectric.buildActivity(MapActivity.class).setup().windowFocusChanged(true).get();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        if (first != null) {
            ArrayList<View> close = new ArrayList<>();
            first.getWindow().getDecorView().findViewsWithText(close, activity.getString(R.string.common_text_close), View.FIND_VIEWS_WITH_TEXT);
            close.get(0).performClick();
            idle();
        }
        server.setStopNotice("Service stopped", "Back at 6:00");
        activity.getActionHandler().showInductionPage(InductionType.BUS_STOP_LIST, "MyTimetable");
        waitFor(() -> ShadowDialog.getLatestDialog() != first);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        assertEquals("Service stopped|Back at 6:00|" + activity.getString(R.string.common_text_ok) + "|", texts(shown));
        shown.findViewWithTag(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
