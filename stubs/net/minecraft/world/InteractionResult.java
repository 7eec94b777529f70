// Stand-in for Minecraft's InteractionResult: how a use of an item, block or entity went.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL
}
