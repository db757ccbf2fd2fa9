package sk.minotra.fx;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds, jar resources, through MIDP's media API, one at a time. A sound that
 * the phone cannot play is skipped: the game goes on silent.
 */
public class SoundManager {

    private String[] files;
    private Player[] players;
    private Player playing = null;
    private boolean soundOn = true;

    /**
     * @param channels how many sounds may play at once; the game asks for one, and one is what
     *                 this manager plays
     */
    public SoundManager(int channels) {
    }

    /**
     * @param flags one per file; this manager needs none of them, since the content type is read
     *              from the file's extension
     */
    public void LoadPlayList(String[] files, byte[] flags) {
        this.files = files;
        players = new Player[files.length];
    }

    /**
     * Stops what is playing and plays the sound, looped the given number of times (-1: for
     * ever).
     */
    public void Play(int index, int loops) {
        Stop();
        try {
            if (players[index] == null) {
                InputStream is = getClass().getResourceAsStream("/" + files[index]);
                players[index] = Manager.createPlayer(is, files[index].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
                players[index].realize();
                players[index].prefetch();
            }
            playing = players[index];
            playing.setLoopCount(loops);
            playing.start();
        } catch (Throwable t) {
            // no sound device or a file the phone cannot play: stay silent
            players[index] = null;
        }
    }

    public void Stop() {
        if (playing != null) {
            try {
                playing.stop();
            } catch (Throwable t) {
            }
            playing = null;
        }
    }

    public boolean IsSoundOn() {
        return soundOn;
    }

    public void SetSoundOn(boolean on) {
        soundOn = on;
    }
}
