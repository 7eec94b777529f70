// Stand-in for Minecraft's ClientboundUpdateMobEffectPacket: tells a client an effect an entity now has.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffectInstance;

public record ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) implements Packet<Object> {
	public ClientboundUpdateMobEffectPacket {
		effect = new MobEffectInstance(effect); // as sent: a copy
	}
}
