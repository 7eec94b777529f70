// Stand-in for Minecraft's BlockSetType: the set (oak, iron, ...) a door, button or plate belongs to.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String f_271253_) { // name
	public static final BlockSetType f_271198_ = new BlockSetType("oak"); // OAK
}
