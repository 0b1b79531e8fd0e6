/*
 * Plays one of two preloaded raw sounds through a SoundPool shared by all calls. The pool and the
 * id map are built on the first play that has sound enabled.
 */
package com.ralneria.controllers.notify.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralneria.R;

import java.util.HashMap;

public class Sound {

    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> hashMap;

    // Maps raw resource ids to the ids of the sounds loaded into the pool
    private static void init(final Context context) {
        // At most 4 sounds play at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        hashMap = new HashMap<Integer, Integer>(2);
        hashMap.put(R.raw.chat, soundPool.load(context, R.raw.chat, 0));
        hashMap.put(R.raw.message, soundPool.load(context, R.raw.message, 0));
    }

    public static void play(final Context context, final boolean content_sound, final int content_sound_raw) {
        if (content_sound) {
            if (soundPool == null || hashMap == null) {
                init(context);
            }
            // The sound plays at full volume on both channels, with priority 0, no loop and normal
            // rate.
            soundPool.play(hashMap.get(content_sound_raw), 1, 1, 0, 0, 1);
        }
    }
}
