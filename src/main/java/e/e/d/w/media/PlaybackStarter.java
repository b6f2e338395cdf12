/*
 * Starts the shared MusicPlayer player, not the mp argument, and records in SharedPrefs that music
 * is playing; MusicPlayer calls it right after creating the player.
 */
package e.e.d.w.media;

import android.media.MediaPlayer;

import app.util.SharedPrefs;

public final class PlaybackStarter implements MediaPlayer.OnPreparedListener{

    public static final PlaybackStarter instance = new PlaybackStarter();

    @Override
    public final void onPrepared(MediaPlayer mp) {
        MusicPlayer.getPlayer().start();
        SharedPrefs.setPlaying(true);
    }
}
