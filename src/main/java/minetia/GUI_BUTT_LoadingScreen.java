/*
 * A loading window that covers the screen while a map is built on a background thread. Each loader
 * method swaps in a wider box and a second picture, then starts a thread that installs the new map
 * into GlobalVars.form.game and clears GlobalVars.PAUSE. The thread animates transparency, the
 * alpha of a black overlay that paint draws over the picture. An alpha of 255 is fully black and 0
 * is fully visible.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GUI_BUTT_LoadingScreen extends GUI_BUTT {

    BufferedImage screenImg = FileSystem.tryToGetImage("/data/pics/screens/screen01.png");
    /**
     * volatile because the loader thread writes this value while the paint thread reads it.
     */
    volatile int transparency = 255;
    /**
     * Passed to MapGenerator.generateMap as the progress holder.
     */
    Integer progress = 0;

    public GUI_BUTT_LoadingScreen(String name) {
        super(400 + 156, 401, name);
    }

    public void generateRandomMap(final PlayersAndObjects players) {
        box.width = 480 + 234;
        screenImg = FileSystem.tryToGetImage("/data/pics/screens/screen02.png");
        Thread t2 = new Thread() {

            @Override
            public void run() {
                Map map;
                try {
                    // fade in the loading screen, generate the map, then fade out
                    for (int i = 255; i > -1; i--) {
                        transparency = i;
                        Thread.sleep(10);
                    }
                    map = MapGenerator.generateMap(players, progress);
                    for (int i = 0; i < 256; i++) {
                        transparency = i;
                        Thread.sleep(2);
                    }
                    // The main player is set and the map installed before PAUSE is cleared, so the
                    // game only resumes on a complete map.
                    map.players.setMainPlayer();
                    GlobalVars.audio.loadMusicTrackToList("/data/music/soil_song.mp3");
                    GlobalVars.form.game.map = map;
                    GlobalVars.PAUSE = false;
                } catch (InterruptedException ex) {
                    Logger.getLogger(GUI_BUTT_LoadingScreen.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        t2.start();
    }

    public void sinleplayerMap(final String mapPath) {
        box.width = 480 + 234;
        screenImg = FileSystem.tryToGetImage("/data/pics/screens/screen02.png");
        Thread t2 = new Thread() {

            @Override
            public void run() {
                Map map;
                try {

                    // The map loads from the file before any fading, and the overlay then goes
                    // straight from its current alpha to 0 and darkens back to 255.
                    map = new Map(mapPath);
                    for (int i = 0; i < 256; i++) {
                        transparency = i;
                        Thread.sleep(2);
                    }
                    map.players.setMainPlayer();
                    GlobalVars.form.game.map = map;
                    GlobalVars.PAUSE = false;
                } catch (InterruptedException ex) {
                    Logger.getLogger(GUI_BUTT_LoadingScreen.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        t2.start();
    }

    @Override
    public void paint(Graphics2D g2) {
        System.out.println("paint loading screen!" + transparency);
        box.x = GlobalVars.PLAYER.SCREEN.box.width / 2 - box.width / 2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height / 2 - box.height / 2;
        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        g2.drawImage(screenImg, box.x + 1, box.y + 1, null);
        // Both clamps keep the alpha in 0 to 255, the only range that the Color constructor
        // accepts.
        if (transparency > 255) {
            transparency = 255;
        }
        if (transparency < 0) {
            transparency = 0;
        }
        Color c = new Color(0, 0, 0, transparency);
        g2.setColor(c);
        // The fill is one pixel larger than the box, so it also covers the right and bottom border
        // drawn by drawRect.
        g2.fillRect(box.x, box.y, box.width + 1, box.height + 1);
        super.paint(g2);
    }

}
