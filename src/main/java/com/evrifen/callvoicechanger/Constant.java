/*
 * Holds shared static paths, counters and two helpers. Loading the class builds the Audio Video
 * Mixer path on external storage and creates its hidden .temp_video and .temp_audio folders if
 * they are missing. deleteFile removes a file or folder tree and adds the removed lengths to
 * mDeleteFileCount, which the constructor resets. secsToTime turns a millisecond string into
 * hours, minutes and seconds.
 */
package com.evrifen.callvoicechanger;

import android.os.Environment;

import java.io.File;

public class Constant
{
    public static String Music_File_name = null;
    public static String Music_File_path = null;
    public static String Ringtone_nam = "";
    public static File APP_DIRECTORY;
    public static final File TEMP_AUDIO_DIRECTORY;
    public static final File TEMP_VIDED_DIRECTORY;
    public static long mDeleteFileCount = 0;
    public static long totalDur = 0;
    public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

    static
    {
        APP_DIRECTORY = new File(mSdCard, "Audio Video Mixer");
        TEMP_VIDED_DIRECTORY = new File(APP_DIRECTORY, ".temp_video");
        TEMP_AUDIO_DIRECTORY = new File(APP_DIRECTORY, ".temp_audio");
        if (!TEMP_VIDED_DIRECTORY.exists()) {
            TEMP_VIDED_DIRECTORY.mkdirs();
        }

        if (!TEMP_AUDIO_DIRECTORY.exists()) {
            TEMP_AUDIO_DIRECTORY.mkdirs();
        }
    }

    public Constant() {
        mDeleteFileCount = 0;
    }

    /**
     * Deletes children first because File.delete fails on a non-empty folder. It returns only the
     * top entry's result, and false for null or a missing path.
     */
    public static boolean deleteFile(File file) {
        boolean result = false;
        if(file == null) {
            return false;
        }

        if(file.exists()){
            if(file.isDirectory()){
                File[] files = file.listFiles();
                if(files != null && files.length > 0){
                    for(File f : files) {
                        deleteFile(f);
                    }
                }
            }
            mDeleteFileCount = mDeleteFileCount + file.length();
            result = file.delete();
        }
        return result;
    }

    /**
     * Example: "3723000" gives 3723 s, then 62 min 3 s, then 1 h 2 min, so "1:2:3". Fields are not
     * zero-padded, and a non-numeric string throws NumberFormatException.
     */
    public static String secsToTime(String millis) {
        long seconds = Long.valueOf(millis).longValue() / 1000L;
        long minutes = seconds / 60L;
        seconds %= 60L;
        long hours = minutes / 60L;
        minutes %= 60L;
        return hours + ":" + minutes + ":" + seconds;
    }
}
