// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory (only its key is used here).
package net.minecraft.world.item;

public class CreativeModeTab {
}
