package minetia;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * Hands the frame's mouse events to the current player's input processing, in the canvas's
 * coordinates. PLAYER is looked up at each event, because loading a map replaces it.
 */
public class GameMouseListener implements MouseListener, MouseMotionListener, MouseWheelListener {

    GraphicsCanvas canvas;

    public GameMouseListener(GraphicsCanvas canvas) {
        this.canvas = canvas;
    }

    // a new point each call: the handlers translate it in place
    private Point onCanvas(MouseEvent e) {
        return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), canvas);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            GlobalVars.PLAYER.MOUSEANDKEYS.mouseLeftClick(onCanvas(e));
        } else if (SwingUtilities.isRightMouseButton(e)) {
            GlobalVars.PLAYER.MOUSEANDKEYS.mouseRightClick(onCanvas(e));
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        GlobalVars.PLAYER.MOUSEANDKEYS.mouseReleased(onCanvas(e));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            GlobalVars.PLAYER.MOUSEANDKEYS.mouseDraggedLeft(onCanvas(e));
        } else {
            GlobalVars.PLAYER.MOUSEANDKEYS.mouseDraggedRight(onCanvas(e));
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        GlobalVars.PLAYER.MOUSEANDKEYS.mouseMoved(onCanvas(e));
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        GlobalVars.PLAYER.MOUSEANDKEYS.mouseWheelMoved(e.getWheelRotation());
    }
}
