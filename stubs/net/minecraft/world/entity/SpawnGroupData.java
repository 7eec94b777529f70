// Stand-in for Minecraft's SpawnGroupData: what a mob's spawn hands on to the next mob of its group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
