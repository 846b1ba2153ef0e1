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

    static void writeProfile(String... extraLines) throws FileNotFoundException {
        ArrayList<String> lines = new ArrayList<>(Arrays.asList("NICK tester", "fullscreen false", "sendErrors false"));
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

    /** Clicks the named button of a panel, as Player.clickonGUIs hands the click on. */
    static GUI_button click(GUI_BUTT gui, String buttonName, boolean left) {
        GUI_button b = gui.buttons.get(buttonName);
        return gui.clickOnGUIbutton(new Point(gui.box.x + b.box.x + 1, gui.box.y + b.box.y + 1), left);
    }

    static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Answers the next file dialog with the given file, as a user picking it would. */
    static void answerFileDialog(java.io.File file) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    javax.swing.JFileChooser fc = w.isShowing() ? findChooser(w) : null;
                    if (fc != null) {
                        javax.swing.SwingUtilities.invokeLater(() -> {
                            fc.setSelectedFile(file);
                            fc.approveSelection();
                        });
                        return;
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
    }

    private static javax.swing.JFileChooser findChooser(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JFileChooser) {
                return (javax.swing.JFileChooser) child;
            }
            if (child instanceof java.awt.Container) {
                javax.swing.JFileChooser fc = findChooser((java.awt.Container) child);
                if (fc != null) {
                    return fc;
                }
            }
        }
        return null;
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            GlobalVars.form.game.map.run();
        }
    }
}
