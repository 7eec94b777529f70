// Stand-in for Minecraft's ClientboundLevelEventPacket: tells a client a level event (e.g. 2001, a block broken) happened at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelEventPacket(int type, BlockPos pos, int data, boolean global) implements Packet<Object> {
}
