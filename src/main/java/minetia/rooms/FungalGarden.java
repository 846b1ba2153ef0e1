/*
 * A garden room whose blocks each hold an energy value. Each runRoom checks the owning queen and
 * sets reproduction, lets grain inhabitants feed block energy, drops inhabitants without energy,
 * then processes up to maxIter blocks through an iterator kept across ticks. Empty blocks leave
 * the room, full blocks spread into free neighbours or join a same-named garden of the same
 * player, and others gain from sources or, when owned by "env", slowly decay. Painting shows
 * energy as alpha, and roomEffect feeds the owner's creatures and lets a foreign queen take over a
 * queenless garden.
 */
package minetia.rooms;

import minetia.FileSystem;
import minetia.GlobalVars;
import minetia.Images;
import minetia.Obj;
import minetia.Player;
import minetia.Room;
import minetia.SoilBlock;
import minetia.skills.SkillReproduce;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;

public class FungalGarden extends Room {

    /**
     * Energy at which a block counts as full and starts spreading; equal to the alpha cap used in
     * paintBlock.
     */
    private int gardenBlMaxEnergy = 255;
    /**
     * One decay timer is shared by all blocks of the room, not kept per block.
     */
    private int gardenDecayTimer = 0, gardenDecayTime = 100;
    /**
     * maxIter is the per-tick block budget; checkQueenAndSelection recomputes it as playerMaxIter
     * divided by the player's garden count, e.g. 1000 / 4 = 250 blocks per tick with four gardens.
     */
    int iter = 0, maxIter = 200, playerMaxIter = 1000;
    /**
     * Kept between ticks so each runRoom resumes where the previous one stopped; rebuilt from
     * getRoomBlocks once exhausted.
     */
    Iterator<SoilBlock> it;
    HashSet<String> objsToConvert = new HashSet<>();
    HashSet<String> objsToDigest = new HashSet<>();

    public BufferedImage img = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/rooms/garden.png"));

    public FungalGarden(String name, Player player) {
        super(name, player);
        it = getRoomBlocks().iterator();
        icon = "/data/pics/fungalGarden.png";
        info = "Fungal garden";
        objsToConvert.add("pupa_Test");
        objsToConvert.add("pupaWorker");
        objsToConvert.add("pupaSoldier");
        objsToConvert.add("pupaQueen");
        objsToConvert.add("pupaSupersoldier");
        objsToConvert.add("pupaThief");
        objsToConvert.add("pupaSpitter");
        objsToDigest.add("grain");
        objsToDigest.add("spore");
    }

    private void checkQueenAndSelection() {
        // Gardens owned by the player named "env" skip queen checks and reproduction control
        // entirely.
        if (!player.name.equals("env")) {
            // The count comes from the player's selected room, not necessarily this one: all its
            // inhabitants minus grain.
            activePopulation = player.selRoom.inhabitants.getAllCreaturesSize() - player.selRoom.inhabitants.getCreaturesSize("grain");

            maxIter = playerMaxIter / player.getNumberOfRooms("garden");
            // With no queen left, this player's inhabitants are cleared and the room moves to the
            // "env" player from the shared player map; removal happens before player is reassigned
            // so the old owner is the one that loses it.
            if (inhabitants.getCreaturesSize("queen") == 0) {
                System.out.println("No queen anymore!!! inhabSize " + inhabitants.getAllCreaturesSize());
                clearFromAllPlayerInhabitants(player.name);
                player.removeColonyRoom(this);
                player = player.players.players.get("env");
                player.addColonyRoom(this);
            } else {
                int objSize = player.objects.size();
                if (objSize > 0 && activePopulation > 0) {
                    int blockSum = player.getTotalSizeOfRooms("garden");
                    // Allowed children are room size over the squared population, e.g. 50 blocks
                    // with 5 active creatures gives 50 / 25 = 2. Both checks must pass: the
                    // player's total garden blocks must be at least its object count squared, e.g.
                    // 10 objects need 100 blocks.
                    int possibleChildren = getSize() / (activePopulation * activePopulation);

                    if (possibleChildren > 0 && blockSum >= objSize * objSize) {
                        for (Obj q : inhabitants.getAllCreaturesOfType("queen")) {
                            if (possibleChildren > 0) {
                                // Each queen with a reproduce skill is granted one child until the
                                // allowance runs out; the cast expects that skill to be a
                                // SkillReproduce.
                                SkillReproduce s = (SkillReproduce) q.skills.tryToGetSkill("reproduce");
                                if (s != null) {
                                    s.numOfchildren = 1;
                                    possibleChildren--;
                                }
                            }
                        }

                    }
                }
            }
        }

    }

    public void processDigestives() {
        // Each grain with energy loses 4 and, when standing in this room, adds 1 to its block
        // while that block is below 200. Any such grain sets sources to 20, the pool runRoom hands
        // out one point per block.
        if (inhabitants.getCreaturesSize("grain") > 0) {
            for (Obj o : inhabitants.getAllCreaturesOfType("grain")) {
                if (o.opar.energy > 0) {
                    o.opar.energy -= 4;
                    if (isInRoom(o.positionBlock)) {
                        int en = getBlockEnargy(o.positionBlock);
                        if (en < 200) {
                            changeBlockEnergy(o.positionBlock, 1);
                        }
                    }
                    sources = 20;
                }
            }
        }
    }

    @Override
    public void runRoom() {
        super.runRoom();

        checkQueenAndSelection();
        processDigestives();
        // Runs after digestion, so grain drained to zero this tick is dropped in the same tick.
        for (Obj o : inhabitants.getAllCreatures()) {
            if (o.opar.energy <= 0) {
                inhabitants.removeCreature(o);
            }
        }

        // toRemove stops block processing for a room marked for removal.
        while (it.hasNext() && !toRemove) {
            // When the budget is spent, iter resets and the iterator keeps its place for the next
            // tick.
            if (iter >= maxIter) {
                iter = 0;
                break;
            }
            iter++;
            SoilBlock sb = it.next();
            int energy = getBlockEnargy(sb);
            // An empty block is removed and the loop ends at once, so no energy is written back
            // for it.
            if (energy <= 0) {
                System.out.println("block removed from the garden...");
                removeBlock(sb);
                break;
            } else if (energy >= gardenBlMaxEnergy) {
                // A full block gives 25 to the first inactive roomless neighbour, which joins this
                // garden, e.g. 255 leaves 230 here and 25 on the new block; the break allows one
                // such neighbour per visit. An inactive neighbour in another room with this room's
                // name and owner makes transferRoom run with that room.
                for (SoilBlock n : sb.neighbors) {
                    if (!n.active) {
                        if (n.room == null) {
                            energy -= 25;
                            addBlock(n, 25);
                            break;
                        } else if (!n.room.equals(this)) {
                            if (n.room.name.equals(name) && n.room.player.equals(player)) {
                                System.out.println("try to JOIN gardens!!!!!!!!!!!!!!");
                                transferRoom(n.room);
                            }
                        }

                    }

                }
            } else if (sources > 0) {
                energy++;
                sources--;
            } else {
                // Only "env"-owned gardens decay: a block loses 1 when the shared timer passes
                // gardenDecayTime during its visit.
                if (player.name.equals("env")) {
                    gardenDecayTimer++;
                    if (gardenDecayTimer > gardenDecayTime) {
                        energy--;
                        gardenDecayTimer = 0;

                    } else {
                        gardenDecayTimer++;
                    }
                }

            }

            // The energy is written back for every processed block that was not removed, even when
            // it is unchanged.
            setBlockEnargy(sb, energy);
        }

        // After a full pass the iterator restarts from the current block list, so blocks added or
        // removed meanwhile are picked up.
        if (!it.hasNext()) {
            it = getRoomBlocks().iterator();
            iter = 0;
        }
    }

    @Override
    public void paintBlock(Graphics2D g2, SoilBlock block, Player watchingPlayer) {
        // Energy clamped to 0–255 becomes the fill alpha, so fuller blocks look more opaque.
        int alpha = getBlockEnargy(block);
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        Color c = new Color(255, 0, 0, 50);

        // For the owner viewing it, gardens blend the owner colour with grey, or with white when
        // this is the selected room; other viewers always get white. The blend uses a factor of
        // 0.4.
        if (player != null) {
            Color base = new Color(190, 190, 190, 180);
            if (player.equals(watchingPlayer)) {
                if (player.selRoom.equals(this)) {
                    base = Color.WHITE;
                }
            } else {
                base = Color.WHITE;
            }
            c = Images.interpolateColor(player.color, base, 0.4f);
            c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
        } else {
            c = new Color(255, 255, 255, alpha);
        }

        g2.setColor(c);
        g2.fillRect(block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);

        // Only the owner sees the green outline of a selected garden.
        if (player.equals(watchingPlayer) && selected) {
            g2.setColor(new Color(0, 255, 0, 50));
            g2.drawRect(block.position.x - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.x, block.position.y - GlobalVars.blockSizeHalf - watchingPlayer.SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
        }

    }

    @Override
    public void roomEffect(Obj o) {
        // Owner creatures below max energy gain 2 per call, so they can end one point above
        // maxEnergy.
        if (player.equals(o.player)) {
            if (o.opar.energy < o.opar.maxEnergy) {
                o.opar.energy += 2;
            }
        }

        // A queen of another player entering a garden with no queen claims it: she is assigned the
        // room, and it moves from the old owner's colony list to hers before player changes.
        if (o.opar.name.equals("queen")) {
            if (!player.equals(o.player) && inhabitants.getCreaturesSize("queen") == 0) {
                System.out.println("empty room colonized by " + o.player.name);
                o.setRoom(this);
                player.removeColonyRoom(this);
                o.player.addColonyRoom(this);
                player = o.player;
            }
        }

    }

}
