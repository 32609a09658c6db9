/*
 * Plays the recording at AudioRecorder/myvoice.wav with one voice effect per button and lets the
 * user save it under a chosen name. Speed effects call PlayFile, which reads the file once into
 * music and streams it through a new AudioTrack at the effect's sample rate. The two pitch effects
 * call ChangePitch, which plays the file through a SoundPool at rate 0.5 or 1.2. Both open the
 * naming dialog first, so saving runs alongside playback, and both record their effect in
 * FileValue. Saving copies the raw recording into the folder named after the app, stores the name
 * and FileValue in the database and the singleton, then opens StorePhoneData and
 * MyCreationActivity and shows an interstitial ad if one is loaded.
 */
package com.evrifen.callvoicechanger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrifen.callvoicechanger.mycretion.MyCreationActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ChangeVoiceActivity extends AppCompatActivity {
    /**
     * Effect value stored with a saved file: the AudioTrack sample rate for a speed effect, or 10
     * or 20 for the low or high pitch effect.
     */
    int FileValue = 11025;
    MySQLiteHelper db = new MySQLiteHelper(this);
    SingletonClass singleton = SingletonClass.getInstance();
    int orginal_freq = 110222;

    /**
     * Sample rates in Hz used to play the same bytes; a higher rate plays them faster and higher,
     * so 18500 plays about 2.3 times as fast as 8000.
     */
    int baby_freq = 18500; // high pitch
    int ten_year_freq = 15800;
    int sixteen_year_freq = 14499;
    int prank_freq = 8000;
    int tweenty_five_year_freq = 13999;
    int thirty_five_year_freq = 13155;

    private boolean pop = true;

    /**
     * Current speed-effect track; every PlayFile call stops and releases the old one before making
     * a new one.
     */
    private AudioTrack at;

    private int minBufferSize;
    private AlertDialog alertDialog;
    private SoundPool sp;
    /**
     * Stays 0 until myvoice.wav has been read into music, then becomes 1; onBackPressed relies on
     * it to know that a track exists.
     */
    int program_status = 0;


    /**
     * Writes the whole buffer on a background thread because write on a streaming AudioTrack
     * blocks until every byte is queued. PlayFile has already started the track.
     */
    @SuppressLint("StaticFieldLeak")
    public void play_in_background(final byte[] audioData) {
        AsyncTask audioPlayer = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] param) {
                at.write(audioData, 0, audioData.length);
                return null;
            }
            @Override
            protected void onPostExecute(Object result) {
            }
            private String writeBuffer() {
                at.write(audioData, 0, audioData.length);
                return null;
            }
        };
        audioPlayer.execute();
    }


    /**
     * Stops and releases the track if one exists, and stops the pitch stream if one was played.
     */
    public void go_back(View v) {
        if (at != null) {
            at.stop();
            at.release();
        }
        if (stream_id != 0) {
            sp.stop(stream_id);
        }
        finish();
    }

    /**
     * Bytes of myvoice.wav from the first successful read in PlayFile; every later speed effect
     * replays these.
     */
    byte[] music;
    /**
     * Name typed in the save dialog. It becomes the .wav file name and the name passed to the
     * database, and ChangePitch uses it to find the saved copy.
     */
    protected String FileName;

    public void play_baby(View v)
            throws IOException {

        PlayFile(baby_freq);
    }

    public void play_high_pitch(View v) {
        ChangePitch("high");
    }

    public void play_10_year(View v)
            throws IOException {

        PlayFile(ten_year_freq);

    }

    public void play_16_year(View v)
            throws IOException {
        PlayFile(sixteen_year_freq);
    }

    public void play_prank(View v)
            throws IOException {
        PlayFile(prank_freq);
    }

    public void play_25_year(View v)
            throws IOException {
        PlayFile(tweenty_five_year_freq);
    }

    public void play_35_year(View v)
            throws IOException {
        PlayFile(thirty_five_year_freq);
    }

    public void play_low_pitch(View view) {
        ChangePitch("low");
    }

    boolean clicked_list_item = false;

    /**
     * Releases any earlier SoundPool and builds a new one-stream pool on each call, so only one
     * pitch sample is held at a time. Any type other than "low" (case ignored) gives the high
     * effect.
     */
    public void ChangePitch(String type) {

        RenameFileToSave();
        if (sp != null) {
            sp.release();
        }
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool rates run from 0.5 to 2.0. "low" plays at half speed, an octave down, and any
        // other type plays at 1.2 times.
        final float rate = type.equalsIgnoreCase("low") ? 0.5f : 1.2f;
        // load returns before the sample is ready, so it plays here once it has loaded.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                stream_id = soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, rate);
            }
        });
        int sound_id;
        // After a save in this activity, the named copy is played instead of the raw recording.
        // saved_file stays true for the life of the activity, so the last saved name is the one
        // used.
        if (saved_file) {
            sound_id = sp.load(Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.app_name)+"/"+FileName+".wav", 0);
        } else {
            sound_id = sp.load(Environment.getExternalStorageDirectory().getPath()+"/AudioRecorder/myvoice.wav", 0);
        }

        // The code treats a sample id of 0 as a failed load. In that case FileValue keeps its
        // previous value and the user is asked to try again.
        if (type.equalsIgnoreCase("low")) {
            if (sound_id != 0) {
                FileValue = 10;
            } else {
                ShowToast("Please Try Again.");
            }
        } else {
            if (sound_id != 0) {
                FileValue = 20;
            } else {
                ShowToast("Please Try Again.");
            }
        }
    }

    /**
     * Stream from the last pitch play; 0 means none has started, so there is nothing to stop.
     */
    private int stream_id = 0;

    /**
     * Stops any earlier track and pitch stream so only one effect sounds at a time, then sets
     * FileValue so that a save records this rate.
     */
    public void PlayFile(int freq)
            throws IOException {

        RenameFileToSave();

        if (at != null) {
            at.stop();
            at.release();
        }
        if (stream_id != 0) {
            sp.stop(stream_id);
        }
        FileValue = freq;

        // The file is read only until a call has read it. Later effects replay the cached bytes
        // even if myvoice.wav has changed since.
        if (program_status == 0) {
            program_status = program_status + 1;
            // The buffer size is worked out for 8000 Hz on the first read only and is reused for
            // every later track, whatever its rate.
            minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            String newpath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(newpath+"/AudioRecorder/myvoice.wav");
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 8000));
            } catch (FileNotFoundException e) {
                ShowToast("fILE NOT FOUND:" + e.getMessage());
                // Resets the counter so the next effect tries the read again; no track is created
                // on this path.
                program_status = program_status - 1;
                return;
            }
            // The array is sized from the file length and filled byte by byte for as long as the
            // buffered stream reports data left.
            music = new byte[(int) file.length()];
            int i = 0;
            while (dis.available() > 0) {
                try {
                    music[i] = dis.readByte();
                    i++;
                } catch (IOException e) {
                    ShowToast("I/O Exception:" + e.getMessage());
                }
            }
            dis.close();
        }
        // Makes a fresh streaming track on each call, with the effect value as its sample rate;
        // play_prank, for example, plays the bytes at 8000 Hz.
        at = new AudioTrack(AudioManager.STREAM_MUSIC, freq, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        at.play();
        // The track is already playing, so queued data starts to sound as soon as the background
        // write delivers it.
        play_in_background(music);
    }


    /**
     * Request 123 comes from CallStoreDataClass. When MyCreationActivity returns, with any result
     * code, this activity reports RESULT_OK and closes.
     */
    protected void onActivityResult(int requestCode,
                                    int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);

        if (requestCode == 123) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * SaveFile sets this before the copy, so it is true even when the copy then fails.
     */
    private boolean saved_file;

    /**
     * Copies the unaltered recording, not the effect output, so the effect survives only as
     * FileValue. A failed copy is shown, and no entry is stored.
     */
    public void SaveFile() {
        saved_file = true;

        try {
            File source = new File(Environment.getExternalStorageDirectory().getPath()+"/AudioRecorder/myvoice.wav");
            // The destination folder is named by the app_name string. FileUtils.copyFile creates
            // missing parent folders and overwrites a file of the same name.
            File dest = new File(Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.app_name)+"/" + FileName + ".wav");
            FileUtils.copyFile(source, dest);
        } catch (IOException e) {
            e.printStackTrace();
            ShowToast("I/O Exception:" + e.getMessage());
            return;
        }

        CallStoreDataClass();

    }


    /**
     * Asks for a name and saves when Save is pressed; Cancel only shows a toast, so nothing is
     * copied or stored. Every effect and every long press opens this dialog, and the effects open
     * it before playback starts.
     */
    private void RenameFileToSave()
    {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("Save File as:");

// Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    FileName = input.getText().toString();
                    // An empty name shows a toast and opens a fresh dialog. This one is still
                    // dismissed below, so the user sees only the new one.
                    if (FileName.length() > 0) {

                        SaveFile();

                    } else {
                        ShowToast("Please write proper name:");
                        RenameFileToSave();
                    }

                    dialog.dismiss();
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ShowToast("File Discarded.");
                dialog.dismiss();
            }
        });

        alert.show();
    }

    public void ShowToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops and releases the track only after PlayFile has run, and stops the pitch stream if one
     * was played, then opens StorePhoneData with the saved-list id and closes.
     */
    public void onBackPressed() {

        // A value above 0 means a track was created after a successful read, so at is not null
        // here.
        if (program_status > 0) {
            at.stop();
            at.release();
        }
        if (stream_id != 0) {
            sp.stop(stream_id);
        }
        Intent intent = new Intent(getBaseContext(), StorePhoneData.class);
        Bundle b = new Bundle();
        b.putString("Id", "savedvoicelist");
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice);

        // The ad object has to exist before loadAdmobAd runs, because that method calls loadAd on
        // it.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        TextView VoiceEffect = findViewById(R.id.textView11);
        Typeface myFont = Typeface.createFromAsset(this.getAssets(), "quick_bold_style.otf");
        VoiceEffect.setTypeface(myFont);

        ImageView ten_year = findViewById(R.id.ImageView07);
        ImageView sixteen_year = findViewById(R.id.ImageView03);
        ImageView twenty_five_year = findViewById(R.id.ImageView05);
        ImageView thirty_five_year = findViewById(R.id.imageView4);
        ImageView prank = findViewById(R.id.ImageView04);
        ImageView low_pitch = findViewById(R.id.ImageView02);
        ImageView high_pitch = findViewById(R.id.ImageView06);
        ImageView baby = findViewById(R.id.ImageView01);

        // Each long press shows a prompt and opens the save dialog, which saves with whatever
        // FileValue the last effect set. Returning false leaves the press unconsumed, so a click
        // handler on the view can still run on release.
        baby.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save Baby Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        ten_year.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save 10 years girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        sixteen_year.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save 16 years girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        twenty_five_year.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save 25 years girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        thirty_five_year.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save 35 years girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        prank.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save Prank years girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        low_pitch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save Low Pitch girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });

        high_pitch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ShowToast("Save High Pitch girl Voice ?");
                RenameFileToSave();
                return false;
            }
        });
    }

    /**
     * Records the name with FileValue as a string in the database and as an int in the singleton.
     * It then starts StorePhoneData with id storedata and MyCreationActivity with the saved path,
     * and asks for the ad last.
     */
    public void CallStoreDataClass() {
        db.AddFile(FileName, "" + FileValue);
        singleton.StoreData(FileName, FileValue);
        startActivity(new Intent(this, StorePhoneData.class).putExtra("Id", "storedata"));
        Intent intent = new Intent(this, MyCreationActivity.class);
        intent.putExtra("filepath", Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.app_name)+"/"+FileName+".wav");
        startActivityForResult(intent, 123);
        ShowGoogleInterstitial();
    }

    InterstitialAd mInterstitialAdMob;

    /**
     * Builds the interstitial with the unit id from resources. Closing an ad loads the next one,
     * so a later save can show an ad too.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
        });
        return interstitialAd;
    }


    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the save goes on without one.
     */
    private void ShowGoogleInterstitial() {

        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {

                mInterstitialAdMob.show();

            }
        }
    }
}
