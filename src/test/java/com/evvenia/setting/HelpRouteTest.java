/*
 * Checks that Router.openRoute for the help path starts HelpActivity and that the page opens
 * showing its title. No server is started; setUp only calls AppHost.newProcess, which resets
 * ARouter's init flag and initialises it for this test's application.
 */
package com.evvenia.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evvenia.hua.AppHost;

import e.e.d.w.route.Router;

/** The help route resolves through ARouter to HelpActivity, which opens with its title. */
@RunWith(RobolectricTestRunner.class)
public class HelpRouteTest {

    @Before
    public void setUp() throws Exception {
        // Without this, ARouter would keep the application of the first test run in this JVM,
        // since its init runs only once.
        AppHost.newProcess();
    }

    @Test
    public void helpRouteOpensHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The route start is recorded on the shadow application, where getNextStartedActivity
        // reads it back.
        Router.openRoute("/setting/HelpActivity");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        assertEquals("帮助与客服", help.getTitleBar().getTitleBarTitleTextView().getText().toString());
    }
}
