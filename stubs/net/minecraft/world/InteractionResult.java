// Stand-in for Minecraft's InteractionResult: how a use or an interaction went.
package net.minecraft.world;

public enum InteractionResult {
	/**
	 * No CONSUME_PARTIAL here.
	 */
	SUCCESS, CONSUME, PASS, FAIL
}
