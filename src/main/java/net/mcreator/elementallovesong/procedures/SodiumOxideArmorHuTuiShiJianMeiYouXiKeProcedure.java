/*
 * Acts on one living entity per call, and only when its LEGS slot holds the sodium oxide leggings
 * item. It returns early when the entity is null or not a LivingEntity, or when m_5776_ holds on a
 * Level. handleWaterExplosion may call m_254849_ on the level and then starts a 600-tick cooldown
 * for that UUID. handleAntioxidantConversion schedules at most one pending task per UUID through
 * queueServerWork, and that task puts a stack built by createSodiumHydroxideLeggings into the
 * slot. Three static maps keyed by entity UUID are shared by every call: a pending flag, the
 * newest task's token and the last explosion time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * 钠氧化物护腿事件处理：
 * 1. 没有防水附魔时，遇水或下雨即爆炸
 * 2. 没有抗氧化附魔时，延迟后转换为钠氢氧化物护腿
 */
public class SodiumOxideArmorHuTuiShiJianMeiYouXiKeProcedure {
    // 配置参数
    private static final int CONVERSION_DELAY_TICKS = 4800; // 240秒转换延迟（服务器tick）
    /**
     * Multiplies the remaining durability (max minus damage) when the converted stack is built.
     * The int cast floors the product, and the result is then kept at 1 or more.
     */
    private static final float DURABILITY_RATIO = 0.75f; // 新护腿保留的剩余耐久比例
    private static final float EXPLOSION_POWER = 8.0f; // 爆炸威力
    /**
     * Compared with the difference of two m_46467_ readings, so the wait is counted in the level's
     * ticks; at 20 ticks per second 600 is 30 s.
     */
    private static final int EXPLOSION_COOLDOWN_TICKS = 600; // 爆炸冷却时间（30秒）

    // 转换队列（线程安全）
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

    // 当前有效的转换任务标识（线程安全）
    private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

    // 爆炸冷却记录（线程安全）
    private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

    /**
     * Each call rechecks the slot from scratch, so explosions and scheduling happen only as often
     * as this is invoked. The x, y, z arguments, not a position read from the entity, place any
     * explosion.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // Precondition: world must be a Level at this point, because it is cast without a check.
        long currentGameTime = ((Level) world).m_46467_();

        // 检查钠氧化物护腿
        ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);
        // Clearing the queue entry lets a later re-equip schedule a new conversion. A task that is
        // already scheduled then finds its entry gone and does nothing.
        if (!isSodiumOxideLeggings(leggingsStack)) {
            // 移除可能的无效转换记录
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 处理功能1：无防水附魔时遇水或下雨爆炸
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

        // 处理功能2：无抗氧化附魔时的转换
        handleAntioxidantConversion(livingEntity, leggingsStack, entityUUID);
    }

    /**
     * True only when m_41619_ is false and m_150930_ matches SODIUM_OXIDE_ARMOR_LEGGINGS. It is
     * tested on every call and again when the delayed task runs.
     */
    private static boolean isSodiumOxideLeggings(ItemStack stack) {
        return !stack.m_41619_() &&
               stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_LEGGINGS.get());
    }

    /**
     * 处理功能1：无防水附魔时的遇水爆炸
     * 只要护腿没有防水附魔且接触水或淋雨，就会爆炸
     * 每个实体每冷却时间只能引发一次爆炸
     */
    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
                                           UUID entityUUID, long currentGameTime) {
        // 检查冷却时间
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
            // Example: an explosion at tick 1000 stored 1000. At tick 1599 the difference is 599,
            // which is under 600, so the call returns; at tick 1600 it goes on.
            if (currentGameTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
                return; // 还在冷却中，不处理
            }
        }

        // The slot is read again instead of reusing the stack execute already checked; both reads
        // happen within the same call.
        ItemStack leggingsStack = entity.m_6844_(EquipmentSlot.LEGS);

        // 检查是否有防水附魔
        boolean hasWaterproof = hasWaterproofEnchantment(leggingsStack);
        
        // 检查实体是否接触水或淋雨
        boolean isInWaterOrRain = entity.m_20071_();

        // 如果没有防水附魔且接触水，则爆炸
        if (!hasWaterproof && isInWaterOrRain) {
            if (world instanceof Level level && !level.m_5776_()) {
                // A null source and ExplosionInteraction.NONE are passed with EXPLOSION_POWER. The
                // time stored next starts the cooldown for this UUID alone, so other entities can
                // still trigger in the same tick.
                level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
                // 记录爆炸时间
                EXPLOSION_COOLDOWN.put(entityUUID, currentGameTime);
            }
        }
    }

    /**
     * 处理功能2：抗氧化附魔转换
     * 没有抗氧化附魔时，240秒后替换为钠氢氧化物护腿
     */
    private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalLeggings, UUID entityUUID) {
        // 检查是否已有抗氧化附魔，如果有则取消转换
        if (hasAntioxidantEnchantment(originalLeggings)) {
            // An enchanted piece drops its queue entry. A task that was already scheduled
            // rechecks the queue entry and the enchantment and then does nothing.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 如果已在转换队列中，不重复添加
        if (CONVERSION_QUEUE.containsKey(entityUUID)) {
            // This flag stops later calls from scheduling a second task while one is pending. It
            // is cleared when the task runs, or by execute or the branch above.
            return;
        }

        // 添加到转换队列并延迟执行
        CONVERSION_QUEUE.put(entityUUID, true);

        // The task runs 4800 ticks later, which is 240 s at 20 ticks per second. Tags and damage
        // are read from the stack in the slot at run time.
        Object token = new Object();
        // A fresh token replaces any older one for this UUID. Example: task A stores token A, the
        // leggings come off (which clears the queue entry) and go back on, and task B stores token
        // B. When A runs, remove(uuid, A) finds B and returns false.
        CONVERSION_TOKENS.put(entityUUID, token);
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 已被新的转换任务取代
            if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
                // The two-argument remove checks and clears the token in one step, so only the
                // newest task for a UUID gets past this line.
                return;
            }
            // Conversion needs all four: the queue entry still present, m_6084_ true on the
            // captured entity, sodium oxide leggings still in the slot, and no ANTIOXIDANT level.
            // Either way the queue entry is removed so a later call can schedule again.
            ItemStack currentLeggings = entity.m_6844_(EquipmentSlot.LEGS);
            // 再次检查实体和护腿状态
            if (CONVERSION_QUEUE.containsKey(entityUUID) && entity.m_6084_() && isSodiumOxideLeggings(currentLeggings)
                    && !hasAntioxidantEnchantment(currentLeggings)) {
                // 创建新的钠氢氧化物护腿
                ItemStack newLeggings = createSodiumHydroxideLeggings(currentLeggings);

                // 替换护腿槽位（创建新物品替换，不修改原物品）
                setLeggingsToEntity(entity, newLeggings);

                // 从队列中移除
                CONVERSION_QUEUE.remove(entityUUID);
            } else {
                // 实体死亡或护腿丢失，从队列移除
                CONVERSION_QUEUE.remove(entityUUID);
            }
        });
    }

    /**
     * Any WATERPROOF level above 0 reported by m_44843_ counts as protected.
     */
    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * Tags are copied first, then enchantments, then damage, so each later write lands on top of
     * the copied tags.
     */
    private static ItemStack createSodiumHydroxideLeggings(ItemStack originalLeggings) {
        ItemStack newLeggings = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_LEGGINGS.get());

        // 显式设置数量为1
        newLeggings.m_41764_(1);

        // 先复制NBT标签（如果有），以免覆盖下面设置的耐久
        if (originalLeggings.m_41782_()) {
            newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
        }

        // 复制所有附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
        // The map read by m_44831_ from the original is written onto the new stack after the tag
        // copy, so the enchantments match the original's.
        EnchantmentHelper.m_44865_(enchantments, newLeggings);

        // 按比例设置耐久（保留75%剩余耐久）
        if (originalLeggings.m_41763_()) {
            int maxDurability = originalLeggings.m_41776_();
            int remainingDurability = maxDurability - originalLeggings.m_41773_();
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            // Example: max 240 and damage 40 leave 200 remaining; 200 × 0.75 = 150, so damage 90
            // is set. With 1 remaining, 0.75 truncates to 0 and Math.max raises it to 1, so the
            // result always keeps at least 1.
            newLeggings.m_41721_(maxDurability - newRemaining);
        }

        return newLeggings;
    }

    /**
     * Players are written through index 1 of f_35975_ followed by m_6596_. Any other LivingEntity
     * goes through m_8061_ with LEGS.
     */
    private static void setLeggingsToEntity(Entity entity, ItemStack leggingsStack) {
        if (entity instanceof Player player) {
            player.m_150109_().f_35975_.set(1, leggingsStack);
            player.m_150109_().m_6596_();
        } else if (entity instanceof LivingEntity living) {
            living.m_8061_(EquipmentSlot.LEGS, leggingsStack);
        }
    }

}
