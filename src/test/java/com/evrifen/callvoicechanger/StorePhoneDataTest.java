/*
 * Checks how StorePhoneData keeps voices in the "StorePhoneData" preferences as nameN and valueN
 * slots, numbered from 0 to 19 in the second test. Each step runs a screen that starts
 * StorePhoneData, then builds the started intent. Saves fill slots in order, and a confirmed
 * delete in the list sets that slot's value to 0. Back on Change Voice passes the filled slots to
 * SingletonClass, and a save with every slot taken leads to MyCreationActivity.
 */
package com.evrifen.callvoicechanger;

import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.nextStarted;
import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.record;
import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.saveVoice;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.evrifen.callvoicechanger.mycretion.MyCreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StorePhoneDataTest {

    private SharedPreferences slots;

    @Before
    public void setUp() throws IOException {
        record();
        // The same preferences file StorePhoneData writes, opened directly to read the slots.
        slots = RuntimeEnvironment.getApplication().getSharedPreferences("StorePhoneData", Context.MODE_PRIVATE);
    }

    /** Runs the next StorePhoneData that the screen started, as Android would. */
    private StorePhoneData runStorePhoneData(Activity screen) {
        // Only create() runs, so the test sees the work onCreate does and no later lifecycle
        // steps.
        return Robolectric.buildActivity(StorePhoneData.class, nextStarted(screen, StorePhoneData.class)).create().get();
    }

    @Test
    public void savesFillSlotsADeleteFreesOneAndTheListGetsTheRest() {
        runStorePhoneData(saveVoice(R.id.ImageView01, "Baby"));
        runStorePhoneData(saveVoice(R.id.ImageView07, "Ten"));
        // The first save fills slot 0, and the second fills slot 1 with 15800, the ImageView07
        // rate.
        assertEquals("Baby", slots.getString("name0", null));
        assertEquals(15800, slots.getInt("value1", 0));

        SavedVoiceList list = Robolectric.buildActivity(SavedVoiceList.class).setup().get();
        ListView rows = list.findViewById(R.id.listView1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        rows.getChildAt(0).findViewById(R.id.imageView1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runStorePhoneData(list);
        // Deleting "Baby" frees slot 0 by setting value0 to 0; the -1 default makes a missing key
        // fail the check.
        assertEquals(0, slots.getInt("value0", -1));

        ChangeVoiceActivity screen = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
        screen.onBackPressed();
        runStorePhoneData(screen);
        // Only "Ten" with 15800 is handed over, so the freed slot 0 is passed over.
        assertArrayEquals(new String[]{"Ten"}, SingletonClass.getInstance().getVoiceFileNames());
        assertArrayEquals(new int[]{15800}, SingletonClass.getInstance().getVoiceFileValues());
    }

    @Test
    public void aSaveWithAllSlotsTakenOpensMyCreation() {
        SharedPreferences.Editor editor = slots.edit();
        // Fills slots 0 to 19, each with value 8000.
        for (int i = 0; i < 20; i++) {
            editor.putString("name" + i, "voice" + i).putInt("value" + i, 8000);
        }
        editor.commit();

        StorePhoneData store = runStorePhoneData(saveVoice(R.id.ImageView01, "Extra"));
        // With no free slot the save leads to MyCreationActivity, and slot 19 keeps its 8000
        // instead of being overwritten.
        assertEquals(MyCreationActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8000, slots.getInt("value19", 0));
    }
}
