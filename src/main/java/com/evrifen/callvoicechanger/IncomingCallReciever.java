/*
 * Turns on the speakerphone when a call goes off-hook and brings up the saved voice list. Each
 * broadcast stores its context and intent in fields and registers the single listener instance
 * with TelephonyManager for call-state changes. When the state becomes off-hook, the listener sets
 * in-call audio mode, switches the speaker on, shows a long toast and starts SavedVoiceList. Other
 * states do nothing.
 */
package com.evrifen.callvoicechanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class IncomingCallReciever extends BroadcastReceiver {
    /**
     * Overwritten on every broadcast; the listener uses whichever context and intent arrived last.
     */
    private Context mContext;
    private Intent mIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // TelephonyManager object
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE); // Register our listener with TelephonyManager
    }

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    break;
                }

                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    //A call is dialing, active or on hold
                    mIntent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                    turn_on_speaker();
                    break;
                }
                default: {
                    break;
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    public void showtoast(String msg) {
        Toast.makeText(mContext,""+msg,Toast.LENGTH_LONG).show();
    }


    public void open_app_screen(){
        showtoast("PLEASE TURN ON SPEAKER");
        Intent open_app_screen = new Intent(mContext,SavedVoiceList.class);
        // Needed because the receiver's context is not an activity, and starting an activity from
        // such a context requires a new task.
        open_app_screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(open_app_screen);
    }

    public void turn_on_speaker(){

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        open_app_screen();
    }

}
