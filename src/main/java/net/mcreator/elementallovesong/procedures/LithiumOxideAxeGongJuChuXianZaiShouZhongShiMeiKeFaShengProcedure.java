/*
 * Handles lithium oxide axes held in either hand, on the server only. An axe without WATERPROOF
 * explodes when its holder is wet or under open rain, and one without ANTIOXIDANT is scheduled to
 * become a lithium hydroxide axe after a delay. Each call checks the main hand, then the off hand,
 * using a key of entity UUID and hand name. Two static maps shared by all calls track pending
 * work: OXIDATION_QUEUE stops a second task for a key while one waits, and OXIDATION_TOKENS lets
 * only the newest task for a key act.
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

public class LithiumOxideAxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
    /**
     * Delay passed to queueServerWork; at 20 ticks per second, 4800 ticks is four minutes.
     */
    private static final int OXIDATION_DELAY_TICKS = 4800;
    /**
     * Fraction of the remaining durability that the new axe keeps.
     */
    private static final float DURABILITY_RATIO = 0.75F;
    private static final float EXPLOSION_POWER = 4.0F;

    /**
     * Marks keys that have a task waiting; only key presence is used, the Boolean value is never
     * read.
     */
    private static final ConcurrentHashMap<String, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();
    // The latest task queued for each hand; an older task does nothing when it runs.
    private static final ConcurrentHashMap<String, Object> OXIDATION_TOKENS = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Non-living entities and client-side levels are ignored, so tasks are only queued on the
        // server.
        if (entity == null || !(entity instanceof LivingEntity) || world instanceof Level && ((Level) world).f_46443_)
            return;

        LivingEntity livingEntity = (LivingEntity) entity;

        handleHandAxeLogic(livingEntity, world, x, y, z, InteractionHand.MAIN_HAND);
        handleHandAxeLogic(livingEntity, world, x, y, z, InteractionHand.OFF_HAND);
    }

    private static void handleHandAxeLogic(LivingEntity entity, LevelAccessor world, double x, double y, double z, InteractionHand hand) {
        ItemStack currentAxe = entity.m_21120_(hand);

        if (!isLithiumOxideAxe(currentAxe)) {
            removeFromOxidationQueue(entity, hand);
            return;
        }

        // The explosion ends handling for this hand on this call and leaves any waiting task and
        // its key in place.
        if (!hasWaterproofEnchantment(currentAxe) && isExposedToWaterOrRain(entity, world)) {
            triggerExplosion(world, x, y, z);
            return;
        }

        // Clearing the key here lets a task be queued again later; a task already waiting still
        // re-checks the enchantment when it runs.
        if (!hasAntioxidantEnchantment(currentAxe)) {
            queueAxeOxidation(entity, hand, currentAxe);
        } else {
            removeFromOxidationQueue(entity, hand);
        }
    }

    private static boolean isLithiumOxideAxe(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_OXIDE_AXE.get());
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

    private static void queueAxeOxidation(LivingEntity entity, InteractionHand hand, ItemStack originalAxe) {
        String queueKey = getQueueKey(entity, hand);

        // Repeated calls while a task waits return here, so the delay counts from the first call,
        // not the latest.
        if (OXIDATION_QUEUE.containsKey(queueKey)) {
            return;
        }

        OXIDATION_QUEUE.put(queueKey, true);
        Object token = new Object();
        OXIDATION_TOKENS.put(queueKey, token);

        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // remove(key, token) succeeds only for the newest task of this key and clears its
            // token in the same step.
            if (!OXIDATION_TOKENS.remove(queueKey, token)) {
                return;
            }
            // The == test requires the exact stack object captured at queue time to still be in
            // the hand, so swapping in another axe, even an identical one, skips the conversion
            // and only frees the key.
            if (entity.m_6084_() && entity.m_21120_(hand) == originalAxe && isLithiumOxideAxe(entity.m_21120_(hand)) &&
                    !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
                // The new axe is built from the stack captured when the task was queued, which is
                // still the one held, so damage taken during the wait is carried over.
                ItemStack newAxe = createLithiumHydroxideAxe(originalAxe);
                setAxeToHand(entity, hand, newAxe);
                OXIDATION_QUEUE.remove(queueKey);
            } else {
                OXIDATION_QUEUE.remove(queueKey);
            }
        });
    }

    private static ItemStack createLithiumHydroxideAxe(ItemStack originalAxe) {
        ItemStack newAxe = new ItemStack(ElementallovesongModItems.LITHIUMHYDROXIDES_AXE.get());

        newAxe.m_41764_(1);

        // Carry over the original NBT first so the reduced durability below is kept
        if (originalAxe.m_41782_()) {
            newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
        }

        // Enchantments read from the original are written onto the new stack after the tag copy.
        java.util.Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
        EnchantmentHelper.m_44865_(enchantments, newAxe);

        if (originalAxe.m_41763_()) {
            int maxDurability = originalAxe.m_41776_();
            int remainingDurability = maxDurability - originalAxe.m_41773_();
            // Damage is measured against the original's maximum: max 100 and damage 20 give
            // remaining 80, kept 60, new damage 40; remaining 1 truncates to 0 and Math.max raises
            // it to 1.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newAxe.m_41721_(maxDurability - newRemaining);
        }

        return newAxe;
    }

    private static void setAxeToHand(LivingEntity entity, InteractionHand hand, ItemStack newAxe) {
        // The hand's stack is replaced outright; the old stack is not dropped or returned.
        entity.m_21008_(hand, newAxe);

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
