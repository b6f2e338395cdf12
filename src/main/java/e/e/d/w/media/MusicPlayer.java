/*
 * Holds one app-wide looping MediaPlayer in a static field and lets Controller start, pause and
 * release it. On first use, play creates the player from a raw resource and starts it through
 * PlaybackStarter. After that, play only resumes the existing player. release stops the player,
 * frees it and clears the field, so the next play creates a new one.
 */
package e.e.d.w.media;

import android.media.MediaPlayer;

import com.evvenia.common.R;

import app.util.AppContextUtils;

public final class MusicPlayer {
    /**
     * Shared by every caller; null means no player has been created yet or it has been released.
     */
    public static MediaPlayer player;

    public static final Controller controller = new Controller();

    public static final MediaPlayer getPlayer() {
        return player;
    }

    public static final void setPlayer(MediaPlayer player) {
        MusicPlayer.player = player;
    }

    public static final class Controller{
        public final void release(){
            if(getPlayer() != null){
                getPlayer().stop();
                getPlayer().release();
                setPlayer(null);
            }
        }

        public final void pause(){
            try{
                if(getPlayer() != null && getPlayer().isPlaying()){
                    getPlayer().pause();
                }
            }catch (Exception e){
                // A player in a bad state is dropped, so the next play builds a fresh one.
                release();
            }
        }

        public final void play(){
            if(getPlayer() == null) {
                setPlayer(MediaPlayer.create(AppContextUtils.getApplication(), R.raw.common_music));
                getPlayer().setLooping(true);
                // create() hands back a prepared player, so it is started here rather than on a prepare
                PlaybackStarter.instance.onPrepared(getPlayer());
            } else {
                if(!getPlayer().isPlaying()){
                    getPlayer().start();
                }
            }
        }
    }
}
