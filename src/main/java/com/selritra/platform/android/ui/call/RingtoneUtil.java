/*
 * Plays the device's default ringtone, looping on Android P and later, and sends a pause command
 * to a music player that is active. Stopping reverses both steps. One lazily created instance
 * holds the AudioManager and whether music was paused. The Ringtone itself sits in a static field
 * that the constructor sets. Both playRing and stop catch any exception and only print its stack
 * trace.
 */
package com.selritra.platform.android.ui.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

public class RingtoneUtil {
    private static Ringtone ringtone;

    private static RingtoneUtil instance;

    private boolean pausedMusic;
    private final AudioManager audioManager;

    private RingtoneUtil(Context context){
        // The default ringtone is resolved once, on first use, and is kept for as long as the
        // instance lives.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ringtone.setLooping(true);
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void playRing(Context context){
        try {
            if(instance == null)
                instance = new RingtoneUtil(context);

            ringtone.play();

            // pausedMusic records that this class paused the music, so stop resumes playback only
            // in that case.
            if(instance.audioManager.isMusicActive()) {
                final Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                context.sendBroadcast(i);
                instance.pausedMusic = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void stop(Context context){
        try {
            // If stop comes before any playRing, it creates the instance and stops a ringtone that
            // was never started.
            if (instance == null)
                instance = new RingtoneUtil(context);

            ringtone.stop();
            if(instance.pausedMusic) {
                final Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "play");
                context.sendBroadcast(i);
                // Resetting the flag keeps a second stop from sending another play command.
                instance.pausedMusic  =false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
