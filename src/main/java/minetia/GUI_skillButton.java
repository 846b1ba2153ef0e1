/*
 * A skill button that shows its skill's cooldown. Each paint leaves the button active when the
 * skill's rechargTime is zero. Otherwise it marks the button inactive and overlays a red pie
 * covering rechargTime/rechargLength of a circle. It then decrements rechargTime, so the cooldown
 * counts down one step per paint.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public class GUI_skillButton extends GUI_button {

    Skill skill;
    public float uncovered = 0;

    /**
     * Uses the parent's empty constructor and fills the same fields as the parent's full
     * constructor, plus the skill.
     */
    public GUI_skillButton(int posX, int posY, int width, int height, String imagePath, String name, String hint, Skill skill) {
        this.skill = skill;
        this.hint = hint;
        this.name = name;
        if (!imagePath.equals("")) {
            this.img = Images.getTransparentImage(FileSystem.tryToGetImage(imagePath));
        }
        box = new Rectangle(posX, posY, width, height);
    }

    @Override
    public void paintButton(Graphics2D g2, int guiX, int guiY) {
        //IMAGE DRAW
        super.paintButton(g2, guiX, guiY);
        if (skill.rechargTime == 0) {
            active = true;
            uncovered = 0;
        } else {
            active = false;
            // The cast forces float division; for example, 30 of 120 remaining gives 0.25, a
            // quarter circle.
            uncovered = (float) skill.rechargTime / skill.rechargLength;
            g2.setColor(new Color(100, 0, 0, 150));
            paintPartOfCircle(g2, box.x + guiX, box.y + guiY, box.width, box.height, uncovered);
            // The cooldown advances only while this button is being painted.
            skill.rechargTime--;
        }
    }

    @Override
    public boolean isOnButton(Point p) {
        return box.contains(p);
    }
    
    public void onClick(){
        
    }

    public void paintPartOfCircle(Graphics2D g2, int x, int y, int width, int height, float progress) {
        float extent = 360 * progress * -1;

        // the arc starts at 270 degrees (6 o'clock) and the negative extent
        // draws it clockwise
        int radius = Math.min(width, height);
        // The bounding square uses the button's smaller side, so the pie fits inside a non-square
        // button.
        Arc2D arc = new Arc2D.Double(x, y, radius, radius, 270, extent, Arc2D.PIE);
        g2.fill(arc);
    }
}
