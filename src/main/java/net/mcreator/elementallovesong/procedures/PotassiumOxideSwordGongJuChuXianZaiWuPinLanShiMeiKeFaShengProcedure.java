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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;

public class PotassiumOxideSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
    /**
     * 4800 ticks, which is four minutes at 20 ticks per second.
     */
    private static final int CONVERSION_DELAY_TICKS = 20 * 60 * 4;
    private static final float DURABILITY_RATIO = 0.82f;
    private static final float EXPLOSION_POWER = 8.0f;
    private static final int EXPLOSION_COOLDOWN_TICKS = 10;

    /**
     * Holds the UUID of each entity with a pending main-hand conversion (the offhand has its own
     * map), so that only one delayed task is queued per entity and hand at a time.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // The latest task queued for each entity and hand; an older task does nothing when it runs.
    private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
    /**
     * Game time of the last explosion per entity; entries are only ever overwritten, never
     * removed.
     */
    private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // With no world given, this falls back to the single-argument form, which replaces the
        // sword at once with no delay.
        if (world == null) {
            execute(entity);
            return;
        }

        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level level && level.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // The cast assumes that any non-null world reaching this point is a Level.
        long currentGameTime = ((Level) world).m_46467_();

        handleMainHandPotassiumSword(livingEntity, world, entityUUID);
        handleOffhandPotassiumSword(livingEntity, world, entityUUID);
        // Runs whatever is held, but only a hand holding a potassium sword without the waterproof
        // enchantment counts.
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
    }

    public static void execute(Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity) || entity.m_9236_().m_5776_()) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;

        // Converts the main-hand item without first checking that it is a potassium sword.
        if (!hasAntioxidantEnchantment(livingEntity.m_21205_())) {
            replacePotassiumSword(livingEntity);
        }
    }

    private static void handleMainHandPotassiumSword(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
        ItemStack mainHandStack = entity.m_21205_();

        if (!isPotassiumSword(mainHandStack)) {
            // Leaving the main hand clears the pending flag, so a later equip can queue a fresh
            // delay; the queued task then does nothing.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        if (!hasAntioxidantEnchantment(mainHandStack)) {
            queueConversionToPotassiumOxideSword(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
        } else {
            CONVERSION_QUEUE.remove(entityUUID);
        }
    }

    private static void handleOffhandPotassiumSword(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
        ItemStack offhandStack = entity.m_21206_();

        if (!isPotassiumSword(offhandStack)) {
            return;
        }

        if (!hasAntioxidantEnchantment(offhandStack)) {
            // The hand passed is OFF_HAND, where the sword was found, so the delayed check and the
            // swap both act on the offhand.
            queueConversionToPotassiumOxideSword(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
        }
    }

    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            long lastExplosion = EXPLOSION_COOLDOWN.get(entityUUID);
            // Within 10 ticks of the last blast nothing happens; for example, a blast at tick 100
            // blocks further blasts until tick 110.
            if (currentTime - lastExplosion < EXPLOSION_COOLDOWN_TICKS) {
                return;
            }
        }

        // Only a hand holding a potassium sword without the enchantment counts, so an empty hand
        // does not.
        boolean mainHandNoWaterproof = isPotassiumSword(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
        boolean offhandNoWaterproof = isPotassiumSword(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
        // Rain is read at the entity's own position, not from the world-wide level data.
        boolean isInWaterOrRain = entity.m_20071_() || (world instanceof Level rainLevel && rainLevel.m_46758_(entity.m_20183_()));

        if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain && world instanceof Level level && !level.m_5776_()) {
            level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
            EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
        }
    }

    private static boolean isPotassiumSword(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_SWORD.get());
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static void queueConversionToPotassiumOxideSword(LivingEntity entity, ItemStack originalSword, InteractionHand hand, UUID entityUUID) {
        // Returns early so repeated ticks during the delay do not stack extra tasks.
        ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
        if (queue.containsKey(entityUUID)) {
            return;
        }

        queue.put(entityUUID, true);
        String tokenKey = entityUUID + "_" + hand;
        Object token = new Object();
        CONVERSION_TOKENS.put(tokenKey, token);

        // After the delay, oxidize the sword only if it is still being held
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
                return;
            }
            // The entity must still be alive and still hold the same potassium sword stack in the
            // given hand when the delay ends.
            if (entity.m_6084_() && entity.m_21120_(hand) == originalSword && isPotassiumSword(originalSword)) {
                ItemStack newSword = createPotassiumOxideSword(originalSword);
                entity.m_21008_(hand, newSword);
                if (entity instanceof Player player) {
                    // Marks the inventory as changed so the swap is noticed.
                    player.m_150109_().m_6596_();
                }
                queue.remove(entityUUID);
            } else {
                queue.remove(entityUUID);
            }
        });
    }

    private static ItemStack createPotassiumOxideSword(ItemStack originalSword) {
        ItemStack newSword = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_SWORD.get());
        // Only one sword is produced, whatever the size of the original stack.
        newSword.m_41764_(1);

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword);
        EnchantmentHelper.m_44865_(enchantments, newSword);

        // Keep a fraction of the remaining durability, never less than 1
        if (originalSword.m_41763_()) {
            int maxDurability = originalSword.m_41776_();
            int remainingDurability = maxDurability - originalSword.m_41773_();
            // For example, max 100 with 30 damage leaves 70 remaining; 70 × 0.82 gives 57, so the
            // damage becomes 43.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newSword.m_41721_(maxDurability - newRemaining);
        }

        if (originalSword.m_41782_()) {
            // The whole tag is copied after the enchantments, so the original tag's own data takes
            // precedence over what was written to it, apart from the damage, which is set again.
            int scaledDamage = newSword.m_41773_();
            newSword.m_41751_(originalSword.m_41783_().m_6426_());
            newSword.m_41721_(scaledDamage);
        }

        return newSword;
    }

    private static void replacePotassiumSword(LivingEntity entity) {
        ItemStack mainHandStack = entity.m_21205_();
        ItemStack newSword = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_SWORD.get());
        newSword.m_41764_(1);

        // Slot 0 is written only when the held stack exposes a modifiable item handler.
        mainHandStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
            if (handler instanceof IItemHandlerModifiable modifiable) {
                modifiable.setStackInSlot(0, newSword);
            }
        });

        entity.m_21008_(InteractionHand.MAIN_HAND, newSword);
    }
}
