package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Axe version of the delayed conversion and the water explosion. It checks the main hand and the
 * offhand, each with its own pending flag, and both share one cooldown entry per entity UUID.
 */
public class SodiumOxideAxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

    // 转换延迟：4800 tick（240秒）
    private static final int CONVERSION_DELAY_TICKS = 4800;
    // 按比例保留剩余耐久（75%）
    private static final float DURABILITY_RATIO = 0.75F;
    // 爆炸强度
    private static final float EXPLOSION_POWER = 8.0F;
    // 爆炸冷却时间（tick）：600tick = 30秒
    private static final int EXPLOSION_COOLDOWN_TICKS = 600;

    // 转换队列：存储已安排转换的实体UUID
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // The latest task queued for each entity and hand; an older task does nothing when it runs.
    private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
    // 爆炸冷却队列：存储实体UUID和上次爆炸时的游戏时间
    private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

    /**
     * Returns early for null or non-living entities and on the client side. The cast to Level on
     * the next lines depends on this.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _level0 && _level0.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        long currentGameTime = ((Level) world).m_46467_();

        // 1. 处理主手物品
        handleMainHandSodiumOxideAxe(livingEntity, entityUUID);

        // 2. 处理副手物品
        handleOffhandSodiumOxideAxe(livingEntity, entityUUID);

        // 3. 独立处理遇水爆炸（无论主手/副手是否持有斧头）
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
    }

    /**
     * 处理主手物品的转化逻辑
     */
    private static void handleMainHandSodiumOxideAxe(LivingEntity entity, UUID entityUUID) {
        ItemStack mainHandStack = entity.m_21205_();

        // 检查主手是否为氧化钠斧头
        if (!isSodiumOxideAxe(mainHandStack)) {
            // When the main hand holds no oxide axe, its pending flag is cleared. The offhand has
            // a flag of its own.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 主手原物品处理转化
        if (!hasAntioxidantEnchantment(mainHandStack)) {
            // The stack captured here is the one the new axe is built from when the task fires,
            // including its NBT, enchantments and damage.
            queueConversionToSodiumHydroxideAxe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
        } else {
            CONVERSION_QUEUE.remove(entityUUID);
        }
    }

    /**
     * 处理副手物品的转化逻辑
     */
    private static void handleOffhandSodiumOxideAxe(LivingEntity entity, UUID entityUUID) {
        ItemStack offhandStack = entity.m_21206_();

        // 检查副手是否为氧化钠斧头
        if (!isSodiumOxideAxe(offhandStack)) {
            return;
        }

        // 副手物品的转换按副手处理
        if (!hasAntioxidantEnchantment(offhandStack)) {
            // Passes OFF_HAND, so the delayed check and the replacement both look at the offhand.
            queueConversionToSodiumHydroxideAxe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
        }
    }

    /**
     * 处理遇水爆炸逻辑（带冷却）
     */
    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
        // 检查爆炸冷却
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            // Example: an explosion at tick 5000 suppresses further explosions until tick 5600.
            long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
            if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
                // 在冷却时间内，不爆炸
                return;
            }
        }

        // 检查主手和副手是否有防水附魔
        boolean mainHandNoWaterproof = !hasWaterproofEnchantment(entity.m_21205_());
        // Waterproofing on either hand is enough to stop the explosion. This runs whether or not
        // an oxide axe is held at all.
        boolean offhandNoWaterproof = !hasWaterproofEnchantment(entity.m_21206_());

        // Only water or rain at the holder's position counts.
        boolean isInWaterOrRain = entity.m_20071_();

        // 仅当完全无防水才爆炸
        if ((mainHandNoWaterproof && offhandNoWaterproof) && isInWaterOrRain) {
            if (world instanceof Level _level) {
                if (!_level.m_5776_()) {
                    // ExplosionInteraction.NONE damages entities but breaks no blocks. The
                    // cooldown is written only after a real explosion.
                    _level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
                    // 记录爆炸时间
                    EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
                }
            }
        }
    }

    /**
     * 检查物品是否为氧化钠斧头
     */
    private static boolean isSodiumOxideAxe(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_AXE.get());
    }

    /**
     * 检查是否有抗氧化附魔
     */
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * 检查是否有防水附魔
     */
    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    /**
     * 安排将氧化钠斧头转化为氢氧化钠斧头
     */
    private static void queueConversionToSodiumHydroxideAxe(LivingEntity entity, ItemStack originalAxe, InteractionHand hand, UUID entityUUID) {
        // 检查是否已经在转换队列中
        ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
        if (queue.containsKey(entityUUID)) {
            // One pending conversion per entity UUID and hand. This stops a new 4800-tick task
            // from being queued on every call.
            return;
        }

        // 添加到转换队列
        queue.put(entityUUID, true);
        String tokenKey = entityUUID + "_" + hand;
        Object token = new Object();
        CONVERSION_TOKENS.put(tokenKey, token);

        // 安排延迟转换
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
                return;
            }
            // The held item is checked again when the task runs, since the holder may have
            // switched items during the 4800 ticks.
            if (entity.m_6084_() && entity.m_21120_(hand) == originalAxe && isSodiumOxideAxe(originalAxe)) {
                // 创建新的氢氧化钠斧头
                ItemStack newAxe = createSodiumHydroxideAxe(originalAxe);

                // 设置到原来的手
                entity.m_21008_(hand, newAxe);
                if (entity instanceof Player player) {
                    // The inventory is marked changed so the new item is synced for players.
                    player.m_150109_().m_6596_();
                }
            }
            // 从转换队列中移除
            queue.remove(entityUUID);
        });
    }

    /**
     * 创建氢氧化钠斧头
     */
    private static ItemStack createSodiumHydroxideAxe(ItemStack originalAxe) {
        // The NBT copy happens before the enchantment and damage writes because replacing the tag
        // would wipe them.
        ItemStack newAxe = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_AXE.get());

        // 确保不堆叠
        newAxe.m_41764_(1);

        // 复制原物品的NBT标签（先于附魔和耐久设置，避免被覆盖）
        if (originalAxe.m_41782_()) {
            newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
        }

        // 继承所有附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
        EnchantmentHelper.m_44865_(enchantments, newAxe);

        // 按比例保持耐久
        if (originalAxe.m_41763_()) {
            // Example: max 250 and damage 50 leave 200 remaining, which becomes 150, so the new
            // damage is 100. A result of 0 is raised to 1 remaining.
            int maxDurability = originalAxe.m_41776_();
            int remainingDurability = maxDurability - originalAxe.m_41773_();
            // 保持75%的剩余耐久
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newAxe.m_41721_(maxDurability - newRemaining);
        }

        return newAxe;
    }
}
