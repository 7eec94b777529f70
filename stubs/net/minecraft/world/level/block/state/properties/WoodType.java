// Stand-in for Minecraft's WoodType: the wood a sign or fence gate is made of.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String f_61839_) { // name
	public static final WoodType f_61830_ = new WoodType("oak"); // OAK
}
