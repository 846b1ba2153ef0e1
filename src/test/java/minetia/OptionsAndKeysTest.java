/*
 * Checks the options menu, the profile file, the chat command line, screenshots, and the sound and
 * music code. GameFixture.start takes profile lines such as "soundsOn false" that set the starting
 * values. Clicks go through GameFixture.click on a named window and button, and key presses
 * through the player's MouseAndKeysProcessing. Values are read back from GlobalVars.getProfile and
 * from files written in the working directory. The audio tests read GlobalVars.audio, and in one
 * case its private media player by reflection.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.Test;

class OptionsAndKeysTest {

    @Test
    void optionsChangeTheProfileAndSurviveSaveAndLoad() throws Exception {
        GameFixture.start("soundsOn false", "musicOn true", "antialiasing true");
        Profile profile = GlobalVars.getProfile();
        // the music volume is set on the player of the track in play
        GameFixture.ticks(1);
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "options", true);
        GUI_BUTT options = GlobalVars.PLAYER.GUIs.get("Options");
        // Each toggle flips its start value: sounds go from off to on, music from on to off, and
        // antialiasing from on to off. music_minus takes the music volume from its default 100 to
        // 95.
        GameFixture.click(options, "SOUNDS", true);
        GameFixture.click(options, "sound_minus", true);
        GameFixture.click(options, "MUSIC", true);
        GameFixture.click(options, "music_minus", true);
        GameFixture.click(options, "ANTIALIASING", true);
        assertTrue(profile.soundsOn);
        assertEquals(5, profile.soundVolume);
        assertFalse(profile.musicOn);
        assertEquals(95, profile.musicVolume);
        assertFalse(profile.antialiasing);
        GameFixture.click(options, "back", true);
        assertTrue(GlobalVars.PLAYER.GUIs.containsKey("MainMenu"));

        // The profile is written to a file and read back into a fresh Profile; every changed value
        // must survive, as must the nick "tester", the ID and fullscreen being off.
        String path = System.getProperty("user.dir") + "/saved.gack";
        profile.saveProfile(path);
        Profile loaded = new Profile();
        loaded.loadProfile(path);
        assertEquals("tester", loaded.NICK);
        assertEquals(profile.ID, loaded.ID);
        assertTrue(loaded.soundsOn);
        assertEquals(5, loaded.soundVolume);
        assertFalse(loaded.musicOn);
        assertEquals(95, loaded.musicVolume);
        assertFalse(loaded.antialiasing);
        assertFalse(loaded.fullscreen);
    }

    @Test
    void profileLinesWithoutValueKeepTheDefaults() throws Exception {
        GameFixture.start();
        String path = System.getProperty("user.dir") + "/partial.gack";
        ArrayList<String> lines = new ArrayList<>();
        // Keys with no value keep their defaults: NICK loads as the empty string and musicVolume
        // as 100, while "wins 3" still loads.
        lines.add("NICK");
        lines.add("musicVolume");
        lines.add("wins 3");
        FileSystem.saveStringsAsTextFile(path, lines);
        Profile p = new Profile();
        p.loadProfile(path);
        assertEquals("", p.NICK);
        assertEquals(100, p.musicVolume);
        assertEquals(3, p.wins);
    }

    @Test
    void commandLineAddsAChatLineAndMinetiaFlipsDevMode() throws Exception {
        GameFixture.start("devMode false");
        Map map = GameFixture.play("/data/maps/map0.map");
        MouseAndKeysProcessing keys = GlobalVars.PLAYER.MOUSEANDKEYS;
        // Semicolon opens the "cmd" line, and backspace takes the X off "HIX", so Enter sends
        // "HI". Each sent line is stored as "nick: text" in the map's messages, and "MINETIA" is
        // expected to turn dev mode on after it started off. A second semicolon closes the line.
        keys.keyPressed(KeyEvent.VK_SEMICOLON);
        assertTrue(GlobalVars.PLAYER.GUIs.containsKey("cmd"));
        for (char c : "HIX".toCharArray()) {
            keys.keyPressed(c);
        }
        keys.keyPressed(KeyEvent.VK_BACK_SPACE);
        keys.keyPressed(KeyEvent.VK_ENTER);
        for (char c : "MINETIA".toCharArray()) {
            keys.keyPressed(c);
        }
        keys.keyPressed(KeyEvent.VK_ENTER);
        assertEquals(List.of("tester: HI", "tester: MINETIA"), map.players.messages);
        assertTrue(GlobalVars.getDevMode());
        keys.keyPressed(KeyEvent.VK_SEMICOLON);
        assertFalse(GlobalVars.PLAYER.GUIs.containsKey("cmd"));
    }

    @Test
    void printScreenWritesThePictureOfTheView() throws Exception {
        GameFixture.start();
        Map map = GameFixture.play("/data/maps/map0.map");
        File shot = new File(System.getProperty("user.dir"), "view.png");
        // The old file is deleted first, so a picture left over from an earlier run cannot pass
        // the checks.
        shot.delete();
        // The save dialog is answered with "view", and the picture is expected as "view.png", the
        // size of the player's view, with the game not left paused.
        GameFixture.answerDialog(new File(System.getProperty("user.dir"), "view"),
                () -> GlobalVars.PLAYER.MOUSEANDKEYS.keyPressed(KeyEvent.VK_F2));
        BufferedImage img = ImageIO.read(shot);
        assertEquals(GlobalVars.PLAYER.SCREEN.box.width, img.getWidth());
        assertEquals(GlobalVars.PLAYER.SCREEN.box.height, img.getHeight());
        assertFalse(GlobalVars.PAUSE);
    }

    @Test
    void aFailedPictureOfTheKnownLandGivesTheViewBack() throws Exception {
        GameFixture.start();
        Map map = GameFixture.play("/data/maps/map0.map");
        GameFixture.ticks(5);
        // The view box is copied so it can be compared afterwards. A path in a missing directory
        // makes the save fail, and the box is then expected back as it was, with the game not
        // paused.
        java.awt.Rectangle view = new java.awt.Rectangle(GlobalVars.PLAYER.SCREEN.box);
        GameFixture.answerDialog(new File("/nonexistent-dir/land"),
                () -> GlobalVars.PLAYER.MOUSEANDKEYS.keyPressed(KeyEvent.VK_F3));
        assertEquals(view, GlobalVars.PLAYER.SCREEN.box);
        assertFalse(GlobalVars.PAUSE);
    }

    @Test
    void theFadeOfTheMenuMusicLeavesTheGameTrackAtTheSetVolume() throws Exception {
        GameFixture.start("musicOn true", "musicVolume 80");
        GameFixture.ticks(1);
        // the reset fades the menu track out while the game's track starts: on the second tick,
        // as the list starts again from its first track
        GlobalVars.form.game.map = new Map("/data/maps/map0.map");
        GameFixture.ticks(2);
        assertEquals("/data/music/soil_song.mp3", GlobalVars.audio.fileName);
        Thread.sleep(1000);
        // The profile keeps its music volume of 80 through the fade.
        assertEquals(80, GlobalVars.getProfile().musicVolume);
        // the player of the game's track, which the class keeps to itself
        java.lang.reflect.Field f = SoundAndMusic.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        javafx.scene.media.MediaPlayer player = (javafx.scene.media.MediaPlayer) f.get(GlobalVars.audio);
        // The expected player volume for 80 is 1 - log(100 - 80) / log(100) = 1 - log(20) /
        // log(100), which is about 1 - 0.651 = 0.349, checked to within 0.001.
        assertEquals(1 - Math.log(20) / Math.log(100), player.getVolume(), 0.001);
    }

    @Test
    void musicListAdvancesToAPlayedTrack() throws Exception {
        GameFixture.start("musicOn true");
        // Before any map runs, only the menu track is listed; after one tick it plays, and index
        // points one past it, at 1.
        assertEquals(List.of("/data/music/MainMenu.mp3"), GlobalVars.audio.tracks);
        GameFixture.ticks(1);
        assertEquals("/data/music/MainMenu.mp3", GlobalVars.audio.fileName);
        assertEquals(1, GlobalVars.audio.index);
    }

    @Test
    void aClickPlaysAClipOnlyWithSoundsOn() throws Exception {
        GameFixture.start("soundsOn false");
        List<LineEvent.Type> events = Collections.synchronizedList(new ArrayList<>());
        // The listener is on the first mixer the system reports, so only lines opened on that
        // mixer are seen.
        Mixer mixer = AudioSystem.getMixer(AudioSystem.getMixerInfo()[0]);
        mixer.addLineListener(e -> events.add(e.getType()));
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "options", true);
        // With sounds off, a click is expected to open no line within half a second; after SOUNDS
        // turns them on, the back click is expected to open one within 5 seconds.
        Thread.sleep(500);
        assertTrue(events.isEmpty());
        GUI_BUTT options = GlobalVars.PLAYER.GUIs.get("Options");
        GameFixture.click(options, "SOUNDS", true);
        GameFixture.click(options, "back", true);
        GameFixture.waitFor(() -> events.contains(LineEvent.Type.OPEN), 5000);
        assertTrue(events.contains(LineEvent.Type.OPEN));
    }

    @Test
    void soundVolumeStaysInItsBounds() throws Exception {
        GameFixture.start("soundVolume 78");
        // 78 + 5 is expected to end at 80, not 83, and 2 - 5 at 0, not -3.
        GlobalVars.audio.updateSoundVolume(5);
        assertEquals(80, GlobalVars.getProfile().soundVolume);
        GlobalVars.getProfile().soundVolume = 2;
        GlobalVars.audio.updateSoundVolume(-5);
        assertEquals(0, GlobalVars.getProfile().soundVolume);
    }
}
