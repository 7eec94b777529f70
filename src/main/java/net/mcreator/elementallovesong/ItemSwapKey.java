/*
 * Lets a player press the End key while aiming at a living entity to trade held items with it. On
 * the client, a tick handler fires once per key press, takes the living entity under the crosshair
 * and sends a SwapPacket holding the player's UUID and the entity's numeric id over CHANNEL. The
 * server handler checks the sender, the entity and the reach again, then swapItems swaps the
 * main-hand stacks, or for armor the matching armor slot. CHANNEL exists only after the queued
 * common-setup work has run, so nothing can be sent before that.
 */
package net.mcreator.elementallovesong;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ItemSwapKey {
    /**
     * Both the client and server acceptance checks compare against this string, so both sides must
     * carry the same value to talk on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Stays null until the queued setup work assigns it; the client tick handler sends through it.
     */
    public static SimpleChannel CHANNEL;
    /**
     * Each registerMessage call takes the next discriminator, so SwapPacket, the only message
     * registered, gets 0.
     */
    private static int packetId = 0;

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Channel creation and message registration are queued with enqueueWork instead of running
        // directly inside the parallel setup event.
        event.enqueueWork(() -> {
            CHANNEL = NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("elementallovesong", "swap_channel"),
                    () -> PROTOCOL_VERSION,
                    PROTOCOL_VERSION::equals,
                    PROTOCOL_VERSION::equals
            );

            CHANNEL.registerMessage(packetId++, SwapPacket.class,
                    SwapPacket::encode, SwapPacket::decode, SwapPacket::handle);
        });
        new ItemSwapKey();
    }

    @Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientEvents {
        /**
         * Key state from the previous tick, kept for edge detection.
         */
        private static boolean wasEndPressed = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Tick events fire at both START and END; filtering to END runs the check once per
            // tick.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // f_91074_ is dereferenced below for its UUID, and any non-null f_91080_ stops the key
            // from being read at all.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            // End 键检测：尝试直接 GLFW 检测，失败时回退到 KeyMapping
            boolean isEndPressed = false;
            try {
                long window = mc.m_91268_().m_85439_();
                isEndPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_END) == GLFW.GLFW_PRESS;
            } catch (Exception e) {
                // 回退到 KeyMapping
                isEndPressed = mc.f_91066_.f_92085_.m_90857_();
            }

            // Acts only on the rising edge. Holding End for 20 ticks sends one packet: on the
            // first tick isEndPressed is true and wasEndPressed is false; on the next 19 both are
            // true.
            if (isEndPressed && !wasEndPressed && mc.f_91074_.f_108617_ != null) {
                LivingEntity target = getTargetEntity(mc);
                if (target != null && target.m_6084_()) {
                    // Only the UUID and the int entity id travel; the server looks the id up again
                    // in the sender's own level.
                    CHANNEL.sendToServer(new SwapPacket(mc.f_91074_.m_20148_(), target.m_19879_()));
                }
            }
            // Updated on every tick, even when no packet went out, so a press with no target does
            // not fire again until the key is released and pressed again.
            wasEndPressed = isEndPressed;
        }

        @OnlyIn(Dist.CLIENT)
        private static LivingEntity getTargetEntity(Minecraft mc) {
            if (mc.f_91077_ != null && mc.f_91077_.m_6662_() == HitResult.Type.ENTITY) {
                EntityHitResult entityHit = (EntityHitResult) mc.f_91077_;
                if (entityHit.m_82443_() instanceof LivingEntity living) {
                    return living;
                }
            }
            return null;
        }
    }

    /**
     * Wire format is the UUID followed by an int; encode and decode must keep the same order.
     */
    public static class SwapPacket {
        private final UUID playerUUID;
        private final int targetId;

        public SwapPacket(UUID playerUUID, int targetId) {
            this.playerUUID = playerUUID;
            this.targetId = targetId;
        }

        public static void encode(SwapPacket msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.playerUUID);
            buf.writeInt(msg.targetId);
        }

        public static SwapPacket decode(FriendlyByteBuf buf) {
            return new SwapPacket(buf.m_130259_(), buf.readInt());
        }

        /**
         * The swap runs as queued work; the packet is marked handled right away, before that work
         * runs.
         */
        public static void handle(SwapPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player == null) return;
                // Drops any packet whose UUID is not the sender's own, so a client cannot act for
                // another player.
                if (!player.m_20148_().equals(msg.playerUUID)) return;

                Level level = player.m_9236_();
                Entity targetEntity = level.m_6815_(msg.targetId);
                // The target must be living, pass m_6084_, not be the sender, and be within 3.0
                // reach of the sender.
                if (targetEntity instanceof LivingEntity target && target.m_6084_()
                        && target != player && player.canReach(target, 3.0D)) {
                    swapItems(player, target);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    /**
     * Three cases: an empty main hand takes the target's main-hand stack and leaves the target
     * empty; an ArmorItem goes into the target's slot for that armor while the target's old piece,
     * empty or not, lands in the player's hand; any other item swaps main hands.
     */
    private static void swapItems(Player player, LivingEntity target) {
        ItemStack playerHand = player.m_21205_().m_41777_();

        // 玩家手里没东西：直接拿走目标主手物品
        if (playerHand.m_41619_()) {
            ItemStack targetHand = target.m_21205_().m_41777_();
            // If both hands are empty, nothing changes.
            if (!targetHand.m_41619_()) {
                target.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                player.m_8061_(EquipmentSlot.MAINHAND, targetHand);
            }
            return;
        }

        // 分支1：玩家持有盔甲，与目标对应盔甲槽交换
        if (playerHand.m_41720_() instanceof ArmorItem armorItem) {
            EquipmentSlot slotToSwap = armorItem.m_40402_();
            ItemStack targetArmor = target.m_6844_(slotToSwap).m_41777_();
            // When the target's armor slot was empty, the player ends up with an empty main hand.
            target.m_8061_(slotToSwap, playerHand);
            player.m_8061_(EquipmentSlot.MAINHAND, targetArmor);
        }
        // 分支2：其他物品，与目标主手交换
        else {
            ItemStack targetHand = target.m_21205_().m_41777_();
            target.m_8061_(EquipmentSlot.MAINHAND, playerHand);
            player.m_8061_(EquipmentSlot.MAINHAND, targetHand);
        }
    }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }
}
