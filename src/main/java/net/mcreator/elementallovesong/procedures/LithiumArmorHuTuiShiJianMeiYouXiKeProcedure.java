/*
 * Checks the leggings of a living entity on each call made outside a client level, in a fixed
 * order: anything other than lithium leggings cancels a pending oxidation; unprotected leggings in
 * water or rain cause an explosion and nothing else; otherwise, leggings without antioxidant get
 * one delayed job that swaps them for lithium oxide leggings. The static UUID map is shared by
 * every call and the queued jobs, and it marks which entities have a job pending.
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

public class LithiumArmorHuTuiShiJianMeiYouXiKeProcedure {
    /**
     * 4800 ticks is four minutes at 20 ticks per second.
     */
    private static final int OXIDATION_DELAY_TICKS = 4800;
    private static final float DURABILITY_RATIO = 0.75f;
    /**
     * Explosions use ExplosionInteraction.NONE, so they do not break blocks.
     */
    private static final float EXPLOSION_POWER = 4.0f;

    /**
     * Only the keys matter; the Boolean is always true. Removing a key makes a pending job drop
     * out when it runs, and a present key keeps a second job from being queued.
     */
    private static final ConcurrentHashMap<UUID, Boolean> LEGGINGS_OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity)) return;

        // Runs when the world is not a Level or the Level is not client-side.
        if (!(world instanceof Level) || !((Level) world).m_5776_()) {

            LivingEntity livingEntity = (LivingEntity) entity;
            ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);

            if (!isLithiumLeggings(leggingsStack)) {
                removeFromOxidationQueue(livingEntity);
                return;
            }

            if (!hasWaterproofEnchantment(leggingsStack) && isExposedToWaterOrRain(livingEntity, world)) {
                // Returns before the queue step, so a pending oxidation stays queued, and the
                // explosion repeats on each call while the entity stays exposed.
                triggerExplosion(world, x, y, z);
                return;
            }

            if (!hasAntioxidantEnchantment(leggingsStack)) {
                queueLeggingsOxidation(livingEntity, leggingsStack);
            } else {
                removeFromOxidationQueue(livingEntity);
            }
        }
    }

    private static boolean isLithiumLeggings(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_ARMOR_LEGGINGS.get());
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
        // True when the entity's own water check passes, or when the level reports rain and the
        // entity's block position passes the sky check.
        return entity.m_20071_() ||
                (world instanceof Level && ((Level) world).m_46471_() &&
                        ((Level) world).m_45527_(entity.m_20183_()));
    }

    private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level && !level.m_5776_()) {
            level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        }
    }

    private static void queueLeggingsOxidation(LivingEntity entity, ItemStack originalLeggings) {
        UUID entityUUID = entity.m_20148_();
        if (LEGGINGS_OXIDATION_QUEUE.containsKey(entityUUID)) return;

        LEGGINGS_OXIDATION_QUEUE.put(entityUUID, true);

        // Oxidize the leggings after the delay unless they were removed or protected meanwhile
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // The job is dropped if the entity is no longer alive, its key was removed, it now
            // wears something else on its legs, or the leggings gained antioxidant.
            if (!entity.m_6084_() || !LEGGINGS_OXIDATION_QUEUE.containsKey(entityUUID) ||
                    !isLithiumLeggings(entity.m_6844_(EquipmentSlot.LEGS)) ||
                    hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.LEGS))) {
                LEGGINGS_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // Built from the currently worn stack, so enchantments, NBT and damage are
            // copied from that stack, not the one captured when queued.
            ItemStack newLeggings = createLithiumOxideLeggings(entity.m_6844_(EquipmentSlot.LEGS));
            setLeggingsToEntity(entity, newLeggings);
            LEGGINGS_OXIDATION_QUEUE.remove(entityUUID);
        });
    }

    private static ItemStack createLithiumOxideLeggings(ItemStack originalLeggings) {
        ItemStack newLeggings = new ItemStack(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_LEGGINGS.get());
        newLeggings.m_41764_(1);

        if (originalLeggings.m_41782_()) {
            // This tag is a full copy of the original and is set before the enchantments and
            // damage, so their values replace the copied ones.
            newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
        EnchantmentHelper.m_44865_(enchantments, newLeggings);

        // Example with max 200 and damage 40: remaining 160 becomes 120, so damage is set to 80; a
        // remaining 1 gives 0.75, truncated to 0 and raised to 1. Damage is measured against the
        // original's max durability.
        if (originalLeggings.m_41763_()) {
            int maxDurability = originalLeggings.m_41776_();
            int remainingDurability = maxDurability - originalLeggings.m_41773_();
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newLeggings.m_41721_(maxDurability - newRemaining);
        }

        return newLeggings;
    }

    private static void setLeggingsToEntity(LivingEntity entity, ItemStack newLeggings) {
        if (entity instanceof Player player) {
            // Armor index 1 holds the leggings
            player.m_150109_().f_35975_.set(1, newLeggings);
            player.m_150109_().m_6596_();
        } else {
            entity.m_8061_(EquipmentSlot.LEGS, newLeggings);
        }
    }

    private static void removeFromOxidationQueue(LivingEntity entity) {
        LEGGINGS_OXIDATION_QUEUE.remove(entity.m_20148_());
    }
}
