/*
 * Applies the effects of holding the potassium hydroxide axe in the main hand, on the server only.
 * Each call deals a rate-limited erode hit and then queues at most one delayed conversion of each
 * kind per entity. In water or rain the axe becomes two sticks after 2400 ticks; otherwise it
 * becomes a potassium carbonate axe with reduced durability after 4800 ticks. Three static maps,
 * shared by all holders, hold a wet flag and a dry flag per UUID and the last erode tick per UUID.
 * Each queued task rechecks that the entity is alive and still holds an axe without antioxidant.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PotassiumHydroxideAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
    /**
     * Ticks until a wet axe becomes sticks: 40 * 60 = 2400.
     */
    private static final int WATER_CONVERSION_DELAY = 40 * 60;
    /**
     * Ticks until a dry axe is converted: 80 * 60 = 4800.
     */
    private static final int DEFAULT_CONVERSION_DELAY = 80 * 60;
    private static final float DURABILITY_RATIO = 0.793f;
    private static final float ERODE_DAMAGE = 1.0f;
    /**
     * Minimum game ticks between erode hits on one entity.
     */
    private static final int DAMAGE_COOLDOWN = 20;

    private static final ConcurrentHashMap<UUID, Boolean> WATER_CONVERSION_QUEUE = new ConcurrentHashMap<>();
    /**
     * The dry task never reads this flag, so removing it only allows another dry task to be
     * queued.
     */
    private static final ConcurrentHashMap<UUID, Boolean> DEFAULT_CONVERSION_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, Entity entity) {
        // Skips non-living entities and the client side.
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // A world that is not a Level gives time 0, so after the first hit the cooldown never
        // elapses for that entity.
        long currentGameTime = (world instanceof Level _lvl) ? _lvl.m_46467_() : 0;

        // Only the main hand counts; an axe held in the off hand clears both flags.
        ItemStack mainHandStack = livingEntity.m_21205_();
        if (!isPotassiumHydroxideAxe(mainHandStack) || hasAntioxidantEnchant(mainHandStack)) {
            clearAllQueues(entityUUID);
            return;
        }

        handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

        // Switching between wet and dry removes the other flag; a dry task already scheduled still
        // runs and converts if its checks pass, while a wet task does nothing once its flag is gone.
        if (livingEntity.m_20071_()) {
            handleWaterConversion(livingEntity, mainHandStack, entityUUID);
        } else {
            handleDefaultConversion(livingEntity, mainHandStack, entityUUID);
        }
    }

    private static boolean isPotassiumHydroxideAxe(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_AXE.get());
    }

    private static boolean hasAntioxidantEnchant(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
        return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
    }

    private static void handleErodeDamage(LivingEntity entity, LevelAccessor world,
                                          UUID entityUUID, long currentTime) {
        // With no entry the hit lands at once; a hit at tick 100 blocks further hits until tick
        // 120.
        if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
            long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
            if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) return;
        }

        DamageSource erodeDamageSource = new DamageSource(
                world.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_)
                        .m_246971_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_,
                                new ResourceLocation("elementallovesong:erode")))
        );

        entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
        DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
    }

    private static void handleWaterConversion(LivingEntity entity, ItemStack originalAxe, UUID entityUUID) {
        // While a wet task is pending, repeated wet calls only keep the dry flag cleared.
        if (WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
            DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        WATER_CONVERSION_QUEUE.put(entityUUID, true);
        DEFAULT_CONVERSION_QUEUE.remove(entityUUID);

        ElementallovesongMod.queueServerWork(WATER_CONVERSION_DELAY, () -> {
            // A flag that was removed and later set again by a new wet spell lets this older task
            // run at its own earlier time.
            if (!WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
                return;
            }
            // The axe is read again from the main hand at run time, so swapping in another item
            // stops the change.
            if (entity.m_6084_() && isPotassiumHydroxideAxe(entity.m_21205_()) &&
                    !hasAntioxidantEnchant(entity.m_21205_())) {

                ItemStack stickStack = new ItemStack(Items.f_42398_);
                stickStack.m_41764_(2);
                // The whole main-hand stack, including its enchantments and wear, is replaced by
                // two sticks.
                entity.m_21008_(InteractionHand.MAIN_HAND, stickStack);

                if (entity instanceof Player player) {
                    player.m_150109_().m_6596_();
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    private static void handleDefaultConversion(LivingEntity entity, ItemStack originalAxe, UUID entityUUID) {
        if (DEFAULT_CONVERSION_QUEUE.containsKey(entityUUID)) {
            return;
        }

        DEFAULT_CONVERSION_QUEUE.put(entityUUID, true);
        WATER_CONVERSION_QUEUE.remove(entityUUID);

        ElementallovesongMod.queueServerWork(DEFAULT_CONVERSION_DELAY, () -> {
            if (entity.m_6084_() && isPotassiumHydroxideAxe(entity.m_21205_()) &&
                    !hasAntioxidantEnchant(entity.m_21205_())) {

                // Converts the stack held at run time rather than the one captured when queued, so
                // its current enchantments and wear carry over.
                ItemStack newAxe = createPotassiumCarbonateAxe(entity.m_21205_());
                entity.m_21008_(InteractionHand.MAIN_HAND, newAxe);

                if (entity instanceof Player player) {
                    player.m_150109_().m_6596_();
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    private static ItemStack createPotassiumCarbonateAxe(ItemStack originalAxe) {
        ItemStack newAxe = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_AXE.get());

        // The count is forced to 1.
        newAxe.m_41764_(1);

        if (originalAxe.m_41782_()) {
            // The copied tag is applied first, so the enchantments and damage set below take
            // precedence over the original's values.
            newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
        }

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
        EnchantmentHelper.m_44865_(enchantments, newAxe);

        if (originalAxe.m_41763_()) {
            int maxDurability = originalAxe.m_41776_();
            int remainingDurability = maxDurability - originalAxe.m_41773_();
            // Keeps 79.3% of the remaining durability, rounded to nearest, with at least 1 kept:
            // 10 remaining gives 10 * 0.793 + 0.5 = 8.43, so 8 are kept and the damage becomes max
            // - 8.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO + 0.5));
            newAxe.m_41721_(maxDurability - newRemaining);
        }

        return newAxe;
    }

    /**
     * Removes both flags; a queued wet task then does nothing, while a queued dry task still runs
     * its checks.
     */
    private static void clearAllQueues(UUID entityUUID) {
        WATER_CONVERSION_QUEUE.remove(entityUUID);
        DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
    }

    /**
     * Passes the entity's own level, so the Level checks, game time and damage source lookup use
     * a real world.
     */
    public static void execute(Entity entity) {
        // A null entity passes a null world, and the other overload returns on its entity null
        // check before using the world.
        execute(entity == null ? null : entity.m_9236_(), entity);
    }
}
