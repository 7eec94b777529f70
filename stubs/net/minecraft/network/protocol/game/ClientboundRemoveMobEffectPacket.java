// Stand-in for Minecraft's ClientboundRemoveMobEffectPacket: tells a client an effect an entity no longer has.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;

public record ClientboundRemoveMobEffectPacket(int entityId, MobEffect effect) implements Packet<Object> {
}
