/*
 * Launches the app the way AppStart does, checks that MainActivity is the launcher, then clicks
 * each of its two controls and checks which screen each start intent names.
 */
package com.evrifen.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensAndItsControlsOpenTheirScreens() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(MainActivity.class, activity.getClass());

        activity.findViewById(R.id.change_voice).performClick();
        // getNextStartedActivity consumes the intent, so the second check sees only the intent
        // from the second click.
        assertEquals(ChangeVoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.saved_voices).performClick();
        assertEquals(SavedVoiceList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
