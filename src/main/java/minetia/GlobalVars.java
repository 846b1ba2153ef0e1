/*
 * Holds the game's process-wide static state: window size, run flags, game speed, play timing and
 * one Profile stored in profile.gack in the working directory. init must run first. It loads the
 * profile if that file exists (or else sets firstStart), sends and restarts the error log when
 * asked, and chooses the window size. It then initialises players, objects, rooms and audio and
 * registers the player with the statistics database. Play time is measured between
 * testStartGameEvent and testEndGameEvent and added to the profile; exit closes any open span,
 * records the longest game and saves the profile.
 */
package minetia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class GlobalVars {

    public static Minetia form;
    /**
     * setScreen, setFullscreen, paint and testJREversion all read this, so it must be set before
     * they are called.
     */
    public static Player PLAYER;

    //profile
    private static final String profilePath = System.getProperty("user.dir") + "/profile.gack";
    /**
     * Created when the class loads, so the accessors work even before init; loadProfile fills this
     * same instance.
     */
    private static final Profile profile = new Profile();

    public static Point mousePointOnScreen = new Point(0, 0);

    static public String version = "0.99.24";
    static public String INFO = "GoA v " + version + " beta-demo - Made by Sample Games (2015)";
    // the statistics server; the system property minetia.databaseURL points it elsewhere
    static public String databaseURL = System.getProperty("minetia.databaseURL", "http://goa.example/database/goa_insert.php");

    static public boolean editMode = false;
    static public boolean automaticRestart = false;

    static public int gameCount = 0;
    static public boolean hideGuis = false;
    static public int CPUs = 1;
    static public int GAME_SPEED = 40;
    static public int ACTUAL_SPEED = 0;

    //server client
    public static boolean CLIENT = false;
    public static boolean SERVER = false;
    public static boolean PAUSE = false;
    /**
     * The first screen device reported by the local graphics environment, looked up when the class
     * loads.
     */
    public static GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0];

    public static boolean firstStart = false;
    public static boolean launched = true;
    public static boolean gameRunning = false;
    public static long startTime = 0;
    public static int gameLength = 0;

    public static boolean mapShow = false;

    public static int objLightTreshold = 2000;
    public static int typeLightTreshold = 2000;
    public static int blockSize = 12;
    /**
     * Computed once when the class loads; changing blockSize later does not update it.
     */
    public static int blockSizeHalf = blockSize / 2;
    public static boolean hexBlocksPosition = false;//true if hexagons

    /**
     * The windowed size: setFullscreen stores the current screen size here before switching, so
     * that going back to windowed mode restores it.
     */
    public static int winWidth = 800;
    public static int winHeight = 600;
    
    public static SoundAndMusic audio;

    public static void init(Minetia f, int width, int height) {
        form = f;

        File file = new File(profilePath);
        if (file.exists() && !file.isDirectory()) {
            loadGlobalVars();
            System.out.println("Profile loaded successfully - ID: " + profile.ID);
        } else {
            System.out.println("Profile does not exist - ID: " + profile.ID);
            firstStart = true;
        }
        //send the previous error log and redirect stderr to a new one
        if (profile.sendErrors) {
            // The previous log is sent before stderr is pointed at a new outerr.log.
            InternetDatabase.sendErrorLog(System.getProperty("user.dir") + "/outerr.log");
            System.setErr(FileSystem.outputFile("outerr.log"));
        }
        // In fullscreen the window takes the full screen size; otherwise it takes the requested
        // size.
        if (profile.fullscreen) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            winWidth = (int) screenSize.getWidth();
            winHeight = (int) screenSize.getHeight();

            form.setFullscreen();
        } else {
            winWidth = width;
            winHeight = height;
        }

        // Runs only after the window size is known and the profile is loaded, since audio is built
        // from the profile.
        Players.init();
        Objs.init();
        Rooms.init();
        audio = new SoundAndMusic(profile);
        //upisi u internet database novi profil
        InternetDatabase.registerUserPlayer();
    }

    /**
     * Returns true when the Java family is 8 or newer; otherwise it queues a dialog that exits the
     * process on OK and returns false.
     */
    public static boolean testJREversion() {
        int requiredJRE = 8;
        boolean showMenu = true;
        //java.vendor = Oracle Corporation
        //java.vendor.url = http://java.oracle.com/
        //java.version = 1.8.0_31
        System.out.println(System.getProperty("java.vendor"));
        System.out.println(System.getProperty("java.vendor.url"));
        System.out.println(System.getProperty("java.version"));
        String jreVersion = System.getProperty("java.version");
        // For "1.8.0_31", values[1] is "8"; from Java 9 on ("17.0.15") the family is values[0].
        // A version string without a dot takes the distribution-error branch. A non-numeric
        // family field makes parseInt throw.
        String values[] = jreVersion.split("\\.");
        //test java version
        if (values.length > 1) {
            // For example, "1.8.0_31" gives family 8, and "17.0.15" gives family 17.
            String family = values[0].equals("1") ? values[1] : values[0];
            System.out.println("JRE Family Version: " + family);
            int jreV = Integer.parseInt(family);
            if (jreV < requiredJRE) {
                //info window
                ArrayList<String> infoTXT = new ArrayList<>();
                infoTXT.add("Java version error!");
                infoTXT.add("Required JRE is " + requiredJRE + " you have "+ jreV);
                infoTXT.add("Java version: " + jreVersion);
                infoTXT.add("Java vendor: " + System.getProperty("java.vendor"));
                infoTXT.add("Java vendor url: " + System.getProperty("java.vendor.url"));
                infoTXT.add("Please instal required version of JRE");

                // Clicking this dialog's active "ok" button removes it from the player's GUIs and
                // ends the process.
                GUI_BUTT_MenuInfo infoButt = new GUI_BUTT_MenuInfo(400, 300, "JavaVersionError", infoTXT, true) {

                    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
                        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
                        if (gb != null) {
                            if (gb.active) {
                                if (gb.name.equals("ok")) {
                                    PLAYER.GUIs.remove(name);
                                    System.exit(0);
                                }
                            }
                        }
                        return gb;
                    }
                };
                GlobalVars.PLAYER.GUIs.put("JavaVersionError", infoButt);
                showMenu = false;
            }
        } else {
            //create errorLOG
            ArrayList<String> infoTXT = new ArrayList<>();
                // Same exit-on-OK dialog as above, under the same key, but it lists the installed
                // runtime's version and vendor details.
                infoTXT.add("Java ditrubution error!");
                infoTXT.add("-------------------------------------------------");
                infoTXT.add("Required java vendor: Oracle Corporation");
                infoTXT.add("Required java vendor url http://java.oracle.com/");
                infoTXT.add("-------------------------------------------------");
                infoTXT.add("Java version: " + jreVersion);
                infoTXT.add("Java vendor: " + System.getProperty("java.vendor"));
                infoTXT.add("Java vendor url: " + System.getProperty("java.vendor.url"));
                infoTXT.add("Please instal required version of JRE");

                GUI_BUTT_MenuInfo infoButt = new GUI_BUTT_MenuInfo(400, 300, "JavaVersionError", infoTXT, true) {

                    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
                        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
                        if (gb != null) {
                            if (gb.active) {
                                if (gb.name.equals("ok")) {
                                    PLAYER.GUIs.remove(name);
                                    System.exit(0);
                                }
                            }
                        }
                        return gb;
                    }
                };
                GlobalVars.PLAYER.GUIs.put("JavaVersionError", infoButt);
            showMenu = false;
        }

        return showMenu;
    }

    public static void setScreen() {
        // In fullscreen the screen box takes the frame's actual bounds. Otherwise it takes the
        // stored window size, resizes the frame and clears the profile's fullscreen flag.
        if (isInFullscreen()) {
            PLAYER.SCREEN.box.width = form.getBounds().getSize().width;
            PLAYER.SCREEN.box.height = form.getBounds().getSize().height;
        } else {
            PLAYER.SCREEN.box.width = winWidth;
            PLAYER.SCREEN.box.height = winHeight;
            form.setWindowed(PLAYER.SCREEN.box.width, PLAYER.SCREEN.box.height);
            profile.fullscreen = false;
        }
    }

    public static void setFullscreen(boolean fullscr) {
        if (fullscr) {
            // The current size is kept so that leaving fullscreen restores it.
            winWidth = PLAYER.SCREEN.box.width;
            winHeight = PLAYER.SCREEN.box.height;
            form.setFullscreen();
            profile.fullscreen = true;
        } else {
            PLAYER.SCREEN.box.width = winWidth;
            PLAYER.SCREEN.box.height = winHeight;
            form.setWindowed(PLAYER.SCREEN.box.width, PLAYER.SCREEN.box.height);
            profile.fullscreen = false;
        }
    }

    /**
     * Counts the game and zeroes gameLength; testEndGameEvent then adds each timed span to it.
     */
    public static void gameStarts() {
        //update game played
        profile.games++;
        gameLength = 0;
    }

    public static void gameEnds() {
        // longestPlay only ever grows, and it is in whole seconds like gameLength.
        if (gameLength > profile.longestPlay) {
            profile.longestPlay = gameLength;
        }
    }

    public static void testStartGameEvent() {
        if (gameRunning == false) {
            // A call while a span is already running does nothing, so the earliest start stands.
            startTime = System.nanoTime();
            gameRunning = true;
            System.out.println("startTime set");
        }
    }

    public static void testEndGameEvent() {
        if (gameRunning) {
            long endTime = System.nanoTime();
            // nanoTime gives elapsed time. Integer division truncates to whole seconds, so a span
            // of 2.9 s adds 2, and spans under a second add nothing.
            long duration = endTime - startTime;
            System.out.println("startTime finished - duration:" + (duration / 1000000000));//divide by 1000000000 to get seconds.
            gameLength += (int) (duration / 1000000000);
            updateTimePlay((int) (duration / 1000000000));
            gameRunning = false;
        }
    }

    public static void exit() {
        // If the game is not paused, it is paused and the running span is closed first, so that
        // span counts before longestPlay and the profile are saved.
        if (!PAUSE) {
            PAUSE = true;
            testEndGameEvent();
        }
        GlobalVars.gameEnds();
        saveGlobalVars();
        System.exit(0);
    }

    public static void paint(Graphics2D g2) {

        // The version line and the dev-mode marker are drawn only in dev mode while GUIs are
        // shown.
        if (profile.devMode) {
            //render INFO
            if (!hideGuis) {
                g2.setColor(Color.WHITE);
                g2.drawString(INFO, PLAYER.SCREEN.box.width - 550, PLAYER.SCREEN.box.height - 10);

                g2.drawString("devMode: On", 30, PLAYER.SCREEN.box.height - 10);
            }
        }

    }

    private static void saveGlobalVars() {
        //save profile  
        profile.saveProfile(profilePath);
        // Each save also registers the player with the statistics database again.
        InternetDatabase.registerUserPlayer();
    }

    private static void loadGlobalVars() {
        profile.loadProfile(profilePath);

    }

    static boolean isInDevMode() {
        return profile.devMode;
    }

    static boolean isPathShown() {
        return profile.pathShow;
    }

    static boolean isInFullscreen() {
        return profile.fullscreen;
    }

    static boolean isBoxShown() {
        return profile.boxShow;
    }

    static boolean isRadiusShown() {
        return profile.radiusShow;
    }

    static boolean isSoundsOn() {
        return profile.soundsOn;
    }

    static boolean isMusicOn() {
        return profile.musicOn;
    }

    public static String getNick() {
        return profile.NICK;
    }

    public static boolean getDevMode() {
        return profile.devMode;
    }

    public static void setDevMode(boolean devMode) {
        profile.devMode = devMode;
    }

    public static void updateTimePlay(int duration) {
        profile.playTime = profile.playTime + duration;
    }

    static int getPort() {
        return profile.PORT;
    }

    static String getLastIP() {
        return profile.lastIP;
    }

    static Profile getProfile() {
        return profile;
    }

    static boolean getAntialiasing() {
        return profile.antialiasing;
    }

    static void setProfile() {
        profile.setProfile();
    }
    
    /**
     * Returns a new random UUID string on every call.
     */
    public static String getUniqueIdentificator(){
        UUID uuid = UUID.randomUUID();
        return  uuid.toString();
    }
}
