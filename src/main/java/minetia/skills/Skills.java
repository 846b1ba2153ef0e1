/*
 * Holds one object's skills in two name-keyed, insertion-ordered maps. Active skills take turns:
 * at most one, current, runs per runSkills call. Every passive skill runs on every call. addSkill
 * turns a whitespace-separated line into the skill class named by its first word and files it as
 * active or passive. Active skills get a priority from their insertion order, and a lower number
 * can pre-empt a higher one. Extensions built from "+" lines may, by a percentage roll, add a
 * skill line to a target or source object.
 */
package minetia.skills;

import minetia.Obj;
import minetia.Player;
import minetia.Skill;
import minetia.Trigonometry;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Skills {

    private LinkedHashMap<String, Skill> activeSkills = new LinkedHashMap<String, Skill>();
    private LinkedHashMap<String, Skill> passiveSkills = new LinkedHashMap<String, Skill>();

    /**
     * The one active skill that runs each tick. Skills may set it to null to give up, as transform
     * does.
     */
    public Skill current = null;

    /**
     * Keyed by extension name (values[1]), not by the skill being extended.
     */
    public LinkedHashMap<String, Skills.SkillExtension> SkillExtenions = new LinkedHashMap<String, Skills.SkillExtension>();


    public Obj owner;
    /**
     * Counts consecutive calls with no current skill. It resets when one runs and wraps to 0 past
     * 1,000,000.
     */
    public int messAround = 0;

    public Skills(Obj owner) {
        this.owner = owner;
    }

    /**
     * Active skills are released before clearing; passive ones are dropped without release.
     */
    public void cleanAndReleaseSkills() {
        this.releaseAllActiveSkills();
        activeSkills.clear();
        passiveSkills.clear();
    }

    /**
     * Active skills are searched first, so an active skill shadows a passive one of the same name.
     */
    public Skill tryToGetSkill(String name) {
        Skill s = activeSkills.get(name);
        if(s==null) {
            s = passiveSkills.get(name);
        }
        return s;
    }

    /**
     * Only an active skill gets release(); a passive one is just removed. The message prints when
     * neither map holds the name.
     */
    public void tryToRemoveSkill(String name) {
        Skill s = activeSkills.get(name);
        if(s != null) {
            s.release();
            activeSkills.remove(name);
        }
        else {
            s = passiveSkills.get(name);
            passiveSkills.remove(name);
        }
        if(s == null) {
            System.out.println("NO SUCH A SKILL !!!->" + name);
        }
    }

    /**
     * Each extension targeting this skill name rolls separately, so several can fire in one call.
     */
    public void tryToExtendSkill(Obj targetObj, Obj sourceObj, String extSkillName) {
        for(SkillExtension ex : SkillExtenions.values() ) {
            if(ex.skillToBeExtended.equals(extSkillName)) {
                ex.tryToAplly(targetObj, sourceObj);
            }
        }
    }

    /**
     * Expected form: "+" then one separator character, then six "|"-separated fields. The fields
     * are extended skill, extension name, percentage, toTarget, skill line and info. Fewer fields
     * throw ArrayIndexOutOfBoundsException; any toTarget other than "true", ignoring case, gives
     * false.
     */
    public void addSkillExtension( String skillLine) {
        String[] values = skillLine.split("\\s+");
        if(values.length>0 && values[0].equals("+")) {
            skillLine = skillLine.substring(values[0].length() + 1, skillLine.length());
            values = skillLine.split("\\|");
            SkillExtension ex = new SkillExtension(
                    values[0], values[1], Integer.parseInt(values[2]), Boolean.parseBoolean(values[3]), values[4], values[5]);
            SkillExtenions.put(values[1], ex);
        }
    }

    /**
     * A new name gets the count of active skills before it as priority, so the first gets 0. A
     * replacement keeps the old priority, and the map keeps its old position.
     */
    private Skill addActiveSkill(Skill s) {
        if(!activeSkills.containsKey(s.name)) {
            s.priority = activeSkills.size();
        }
        else {
            s.priority = activeSkills.get(s.name).priority;
        }
        activeSkills.put(s.name, s);
        return s;
    }
    public Skill addSkill(String skillLine){
        String[] values = skillLine.split("\\s+");
        // A whitespace-only line splits into no tokens and returns null. An unknown name also
        // returns null.
        if(values.length>0) {
            String skillName = values[0];
            if (skillName.equals("moving")) {
                SkillMoving s = new SkillMoving(owner, skillName, values);
                return addActiveSkill(s);
            }
            if (skillName.equals("attack")) {
                SkillInteractAttack s = new SkillInteractAttack(owner, skillName, values);
                return addActiveSkill(s);
            }
            if (skillName.equals("shoot")) {
                SkillInteractShoot s = new SkillInteractShoot(owner, skillName, values);
                return addActiveSkill(s);
            }
            if (skillName.equals("convert")) {
                SkillInteractConvert s = new SkillInteractConvert(owner, skillName, values);
                return addActiveSkill(s);
            }
            if (skillName.equals("getDistance")) {
                SkillGetEnemyDistance s = new SkillGetEnemyDistance(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("build")) {
                SkillBuild  s = new SkillBuild (owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("reproduce")) {
                SkillReproduce s = new SkillReproduce(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("roomPatrol")) {
                SkillRoomPatrol s = new SkillRoomPatrol(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("goHome")) {
                SkillGoHome s = new SkillGoHome(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("carry")) {
                SkillCarry s = new SkillCarry(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("dig")) {
                SkillDig s = new SkillDig(owner, skillName, values);
                return addActiveSkill(s);
            }
            if(skillName.equals("congest")) {
                SkillCongest s = new SkillCongest(owner, skillName, values);
                return addActiveSkill(s);
            }

            // Passive skills get no priority. Apart from tempChange, a new one replaces any skill
            // of the same name.
            if(skillName.equals("patrol")) {
                SkillPatrol s = new SkillPatrol(owner, skillName, values);
                passiveSkills.put(s.name, s);
                return s;
            }
            if(skillName.equals("guard")) {
                SkillGuard s = new SkillGuard(owner, skillName, values);
                passiveSkills.put(s.name, s);
                return s;
            }
            if(skillName.equals("life")) {
                SkillLife s = new SkillLife(owner, skillName, values);
                passiveSkills.put(s.name, s);
                return s;
            }
            if(skillName.equals("tempChange")) {
                SkillTemporalChange s = new SkillTemporalChange(owner, skillName, values);
                // A change still running keeps its place, so it puts back what it saved.
                passiveSkills.putIfAbsent(s.name, s);
                return s;
            }
            if(skillName.equals("transform")) {
                SkillTransform s = new SkillTransform(owner, skillName, values);
                passiveSkills.put(s.name, s);
                return s;
            }

            System.out.println("Unknown skill: " + skillName);
        }
        return null;
    }

    public int getSkillsCount() {
        return passiveSkills.size() + activeSkills.size();
    }

    public ArrayList<String> getPassiveSkillsParameters() {
        ArrayList<String> params= new ArrayList<String>();
        for(Skill s : passiveSkills.values()) {
            params.add(s.getParametersInfo());
        }
        return params;
    }

    public ArrayList<String> getActiveSkillsParameters() {
        ArrayList<String> params= new ArrayList<String>();
        for(Skill s : activeSkills.values()) {
            params.add(s.getParametersInfo());
        }
        return params;
    }

    /**
     * Current is painted first, then each passive skill, so passive drawings land on top.
     */
    public void paintSkills(Graphics2D g2, Player watchingPlayer) {
        if(current != null) {
            current.paintSkill(g2, watchingPlayer);
        }
        for(Skill s : passiveSkills.values() ) {
            s.paintSkill(g2, watchingPlayer);
        }
    }

    public void paintSkillsTop(Graphics2D g2, Player watchingPlayer) {
        if(current != null) {
            current.paintSkillTop(g2, watchingPlayer);
        }
        for(Skill s : passiveSkills.values() ) {
            s.paintSkillTop(g2, watchingPlayer);
        }
    }

    /**
     * With no current, the first active skill in insertion order that agrees to activate takes
     * over. Otherwise only skills with a strictly lower priority number may pre-empt. For example,
     * with moving at 0 and attack current at 1, only moving is asked.
     */
    private void tryRunActiveSkills() {
        if(current == null) {
            for(Skill s : activeSkills.values() ) {
                if(s.tryToActivateSkill()) {
                    current = s;
                    break;
                }
            }
        }
        else {
            for(Skill s : activeSkills.values() ) {
                if(current == null) break;
                if(s.priority < current.priority) { //only better priorities we can accept
                    if(s.tryToActivateSkill()) {
                        current = s;
                        break;
                    }
                }
            }
        }
        // runSkill may itself clear current, so a new choice is made on the next call.
        if(current != null) {
            current.runSkill();
            messAround = 0;
        }
        else ++messAround;
        if(messAround > 1000000) messAround = 0;
    }

    public void runSkills(Player pl) {
        // The active choice runs before any passive skill each tick.
        tryRunActiveSkills();
        // A copy, because a passive skill may remove itself while it runs (tempChange does).
        for(Skill s : new ArrayList<Skill>(passiveSkills.values()) ) {
            s.runSkill();
        }
    }

    /**
     * Passive skills are not released here.
     */
    public void releaseAllActiveSkills() {
        for(Skill s : activeSkills.values() ) {
            s.release();
        }
     }

    public class SkillExtension {
        String name;
        int probability;
        boolean toTarget = true;
        String skillExtDef;
        String skillToBeExtended;
        String info;

        public SkillExtension(String skillToBeExtended, String name, int probability, boolean toTarget, String skillExtDef, String info) {
            this.name = name;
            this.skillToBeExtended = skillToBeExtended;
            this.probability = probability;
            this.toTarget = toTarget;
            this.skillExtDef = skillExtDef;
            this.info = info;
        }

        public void tryToAplly(Obj targetObj, Obj sourceObj) {
            // The extension fires when the roll is at or below probability, so 30 means roughly a
            // 30% chance.
            int randInt = Trigonometry.randInt(1, 100);
            System.out.println(skillExtDef);
            if(randInt <= probability) {
                // skillExtDef is a full addSkill line; toTarget chooses whose skill set receives
                // it.
                if(toTarget) {
                    targetObj.skills.addSkill(skillExtDef);
                }
                else {
                    sourceObj.skills.addSkill(skillExtDef);
                }
            }
        }
    }
}
