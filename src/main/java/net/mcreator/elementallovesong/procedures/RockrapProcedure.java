/*
 * Awards the rock_wrap advancement to a player wearing the full set of stones armor. The tick
 * handler acts in the END phase every 20 ticks, skips players whose UUID is cached as completed,
 * and calls execute. execute checks the four equipment slots, looks up the advancement, awards
 * every remaining criterion and caches true. Login fills the cache from the player's stored
 * progress, and logout removes the entry.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RockrapProcedure {

    // 使用ConcurrentHashMap保证线程安全
    private static final ConcurrentHashMap<UUID, Boolean> COMPLETED_ADVANCEMENT = new ConcurrentHashMap<>();
    /**
     * Both execute and the login handler look this id up. If the server has no advancement under
     * it, each treats it as absent.
     */
    private static final ResourceLocation ROCK_WRAP_ADV_ID = new ResourceLocation("elementallovesong:rock_wrap");
    private static final int CHECK_INTERVAL = 20; // 1秒检查一次

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles each player tick only in the END phase, and only when the level's f_46443_ flag
        // is false.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        // 控制处理频率，降低服务器负载
        if (event.player.f_19797_ % CHECK_INTERVAL != 0) return;

        // Example: with CHECK_INTERVAL 20, f_19797_ values 40 and 60 reach this cast, while 41 to
        // 59 do not.
        ServerPlayer player = (ServerPlayer) event.player;
        // A UUID with no cache entry counts as not completed, so a player without a login entry is
        // still checked.
        UUID playerId = player.m_20148_();

        // 如果已完成该成就，跳过处理
        if (COMPLETED_ADVANCEMENT.getOrDefault(playerId, false)) {
            return;
        }

        execute(event, player);
    }

    /**
     * After this removal, the next login rebuilds the entry from stored progress.
     */
    @SubscribeEvent
    public static void onPlayerQuit(PlayerEvent.PlayerLoggedOutEvent event) {
        // 清理缓存数据，防止内存泄漏
        COMPLETED_ADVANCEMENT.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // 根据成就进度加载状态
        ServerPlayer player = (ServerPlayer) event.getEntity();
        updateAdvancementCache(player);
    }

    /**
     * Unlike the tick handler, this path skips the 20-tick throttle and the cache check. execute
     * still stops at an advancement that is already completed.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null) return;
        if (!(entity instanceof ServerPlayer player)) return;

        // 1. 检查是否穿齐石头盔甲
        if (!isWearingFullStonesArmor(player)) return;

        // 2. 获取成就实例
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(ROCK_WRAP_ADV_ID);
        if (advancement == null) return; // 成就未找到时安全退出

        // 3. 检查成就状态
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Returning here leaves the cache untouched. The login load is what sets the cache to true
        // for players who finished earlier.
        if (progress.m_8193_()) return; // 已完成则不再处理

        // 4. 授予成就
        for (String criteria : progress.m_8219_()) {
            // Every criterion name from m_8219_ is passed to m_135988_, so all remaining criteria
            // are awarded in one call.
            player.m_8960_().m_135988_(advancement, criteria);
        }

        // 更新内存缓存
        COMPLETED_ADVANCEMENT.put(player.m_20148_(), true);
    }

    // 检查玩家是否穿齐石头盔甲
    private static boolean isWearingFullStonesArmor(LivingEntity entity) {
        ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        ItemStack chestplate = entity.m_6844_(EquipmentSlot.CHEST);
        ItemStack leggings = entity.m_6844_(EquipmentSlot.LEGS);

        // All four slots must hold the exact stones armor items. An empty or different item in any
        // slot returns false.
        return boots.m_41720_() == ElementallovesongModItems.STONES_ARMOR_BOOTS.get()
                && helmet.m_41720_() == ElementallovesongModItems.STONES_ARMOR_HELMET.get()
                && chestplate.m_41720_() == ElementallovesongModItems.STONES_ARMOR_CHESTPLATE.get()
                && leggings.m_41720_() == ElementallovesongModItems.STONES_ARMOR_LEGGINGS.get();
    }

    // 根据成就进度更新缓存状态
    private static void updateAdvancementCache(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(ROCK_WRAP_ADV_ID);
        // With no such advancement the cache holds false, so ticks keep calling execute, which
        // then returns at its own null check.
        if (advancement == null) {
            COMPLETED_ADVANCEMENT.put(player.m_20148_(), false);
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        COMPLETED_ADVANCEMENT.put(player.m_20148_(), progress.m_8193_());
    }
}
