/*
 * Loads images, text lines and raw streams for the game and writes text and print files. Loading
 * tries the classpath first and then a file in the working directory. tryToLoadFile is the shared
 * lookup behind both tryToGetImage and loadLinesFromTextFile. Images are cached in a static map
 * keyed by the requested path.
 */
package minetia;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.swing.JOptionPane;

public class FileSystem {
    /**
     * Caches decoded images by path, storing only successful reads, so a missing image is looked
     * up again on every request. It is a plain HashMap with no synchronization.
     */
    public static java.util.Map<String, BufferedImage> pictures = new HashMap<String, BufferedImage>();
        public static java.util.Map<String, AudioInputStream> sounds = new HashMap<String, AudioInputStream>();


    public static BufferedImage tryToGetImage(String path){
        BufferedImage pic = pictures.get(path);
        if(pic == null){
            // A missing file gives a null stream, which ImageIO refuses; both come out as no
            // image. The stream is closed once read.
            try (InputStream in = tryToLoadFile(path)) {
                pic = ImageIO.read(in);
            } catch (IOException | IllegalArgumentException ex) {
                Logger.getLogger(FileSystem.class.getName()).log(Level.SEVERE, null, ex);
            }
            if(pic != null) {
                pictures.put(path, pic);
            }
        }
        return pic;
    }

    /**
     * Reads every line through the two-step lookup using the platform's default charset, and
     * closes the reader even when reading fails. A file that neither lookup finds raises
     * FileNotFoundException rather than returning an empty list.
     */
    public static ArrayList<String> loadLinesFromTextFile(String path) throws FileNotFoundException, IOException {
        ArrayList<String> lines = new ArrayList<String>();
        InputStream file = tryToLoadFile(path);
        if (file == null) {
            throw new FileNotFoundException(path);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(file));

        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Looks on the classpath first, relative to the Minetia class unless the name starts with
     * "/". Returns null when both lookups fail.
     */
    public static InputStream tryToLoadFile(String fileName) throws FileNotFoundException, IOException {
        InputStream file = Minetia.class.getResourceAsStream(fileName);

        if(file == null){
            System.out.println("File '" + fileName + " not fond in the source...");
            // Falls back to the last path segment only, looked up relative to the working
            // directory, so "/images/tree.png" becomes "tree.png". A name with no "/" gives an
            // index of -1 and is kept whole.
            int index = fileName.lastIndexOf("/");
            String newFileName = fileName.substring(index+1);
            System.out.println("Trying to loading file '" + newFileName + "' from stream. ");

            File f = new File(newFileName);

            if(f.exists()){
                System.out.println("Loading from folder... " + newFileName);
                file = new FileInputStream(newFileName);
            }
            else{
                System.out.println("File not found - " + f.getName());
                System.err.println("File not found - " + f.getName());
            }
        }

        return file;
    }

    public static void saveStringsAsTextFile(String filePath, ArrayList<String> strings) throws FileNotFoundException {
        // PrintWriter truncates an existing file. It reports write errors only through checkError,
        // not by throwing, so a failed write is thrown here as the file not being saved.
        PrintWriter out = new PrintWriter(filePath);
        for(String s: strings){
            out.println(s);
        }
        boolean failed = out.checkError();
        out.close();
        if (failed) {
            throw new FileNotFoundException("File " + filePath + " could not be written.");
        }
        System.out.println("File " + filePath + " has been saved.");
    }

    /**
     * Unlike loadLinesFromTextFile, this reads straight from the file system by the full given
     * name and skips the classpath.
     */
    public static ArrayList<String> getLinesFromFile(String fileName) throws FileNotFoundException, IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(fileName));

        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch(FileNotFoundException fileEx){
            JOptionPane.showMessageDialog(null,"Object file not found - " + fileName);
            return lines;
        }
        finally {
            reader.close();
        }
        return lines;
    }


    /**
     * Opens a PrintStream that creates or truncates the file. If the file cannot be opened, it
     * logs the error and returns null, so callers must check for null.
     */
    protected static PrintStream outputFile(String n) {
        PrintStream pr = null;
        try {
            pr = new PrintStream(new File(n));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Minetia.class.getName()).log(Level.SEVERE, null, ex);
        }
        return pr;
    }
}
