/*
 * Plays short sound effects through one static SoundPool and loops one background track through a
 * static MediaPlayer. The sound and music switches are stored in default shared preferences under
 * "soundEnabled" and "musicEnabled". They are cached in nullable Boolean fields that are read on
 * first use and default to true. playSound loads the pool on first use, and setMusicEnabled starts
 * or stops the track whenever the music switch changes.
 */
package com.jalsario.brain.puzzles.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private static SoundPool soundPool;
    private static MediaPlayer musicPlayer;
    /**
     * Maps each SoundType to the ID that SoundPool.load returned; playSound passes that ID to
     * play.
     */
    private static Map<SoundType, Integer> soundIds;
    /**
     * Null means the preference has not been read yet, and the matching isEnabled method fills it
     * on its first call (soundEnabled works the same way).
     */
    private static Boolean musicEnabled;
    private static Boolean soundEnabled;
    private static int currentTrack;

    public enum SoundType {
        WIN, LEVELS_SLIDE, FAIL, PIPE_SLIDE, WATER, TAP, ROLL_THE_BALL, BLOCK_SLIDE
    }

    /**
     * Synchronized, with an early return once both fields exist, so repeated or concurrent calls
     * create the pool and load the clips only once.
     */
    public static synchronized void loadSounds() {
        if (soundPool != null && soundIds != null)
            return;
        Context context = App.getInstance();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<>();
        soundIds.put(SoundType.LEVELS_SLIDE, soundPool.load(context, R.raw.slide_levels, 1));
        soundIds.put(SoundType.FAIL, soundPool.load(context, R.raw.gameover, 1));
        soundIds.put(SoundType.WIN, soundPool.load(context, R.raw.windialog, 1));
        soundIds.put(SoundType.PIPE_SLIDE, soundPool.load(context, R.raw.pipeslide, 1));
        soundIds.put(SoundType.WATER, soundPool.load(context, R.raw.flowing_water, 1));
        soundIds.put(SoundType.TAP, soundPool.load(context, R.raw.tap, 1));
        soundIds.put(SoundType.ROLL_THE_BALL, soundPool.load(context, R.raw.rollingball, 1));
        soundIds.put(SoundType.BLOCK_SLIDE, soundPool.load(context, R.raw.blockslide, 1));
    }

    public static void playSound(SoundType type) {
        if (soundPool == null || soundIds == null)
            loadSounds();
        // When sound is on, the clip plays once at volume 0.8 on both channels, priority 1, normal
        // rate. When sound is off, nothing plays, but the pool has still been loaded.
        if (isSoundEnabled(App.getInstance()))
            soundPool.play(soundIds.get(type), 0.8f, 0.8f, 1, 0, 1f);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        // apply writes the preference in the background; setting the cache at once means
        // isSoundEnabled sees the new value straight away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("soundEnabled", enabled).apply();
        soundEnabled = enabled;
    }

    public static boolean isSoundEnabled(Context context) {
        if (soundEnabled == null) {
            soundEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("soundEnabled", true);
        }
        return soundEnabled;
    }


    public static boolean isMusicEnabled(Context context) {
        if (musicEnabled == null) {
            musicEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("musicEnabled", true);
        }
        return musicEnabled;
    }

    public static void setMusicEnabled(Context applicationContext, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("musicEnabled", enabled).apply();
        musicEnabled = enabled;
        if (!enabled) {
            stopMusic();
        } else {
            playMusic();
        }
    }

    /**
     * A playing player is stopped, released and replaced, and an idle one is reset; either way
     * playMusic can then give it a data source again.
     */
    public static void stopMusic() {
        if (musicPlayer == null)
            return;
        if (musicPlayer.isPlaying()) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = new MediaPlayer();
        } else {
            musicPlayer.reset();
        }
    }

    public static void playMusic() {
        if (!isMusicEnabled(App.getInstance()))
            return;
        // Returning while the track plays stops repeated calls from restarting it.
        if (musicPlayer != null && musicPlayer.isPlaying())
            return;
        try {
            if (musicPlayer == null)
                musicPlayer = new MediaPlayer();
            AssetManager am = App.getInstance().getAssets();

            AssetFileDescriptor fd = am.openFd("music/" + "brainquestbackground" + ".mp3");
            try {
                // The offset and length select this asset's bytes; the finally closes the
                // descriptor even when setDataSource throws.
                musicPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } finally {
                fd.close();
            }
            // Restart the background music when it finishes
            musicPlayer.setOnCompletionListener(mp -> {
                // Resetting and calling playMusic again reopens the same asset and starts it over,
                // which makes the track loop; currentTrack is toggled between 0 and 1.
                currentTrack = (currentTrack == 0) ? 1 : 0;
                mp.reset();
                playMusic();
            });
            musicPlayer.prepare();
            musicPlayer.setVolume(0.56f, 0.56f);
            musicPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
