/*
 * Swing window and program entry point. start records the CPU count, sets up global state with a
 * 1200 by 800 window, registers listeners that copy window position and size into the global
 * player, adds the game canvas with its key and mouse listeners, shows the frame and then runs the
 * canvas. setFullscreen and setWindowed switch decoration with a hide, dispose and show sequence.
 */
package minetia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFrame;

public class Minetia extends JFrame {
    public GraphicsCanvas game;
    public GameKeyListener gkl;
    public GameMouseListener gml;

    public Minetia() {
        super();
    }

    public void setFullscreen() {
        setVisible(false);
        setExtendedState(GlobalVars.form.getExtendedState() | JFrame.MAXIMIZED_BOTH);
        // Swing allows decoration to change only while the frame is not displayable, so dispose
        // must come before setUndecorated.
        dispose();
        setUndecorated(true);
        setVisible(true);
    }

    /**
     * Follows the same hide, dispose, change decoration, show order as setFullscreen. The maximized
     * bit is taken off, so the frame takes the given size.
     */
    public void setWindowed(int width, int height) {
        setVisible(false);
        setExtendedState(GlobalVars.form.getExtendedState() & ~JFrame.MAXIMIZED_BOTH);
        setSize(width, height);
        setLocationRelativeTo(null);
        dispose();
        setUndecorated(false);
        setVisible(true);
    }

    public void start() throws FileNotFoundException, IOException {
        GlobalVars.CPUs = Runtime.getRuntime().availableProcessors();
        System.out.println("Number of CPUs detected: " + GlobalVars.CPUs);
        // With focus traversal keys disabled, Tab presses reach the game key listener.
        this.setFocusTraversalKeysEnabled(false);
        this.setTitle(GlobalVars.INFO);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        GlobalVars.init(this, 1200, 800);
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                GlobalVars.PLAYER.windowPosition.x = e.getComponent().getX();
                GlobalVars.PLAYER.windowPosition.y = e.getComponent().getY();
            }
        });

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // In windowed mode the size comes from the canvas, which excludes the frame
                // border, and only once the canvas exists, because resize events can arrive before
                // it is added. In fullscreen the whole frame size is used.
                if (GlobalVars.isInFullscreen() == false) {
                    if (game != null) {
                        GlobalVars.PLAYER.SCREEN.box.width = GlobalVars.form.game.getBounds().getSize().width;
                        GlobalVars.PLAYER.SCREEN.box.height = GlobalVars.form.game.getBounds().getSize().height;
                        GlobalVars.PLAYER.windowPosition.x = e.getComponent().getX();
                        GlobalVars.PLAYER.windowPosition.y = e.getComponent().getY();
                        System.out.println("game!=null winX " + GlobalVars.PLAYER.windowPosition.x + " winY " + GlobalVars.PLAYER.windowPosition.y);
                        System.out.println("game!=null--W&H " + GlobalVars.PLAYER.SCREEN.box.width + " " + GlobalVars.PLAYER.SCREEN.box.height);
                    }
                } else {
                    GlobalVars.PLAYER.SCREEN.box.width = e.getComponent().getBounds().getSize().width;
                    GlobalVars.PLAYER.SCREEN.box.height = e.getComponent().getBounds().getSize().height;
                    GlobalVars.PLAYER.windowPosition.x = e.getComponent().getX();
                    GlobalVars.PLAYER.windowPosition.y = e.getComponent().getY();
                    System.out.println("game==null winX " + GlobalVars.PLAYER.windowPosition.x + " winY " + GlobalVars.PLAYER.windowPosition.y);
                    System.out.println("game==null--W&H " + GlobalVars.PLAYER.SCREEN.box.width + " " + GlobalVars.PLAYER.SCREEN.box.height);
                }
            }
        });

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                GlobalVars.exit();
            }
        });

        game = new GraphicsCanvas();
        this.getContentPane().add(game);

        gkl = new GameKeyListener();
        this.addKeyListener(gkl);
        gml = new GameMouseListener(game);
        this.addMouseListener(gml);
        this.addMouseMotionListener(gml);
        this.addMouseWheelListener(gml);
        this.setVisible(true);
        // run is called only after the frame is visible and every listener is registered.
        game.run();
    }

    public static void main(String[] args) throws IOException {
        new Minetia().start();
    }
}
