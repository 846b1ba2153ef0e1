/*
 * Drives the game display: the constructor creates the Map and sets up the panel, and run() loops
 * forever, stepping the map, asking for a repaint, then sleeping so each cycle lasts about
 * GlobalVars.GAME_SPEED milliseconds. Swing calls paintComponent, which draws the map and then the
 * GlobalVars overlay. Each cycle's timings are written to GlobalVars.ACTUAL_SPEED and
 * GlobalVars.INFO.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class GraphicsCanvas extends JPanel {

    public Map map;
    private long cpu_timeStart = 0;
    private long cpu_timeEnd = 0;
    private static final long MEGABYTE = 1024L * 1024L;

    public GraphicsCanvas() {
        map = new Map(true);
        setBackground(new Color(43, 29, 15, 255));
        setDoubleBuffered(true);
        // Paint requests coming from the system are ignored, so redraws come from the repaint()
        // calls in run().
        setIgnoreRepaint(true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        if (GlobalVars.getAntialiasing()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        map.paint(g2);
        GlobalVars.paint(g2);
    }

    public void run() {
        while (true) {
            cpu_timeStart = System.nanoTime();

            map.run();

            repaint();

            cpu_timeEnd = System.nanoTime();
            long diff = cpu_timeEnd - cpu_timeStart;
            diff /= 1000000;
            // With GAME_SPEED 40 and a 15 ms step, the wait is 25 ms. A 50 ms step gives -10, so
            // there is no sleep.
            int timeWait = GlobalVars.GAME_SPEED - (int) diff;

            try {
                if (timeWait > 0) {
                    Thread.sleep(timeWait);
                }
            } catch (InterruptedException ex) {
                // Restores the interrupt flag. The loop still goes on.
                Thread.currentThread().interrupt();
            }
            long diff2 = System.nanoTime() - cpu_timeStart;
            diff2 /= 1000000;
            // Because timeWait is GAME_SPEED minus diff, this always equals diff.
            GlobalVars.ACTUAL_SPEED = GlobalVars.GAME_SPEED - timeWait;

            GlobalVars.INFO = "desired speed: " + GlobalVars.GAME_SPEED + " actual computing speed: "
                    + GlobalVars.ACTUAL_SPEED + " wait:" + timeWait + " real game speed: " + diff2 + " comp: " + diff + " FPS: " + GlobalVars.PLAYER.paintTimeMs;
        }
    }

    public static long bytesToMegabytes(long bytes) {
        return bytes / MEGABYTE;
    }
}
