/*
 * Presents a panel of named buttons drawn relative to the inherited box. Mouse handling starts
 * with isOnGUI, which records whether the pointer is inside the panel. selectOnGUIbutton then
 * handles hover and clickOnGUIbutton handles clicks. paint uses the recorded state to decide
 * whether to show the hovered button's hint.
 */
package minetia;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.concurrent.ConcurrentHashMap;

public class GUI_BUTT extends GUI {

    public boolean active = true;
    public ConcurrentHashMap<String, GUI_button> buttons = new ConcurrentHashMap<String, GUI_button>();
    GUI_button selButton;
    String parentMenuName = "";
    boolean mouseOnGui = false;

    public GUI_BUTT(int width, int height, String name) {
        super(width, height);
        this.name = name;
    }

    /**
     * Plays a click sound only when the hit button is not already checked, and records which mouse
     * button was used; it returns null when no button is under the point.
     */
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        GUI_button gb;
        gb = getButtonByPos(p);
        if (gb != null) {
            if (!gb.onCheck) {
                Sounds.runSoundsOutOfObj("click", p, false);
            }
            gb.leftClick = leftClick;
        }
        return gb;
    }

    public void uncheckButtons() {
        for (GUI_button b : buttons.values()) {
            b.onCheck = false;
        }
    }

    public void selectOnGUIbutton(Point p) {
        if (selButton != null) {
            selButton.onSelect = false;
        }
        selButton = getButtonByPos(p);
        if (selButton != null) {
            selButton.onSelect = true;
        }
    }

    @Override
    public void paint(Graphics2D g2) {
        for (GUI_button gb : buttons.values()) {
            gb.paintButton(g2, box.x, box.y);
        }
        // Forgets the hover once isOnGUI has reported the pointer outside, so no stale hint stays
        // drawn.
        if(!mouseOnGui)
        {
            selButton = null;
        }
        if (selButton != null && (selButton.active)) {
            selButton.paintHint(g2, box.x, box.y);
        }
    }


    public boolean isOnGUI(Point p){
        mouseOnGui = box.contains(p);
        return mouseOnGui;
    }

    public void removeButtonsByName(String buttName) {
        buttons.remove(buttName);
    }

    /**
     * Shifts the caller's Point into panel-local coordinates in place, so passing the same Point
     * object twice shifts it twice. It returns the first button, in map iteration order, that
     * contains the point.
     */
    public GUI_button getButtonByPos(Point p) {
        p.x -= box.x;
        p.y -= box.y;

        for (GUI_button gb : buttons.values()) {
            if (gb.isOnButton(p)) {
                return gb;
            }

        }
        return null;
    }

    public GUI_button getButtonByName(String name) {
        return buttons.get(name);
    }

    /**
     * Runs the same containment test as isOnGUI but leaves mouseOnGui unchanged.
     */
    public boolean trySelectByPoint(Point mousePos) {
        if (this.box.contains(mousePos)) {
            return true;
        }
        return false;
    }

    public void run() {

    }
}
