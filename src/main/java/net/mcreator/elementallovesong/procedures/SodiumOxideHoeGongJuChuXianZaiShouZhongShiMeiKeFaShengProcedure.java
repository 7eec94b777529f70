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
 * Hoe version of the delayed conversion and the water explosion. Each hand has its own pending
 * flag, and both share one cooldown entry per entity UUID.
 */
public class SodiumOxideHoeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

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
     * Returns early for null or non-living entities and on the client side. The Level cast below
     * depends on this.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _level0 && _level0.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        long currentGameTime = ((Level) world).m_46467_();

        // 1. 处理主手物品
        handleMainHandSodiumOxideHoe(livingEntity, entityUUID);

        // 2. 处理副手物品
        handleOffhandSodiumOxideHoe(livingEntity, entityUUID);

        // 3. 独立处理遇水爆炸（无论主手/副手是否持有锄头）
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
    }

    /**
     * 处理主手物品的转化逻辑
     */
    private static void handleMainHandSodiumOxideHoe(LivingEntity entity, UUID entityUUID) {
        ItemStack mainHandStack = entity.m_21205_();

        // 检查主手是否为氧化钠锄头
        if (!isSodiumOxideHoe(mainHandStack)) {
            // Clears the main hand's pending flag when it holds no oxide hoe. The offhand has a
            // flag of its own.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 主手原物品处理转化
        if (!hasAntioxidantEnchantment(mainHandStack)) {
            // The new hoe inherits NBT, enchantments and damage from this stack, read when the
            // task fires.
            queueConversionToSodiumHydroxideHoe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
        } else {
            CONVERSION_QUEUE.remove(entityUUID);
        }
    }

    /**
     * 处理副手物品的转化逻辑
     */
    private static void handleOffhandSodiumOxideHoe(LivingEntity entity, UUID entityUUID) {
        ItemStack offhandStack = entity.m_21206_();

        // 检查副手是否为氧化钠锄头
        if (!isSodiumOxideHoe(offhandStack)) {
            return;
        }

        // 副手物品的转换按副手处理
        if (!hasAntioxidantEnchantment(offhandStack)) {
            // Passes OFF_HAND, so the delayed check and the replacement both act on the offhand.
            queueConversionToSodiumHydroxideHoe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
        }
    }

    /**
     * 处理遇水爆炸逻辑（带冷却）
     */
    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
        // 检查爆炸冷却
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            // Example: an explosion at tick 2000 blocks the next one until tick 2600.
            long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
            if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
                // 在冷却时间内，不爆炸
                return;
            }
        }

        // 检查主手和副手是否有防水附魔
        boolean mainHandNoWaterproof = !hasWaterproofEnchantment(entity.m_21205_());
        // Waterproofing on either hand stops the explosion. This is checked even when no oxide hoe
        // is held.
        boolean offhandNoWaterproof = !hasWaterproofEnchantment(entity.m_21206_());

        // Only water or rain at the holder's position counts.
        boolean isInWaterOrRain = entity.m_20071_();

        // 仅当完全无防水才爆炸
        if ((mainHandNoWaterproof && offhandNoWaterproof) && isInWaterOrRain) {
            if (world instanceof Level _level) {
                if (!_level.m_5776_()) {
                    // Entities are damaged but no blocks are broken. The cooldown is stamped only
                    // when an explosion happens.
                    _level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
                    // 记录爆炸时间
                    EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
                }
            }
        }
    }

    /**
     * 检查物品是否为氧化钠锄头
     */
    private static boolean isSodiumOxideHoe(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_HOE.get());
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
     * 安排将氧化钠锄头转化为氢氧化钠锄头
     */
    private static void queueConversionToSodiumHydroxideHoe(LivingEntity entity, ItemStack originalHoe, InteractionHand hand, UUID entityUUID) {
        // 检查是否已经在转换队列中
        ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
        if (queue.containsKey(entityUUID)) {
            // Only one pending conversion per entity and hand. This prevents a task from being
            // queued on every call.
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
            // The hand is checked again at run time, since the item may have changed during the
            // delay.
            if (entity.m_6084_() && entity.m_21120_(hand) == originalHoe && isSodiumOxideHoe(originalHoe)) {
                // 创建新的氢氧化钠锄头
                ItemStack newHoe = createSodiumHydroxideHoe(originalHoe);

                // 设置到原来的手
                entity.m_21008_(hand, newHoe);
                if (entity instanceof Player player) {
                    player.m_150109_().m_6596_();
                }
            }
            // 从转换队列中移除
            queue.remove(entityUUID);
        });
    }

    /**
     * 创建氢氧化钠锄头
     */
    private static ItemStack createSodiumHydroxideHoe(ItemStack originalHoe) {
        // The tag is copied before enchantments and damage are written, because the copy replaces
        // the whole tag.
        ItemStack newHoe = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_HOE.get());

        // 确保不堆叠
        newHoe.m_41764_(1);

        // 复制原物品的NBT标签（先于附魔和耐久设置，避免被覆盖）
        if (originalHoe.m_41782_()) {
            newHoe.m_41751_(originalHoe.m_41783_().m_6426_());
        }

        // 继承所有附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHoe);
        EnchantmentHelper.m_44865_(enchantments, newHoe);

        // 按比例保持耐久
        if (originalHoe.m_41763_()) {
            // Example: max 100 and damage 0 leave 100 remaining, which becomes 75, so the new
            // damage is 25. The result is never below 1 remaining.
            int maxDurability = originalHoe.m_41776_();
            int remainingDurability = maxDurability - originalHoe.m_41773_();
            // 保持75%的剩余耐久
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newHoe.m_41721_(maxDurability - newRemaining);
        }

        return newHoe;
    }
}
