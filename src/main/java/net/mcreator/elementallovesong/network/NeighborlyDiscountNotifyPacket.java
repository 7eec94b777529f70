/*
 * Sends a total level plus per-offer count changes to the client, where handle shows a chat
 * message through Neighbor and stores the list in MerchantScreenDiscountState. The wire layout is
 * totalLevel, entry count, then three ints per entry, so encode and decode must change together.
 */
package net.mcreator.elementallovesong.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 邻居折扣事件网络包 - 包含具体的折扣商品信息
 */
public class NeighborlyDiscountNotifyPacket {
    public final int totalLevel;
    public final List<OfferDiscount> discounts;

    public NeighborlyDiscountNotifyPacket(int totalLevel, List<OfferDiscount> discounts) {
        this.totalLevel = totalLevel;
        this.discounts = discounts;
    }

    // 编码
    public static void encode(NeighborlyDiscountNotifyPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.totalLevel);
        // The size prefix tells decode how many triples follow; e.g. two entries give 4 + 4 + 2 ×
        // 12 = 32 bytes.
        buf.writeInt(msg.discounts.size());
        for (OfferDiscount d : msg.discounts) {
            buf.writeInt(d.offerIndex);
            buf.writeInt(d.oldCount);
            buf.writeInt(d.newCount);
        }
    }

    // 解码
    public static NeighborlyDiscountNotifyPacket decode(FriendlyByteBuf buf) {
        int lv = buf.readInt();
        // A zero or negative count skips the loop and yields an empty list.
        int n = buf.readInt();
        List<OfferDiscount> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so the three reads fill offerIndex, oldCount
            // and newCount in the same order encode wrote them.
            list.add(new OfferDiscount(buf.readInt(), buf.readInt(), buf.readInt()));
        }
        return new NeighborlyDiscountNotifyPacket(lv, list);
    }

    // 客户端处理
    public static void handle(NeighborlyDiscountNotifyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Nothing is shown or stored unless f_91074_ on the Minecraft instance is non-null.
            if (Minecraft.m_91087_().f_91074_ != null) {
                // 显示聊天消息
                net.mcreator.elementallovesong.Neighbor.showClientDiscountMessage(msg.totalLevel, msg.discounts);
                // 更新并缓存当前折扣数据到客户端静态类
                java.util.List<net.mcreator.elementallovesong.client.MerchantScreenDiscountState.NeighborlyOfferDiscount> clientList = new java.util.ArrayList<>();
                // Each entry is converted into MerchantScreenDiscountState's own record type with
                // index and counts unchanged.
                for (OfferDiscount d : msg.discounts) {
                    clientList.add(new net.mcreator.elementallovesong.client.MerchantScreenDiscountState.NeighborlyOfferDiscount(
                            d.offerIndex, d.oldCount, d.newCount));
                }
                net.mcreator.elementallovesong.client.MerchantScreenDiscountState.setDiscounts(clientList);
            }
        });
        // Marked handled immediately, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    // 单个交易折扣信息
    public record OfferDiscount(int offerIndex, int oldCount, int newCount) {}
}
