/*
 * Wraps one MediaPlayer that plays a single raw track, looped or once, and shares it through a
 * lazily created singleton. Callers get it with getInstansSound, then drive play, pause, resume
 * and stop. Each call first checks the shared status code, so a call made in the wrong state does
 * nothing. After release, the player and the singleton are cleared, and the next getInstansSound
 * builds a fresh one.
 */
package by.talvanex.game.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseIntArray;

import by.talvanex.game.jumpandcatch.R;

import java.io.IOException;

public class Sound {

    private static Sound instansSound = null;
    private Context context;
    // -1 released, 0 stopped, 1 playing, 2 paused
    private static int status = -1;
    private MediaPlayer mediaPlayer;
    private SparseIntArray sounds = new SparseIntArray();

    private Sound(Context context, boolean backgroundSound) {
        this.context = context;
        sounds.put(11, R.raw.fon_ms);
        mediaPlayer = MediaPlayer.create(this.context, sounds.get(11));
        mediaPlayer.setLooping(backgroundSound);
        // A track that is not looped ends as stopped, so play() starts it again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = 0;
            }
        });
        mediaPlayer.setVolume(1.0f, 1.0f);
        status = 0;
    }

    /**
     * The context and looping flag only take effect when an instance is built, on the first call
     * or the first call after release; other calls return the existing instance unchanged.
     */
    public static Sound getInstansSound(Context context, boolean backgroundSound) {
        if (instansSound == null) {
            instansSound = new Sound(context, backgroundSound);
        }
        return instansSound;
    }


    public void play() {
        // Starting from stopped works because stop() prepares the player again.
        if (mediaPlayer != null && (getStatus() == 0 || getStatus() == 2)) {
            mediaPlayer.start();
            status = 1;


        }
    }

    public void resume() {
        if (mediaPlayer != null && getStatus() == 2) {
            mediaPlayer.start();
            status = 1;


        }
    }

    public void stop() {
        if (mediaPlayer != null && (getStatus() == 1 || getStatus() == 2)) {
            mediaPlayer.stop();
            try {
                // A stopped MediaPlayer cannot start until it is prepared again, so preparing here
                // lets a later play() restart the track.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            status = 0;
        }
    }

    public void pause() {
        if (mediaPlayer != null && getStatus() == 1) {
            mediaPlayer.pause();
            status = 2;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            status = -1;
        }
        instansSound = null;
    }

    public int getStatus() {
        return status;
    }

}
