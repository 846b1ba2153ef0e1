/*
 * Lists the skills of a single selected object in a translucent box above the bottom-right corner.
 * The box height is recomputed on each paint from the skill count and is zero unless exactly one
 * object is selected. Active skills come first under a heading naming the current skill, then
 * passive skills. Each gets its own line, 20 pixels apart.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GUI_BUTT_PanelSkills extends GUI_BUTT {

    Player player;

    public GUI_BUTT_PanelSkills(int width, int height, String name, Player player) {
        super(300, 300, name);
        this.player = player;

    }

    @Override
    public void paint(Graphics2D g2) {
        //position box
        box.x = player.SCREEN.box.width - (box.width + 1) - 30;
        // The y position uses the box height left by the previous paint, before the height is
        // recomputed below.
        box.y = player.SCREEN.box.height - (box.height + 1) - 230;
        // With no single selection the height stays zero and nothing is drawn here.
        box.height = 0;
        if (player.selObjects.objects.size() == 1) {
            Obj o = player.selObjects.objects.iterator().next();
            // 25 pixels per skill plus 50 for the two headings; for example, 4 skills give a
            // height of 150.
            box.height = (o.skills.getSkillsCount() * 25) + 50;

            //draw box
            g2.setColor(new Color(player.color.getRed(), player.color.getGreen(), player.color.getBlue(), 150));

            g2.fillRect(box.x, box.y, box.width, box.height);

            g2.setColor(Color.LIGHT_GRAY);
            g2.drawRect(box.x, box.y, box.width, box.height);

            ArrayList<String> skillsInfo = new ArrayList<String>();
            int yPos = 20;
            //draw active skills
            g2.setColor(Color.BLACK);//get current active skill
            // An empty name is shown when no skill is current.
            String currSkillName = "";
            if (o.skills.current != null) {
                currSkillName = o.skills.current.name;
            }
            g2.drawString("Active skills - current(" + currSkillName + ")", box.x + 20, box.y + yPos);
            g2.setColor(Color.LIGHT_GRAY);
            skillsInfo = o.skills.getActiveSkillsParameters();
            for (String s : skillsInfo) {
                yPos += 20;
                g2.drawString(s, box.x + 20, box.y + yPos);
            }
            //draw passive skill
            yPos += 20;
            // yPos has already moved one line past the last active skill, leaving room for the
            // passive heading.
            g2.setColor(Color.BLACK);
            g2.drawString("Passive skills", box.x + 20, box.y + yPos);
            g2.setColor(Color.LIGHT_GRAY);
            skillsInfo = o.skills.getPassiveSkillsParameters();
            for (String s : skillsInfo) {
                yPos += 20;
                g2.drawString(s, box.x + 20, box.y + yPos);
            }

        }
        super.paint(g2);
    }

}
