/*
 * Provides static Swing helpers for text input, alerts, save and open file choosers, and a colour
 * chooser. The two file dialogs share lastDir: each one starts there and then sets it to the
 * chosen file's absolute path. An empty lastDir is first replaced by the working directory.
 */
package minetia;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogWindows {

    static String lastDir = "";

    /**
     * Centres the dialog on GlobalVars.form and returns the typed text, or null when the dialog is
     * cancelled.
     */
    public static String inputDialog(String dialogName, String specifyInput, String defaultValue) {
        String value = (String) JOptionPane.showInputDialog(
            GlobalVars.form,
            specifyInput,
            dialogName,
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            defaultValue);
        return value;
    }

    public static void alertDialog(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    public static String saveFileDialog(String title, String suffix) throws IOException {
        File file = null;
        if(lastDir.isEmpty()){
            lastDir = new File("").getAbsolutePath();
        }
        JFileChooser fc = new JFileChooser(lastDir);
        fc.setDialogTitle(title);
        JPanel p = new JPanel();
        int returnVal = fc.showSaveDialog(p);
        // Adds the suffix with a dot unless the path already ends with it, so "map" with "txt"
        // becomes "map.txt". The check itself has no dot, so "maptxt" is kept as it is.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            if(!fc.getSelectedFile().getAbsolutePath().endsWith(suffix)){
                file = new File(fc.getSelectedFile() + "." + suffix);
            }
            lastDir = file.getAbsolutePath();
            return file.getPath();
        } else {
            System.out.println("Save command cancelled by user.");
            // Cancelling gives null here, whereas loadFileDialog gives an empty string.
            return null;
        }
    }


    public static String loadFileDialog(String title) throws IOException {
        String fileName = "";
        if(lastDir.isEmpty()){
            lastDir = new File("").getAbsolutePath();
        }
        // Starts where the last file was chosen, as the save dialog does.
        JFileChooser fc = new JFileChooser(lastDir);
        fc.setDialogTitle(title);
        JPanel p = new JPanel();
        int returnVal = fc.showOpenDialog(p);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            fileName = file.getPath();
            lastDir = file.getAbsolutePath();
            System.out.println("Opening: " + file.getName() + ".");
        } else {
            System.out.println("Open command cancelled by user.");
        }
        return fileName;
    }

    /**
     * Opens with no starting colour and returns null when the chooser is cancelled.
     */
    public static Color selectColorDialog() {
        Color color = null;
        color = JColorChooser.showDialog(null,
                "Choose a color",
                color);
        System.out.println("Try to set color: " + color);
        return color;
    }
}
