// Stand-in for Minecraft's RangedAttackMob: a mob that attacks from afar.
package net.minecraft.world.entity.monster;

/**
 * Empty here; the game's interface declares performRangedAttack.
 */
public interface RangedAttackMob {
}
