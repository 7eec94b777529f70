/*
 * Handles lithium oxide hoes held in either hand, on the server only. A hoe without WATERPROOF
 * explodes when its holder is wet or under open rain, and one without ANTIOXIDANT is scheduled to
 * become a lithium hydroxide hoe after a delay. Each call checks the main hand, then the off hand,
 * keyed by entity UUID and hand name. OXIDATION_QUEUE keeps one waiting task per key and
 * OXIDATION_TOKENS marks which task is newest. When the task runs, it converts whatever lithium
 * oxide hoe the hand then holds.
 */
package net.mcreator.elementallovesong.procedures;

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

public class LithiumOxideHoeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
    /**
     * Delay passed to queueServerWork; at 20 ticks per second, 4800 ticks is four minutes.
     */
    private static final int OXIDATION_DELAY_TICKS = 4800;
    /**
     * Fraction of the remaining durability that the new hoe keeps.
     */
    private static final float DURABILITY_RATIO = 0.75F;
    private static final float EXPLOSION_POWER = 4.0F;

    /**
     * Marks keys that have a task waiting; only key presence is used, the Boolean value is never
     * read.
     */
    private static final ConcurrentHashMap<String, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();

    /**
     * The token of the latest task scheduled for each key; older tasks see a different token.
     */
    private static final ConcurrentHashMap<String, Object> OXIDATION_TOKENS = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Non-living entities and client-side levels are ignored, so tasks are only queued on the
        // server.
        if (entity == null || !(entity instanceof LivingEntity) || world instanceof Level && ((Level) world).m_5776_())
            return;

        LivingEntity livingEntity = (LivingEntity) entity;

        handleHandHoeLogic(livingEntity, world, x, y, z, InteractionHand.MAIN_HAND);
        handleHandHoeLogic(livingEntity, world, x, y, z, InteractionHand.OFF_HAND);
    }

    private static void handleHandHoeLogic(LivingEntity entity, LevelAccessor world, double x, double y, double z, InteractionHand hand) {
        ItemStack currentHoe = entity.m_21120_(hand);

        if (!isLithiumOxideHoe(currentHoe)) {
            removeFromOxidationQueue(entity, hand);
            return;
        }

        // The explosion ends handling for this hand on this call and leaves any waiting task and
        // its key in place.
        if (!hasWaterproofEnchantment(currentHoe) && isExposedToWaterOrRain(entity, world)) {
            triggerExplosion(world, x, y, z);
            return;
        }

        // Clearing the key here lets a task be queued again later; a task already waiting still
        // re-checks the enchantment when it runs.
        if (!hasAntioxidantEnchantment(currentHoe)) {
            queueHoeOxidation(entity, hand, currentHoe);
        } else {
            removeFromOxidationQueue(entity, hand);
        }
    }

    private static boolean isLithiumOxideHoe(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_OXIDE_HOE.get());
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
        return entity.m_20071_() ||
                (world instanceof Level && ((Level) world).m_46471_() &&
                        ((Level) world).m_45527_(entity.m_20183_()));
    }

    private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level _level && !_level.m_5776_()) {
            _level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        }
    }

    private static void queueHoeOxidation(LivingEntity entity, InteractionHand hand, ItemStack originalHoe) {
        String queueKey = getQueueKey(entity, hand);

        // Repeated calls while a task waits return here, so the delay counts from the first call,
        // not the latest.
        if (OXIDATION_QUEUE.containsKey(queueKey)) {
            return;
        }

        OXIDATION_QUEUE.put(queueKey, true);
        Object token = new Object();
        OXIDATION_TOKENS.put(queueKey, token);

        // Re-checks the hand when the task runs; the latest task clears the key on either outcome
        // so the hand can be queued again, and an older task does nothing.
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // remove(key, token) tests and clears the token in one atomic step, so at most one
            // task per token gets past it.
            if (!OXIDATION_TOKENS.remove(queueKey, token)) {
                return;
            }
            // Unlike the axe, this does not check that the stack is the one seen at queue time, so
            // a different lithium oxide hoe swapped into the hand during the wait is converted.
            if (entity.m_6084_() && isLithiumOxideHoe(entity.m_21120_(hand)) &&
                    !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
                // Built from the stack held when the task runs, so damage taken during the wait
                // is kept.
                ItemStack newHoe = createLithiumHydroxideHoe(entity.m_21120_(hand));
                setHoeToHand(entity, hand, newHoe);
                OXIDATION_QUEUE.remove(queueKey);
            } else {
                OXIDATION_QUEUE.remove(queueKey);
            }
        });
    }

    private static ItemStack createLithiumHydroxideHoe(ItemStack originalHoe) {
        ItemStack newHoe = new ItemStack(ElementallovesongModItems.LITHIUMHYDROXIDES_HOE.get());

        newHoe.m_41764_(1);

        // Carry over the original NBT first so the reduced durability below is kept
        if (originalHoe.m_41782_()) {
            newHoe.m_41751_(originalHoe.m_41783_().m_6426_());
        }

        // Enchantments read from the original are written onto the new stack after the tag copy.
        java.util.Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHoe);
        EnchantmentHelper.m_44865_(enchantments, newHoe);

        if (originalHoe.m_41763_()) {
            int maxDurability = originalHoe.m_41776_();
            int remainingDurability = maxDurability - originalHoe.m_41773_();
            // Damage is measured against the original's maximum: max 100 and damage 20 give
            // remaining 80, kept 60, new damage 40; remaining 1 truncates to 0 and Math.max raises
            // it to 1.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newHoe.m_41721_(maxDurability - newRemaining);
        }

        return newHoe;
    }

    private static void setHoeToHand(LivingEntity entity, InteractionHand hand, ItemStack newHoe) {
        // The hand's stack is replaced outright; the old stack is not dropped or returned.
        entity.m_21008_(hand, newHoe);

        if (entity instanceof Player player) {
            // For players the inventory is also marked changed through m_6596_.
            player.m_150109_().m_6596_();
        }
    }

    private static String getQueueKey(LivingEntity entity, InteractionHand hand) {
        // Each hand gets its own key, the UUID followed by _MAIN_HAND or _OFF_HAND.
        return entity.m_20148_() + "_" + hand.name();
    }

    private static void removeFromOxidationQueue(LivingEntity entity, InteractionHand hand) {
        // Only the queue entry is removed; the token stays, so a waiting task still runs its
        // checks unless a newer task replaces the token.
        OXIDATION_QUEUE.remove(getQueueKey(entity, hand));
    }
}
