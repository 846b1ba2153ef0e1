/*
 * Holds one game world (soil grid, players with their objects and rooms) and is built either as
 * the start screen or by reading a text map file. loadMapLine turns each file line into world
 * state, choosing the kind of entry by its first character. saveMapFile writes the sections in the
 * order music, players, rooms, soil blocks, objects, which is the order loading needs: a soil line
 * names its room by id, and that id is resolved through mapRooms, which only holds rooms read
 * earlier in the same load. run advances one tick, and paint draws the most recent frame.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Map extends Thread {

    public Soil ground = new Soil();
    /**
     * Replaced from outside after construction when a generated world is installed, so it is not
     * fixed to the instance built here.
     */
    public PlayersAndObjects players;
    public String mapFilePath = "";
    public Point mapMin = new Point();
    public Point mapMax = new Point();
    /**
     * Room id lookup used only while a file is being read; each file-loading constructor clears it
     * before and after the load.
     */
    private HashMap<Integer, Room> mapRooms = new HashMap<Integer, Room>();

    /**
     * Start-screen world: ends any running game and installs a fresh default player whose screen
     * matches the window size.
     */
    public Map(boolean showMenu) {
        GlobalVars.gameEnds();
        GlobalVars.audio.ResetMusic(5);
        players = new PlayersAndObjects(ground);
        GlobalVars.PLAYER = new Player(null, null, "default", Color.WHITE, "pc");//startScreen
        GlobalVars.PLAYER.SCREEN = new GUI(GlobalVars.winWidth, GlobalVars.winHeight);
        // Only the first construction after launch replaces the caller's showMenu with the JRE
        // check result; clearing the flag makes later constructions use the argument as given.
        if (GlobalVars.launched) {
            GlobalVars.launched = false;
            showMenu = GlobalVars.testJREversion();
        }
        if (showMenu == true) {
            GlobalVars.PLAYER.GUIs.put("MainMenu", new GUI_BUTT_MenuMain(400, 400, "MainMenu"));
            GlobalVars.audio.loadMusicTrackToList("/data/music/MainMenu.mp3");
        }
        GlobalVars.setScreen();
    }

    public Map(String mapPath) {
        GlobalVars.audio.ResetMusic(5);
        // Clearing before the load keeps rooms from an earlier map out of this map's id lookup.
        mapRooms.clear();
        players = new PlayersAndObjects(ground);
        System.out.println("* Load map: " + mapPath);
        mapFilePath = mapPath;
        // In edit mode an editor player and a grey env player exist before any file line is read,
        // so map lines can refer to them.
        if (GlobalVars.editMode) {
            players.players.put("editor", new Player(players, ground, "editor", new Color(50, 50, 50, 255), "editor"));
            Players.getPlayerByLine("env env special c" + 150 + "," + 150 + "," + 150 + "," + 255, players);
            players.setMainPlayer();
        }

        ArrayList<String> lines = new ArrayList<String>();
        // An empty path gives an empty world, and a failed read is only logged, so either way
        // construction finishes with whatever lines were read.
        if (mapPath.isEmpty() == false) {
            try {
                lines = FileSystem.loadLinesFromTextFile(mapPath);
            } catch (IOException ex) {
                Logger.getLogger(Map.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        for (String line : lines) {
            loadMapLine(line);
        }
        // Room ids are needed only to join soil lines to their rooms during the load, so the
        // lookup is dropped afterwards.
        mapRooms.clear();
    }

    /**
     * Only the first character picks the entry type. Lines starting with any other character, such
     * as the '#' section headers written by saveMapFile, and empty lines are ignored.
     */
    public void loadMapLine(String line) {
        if (line.length() > 0) {
            char ch = line.charAt(0);
            if (ch == '*') {
                //music track
                line = line.substring(1, line.length());
                GlobalVars.audio.loadMusicTrackToList(line);
            }
            if (ch == '@') {
                //player
                line = line.substring(1, line.length());
                Players.getPlayerByLine(line, players);
            }
            if (ch == '$') {
                //room  
                line = line.substring(1, line.length());
                Room r = Rooms.getRoomByLine(line, players);
                mapRooms.put(r.id, r);
            }
            if (ch == '+') {
                //object
                line = line.substring(1, line.length());
                Obj o = players.loadObjLine(line, ground);
                if (o != null) {
                    // Called only once the object exists in the world, so it can look up the
                    // blocks around its position.
                    o.getNearBlocks();
                }
            }
            if (ch == '=') {
                //soil block
                line = line.substring(1, line.length());
                // The trim removes the space that saveMapFile writes after '=', which would
                // otherwise give an empty first field to split.
                line = line.trim();
                // Field order: x y active digEnergy buildEnergy grainProbability rock fortifiedBy
                // roomId roomEnergy, where '*' means none. For example, "= 10 20 true 5 3 0.6
                // false * * *" makes an active block with no owner and no room.
                String[] values = line.split("\\s+");
                Point p = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
                SoilBlock sb = ground.AddSoilBlock(p, false);
                sb.active = Boolean.parseBoolean(values[2]);
                sb.energyForDigging = Integer.parseInt(values[3]);
                sb.energyForBuilding = Integer.parseInt(values[4]);
                sb.grainFoundProbability = Float.parseFloat(values[5]);
                sb.rock = Boolean.parseBoolean(values[6]);
                if (values[7].equals("*") == false) {
                    sb.playerFortified = values[7];
                }
                // The room energy in values[9] is parsed only when a room id is present, so a '*'
                // in that field is never read as a number.
                if (values[8].equals("*") == false) {
                    Room r = mapRooms.get(Integer.parseInt(values[8]));
                    if (r != null) {
                        r.addBlock(sb, Integer.parseInt(values[9]));
                    } else {
                        System.out.println("room is null - id: " + values[8] + " en: " + values[9]);
                    }
                }
            }
        }
    }
    /**
     * Last frame drawn; it is shown again while no new frame is ready, so the window does not go
     * blank between frames.
     */
    BufferedImage lastImage = null;

    public void paint(Graphics2D g2) {
        BufferedImage image = Images.playerScreenToBufferedImage(GlobalVars.PLAYER);
        if (image != null) {
            g2.drawImage(image, 0, 0, null);
            lastImage = image;
        } else {
            // no new frame ready, repaint the previous one
            if (lastImage != null) {
                g2.drawImage(lastImage, 0, 0, null);
            }
        }
        // Screen movement is checked only while the flag is clear; run clears it again 10 ms after
        // it is set.
        if (GlobalVars.PLAYER.MOUSEANDKEYS.screenMoved == false) {
            GlobalVars.PLAYER.MOUSEANDKEYS.checkScreenMove();
        }
    }

    @Override
    public void run() {
        // 10 * 1000000 ns is 10 ms, the shortest time between two screen moves.
        if (GlobalVars.PLAYER.MOUSEANDKEYS.screenMoved == true && System.nanoTime() - GlobalVars.PLAYER.MOUSEANDKEYS.screenMovedTime > 10 * 1000000) {
            GlobalVars.PLAYER.MOUSEANDKEYS.screenMoved = false;
        }
        GlobalVars.PLAYER.MOUSEANDKEYS.setMouseAbsoluteMousePoint();
        GlobalVars.audio.playMusic();
        if (GlobalVars.firstStart == true) {
            GlobalVars.setProfile();
        }
        if (GlobalVars.PAUSE == false) {
            GlobalVars.testStartGameEvent();
            // A client only advances its own player. Otherwise the whole world is simulated in the
            // order objects, players, rooms.
            if (GlobalVars.CLIENT == true) {
                GlobalVars.PLAYER.run();
            } else {
                players.runObjects();
                players.runPlayers();
                players.runRooms();
            }
        } else {
            GlobalVars.testEndGameEvent();
        }
    }

    /**
     * PAUSE stays set while the dialog is open, so run stops simulating. A call made while already
     * paused does nothing, so one save cannot start inside another.
     */
    public void saveMapImageScheme() {
        if (GlobalVars.PAUSE == false) {
            GlobalVars.PAUSE = true;
            String filePath = "";
            try {
                filePath = DialogWindows.saveFileDialog("Save map as image scheme...", "png");
            } catch (IOException ex) {
                System.out.println(ex.toString());
            }
            if (filePath != null) {
                Images.saveMapToImage(ground, filePath);
            }
            GlobalVars.PAUSE = false;
        }
    }

    /**
     * Same pause-and-dialog order as saveMapImageScheme, but saves the current player screen.
     */
    public void savePrintScreen() {
        if (GlobalVars.PAUSE == false) {
            GlobalVars.PAUSE = true;
            String filePath = "";
            try {
                filePath = DialogWindows.saveFileDialog("Save print screen...", "png");
            } catch (IOException ex) {
                System.out.println(ex.toString());
            }
            if (filePath != null) {
                Images.savePlayerScreen(GlobalVars.PLAYER, filePath);
            }
            GlobalVars.PAUSE = false;
        }
    }

    /**
     * Same as savePrintScreen, but only the part of the screen the player can see is written.
     */
    public void savePrintVisibleAreaScreen() {
        if (GlobalVars.PAUSE == false) {
            GlobalVars.PAUSE = true;
            String filePath = "";
            try {
                filePath = DialogWindows.saveFileDialog("Save print screen...", "png");
            } catch (IOException ex) {
                System.out.println(ex.toString());
            }
            if (filePath != null) {
                Images.savePlayerVisibleAreaScreen(GlobalVars.PLAYER, filePath);
            }
            GlobalVars.PAUSE = false;
        }
    }

    public void saveMapFile() {
        ArrayList<String> lines = new ArrayList<String>();
        lines.add("# map music");
        for (String track : GlobalVars.audio.tracks) {
            lines.add("* " + track);
        }
        lines.add("# players definition");
        for (Player p : players.players.values()) {
            // Editor players are left out because the edit-mode constructor creates its own
            // editor, and saving it would add a second one on reload.
            if (p.mode.equals("editor") == false) {
                String line = "@ ";
                line += p.type + " " + p.name + " " + p.mode;
                line += " c" + p.color.getRed() + "," + p.color.getGreen() + "," + p.color.getBlue() + "," + p.color.getAlpha();
                lines.add(line);
            }
        }
        lines.add("# rooms definition");
        for (Room r : players.rooms) {
            String rLine = "$ ";
            // Room line fields: owner name, room name, sources, id. The id must match the roomId
            // that the soil lines below write.
            rLine += r.player.name + " " + r.name + " " + r.sources + " " + r.id;
            lines.add(rLine);
        }
        lines.add("# soil block definition");
        for (SoilBlock sb : ground.blocksPositionMap.values()) {
            String line = "= ";
            line += sb.position.x + " " + sb.position.y + " ";
            line += sb.active + " ";
            line += sb.energyForDigging + " ";
            line += sb.energyForBuilding + " ";
            line += sb.grainFoundProbability + " ";
            line += sb.rock + " ";
            if (sb.playerFortified.isEmpty()) {
                line += "* ";
            } else {
                line += sb.playerFortified + " ";
            }
            if (sb.room == null) {
                line += "* *";
            } else {
                // The block's energy inside its room is saved as the tenth field, and loadMapLine
                // passes it back to addBlock.
                line += sb.room.id + " " + sb.room.getBlockEnargy(sb);
            }
            lines.add(line);
        }
        lines.add("# objects definition");
        for (Obj o : players.liveObjects) {
            String line = "+ ";
            line += o.opar.name + " ";
            line += o.opar.position.x + " ";
            line += o.opar.position.y + " ";
            line += o.opar.angle + " ";
            line += o.player.name;
            lines.add(line);
        }
        String filePath = "";
        try {
            filePath = DialogWindows.saveFileDialog("Save map as...", "map");
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
        // A cancelled dialog gives null, and nothing is saved.
        if (filePath != null) {
            try {
                FileSystem.saveStringsAsTextFile(filePath, lines);
                GlobalVars.PLAYER.GUIs.put("SavedInfo", new GUI_BUTT_MenuInfo(300, 200, "SavedInfo", "File has been saved: " + filePath, false));
            } catch (FileNotFoundException ex) {
                Logger.getLogger(Map.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
