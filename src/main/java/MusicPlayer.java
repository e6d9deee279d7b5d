/*
 * Plays one looping MIDI track at a time from shared static state. play swaps the Player only when
 * a different track name is asked for, and stop releases it. togglePause flips a flag that pauses
 * or resumes the current Player and also decides whether the next track starts.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer {
    private static boolean playing = true;
    private static String currentTrack;
    private static Player player;

    /**
     * Only "menu", "fight" and "game" choose a resource, each read through the class named "Main".
     * Any exception is swallowed, and currentTrack is already set by then.
     */
    private static void loadTrack(String track) {
        MusicPlayer.currentTrack = track;
        InputStream stream = null;

        try {
            Class owner = Class.forName("Main");
            if (track.equals("menu")) {
                stream = owner.getResourceAsStream("/menu.mid");
            } else if (track.equals("fight")) {
                stream = owner.getResourceAsStream("/fight.mid");
            } else if (track.equals("game")) {
                stream = owner.getResourceAsStream("/game.mid");
            }

            MusicPlayer.player = Manager.createPlayer(stream, "audio/midi");
        } catch (Exception e) {
            return;
        }
    }

    public static final void play(String track) {
        try {
            if (!track.equals(currentTrack)) {
                if (player != null)
                    player.close();
                loadTrack(track);
                // A loop count of -1 repeats forever. While playing is false, the track is
                // realized but left stopped until togglePause.
                player.setLoopCount(-1);
                player.realize();
                if (playing)
                    player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void stop() {
        // Clearing currentTrack makes the next play call reload even the same track name.
        MusicPlayer.currentTrack = null;
        try {
            MusicPlayer.player.close();
            MusicPlayer.player = null;
        } catch (Exception e) {
            return;
        }
    }

    public static final void togglePause() {
        if (playing) {
            playing = false;

            try {
                MusicPlayer.player.stop();
            } catch (Exception e) {
                return;
            }
        } else {
            playing = true;

            try {
                MusicPlayer.player.start();
            } catch (Exception e) {
                return;
            }
        }

    }
}
