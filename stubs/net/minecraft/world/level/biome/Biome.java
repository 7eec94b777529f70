// Stand-in for Minecraft's Biome: a biome, known by its id in the biome registry (its climate and looks are not modelled).
package net.minecraft.world.level.biome;

public final class Biome {
}
