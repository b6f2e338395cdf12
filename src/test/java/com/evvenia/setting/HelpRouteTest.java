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
import org.robolectric.shadows.ShadowMediaPlayer;

import e.e.d.w.route.Router;

/** The help route resolves through ARouter to HelpActivity, which opens with its title. */
@RunWith(RobolectricTestRunner.class)
public class HelpRouteTest {

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays nothing it has no media info for; the background music is one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void helpRouteOpensHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        Router.openRoute("/setting/HelpActivity");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
        assertEquals("帮助与客服", help.getTitleBar().getTitleBarTitleTextView().getText().toString());
    }
}
