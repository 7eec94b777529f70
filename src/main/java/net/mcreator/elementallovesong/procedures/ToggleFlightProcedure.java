/*
 * Forwards a Player entity to ContinuousFlightProcedure.execute and ignores other entities; the
 * no-argument overload does nothing.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ToggleFlightProcedure {
    public static void execute(Entity entity) {
        if (entity instanceof Player) {
            Player player = (Player) entity;
            ContinuousFlightProcedure.execute(player);
        }
    }

    public static void execute() {}
}
