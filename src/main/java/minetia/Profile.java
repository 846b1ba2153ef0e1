/*
 * Keeps the local user's settings and play statistics and saves them to, and loads them from, a
 * text file with one "key value" pair per line. saveProfile writes each field under a fixed key
 * and loadProfile reads the same keys back. The version line is written but not read back, and the
 * ID starts as a new value from GlobalVars that a loaded ID replaces. Keys that are missing or
 * unknown leave the current field values as they are.
 */
package minetia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Profile {
    String NICK = "";
    /**
     * Made once when each Profile is built; loadProfile overwrites it when the file has an ID
     * line.
     */
    String ID = GlobalVars.getUniqueIdentificator();
    int PORT = 2305;
    int playTime = 0;
    int longestPlay = 0;
    String lastIP = "127.0.0.1";
    boolean fullscreen = true;
    boolean boxShow = false;
    boolean pathShow = false;
    boolean radiusShow = false;
    boolean soundsOn = false;
    boolean musicOn = true;
    public int musicVolume = 100;
    public int soundVolume = 0;
    boolean antialiasing = true;
    boolean devMode = false;
    boolean sendErrors = true;

    
    int level = 0;
    int wins = 0;
    int losses = 0;
    int games = 0;

    /**
     * Asks again until the dialog returns a non-empty nick, so this only returns with NICK set.
     */
    public void setProfile() {
        
        while(NICK.isEmpty()) NICK = DialogWindows.inputDialog("Welcome to the GACK!", "Please enter you nick name:", "");
                        
        GlobalVars.firstStart = false;       
    }

    public void saveProfile(String savePath){
        ArrayList<String> lines = new ArrayList<>();
        lines.add("version " + GlobalVars.version);
        lines.add("level " + this.level);
        lines.add("PORT " + this.PORT);
        lines.add("fullscreen " + this.fullscreen);
        lines.add("boxShow " + this.boxShow);
        lines.add("pathShow " + this.pathShow);
        lines.add("radiusShow " + this.radiusShow);
        lines.add("soundsOn " + this.soundsOn);
        lines.add("musicOn " + this.musicOn);
        lines.add("soundVolume " + this.soundVolume);
        lines.add("musicVolume " + this.musicVolume);
        lines.add("antialiasing " + this.antialiasing);
        lines.add("playTime " + this.playTime);
        lines.add("games " + this.games);
        lines.add("longestPlay " + this.longestPlay);
        lines.add("ID " + this.ID);
        lines.add("NICK " + this.NICK);
        lines.add("losses " + this.losses);
        lines.add("wins " + this.wins);
        lines.add("IP " + this.lastIP);
        
        lines.add("devMode " + this.devMode);
        lines.add("sendErrors " + this.sendErrors);
        
        try {
            // Only FileNotFoundException is caught and logged; nothing is written and the caller
            // is not told.
            FileSystem.saveStringsAsTextFile(savePath, lines);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Minetia.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
    
    public void loadProfile(String loadPath){

        ArrayList<String> lines = new ArrayList<>();

        try {
            // If reading fails the error is logged and lines stays empty, so every field keeps its
            // default.
            lines = FileSystem.loadLinesFromTextFile(loadPath);
        } catch (IOException ex) {
            Logger.getLogger(Minetia.class.getName()).log(Level.SEVERE, null, ex);
        } 
        
        for(String line : lines){

            // Only the second token is used, except for the nick, which keeps the rest of the line
            // with its spaces.
            String[] values = line.split("\\s+");

            // Lines with a single token are skipped; a profile saved with an empty nick gives the
            // line "NICK ", so NICK stays "" and setProfile will ask again.
            if(values.length > 1){

                if(values[0].equals("ID")) this.ID = values[1];
                // For example the line "NICK big ant" sets NICK to "big ant", while the second
                // token alone would give only "big".
                if(values[0].equals("NICK")) this.NICK = line.trim().split("\\s+", 2)[1];
                if(values[0].equals("fullscreen")) this.fullscreen = Boolean.parseBoolean(values[1]);
                if(values[0].equals("boxShow")) this.boxShow = Boolean.parseBoolean(values[1]);
                if(values[0].equals("pathShow")) this.pathShow = Boolean.parseBoolean(values[1]);
                if(values[0].equals("radiusShow")) this.radiusShow = Boolean.parseBoolean(values[1]);
                if(values[0].equals("soundsOn")) this.soundsOn = Boolean.parseBoolean(values[1]);
                if(values[0].equals("musicOn")) this.musicOn = Boolean.parseBoolean(values[1]);
                // Integer.parseInt throws NumberFormatException on a value that is not a number,
                // which ends loading, and the lines after it are not applied.
                if(values[0].equals("soundVolume")) this.soundVolume = Integer.parseInt(values[1]);
                if(values[0].equals("musicVolume")) this.musicVolume = Integer.parseInt(values[1]);
                if(values[0].equals("antialiasing")) this.antialiasing = Boolean.parseBoolean(values[1]);
                if(values[0].equals("playTime")) this.playTime = Integer.parseInt(values[1]);
                if(values[0].equals("level")) this.level = Integer.parseInt(values[1]);
                if(values[0].equals("longestPlay")) this.longestPlay = Integer.parseInt(values[1]);
                if(values[0].equals("games")) this.games = Integer.parseInt(values[1]);
                if(values[0].equals("losses")) this.losses = Integer.parseInt(values[1]);
                if(values[0].equals("wins")) this.wins = Integer.parseInt(values[1]);
                if(values[0].equals("PORT")) this.PORT = Integer.parseInt(values[1]);
                if(values[0].equals("IP")) this.lastIP = values[1];
                if(values[0].equals("devMode")) this.devMode = Boolean.parseBoolean(values[1]);
                if(values[0].equals("sendErrors")) this.sendErrors = Boolean.parseBoolean(values[1]);
               
            }
        }
    }
}
