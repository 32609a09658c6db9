/*
 * Drives ChangeVoiceActivity under Robolectric. Before each test, setUp writes a 4000-byte
 * recording to AudioRecorder/myvoice.wav on external storage and starts a fresh screen. Effect
 * clicks are checked through the activity's private fields "at" and "sp", read by reflection, and
 * then the save dialog is answered. SavedVoiceListTest and StorePhoneDataTest import the static
 * helpers record, answerSaveDialog, saveVoice and nextStarted.
 */
package com.evrifen.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.evrifen.callvoicechanger.mycretion.MyCreationActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceActivityTest {

    private File recording;
    private ChangeVoiceActivity activity;

    /** Puts a small recording where the app reads it. */
    static File record() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/myvoice.wav");
        // The bytes count 0, 1, 2 and so on, wrapping on the byte cast ((byte) 300 is 44); the
        // save test compares them with the saved copy.
        byte[] samples = new byte[4000];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) i;
        }
        FileUtils.writeByteArrayToFile(file, samples);
        return file;
    }

    /** Types the name in the latest "Save File as:" dialog and presses the given button. */
    static void answerSaveDialog(String name, int button) {
        // Takes the most recently created AlertDialog, so the click that opens the dialog must
        // come before this call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the button click posted to the main thread, so its
        // effects are there for the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays an effect on a new Change Voice screen and saves it under the name. */
    static ChangeVoiceActivity saveVoice(int effect, String name) {
        // Each save gets its own activity, so the caller reads only the activities that this one
        // save started.
        ChangeVoiceActivity activity = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
        activity.findViewById(effect).performClick();
        answerSaveDialog(name, AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    /** The next activity of the given type that the screen started, passing over the others. */
    static Intent nextStarted(Activity screen, Class<?> type) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Started intents are consumed in order, and intents for other classes are dropped; if
        // none match, getNextStartedActivity returns null and the loop throws a
        // NullPointerException.
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return intent;
    }

    @Before
    public void setUp() throws IOException {
        recording = record();
        activity = Robolectric.buildActivity(ChangeVoiceActivity.class).setup().get();
    }

    private void assertSaveDialogOpened() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Save File as:", shadowOf(dialog).getMessage().toString());
        // Dismissing leaves no dialog showing before the next effect is clicked.
        dialog.dismiss();
    }

    @Test
    public void eachEffectPlaysTheRecordingAndOpensTheSaveDialog() {
        // Each pair holds an effect view id and the sample rate its AudioTrack is expected to play
        // at.
        int[][] tracks = {{R.id.ImageView01, 18500}, {R.id.ImageView07, 15800}, {R.id.ImageView03, 14499},
                {R.id.ImageView05, 13999}, {R.id.imageView4, 13155}, {R.id.ImageView04, 8000}};
        for (int[] effect : tracks) {
            activity.findViewById(effect[0]).performClick();
            // Read after every click, so the field must hold a track at that effect's rate.
            AudioTrack track = ReflectionHelpers.getField(activity, "at");
            assertEquals(effect[1], track.getSampleRate());
            assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
            assertSaveDialogOpened();
        }
        int[] pitches = {R.id.ImageView02, R.id.ImageView06};
        // The two pitch views play through SoundPool instead of AudioTrack, at playback rates 0.5
        // and 1.2.
        float[] rates = {0.5f, 1.2f};
        for (int i = 0; i < pitches.length; i++) {
            activity.findViewById(pitches[i]).performClick();
            SoundPool pool = ReflectionHelpers.getField(activity, "sp");
            // Nothing has played before the load is reported, so playback must wait for the
            // load-complete callback.
            assertFalse(shadowOf(pool).wasPathPlayed(recording.getPath()));
            shadowOf(pool).notifyPathLoaded(recording.getPath(), true);
            // Rate of the first recorded playback, compared within 0.001 because it is a float.
            assertEquals(rates[i], shadowOf(pool).getPathPlaybacks(recording.getPath()).get(0).rate, 0.001f);
            assertSaveDialogOpened();
        }
    }

    @Test
    public void saveCopiesTheRecordingRecordsItAndOpensMyCreation() throws IOException {
        activity.findViewById(R.id.ImageView05).performClick();
        // ImageView05 is the 13999 effect in the table above, which is why 13999 is the value
        // expected in storage.
        answerSaveDialog("Hello", AlertDialog.BUTTON_POSITIVE);

        // The copy goes to a folder named by the app_name string, and .wav is appended to the
        // typed name.
        File saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Hello.wav");
        assertTrue(FileUtils.contentEquals(recording, saved));
        MySQLiteHelper db = new MySQLiteHelper(activity);
        assertEquals(Arrays.asList("Hello"), db.GetFileNames());
        // The database keeps the rate as text, while the singleton holds it as an int.
        assertEquals(Arrays.asList("13999"), db.GetFileValues());
        assertEquals("Hello", SingletonClass.getInstance().getStoreFileName());
        assertEquals(13999, SingletonClass.getInstance().getStoreFileValue());
        ShadowActivity screen = shadowOf(activity);
        // The save starts MyCreationActivity for a result with request code 123 and the copy's
        // path in the "filepath" extra.
        ShadowActivity.IntentForResult creation = screen.getNextStartedActivityForResult();
        assertEquals(MyCreationActivity.class.getName(), creation.intent.getComponent().getClassName());
        assertEquals(123, creation.requestCode);
        assertEquals(saved.getPath(), creation.intent.getStringExtra("filepath"));
    }

    @Test
    public void anEmptyNameAsksAgainAndCancelDiscards() {
        activity.findViewById(R.id.ImageView01).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        answerSaveDialog("", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please write proper name:", ShadowToast.getTextOfLatestToast());
        // assertNotSame shows that an empty name opens a new dialog instead of reshowing the first
        // one.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertSaveDialogOpened();

        activity.findViewById(R.id.ImageView01).performClick();
        // Cancel discards the voice, so the following lines expect neither a database row nor a
        // file.
        answerSaveDialog("Never", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("File Discarded.", ShadowToast.getTextOfLatestToast());
        assertTrue(new MySQLiteHelper(activity).GetFileNames().isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Never.wav").exists());
    }

    @Test
    public void withoutARecordingAnEffectSaysSoAndBackStillWorks() {
        // The delete has to succeed for the test to mean anything; the click then toasts a message
        // starting "fILE NOT FOUND:".
        assertTrue(recording.delete());
        activity.findViewById(R.id.ImageView01).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("fILE NOT FOUND:"));
        // Back must still finish the screen after the failed load.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLongPressAsksToSave() {
        // A long click toasts a question naming the effect and opens the same save dialog as a
        // click.
        activity.findViewById(R.id.ImageView01).performLongClick();
        assertEquals("Save Baby Voice ?", ShadowToast.getTextOfLatestToast());
        assertSaveDialogOpened();
    }

    @Test
    public void backStopsPlaybackAndHandsTheSlotsToTheList() {
        activity.findViewById(R.id.ImageView01).performClick();
        // Back stops the playing track, starts StorePhoneData with Id "savedvoicelist" and
        // finishes the screen.
        activity.onBackPressed();

        AudioTrack track = ReflectionHelpers.getField(activity, "at");
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StorePhoneData.class.getName(), started.getComponent().getClassName());
        assertEquals("savedvoicelist", started.getStringExtra("Id"));
        assertTrue(activity.isFinishing());
    }
}
