/*
 * A spider player whose automatic mode hands decisions to an AI_Spider created in the constructor.
 * Notification points and newly visited soil blocks are forwarded to that AI only while automatic
 * is set, and each run does the base player work first, then one AI step.
 */
package minetia.playerSpider;

import minetia.AI;
import minetia.GUI_BUTT_PanelSelection;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Player;
import minetia.PlayersAndObjects;
import minetia.Soil;
import minetia.SoilBlock;

import java.awt.Color;

public class PlayerSpider extends Player {
    AI robot;

    public PlayerSpider(PlayersAndObjects players, Soil ground, String name, Color color, String mode) {
        super(players, ground, name, color, mode);
        type = "spider";
        robot = new AI_Spider(this);
    }

    @Override
    public void setControlGUIs() {
        // Base controls are set up first, so the right-tool choice, cursor size and added
        // selection panel adjust or extend them.
        super.setControlGUIs();
        TOOLS.selectRightTool("dig");
        TOOLS.activeToolRight.setCursorSize(16);
        GUIs.put("Selected", new GUI_BUTT_PanelSelection(400, 180, "Selected", this));
    }

    @Override
    public void processNotificationPoint(NotificationPoint np) {
        if (automatic) {
            robot.newNotificationPoint(np);
        }
    }

    @Override
    public void newVisitedSoilBlock(SoilBlock sb) {
        if (automatic) {
            robot.newVisitedSoilBlock(sb);
        }
    }

    @Override
    public void increaseDecreseCounts(String name, Obj o, boolean add) {
        super.increaseDecreseCounts(name, o, add);
    }

    @Override
    public void run() {
        super.run();
        if (automatic) {
            robot.run();
        }

    }

}
