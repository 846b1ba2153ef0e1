/*
 * A passive player of type "env": it overrides the hooks for newly visited soil blocks and
 * per-tick running with empty bodies, so neither the base player handling nor any AI runs for it.
 */
package minetia.playerEnv;

import minetia.Player;
import minetia.PlayersAndObjects;
import minetia.Soil;
import minetia.SoilBlock;

import java.awt.Color;
import java.util.List;

public class PlayerEnv extends Player {

    int gardenDecayTime = 0;

    public PlayerEnv(PlayersAndObjects players, Soil ground, String name, Color color, String mode) {
        super(players, ground, name, color, mode);
        type = "env";

    }

    @Override
    public void addVisitedSoilBlocks(List<SoilBlock> blocks) {
    }

    @Override
    public void run() {
    }

}
