/*
 * Carries one int level to the client and, on receipt, passes it to
 * NauseaRenderHandler.setSimulatedNausea; encode and decode must stay in step, since the body is
 * exactly one four-byte int.
 */
package net.mcreator.elementallovesong.network;

import java.util.function.Supplier;

import net.mcreator.elementallovesong.client.NauseaRenderHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 恶心模拟网络包
 */
public class NauseaSimulatePacket {
    public final int level;

    public NauseaSimulatePacket(int level) {
        this.level = level;
    }

    public static void encode(NauseaSimulatePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
    }

    public static NauseaSimulatePacket decode(FriendlyByteBuf buf) {
        return new NauseaSimulatePacket(buf.readInt());
    }

    public static void handle(NauseaSimulatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the client's main thread; the level is printed and applied only when
        // f_91074_ on the Minecraft instance is non-null, otherwise it is dropped.
        ctx.get().enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91074_ != null) {
                System.out.println("[NauseaPacket] 收到恶心包，等级: " + msg.level); // 调试
                NauseaRenderHandler.setSimulatedNausea(msg.level);
            }
        });
        // Set outside the lambda, so the packet counts as handled before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
