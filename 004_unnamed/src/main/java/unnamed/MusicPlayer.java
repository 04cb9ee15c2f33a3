/*
 * Plays a remote playlist of MP3 and MIDI tracks on background threads. The constructor fetches
 * the playlist, one URL per line, from a fixed address and starts the control loop in run. While
 * play is requested and the track has changed, the loop stops the old TrackPlayer, wraps the index
 * into range and builds a new TrackPlayer, which opens the stream and starts its own decoding
 * thread. The UI methods only set the shared static volatile flags (playRequested, trackChanged,
 * looping, currentTrack), and the loop acts on them on a later pass. When a track ends, the index
 * advances unless looping is on.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import javazoom.jl.player.Player;

public class MusicPlayer extends Thread {

    /**
     * Plays a single track on its own thread. A fresh instance is built for every track start,
     * because the constructor picks the decoder, opens the connection and calls start, and a
     * Thread can be started only once.
     */
    class TrackPlayer extends Thread {

        private URL url;
        private URLConnection connection;
        private InputStream stream;
        private Player mp3Player;
        private Sequencer midiSequencer;
        private boolean isMp3;
        private volatile boolean finished;
        private volatile boolean ready = false;
        private String fileName;

        public TrackPlayer(URL trackUrl) {
            try {
                url = trackUrl;
                fileName = url.getFile();
                // The match is case-sensitive and runs on URL.getFile(), which includes any query
                // string. Any other ending sets finished, so no connection is opened and no thread
                // is started.
                if (fileName.endsWith(".mp3")) {
                    Gui.log("Music Player: Connecting... MP3 file detected.");
                    isMp3 = true;
                    finished = false;
                } else {
                    if (fileName.endsWith(".mid")) {
                        Gui.log("Music Player: Connecting... Midi file detected.");
                        isMp3 = false;
                        finished = false;
                    } else {
                        Gui.log("Music Player: This is a file type is not supported.");
                        finished = true;
                    }
                }
                // Only supported types reach here. A player whose thread was never started is not
                // alive, so isPlaying reports false and the main loop moves on after its ready
                // wait.
                if (finished == false) {
                    connection = url.openConnection();
                    connection.setRequestProperty("User-Agent", "Demo Client");
                    connection.connect();
                    stream = connection.getInputStream();
                    start();
                    setPriority(Thread.MIN_PRIORITY);
                }
            } catch (Exception ex) {
                // The thread has not been started at this point, so marking it finished leaves the
                // main loop to treat the track as ended. The playlist is fetched again in case the
                // addresses changed.
                Gui.log("Music Player: Cannot create connection to track " + (currentTrack+1)  + ". URL: " + url);
                ex.printStackTrace();
                Gui.log("Music Player: Reloading playlist because of error...");
                loadPlaylist();
                finished = true;
            }
        }

        /**
         * Returns false at once if the thread is dead, and also stops output if finished was set.
         * Otherwise it waits for run to set ready and then asks the active decoder whether it is
         * still producing sound.
         */
        public boolean isPlaying() {
            try {
                if (this.isAlive() == false)
                    return false;
                if (finished == true) {
                    stopPlayback();
                    return false;
                }
                // The bound is inclusive, so this polls at most 11 times at 100 ms, which is about
                // 1.1 s, before checking the player anyway.
                for (int i = 0; ready == false && i <= 10; i++) {
                    sleep(100);
                }
                if (isMp3 == true) {
                    if (mp3Player != null) {
                        if (mp3Player.isComplete() == false) {
                            return true;
                        }
                    }
                } else {
                    if (midiSequencer != null) {
                        if (midiSequencer.isRunning() == true) {
                            return true;
                        }
                    }
                }
                return false;
            } catch (Exception ex) {
                Gui.log("Music Player: Failed to provide isRunning.");
                ex.printStackTrace();
            }
            return false;
        }

        public boolean isReady() {
            return ready;
        }

        public void stopPlayback() {
            // finished is set before the decoder is touched, so the polling loop in run exits even
            // if close or stop throws.
            finished = true;
            try {
                if (isMp3 == true) {
                    if (mp3Player != null)
                        if (mp3Player.isComplete() == false)
                            mp3Player.close();
                } else {
                    if (midiSequencer != null)
                        if (midiSequencer.isRunning() == true)
                            midiSequencer.stop();
                }
            } catch (Exception ex) {
                Gui.log("Music Player: Failed to stop music.");
                ex.printStackTrace();
            }
        }

        /**
         * Reads from the stream opened by the constructor. ready is set only after the decoder is
         * built and just before playback, which is the signal both the main loop and isPlaying
         * wait on.
         */
        public void run() {
            if (finished == false) {
                if (isMp3 == true) {
                    try {
                        mp3Player = new Player(stream);
                        Gui.log("Music Player: Playing MP3: " + fileName + ". Track: " + (currentTrack + 1) + ".");
                        ready = true;
                        mp3Player.play();
                        // Polls every 10 ms until the MP3 reports complete or stopPlayback sets
                        // finished.
                        while (mp3Player.isComplete() == false && finished == false) {
                            sleep(10);
                        }
                    } catch (Exception ex) {
                        Gui.log("Music Player: Failed to play track " + (currentTrack + 1) + ". File: " + fileName);
                        ex.printStackTrace();
                        // With looping on, a playback failure advances the shared track index
                        // from this thread; with it off, the main loop advances it.
                        if (looping == true)
                            nextTrack();
                        finished = true;
                    }
                } else {
                    try {
                        Sequence sequence = MidiSystem.getSequence(stream);
                        midiSequencer = MidiSystem.getSequencer();
                        midiSequencer.setSequence(sequence);
                        // A loop count of 0 plays the sequence once with no repeats.
                        midiSequencer.setLoopCount(0);
                        midiSequencer.open();
                        Gui.log("Music Player: Playing Midi: " + fileName + ". Track: " + (currentTrack + 1) + ".");
                        ready = true;
                        midiSequencer.start();
                        // The sequencer reports not running once the sequence ends or stopPlayback
                        // stops it, which ends this wait.
                        while (midiSequencer.isRunning() == true && finished == false) {
                            sleep(10);
                        }
                    } catch (Exception ex) {
                        Gui.log("Music Player: Failed to play track " + (currentTrack+1)  + ". File: " + fileName);
                        ex.printStackTrace();
                        if (looping == true)
                            nextTrack();
                        finished = true;
                    } finally {
                        // The track has ended, failed or been stopped: its sequencer and stream
                        // are released; the next track opens its own.
                        try {
                            if (midiSequencer != null)
                                midiSequencer.close();
                            stream.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
    }
    /**
     * Entries are the raw playlist lines in order. The loop, the track threads and the static
     * navigation methods all index into this list through currentTrack.
     */
    private static ArrayList<String> playlist = new ArrayList<String>();
    /**
     * playing marks that the control loop is running, and playRequested marks that the user wants
     * sound. trackChanged asks the loop to start a new track when play is requested, or to stop
     * the current one when it is not.
     */
    private static volatile boolean playing = false;
    private static volatile boolean looping = false;
    private static volatile boolean trackChanged = false;
    private static volatile boolean playRequested = false;
    /**
     * Zero-based index into the playlist; log messages show it plus one. Setters may leave it out
     * of range, and the loop wraps it before use.
     */
    private static volatile int currentTrack = 0;
    /**
     * Read and written only by the control-loop thread; null means no track is loaded.
     */
    private TrackPlayer currentTrackPlayer = null;
    private static URL playlistUrl;

    public MusicPlayer() {

        try {
            // A malformed address lands in the catch below, and then the control thread is never
            // started.
            playlistUrl = new URL("http://music.example/music/playlist.php");
            loadPlaylist();
            Gui.log("Music Player: Starting player...");
            // The playlist is loaded before start, so run sees the filled list on its first check.
            start();
            setPriority(Thread.MIN_PRIORITY);
        } catch (Exception ex) {
            Gui.log("Music Player: Failed to start player.");
        }
    }

    public static void loadPlaylist() {
        // The old list is cleared only after the stream opens, so a failed connection keeps the
        // previous entries. A failure partway through the read leaves only the lines read so far.
        try (InputStream in = playlistUrl.openStream()) {
            BufferedReader bin = new BufferedReader(new InputStreamReader(in));
            String inputLine = "";
            Gui.log("Music player: Loading playlist...");
            playlist.clear();
            while ((inputLine = bin.readLine()) != null) {
                playlist.ensureCapacity(playlist.size() + 1);
                playlist.add(inputLine);
            }
            Gui.log("Music player: Playlist loaded");
        } catch (Exception ex) {
            Gui.log("Music player: Cannot load playlist");
            ex.printStackTrace();
        }
    }

    public void run() {
        // With an empty list the playlist is refetched, but run then returns without entering the
        // loop. Later play requests on this instance only set flags that nothing reads.
        if (playlist.isEmpty() == true) {
            Gui.log("Music Player: Playlist is empty. Abort");
            loadPlaylist();
        } else {
            // Starting with trackChanged set makes the first play request load the current track
            // immediately.
            trackChanged = true;
            playRequested = false;
            playing = true;

            while (playing == true) {
                if (playRequested == true) {
                    if (trackChanged == true) {
                        if (currentTrackPlayer != null) {
                            currentTrackPlayer.stopPlayback();
                            currentTrackPlayer = null;
                        }
                        // Wraps both ways. With 3 entries, index 3 becomes 0 and index -1 becomes
                        // 2.
                        if (currentTrack >= playlist.size()) {
                            currentTrack = 0;
                            Gui.log("Music Player: Start from begining on playlist after end of list");
                        }
                        if (currentTrack < 0) {
                            currentTrack = playlist.size() - 1;
                            Gui.log("Music Player: Start from end of playlist after start of list");
                        }
                        try {
                            // startingUp is set here and cleared after the ready wait, so the
                            // loading bar is shown once per track load, and only when the bar is
                            // enabled.
                            if (Gui.startingUp == false && Gui.loadingBarEnabled == true) {
                                Gui.startingUp = true;
                                Gui.musicProgressBar.setString("Loading Music");
                                Gui.musicProgressBar.setIndeterminate(true);
                                Gui.musicProgressBar.setValue(0);
                                Gui.musicProgressBar.setVisible(true);
                            }
                            String address = playlist.get(currentTrack);
                            URL music = new URL(address);
                            currentTrackPlayer = new TrackPlayer(music);
                            // Cleared only after a player exists. If building it throws, the flag
                            // stays set and the next pass retries from track 0.
                            trackChanged = false;
                            if (Gui.saveSettingsOnTrackChange == true)
                                UserSettings.save();
                            //Wait for 5 seconds before returning control to main loop
                            for (int i = 0; currentTrackPlayer.isReady() == false && i < 10; i++) {
                                sleep(500);
                            }
                            if (Gui.startingUp == true && Gui.loadingBarEnabled == true) {
                                Gui.musicProgressBar.setVisible(false);
                                Gui.musicProgressBar.setString("...");
                                Gui.musicProgressBar.setIndeterminate(true);
                                Gui.musicProgressBar.setValue(0);
                                Gui.startingUp = false;
                            }

                        } catch (Exception ex) {
                            Gui.log("Music Player: Start from begining on playlist after error");
                            ex.printStackTrace();
                            // Any failure while loading resets to the first track; trackChanged is
                            // still set, so the next pass tries again.
                            currentTrack = 0;
                        }
                        // Substance allows menu state changes on the event thread only.
                        javax.swing.SwingUtilities.invokeLater(() -> {
                            Gui.playMenuItem.setEnabled(false);
                            Gui.stopMenuItem.setEnabled(true);
                        });
                    }
                    // No player means the load failed, so a new load is requested on the next
                    // pass.
                    if (currentTrackPlayer == null) {
                        trackChanged = true;
                        continue;
                    }
                    try {
                        // isPlaying itself may block for up to about 1.1 s, so each pass can take
                        // longer than the 100 ms sleep.
                        if (currentTrackPlayer.isPlaying() == true) {
                            sleep(100);
                            continue;
                        }
                        // With looping on, the same index plays again. Otherwise the index moves
                        // forward and is wrapped at the top of the next pass, so with 3 entries,
                        // finishing index 2 leads to 3 and then to 0.
                        if (looping == false) {
                            currentTrack++;
                        }
                        trackChanged = true;
                        continue;
                    } catch (Exception ex) {
                        continue;
                    }

                }
                // Reached only when play is not requested. stopMusic sets trackChanged, so the
                // current track is stopped and released once, and the flag is then cleared.
                if (currentTrackPlayer != null)
                    if (trackChanged == true) {
                        //Stops and music that was going when stop is clicked.
                        currentTrackPlayer.stopPlayback();
                        if (currentTrackPlayer != null) {
                            currentTrackPlayer = null;
                        }
                        trackChanged = false;
                    }
                // Runs on every idle pass, about every 100 ms, so the menus stay in the stopped
                // state while nothing is requested.
                javax.swing.SwingUtilities.invokeLater(() -> {
                    Gui.playMenuItem.setEnabled(true);
                    Gui.stopMenuItem.setEnabled(false);
                });
                try {
                    sleep(100);
                } catch (Exception ex) {
                }
            }
            playing = false;
            return;
        }
    }

    /**
     * Reflects only the loop state and the user's request, not whether a track is actually
     * sounding at this moment.
     */
    public boolean isPlaybackActive() {
        if (playing == true && playRequested == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only sets flags. The control loop stops the track on a later pass, after its current wait or
     * sleep ends.
     */
    public void stopMusic() {
        try {
            playRequested = false;
            trackChanged = true;
            Gui.log("Music Player: Music stopped.");
        } catch (Exception ex) {
            Gui.log("Music Player: Error occured while trying to stop.");
            ex.printStackTrace();
        }
    }

    /**
     * Ignored while play is already requested, so repeated requests do not restart the current
     * track.
     */
    public void startPlayback() {
        if (playRequested == false) {
            playRequested = true;
            trackChanged = true;
        }
    }

    public void setLooping(boolean shouldLoop) {
        looping = shouldLoop;
        Gui.log("Music Player: Set loop: " + looping);
    }

    public boolean isLooping() {
        return looping;
    }

    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * No range check is done here. The loop later wraps a too-large value to 0 and a negative
     * value to the last entry.
     */
    public void setCurrentTrack(int track) {
        try {
            currentTrack = track;
            trackChanged = true;
        } catch (Exception ex) {
            Gui.log("Music Player: Error occured while trying to set current track.");
            ex.printStackTrace();
        }
    }

    /**
     * Static so a track thread can call it from run when looping is on. With 3 entries and current
     * index 2, n becomes 3 and wraps to 0.
     */
    public static void nextTrack() {
        try {
            int n = currentTrack + 1;
            if (n >= playlist.size()) {
                n = 0;
                Gui.log("Music Player: Next track - start at begining of playlist.");
            }
            // throws when the index is out of range
            playlist.get(n);
            currentTrack = n;
            trackChanged = true;
            
        } catch (IndexOutOfBoundsException ex) {
            // With an empty playlist, get(0) throws and lands here, leaving index 0.
            currentTrack = 0;
            trackChanged = true;
            Gui.log("Music Player: Next track - start at begining of playlist.");
        } catch (Exception ex) {
            Gui.log("Music Player: Error occured while trying set next track.");
            ex.printStackTrace();
        }
    }

    /**
     * With 3 entries and current index 0, p becomes -1 and wraps to 2.
     */
    public static void previousTrack() {
        try {

            int p = currentTrack - 1;
            if (p < 0) {
                p = playlist.size() - 1;
                Gui.log("Music Player: Prev track - start at end of playlist.");
            }
            // throws when the index is out of range
            playlist.get(p);
            currentTrack = p;
            trackChanged = true;
        } catch (IndexOutOfBoundsException ex) {
            // Only an empty playlist gets here, and then size() - 1 stores -1, which the loop
            // wraps again before use.
            currentTrack = playlist.size() - 1;
            trackChanged = true;
            Gui.log("Music Player: Prev track - start at end of playlist.");
        } catch (Exception ex) {
            Gui.log("Music Player: Error occured while trying set prev track.");
            ex.printStackTrace();
        }
    }
}
