package minetia;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sets the game up as Minetia.start does, without its endless loop, so that a test can run the
 * ticks itself. The profile is written into the working directory (target/test-run).
 */
class GameFixture {

    /**
     * Music is off unless a test turns it on: on the null sound output a track ends at once, and a
     * player made and disposed within a tick can fail inside JavaFX.
     */
    static void writeProfile(String... extraLines) throws FileNotFoundException {
        ArrayList<String> lines = new ArrayList<>(Arrays.asList("NICK tester", "fullscreen false", "sendErrors false", "musicOn false"));
        lines.addAll(Arrays.asList(extraLines));
        FileSystem.saveStringsAsTextFile(System.getProperty("user.dir") + "/profile.gack", lines);
    }

    static Minetia start(String... extraProfileLines) throws FileNotFoundException {
        writeProfile(extraProfileLines);
        Minetia form = new Minetia();
        GlobalVars.init(form, 1200, 800);
        form.game = new GraphicsCanvas();
        form.getContentPane().add(form.game);
        return form;
    }

    /**
     * Clicks the named button of a panel, as Player.clickonGUIs hands the click on, then paints a
     * frame as the canvas does between two clicks.
     */
    static GUI_button click(GUI_BUTT gui, String buttonName, boolean left) {
        GUI_button b = gui.buttons.get(buttonName);
        GUI_button clicked = gui.clickOnGUIbutton(new Point(gui.box.x + b.box.x + 1, gui.box.y + b.box.y + 1), left);
        Images.playerScreenToBufferedImage(GlobalVars.PLAYER);
        return clicked;
    }

    static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /**
     * Does what opens a dialog on the event thread, as the game's mouse and key listeners do, and
     * answers the dialog as a user would: a file dialog with the given file (cancelled when it is
     * null), a message box with its button. A modal box shown from another thread can be hidden
     * before its wait begins, and then the wait never ends.
     */
    static void answerDialog(java.io.File file, Runnable opens) throws Exception {
        answerDialog(file, null, opens);
    }

    /**
     * As answerDialog(file, opens), with an input box given the typed text; with null text it
     * gives nothing back, as a cancelled one does.
     */
    static void answerDialog(java.io.File file, String input, Runnable opens) throws Exception {
        Thread t = new Thread(() -> {
            while (true) {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w.isShowing()) {
                        javax.swing.JFileChooser fc = find(w, javax.swing.JFileChooser.class);
                        javax.swing.JOptionPane pane = find(w, javax.swing.JOptionPane.class);
                        if (fc != null || pane != null) {
                            javax.swing.SwingUtilities.invokeLater(() -> {
                                if (fc != null && file == null) {
                                    fc.cancelSelection();
                                } else if (fc != null) {
                                    fc.setSelectedFile(file);
                                    fc.approveSelection();
                                } else {
                                    if (input != null) {
                                        pane.setInputValue(input);
                                    }
                                    pane.setValue(javax.swing.JOptionPane.OK_OPTION);
                                }
                            });
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            javax.swing.SwingUtilities.invokeAndWait(opens);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } finally {
            t.interrupt();
        }
    }

    private static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T found = find((java.awt.Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Loads a map and plays it as the maps menu does: its human player watches, the game runs.
     */
    static Map play(String mapPath) {
        Map map = new Map(mapPath);
        map.players.setMainPlayer();
        GlobalVars.form.game.map = map;
        GlobalVars.PAUSE = false;
        return map;
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            GlobalVars.form.game.map.run();
        }
    }
}
