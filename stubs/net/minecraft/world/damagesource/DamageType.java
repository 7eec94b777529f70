// Stand-in for Minecraft's DamageType: a damage kind with its message id and exhaustion.
package net.minecraft.world.damagesource;

/**
 * No scaling, effects or death message fields here.
 */
public record DamageType(String f_268677_, float f_268478_) { // msgId, exhaustion
	public String msgId() {
		return f_268677_;
	}
}
