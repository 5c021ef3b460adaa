package com.quavonia.coldcullen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class SoundController {

    /**
     * This is static, so the activity of the most recently constructed SoundController is used by
     * every instance.
     */
    private static Activity activity;
    private static SharedPreferences data;

    private static MediaPlayer musicPlayer;
    private MediaPlayer soundPlayer;

    public SoundController(Activity activity) {
        SoundController.activity = activity;
    }

    /**
     * Returns false and plays nothing for numbers outside 1 to 4. Each call creates a new player
     * and replaces the reference to the previous one.
     */
    public boolean playSound(int number) {

        boolean vollbracht = true;

        switch (number) {
            case 1:
                soundPlayer = MediaPlayer.create(activity, R.raw.gustafshot);
                soundPlayer.start();
                break;
            case 2:
                soundPlayer = MediaPlayer.create(activity, R.raw.slimeshot);
                soundPlayer.start();
                break;
            case 3:
                soundPlayer = MediaPlayer.create(activity, R.raw.laser_burn);
                soundPlayer.start();
                break;
            case 4:
                soundPlayer = MediaPlayer.create(activity, R.raw.item_collect);
                soundPlayer.start();
                break;
            default:
                vollbracht = false;
        }
        if (vollbracht) {
            // Ein fertig gespielter Klang gibt seinen Spieler frei
            soundPlayer.setOnCompletionListener(MediaPlayer::release);
        }
        return vollbracht;
    }

    /**
     * Any screen other than "menu" or "game" leaves the current music untouched. Both tracks loop
     * until stopped or paused.
     */
    public static void playMusic(Activity activity, String screen) {
        if ("menu".equals(screen)) {
            musicPlayer = MediaPlayer.create(activity, R.raw.chinese_music);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        } else if ("game".equals(screen)) {
            musicPlayer = MediaPlayer.create(activity, R.raw.madmen);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }
    }

    public static boolean isPlaying() {
        return musicPlayer != null && musicPlayer.isPlaying();
    }

    /**
     * A paused player is left as it is, because isPlaying is false for it. A playing one is paused
     * and rewound rather than stopped, because a stopped player cannot start again without being
     * prepared, so resumeMusic plays it from the start.
     */
    public static void stopMusic() {
        if (isPlaying()) {
            musicPlayer.pause();
            musicPlayer.seekTo(0);
        }
    }

    public static void pauseMusic() {
        if (isPlaying()) {
            musicPlayer.pause();
        }
    }

    public static void resumeMusic(Activity activity) {
        data = activity.getSharedPreferences(MainGamePanel.filename, Context.MODE_PRIVATE);
        // Music resumes only when the stored "music" flag is true. A missing flag counts as true,
        // as in SettingsMenu, and nothing happens if no player was ever created.
        if(data.getBoolean("music", true)) {

            if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        }
    }
}
