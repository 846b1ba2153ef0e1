/*
 * Counts down a conversion of the owner object into a new object. Each runSkill call first looks
 * for the room named by blockTypeToTransform. If a room name is given and the owner stands outside
 * that room, the call walks the owner toward the room's closest soil block. Once the owner is
 * inside the room, or at once if no name is given, actualTime advances one step per call. When it
 * reaches timeToTransform, an object named resultName is loaded at the owner's block, and the
 * owner's decay time is set and its energy zeroed. paintSkill draws a progress bar from the same
 * counter.
 */
package minetia.skills;

import minetia.Obj;
import minetia.Player;
import minetia.Room;
import minetia.Skill;
import minetia.SoilBlock;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class SkillTransform extends Skill {
    /**
     * Steps counted while ready. It is not reset when the owner leaves the room, so progress
     * resumes on return.
     */
    int actualTime = 0;
    int timeToTransform = 1000;
    int decayTime = 100;
    String resultName = "";
    String blockTypeToTransform = "";
    boolean ownersRoom = false;

    Room transformRoom = null;

    public SkillTransform(Obj owner, String name, String[] values) {
        super(owner, name, values);

        // values[0] is the skill name. Each later token is a one-character prefix plus a payload:
        // "t500" sets timeToTransform to 500, "d50" sets decayTime, "+x" sets resultName and "=x"
        // sets blockTypeToTransform. A non-numeric t or d payload throws NumberFormatException.
        for(int i=1; i<values.length; i++)
        {
            char ch = values[i].charAt(0);
            if(ch == 't') {
                String val = values[i].substring(1, values[i].length());
                timeToTransform = Integer.parseInt(val);
            }
            if(ch == 'd') {
                String val = values[i].substring(1, values[i].length());
                decayTime = Integer.parseInt(val);
            }
            if(ch == '+') {
                resultName = values[i].substring(1, values[i].length());
            }
            if(ch == '=') {
                blockTypeToTransform = values[i].substring(1, values[i].length());
            }
            if(ch == '$') {
                ownersRoom = true;
            }
        }

    }

    @Override
    public String getParametersInfo() {
        // The delay shows remaining steps over total, e.g. actualTime 200 of 1000 gives
        // "delay(800/1000)".
        return name + " to(" + resultName + ") decay(" + decayTime + ") delay("+ (timeToTransform-actualTime) + "/" + timeToTransform +") room(" + blockTypeToTransform + ")";
    }

    @Override
    public void runSkill() {
        owner.tryToSetRoomByName(blockTypeToTransform);
        transformRoom = owner.getRoom();

        // With a room name given but no room found, the current active skill is dropped and no
        // step is counted.
        if(transformRoom == null && !blockTypeToTransform.isEmpty()) {
            owner.skills.current = null;  //quit transforming if our room no longer exists
        }
        else {
            boolean readyToTransform = false;
            if(blockTypeToTransform.isEmpty()) {
                readyToTransform = true;
            }
            else {
                // Ready only when the block under the owner belongs to a room with exactly that
                // name.
                if(owner.positionBlock.room != null && owner.positionBlock.room.name.equals(blockTypeToTransform)) {
                    readyToTransform = true;
                }
                else {
                    //get to the closest  "blockTypeToTransform"
                    if (owner.targets.isEmpty() && !owner.path.searching && transformRoom.getSize() > 0) {
                        SoilBlock sb = transformRoom.getClosestSoilBlockFromRoom(owner.opar.position, false);
                        if (sb != null) {
                            owner.goToTarget(sb.position);
                        }
                    }
                }
            }
            if(readyToTransform) {
                // The comparison sees the count before the increment. With timeToTransform 3,
                // ready calls see 0, 1, 2, 3 and convert on the fourth; the reset plus the
                // increment below leaves actualTime at 1.
                if (actualTime == timeToTransform) {
                    owner.sounds.runSounds("transform");
                    // The line reads "resultName x y angle playerName" and is parsed by
                    // loadObjLine into an object on the owner's ground.
                    String line = resultName + " " + owner.positionBlock.position.x + " " +
                            owner.positionBlock.position.y + " " + owner.opar.angle + " " + owner.player.name;
                    owner.player.players.loadObjLine(line, owner.ground);
                    owner.opar.decayTime = decayTime;
                    owner.opar.energy = 0;
                    actualTime = 0;
                    owner.skills.current = null;
                }
                ++actualTime;
            }
            else {
                // The active skill is also cleared on every call while the owner is still walking
                // to the room.
                owner.skills.current = null;
            }
        }
    }

    @Override
    public void paintSkill(Graphics2D g2, Player watchingPlayer) {
        // Only for live objects with no holder. The fill width is the elapsed fraction of the
        // selection box, e.g. width 20 at 250/1000 gives 5 px. The bar sits 17 px (top plus
        // barHeight) above the position, shifted by the viewer's screen box.
        if(owner.opar.live && owner.opar.holder == null) {
            int top = 12;
            int barHeight = 5;
            Color f = new Color(0, 0, 255, 150);
            g2.setColor(f);
            g2.fillRect(
                    owner.opar.position.x - owner.selectionBox.width / 2 - watchingPlayer.SCREEN.box.x,
                    owner.opar.position.y - top - Math.round(barHeight) - watchingPlayer.SCREEN.box.y,
                    (int) Math.round(owner.selectionBox.width * ((double) actualTime / timeToTransform)),
                    barHeight);
            Color d = new Color(0,0,0, 120);
            g2.setColor(d);
            g2.drawRect(
                    owner.opar.position.x - owner.selectionBox.width / 2 - watchingPlayer.SCREEN.box.x,
                    owner.opar.position.y - top - Math.round(barHeight) - watchingPlayer.SCREEN.box.y,
                    owner.selectionBox.width, barHeight);
        }

        // Only the owning player sees the label. It is centred with the text width measured in a
        // 12-point Tahoma font.
        if(watchingPlayer.name.equals(owner.player.name)) {
            g2.setColor(Color.GRAY);
            Font font = new Font("Tahoma", Font.PLAIN, 12);
            AffineTransform affinetransform = new AffineTransform();
            FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
            String info = "transforming";
            g2.drawString(info,
                            owner.opar.position.x - (int)(font.getStringBounds(info, frc).getWidth()/2) - watchingPlayer.SCREEN.box.x,
                            owner.opar.position.y - 5 - Math.round(owner.selectionBox.width/2) -watchingPlayer.SCREEN.box.y);
        }
    }

}
