/*
 * Checks three static helpers on their own: Constant.deleteFile on a nested temporary tree,
 * Constant.secsToTime on a millisecond string, and the tag that AppLog.logString logs under. The
 * TemporaryFolder rule creates a fresh folder for each test and removes it afterwards.
 */
package com.evrifen.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deleteFileRemovesAWholeTreeAndRefusesWhatIsNotThere() throws IOException {
        File tree = folder.newFolder("tree");
        FileUtils.writeStringToFile(new File(tree, "a.wav"), "a", "UTF-8");
        FileUtils.writeStringToFile(new File(tree, "inner/b.wav"), "b", "UTF-8");

        // The tree holds a file plus a subfolder with a file, so true means the delete reached
        // into the subfolder before removing the root.
        assertTrue(Constant.deleteFile(tree));
        assertFalse(tree.exists());
        // Deleting the already removed tree, or passing null, both return false instead of
        // throwing.
        assertFalse(Constant.deleteFile(tree));
        assertFalse(Constant.deleteFile(null));
    }

    @Test
    public void secsToTimeTurnsMillisecondsIntoHoursMinutesSeconds() {
        // 3725000 ms is 3725 s: 3725 / 3600 gives 1 hour, the 125 s left give 2 minutes and 5
        // seconds, and fields are not zero-padded.
        assertEquals("1:2:5", Constant.secsToTime("3725000"));
    }

    @Test
    public void logStringLogsUnderAudioRecorder() {
        AppLog.logString("recording saved");
        assertEquals("recording saved", ShadowLog.getLogsForTag("AudioRecorder").get(0).msg);
    }
}
