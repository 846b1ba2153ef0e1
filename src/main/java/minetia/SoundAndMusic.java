/*
 * Plays background music through a JavaFX MediaPlayer and short sound effects through Java Sound
 * clips. Music keeps a list of resource paths and an index into it. playMusic or playTrackFromList
 * loads a track through setTrackByFileName, which replaces the single player. stopMusic fades by
 * lowering the profile's music setting one step per timer tick through updateMusicVolume. The
 * playing flag, the player and the profile's volume settings are shared between callers, the fade
 * timer thread and the end-of-media callback. Each sound effect is loaded, converted to PCM, given
 * gain and balance and started on its own new thread.
 */
package minetia;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javafx.embed.swing.JFXPanel;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Extending JFXPanel means constructing this object starts the JavaFX runtime, which Media and
 * MediaPlayer require.
 */
public class SoundAndMusic extends JFXPanel {

    String fileName = "";
    Media media;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set true when a track starts, and false by stopMusic and at end of media; the playback
     * methods load a new track only while it is false.
     */
    private boolean playing = false;
    ArrayList<String> tracks = new ArrayList<String>();
    /**
     * Position in tracks of the next track playMusic will start; playTrackFromList plays the track
     * at this position without advancing it.
     */
    int index = 0;
    private static final int INT_VOLUME_MAX=100;
    private static final int INT_VOLUME_MIN=0;
    /**
     * Bounds of profile.soundVolume, which sound effects add to their decibels of attenuation, so
     * a larger value is quieter.
     */
    public int INT_SOUND_VOLUME_MAX=80;
    public int INT_SOUND_VOLUME_MIN=0;
    Profile profile=null;
    public SoundAndMusic(Profile p) {
        tracks = new ArrayList<String>();
        index = 0;
        profile=p;
    }

    public synchronized void ResetMusic(int fadeDuration) {
        // Without tracks, playMusic does nothing until loadMusicTrackToList adds more.
        tracks.clear();
        if (mediaPlayer != null) {
            stopMusic(fadeDuration, false);
            mediaPlayer.dispose();
            // A disposed player is not used again: its status can still turn from DISPOSED to a
            // late one, and stop() or setVolume() then fail inside JavaFX. It is disposed only
            // here and where a new track replaces it, under the lock the fade's volume steps take.
            mediaPlayer = null;
        }
    }

    public void stopMusic(int fadeDuration, boolean pause) {
        if (this.playing) {
            // Clearing playing first lets a playback call right after this one load a new track at
            // once, without waiting for the fade.
            this.playing = false;
            try {
                // The fade lowers profile.musicVolume itself, so the user's setting is kept here
                // and put back when the fade ends.
                final int storeMusicVolume = profile.musicVolume;                        
                // The fade works on the player that plays now, not on one that replaces it.
                final MediaPlayer fadingPlayer = mediaPlayer;
                if (fadeDuration > 0) {
                    // A daemon timer, so a fade in progress does not keep the JVM alive.
                    final Timer timer = new Timer(true);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Once the player is no longer the one in use (a reset disposed it, or
                            // a new track took its place) the fade ends: the setting is put back
                            // onto the player in use.
                            if (fadingPlayer != mediaPlayer) {
                                timer.cancel();
                                profile.musicVolume = storeMusicVolume;
                                updateMusicVolume(0);
                                return;
                            }
                            // Each tick lowers the setting by one; from 80 the player reaches 0
                            // after 80 ticks.
                            updateMusicVolume( -1);
                            if (profile.musicVolume == 0) {
                                if (pause) {
                                    fadingPlayer.stop();
                                } else {
                                    fadingPlayer.pause();
                                }
                                playing = false;
                                timer.cancel();
                                timer.purge();
                                // Only the setting is restored; the player keeps volume 0 until
                                // setTrackByFileName applies the setting again through
                                // updateMusicVolume(0).
                                profile.musicVolume = storeMusicVolume;                            
                            }
                        }
                    };
                    // Example: fadeDuration 1000 gives 10 ms ticks; 5 gives 0, raised to 1 ms
                    // below because Timer rejects a zero period.
                    int delay = fadeDuration / 100;//hundred steps in fade
                    if (delay == 0) {
                        delay = 1;
                    }
                    timer.schedule(timerTask, delay, delay);                    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void updateSoundVolume( int change) {
        // Clamps the result to INT_SOUND_VOLUME_MIN..INT_SOUND_VOLUME_MAX. Example: 78 with change
        // 5 gives 83, so the value is set to 80; the last check then sees 85 and adds nothing.
        // With 2 and change -5 it ends at 0.
        if (profile.soundVolume+change<INT_SOUND_VOLUME_MIN)
        {
            profile.soundVolume = INT_SOUND_VOLUME_MIN;
        }
        if (profile.soundVolume+change > INT_SOUND_VOLUME_MAX) {
            profile.soundVolume = INT_SOUND_VOLUME_MAX;
        }
        if (profile.soundVolume+change >= INT_SOUND_VOLUME_MIN&&profile.soundVolume+change<=INT_SOUND_VOLUME_MAX)
        {
            profile.soundVolume += change;            
        }
        System.out.println("soundVolume " + profile.soundVolume);
    }
    
    /**
     * With no player (after a reset) only the setting changes. Maps 0..100 onto a log curve: 0 ->
     * 0.0, 90 -> 0.5, 99 -> 1.0.
     */
    public synchronized void updateMusicVolume( int change) {
        profile.musicVolume += change;
        System.out.println("musicVolume " + profile.musicVolume);
        if (profile.musicVolume < 0) {
            profile.musicVolume = 0;
        } else if (profile.musicVolume > INT_VOLUME_MAX) {
            profile.musicVolume = INT_VOLUME_MAX;
        }
        // At a setting of 100 the log of 0 is negative infinity, so fVolume becomes infinite and
        // is clamped to 1 below.
        float fVolume = 1.0f - (float) Math.log(INT_VOLUME_MAX - profile.musicVolume) / (float) Math.log(INT_VOLUME_MAX);
        if (fVolume < 0) {
            fVolume = INT_VOLUME_MIN;
        } else if (fVolume > 1) {
            fVolume = 1;
        }
        System.out.println("volume " + fVolume);
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(fVolume);
        }
    }

    public void loadMusicTrackToList(String line) {
        line = line.trim();
        tracks.add(line);
        System.out.println("adding track: " + line);
    }

    public synchronized void setTrackByFileName(String fileName) {
        this.fileName = fileName;
        // Class.getResource returns null for a path it cannot find, so resource.toString() then
        // throws before the current player is touched.
        URL resource = getClass().getResource(fileName);
        media = new Media(resource.toString());
        if (mediaPlayer != null) {
            // The old player is stopped and disposed before its replacement is built; a fade
            // running on it sees the change on its next tick and ends.
            mediaPlayer.stop();
            mediaPlayer.dispose();
        }
        mediaPlayer = new MediaPlayer(media);

        // Applies the current music setting to the new player, since a finished fade may have left
        // the setting unapplied.
        updateMusicVolume(0);
        mediaPlayer.setOnEndOfMedia(new Runnable() {

            public void run() {
                // Lets the next playMusic call start the following track.
                playing = false;
            }
        });

    }

    public void playTrackFromList(int newIndex) {
        if (GlobalVars.isMusicOn()) {

            // Switching track starts a fade in 1 ms steps on the old one and clears playing, so
            // the new track loads right away below and that fade ends once its player is replaced.
            if (index != newIndex) {
                stopMusic(5, false);
                index = newIndex;
            }
            if (playing == false) {
                // An index past the end of the list plays nothing and leaves playing false.
                if (index < tracks.size()) {
                    String trackFile = tracks.get(index);
                    System.out.println("trackFile to play " + trackFile);
                    setTrackByFileName(trackFile);
                    mediaPlayer.play();
                    playing = true;
                }
            }
        } else {
            // With music turned off, a playing track is faded out in 1 ms steps and stopped.
            if (playing) {
                stopMusic(1,true);
            }
        }
    }

    public void playMusic() {
        if (GlobalVars.isMusicOn()) {

            // Example with three tracks: calls made after each track ends play 0, 1 and 2. The
            // next call finds index 3, only resets it to 0 and plays nothing, and the call after
            // that plays track 0 again.
            if (playing == false && tracks.size() > 0) {
                System.out.println("play...");
                if (index < tracks.size()) {
                    String trackFile = tracks.get(index);
                    System.out.println("trackFile to play " + trackFile);
                    setTrackByFileName(trackFile);
                    mediaPlayer.play();
                    playing = true;
                    index++;
                } else {
                    index = 0;
                }
            }
        } else {
            if (playing) {
                stopMusic(1,true);
            }
        }
    }
    /**
     * The class lock is held only while the thread is created; loading and playback run on the new
     * thread, so calls do not wait for each other.
     */
    public static synchronized void playSoundFile( final String path,final float volumeRed,final float balance) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Clip clip = AudioSystem.getClip();                    
                    URL url = getClass().getResource(path);
                    AudioInputStream inputStream = AudioSystem.getAudioInputStream(url);
                    AudioInputStream pcmStream = convertToPCM(inputStream);
                    clip.open(pcmStream);
                    // the clip holds all the data now
                    pcmStream.close();
                    FloatControl gainControl =
                            (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                    // MASTER_GAIN is in decibels, so volumeRed is an attenuation; setValue throws
                    // IllegalArgumentException when -volumeRed is below the control's minimum, and
                    // the catch below reports it.
                    gainControl.setValue(-volumeRed);
                    setBalance(clip, balance);
                    clip.start();
                    clip.addLineListener(new LineListener() {
                        public void update(LineEvent le) {
                            if (le.getType() == LineEvent.Type.STOP) {
                                le.getLine().close();//release the line once playback stops
                            }
                        }
                    });
                } catch (Exception e) {
                    System.err.println(e.getMessage());
                }
            }
        }).start();
    }
    /**
     * Lines that offer no BALANCE control, such as mono ones, use PAN instead.
     */
    private static void setBalance(Clip clip, float balance) {
        // If the clip has neither control, getControl throws IllegalArgumentException, which
        // reaches the caller's catch before clip.start().
        if (clip.isControlSupported(FloatControl.Type.BALANCE)) {
            FloatControl balanceControl = (FloatControl) clip.getControl(FloatControl.Type.BALANCE);
            balanceControl.setValue(balance);
        } else {
            FloatControl panControl = (FloatControl) clip.getControl(FloatControl.Type.PAN);
            panControl.setValue(balance);
        }
    }
    private static AudioInputStream convertToPCM(AudioInputStream audioInputStream) {
        AudioFormat format = audioInputStream.getFormat();
        // Encodings other than PCM are decoded to 16-bit signed PCM through whatever converter is
        // installed. Example: stereo at 44100 Hz gives 4-byte frames at 44100 frames per second.
        // With no converter, getAudioInputStream throws IllegalArgumentException.
        if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED
                && format.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED) {
            AudioFormat targetFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
                    format.getSampleRate(),
                    16,
                    format.getChannels(),
                    format.getChannels() * 2,
                    format.getSampleRate(),
                    format.isBigEndian());
            audioInputStream = AudioSystem.getAudioInputStream(targetFormat, audioInputStream);
        }
        return audioInputStream;
    }
    /**
     * Works as playSoundFile does, but also prints the path when loading or playing fails.
     */
    public static synchronized void tryToPlayClip(final String path,final float volumeRed,final float balance) {

        new Thread(new Runnable() {
            public void run() {
                Clip clip = null;
                try {

                    clip = AudioSystem.getClip();                    
                    AudioInputStream inputStream =
                            AudioSystem.getAudioInputStream(
                            getClass().getResource(path));
                    AudioInputStream pcmStream = convertToPCM(inputStream);
                    clip.open(pcmStream);
                    pcmStream.close();
                    FloatControl gainControl =
                            (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
                    gainControl.setValue(-volumeRed);
                    setBalance(clip, balance);
                    clip.start();                    
                    clip.addLineListener(new LineListener() {
                        public void update(LineEvent le) {
                            if (le.getType() == LineEvent.Type.STOP) {
                                le.getLine().close();//release the line once playback stops
                            }
                        }
                    });
                } catch (Exception e) {
                    System.out.println("Sound error: " + path);
                    System.err.println(e.getMessage());
                }
            }
        }).start();
    }
}
