/*
 * Checks under Robolectric, with a plain Application, that the linked resources agree with
 * ResourceIds: the toolbar and ALT ids equal the generated R ids, and the app name string loads.
 */
package com.sysazo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sysazo.local.bus.ResourceIds;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's frame: resources linked by aapt load under Robolectric, with the view ids the code fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildFrameTest {

    @Test
    public void viewIdsKeepTheValuesThatResourceIdsGives() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ResourceIds.toolbar, R.id.toolbar);
        assertEquals(ResourceIds.ALT, R.id.ALT);
        // Resolving the entry name shows the id is in the loaded resource table, not merely an
        // equal constant.
        assertEquals("toolbar", context.getResources().getResourceEntryName(ResourceIds.toolbar));
        assertEquals("Local Bus", context.getString(R.string.app_name));
    }
}
