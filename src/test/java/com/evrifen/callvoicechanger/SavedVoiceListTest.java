/*
 * Fills the database through ChangeVoiceActivityTest.saveVoice, then opens SavedVoiceList and
 * works its ListView. Rows show saved names in save order, and a tap shares the row's file and
 * plays it at its stored rate. In each row, the imageView1 control asks before deleting and the
 * ImageView01 control stops playback. setUp writes the recording that each save copies.
 */
package com.evrifen.callvoicechanger;

import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.nextStarted;
import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.record;
import static com.evrifen.callvoicechanger.ChangeVoiceActivityTest.saveVoice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedVoiceListTest {

    private SavedVoiceList list;
    private ListView rows;

    @Before
    public void setUp() throws IOException {
        record();
    }

    private void open() {
        // A null intent makes Robolectric build the activity with its default intent.
        open(null);
    }

    private void open(Intent intent) {
        list = Robolectric.buildActivity(SavedVoiceList.class, intent).setup().get();
        // rows is read again on every open because each open builds a new activity.
        rows = list.findViewById(R.id.listView1);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<String>();
        // Reads the child views the ListView has laid out, not its adapter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.TextView01)).getText().toString());
        }
        return names;
    }

    private File savedFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), list.getString(R.string.app_name) + "/" + name + ".wav");
    }

    private void tap(int position) {
        // The position is passed as both position and id.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    @Test
    public void savedVoicesShowInOrderAndDeleteAsksThenRemovesOne() {
        saveVoice(R.id.ImageView01, "First");
        saveVoice(R.id.ImageView02, "Second");
        open();
        assertEquals(Arrays.asList("First", "Second"), shownNames());

        tap(0);
        rows.getChildAt(0).findViewById(R.id.imageView1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete it?", shadowOf(dialog).getMessage().toString());
        // Answering no closes the dialog and keeps the file.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(savedFile("First").exists());

        rows.getChildAt(0).findViewById(R.id.imageView1).performClick();
        // After a confirmed delete the screen starts a new SavedVoiceList; nextStarted finds that
        // intent and it is opened to see the rebuilt list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(savedFile("First").exists());
        assertEquals("File deleted successfyly.", ShadowToast.getTextOfLatestToast());
        open(nextStarted(list, SavedVoiceList.class));
        assertEquals(Arrays.asList("Second"), shownNames());
    }

    @Test
    public void withNoSavedVoicesItSaysSo() {
        open();
        // With an empty table the screen toasts a message and shows no rows.
        assertEquals("Sorry, There is no record voice found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void tappingARowSharesAndPlaysItAtItsRateAndThePlayControlStopsIt() {
        saveVoice(R.id.ImageView03, "Girl");
        open();
        tap(0);

        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, and its stream is a
        // file Uri of the saved copy.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(savedFile("Girl")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        AudioTrack track = ReflectionHelpers.getField(list, "at");
        // The 14499 rate of ImageView03 is stored with the save and used again here; only
        // AudioTrack plays, so "sp" stays null.
        assertEquals(14499, track.getSampleRate());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertNull(ReflectionHelpers.getField(list, "sp"));

        rows.getChildAt(0).findViewById(R.id.ImageView01).performClick();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
    }

    @Test
    public void aPitchRowPlaysThroughSoundPoolAloneAndThePlayControlStops() {
        saveVoice(R.id.ImageView02, "Low");
        open();
        tap(0);

        SoundPool pool = ReflectionHelpers.getField(list, "sp");
        assertFalse(shadowOf(pool).wasPathPlayed(savedFile("Low").getPath()));
        shadowOf(pool).notifyPathLoaded(savedFile("Low").getPath(), true);
        // A pitch row plays through SoundPool alone at 0.5 and "at" stays null; the stop click
        // that follows must not throw without an AudioTrack.
        assertEquals(0.5f, shadowOf(pool).getPathPlaybacks(savedFile("Low").getPath()).get(0).rate, 0.001f);
        assertNull(ReflectionHelpers.getField(list, "at"));
        rows.getChildAt(0).findViewById(R.id.ImageView01).performClick();
    }

    @Test
    public void aRowWhoseFileIsGoneIsDropped() {
        saveVoice(R.id.ImageView01, "Lost");
        saveVoice(R.id.ImageView01, "Kept");
        open();
        // The file is removed after the list was built, so its row is still there to tap.
        assertTrue(savedFile("Lost").delete());
        tap(0);
        // After idling, "Lost" is gone from both the table and the shown rows, while "Kept" stays.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Kept"), new MySQLiteHelper(list).GetFileNames());
        assertEquals(Arrays.asList("Kept"), shownNames());
    }

    @Test
    public void aRowWhoseFileCannotBeOpenedSaysSoAndBackStillWorks() {
        saveVoice(R.id.ImageView01, "Broken");
        open();
        // A folder under the file's name makes the path exist but not open as a file, and the test
        // expects the "fILE NOT FOUND:" toast instead of the row being dropped.
        assertTrue(savedFile("Broken").delete() && savedFile("Broken").mkdir());
        tap(0);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("fILE NOT FOUND:"));
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aLongPressOpensTheShareChooser() {
        saveVoice(R.id.ImageView01, "Shared");
        open();
        View row = rows.getChildAt(0);
        // The long-click listener is called directly with position 0 and id 0.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);

        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The chooser wraps an ACTION_SEND intent that carries the saved file's Uri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(savedFile("Shared")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
