/*
 * Replaces the boron pickaxe in a living entity's main hand with a boron trioxide pickaxe after a
 * 4800-tick delay, on the server only, unless the pickaxe has the antioxidant enchantment. execute
 * runs its checks on each call and schedules a task only when CONVERSION_QUEUE has no entry for
 * the entity's UUID. A call that finds another item or the enchantment clears that entry.
 * CONVERSION_TOKENS holds the newest task's token so an outdated task exits. The task converts
 * only if the exact stack object it was scheduled for is still held.
 */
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

public class BoronPickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
    // 4.00分钟 = 240秒 = 4800 tick
    private static final int CONVERSION_DELAY_TICKS = 240 * 20; // 240秒 * 20 tick/秒 = 4800 tick
    private static final float DURABILITY_RATIO = 0.77f; // 保留 77% 剩余耐久

    // 存储正在进行转换的实体
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // The latest task queued for each entity; an older task does nothing when it runs.
    private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, Entity entity) {
        // Returns at once for null or non-living entities and on a client-side level, so neither
        // map changes there.
        if (entity == null || !(entity instanceof LivingEntity)
                || (world instanceof Level _lvl0 && _lvl0.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        ItemStack mainHandPickaxe = livingEntity.m_21205_(); // 主手物品

        // 检查是否手持硼镐
        if (!isBoronPickaxe(mainHandPickaxe)) {
            // 如果不是硼镐，清除可能存在的转换队列
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
            // Clearing the entry lets the next call with a boron pickaxe schedule a new task,
            // whose token then supersedes any still-pending one.
            return;
        }

        // 检查是否已有抗氧化附魔
        if (hasAntioxidantEnchantment(mainHandPickaxe)) {
            // 如果已有抗氧化，取消该实体的转换队列（如果有）
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
            return;
        }

        // 检查实体是否在转换队列中
        if (!CONVERSION_QUEUE.containsKey(livingEntity.m_20148_())) {
            // 如果不在队列中，将其加入队列并设置4分钟延迟后转换
            queueConversionToBoronTrioxidePickaxe(livingEntity, mainHandPickaxe);
        }
    }

    // 检查是否手持硼镐
    private static boolean isBoronPickaxe(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_150930_(ElementallovesongModItems.BORON_PICKAXE.get());
    }

    // 检查是否装备了抗氧化附魔
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(
                ElementallovesongModEnchantments.ANTIOXIDANT.get(),
                stack
        ) > 0;
    }

    // 将硼镐加入转换队列
    private static void queueConversionToBoronTrioxidePickaxe(LivingEntity entity, ItemStack originalPickaxe) {
        UUID entityUUID = entity.m_20148_();

        // 如果已经在队列中，则跳过
        if (CONVERSION_QUEUE.containsKey(entityUUID)) return;

        // 标记为已排队
        CONVERSION_QUEUE.put(entityUUID, true);
        Object token = new Object();
        // Stores this task's token, replacing any earlier one for the same UUID.
        CONVERSION_TOKENS.put(entityUUID, token);

        // 使用延迟执行
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // The conditional remove consumes the token only if it matches. An outdated task
            // therefore returns without removing the queue entry that the newer task still relies
            // on.
            if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
                return;
            }
            // 检查实体是否仍然存活且持有硼镐
            if (!entity.m_6084_() || entity.m_21205_() != originalPickaxe || !isBoronPickaxe(entity.m_21205_()) || hasAntioxidantEnchantment(entity.m_21205_())) {
                // 如果实体不再存活、不持有硼镐或已有抗氧化，则取消转换
                CONVERSION_QUEUE.remove(entityUUID);
                return;
            }

            // 执行转换
            ItemStack newPickaxe = createBoronTrioxidePickaxe(originalPickaxe);

            // Because the check above uses !=, swapping in any other stack, even another boron
            // pickaxe, cancels the task. originalPickaxe is therefore still the held stack when it
            // is replaced here.
            entity.m_21008_(InteractionHand.MAIN_HAND, newPickaxe);

            if (entity instanceof Player player) {
                player.m_150109_().m_6596_(); // 强制更新背包
            }

            // 清理队列
            CONVERSION_QUEUE.remove(entityUUID);
        });
    }

    // 创建三氧化二硼镐并转移附魔和耐久
    private static ItemStack createBoronTrioxidePickaxe(ItemStack originalPickaxe) {
        ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_PICKAXE.get());

        // 设置数量为1
        newPickaxe.m_41764_(1);

        // 转移附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
        EnchantmentHelper.m_44865_(enchantments, newPickaxe);

        // 处理耐久转移
        if (originalPickaxe.m_41763_()) {
            int maxDurability = originalPickaxe.m_41776_();
            int remainingDurability = maxDurability - originalPickaxe.m_41773_();
            // Example: max 250 and damage 240 give 10 remaining, and 10 × 0.77 = 7.7 truncates to
            // 7, so damage becomes 243. With 1 remaining the result truncates to 0 and is lifted
            // to 1.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newPickaxe.m_41721_(maxDurability - newRemaining);
        }

        // 复制 NBT 标签，保留已计算的耐久
        if (originalPickaxe.m_41782_()) {
            // The copied tag carries the original's damage, so the computed damage is saved before
            // the copy and set again after it.
            int newDamage = newPickaxe.m_41773_();
            newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
            if (originalPickaxe.m_41763_()) newPickaxe.m_41721_(newDamage);
        }

        return newPickaxe;
    }
}
