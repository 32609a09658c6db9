package com.evrifen.callvoicechanger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher screen. Its two controls open the Change Voice screen and the saved voices.
 */
public class MainActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    public void change_voice(View v) {
        startActivity(new Intent(this, ChangeVoiceActivity.class));
    }

    public void saved_voices(View v) {
        startActivity(new Intent(this, SavedVoiceList.class));
    }
}
