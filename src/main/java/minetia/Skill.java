/*
 * Base skill of an Obj that stores its owner and name and leaves every action, update and paint
 * hook empty. Subclasses override what they need. The definitions array is accepted but not read
 * here. tryToActivateSkill returns false, so a base skill never activates.
 */
package minetia;

import java.awt.Graphics2D;
import java.awt.Point;

public class Skill {

    public String infoText = "";
    public String name = "";
    public int rechargTime = 0;
    public int rechargLength = 0;
    public int priority = 0;
    public Obj owner;

    public Skill(Obj owner, String name, String[] definitions) {
        this.owner = owner;
        this.name = name;
    }

    public boolean tryToActivateSkill() {
        return false;
    }

    public void useSkill(Obj o, Point p, boolean hidden) {}

    public void release() {}
    
    public void reset() {}

    public void runSkill() {}

    public void paintSkill(Graphics2D g2, Player watchingPlayer) {}
    
    public void paintSkillTop(Graphics2D g2, Player watchingPlayer) {}
    
    public void paintSkillTool(Graphics2D g2, Point mousePos, GUI SCREEN) {}
    
    public String getParametersInfo() {
        return "...";
    }

}
