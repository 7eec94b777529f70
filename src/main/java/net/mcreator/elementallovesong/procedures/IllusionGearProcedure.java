/*
 * Removes Illusioner entities whose health is within 0.01 of 0.5 from around players who wear any
 * illusion armor piece or hold an item in the illusions tag. A player tick handler runs
 * server-side at the end of every twentieth tick of the player's own counter and passes the
 * player's position to execute. execute checks that the entity is alive and equipped, then scans a
 * 32-block cube centred on that position. Illusioners in range with other health values are left
 * alone.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class IllusionGearProcedure {


    private static final double DETECTION_RANGE = 16.0;

    /**
     * Both hands are tested against this tag, so which items count depends entirely on the tag's
     * data.
     */
    private static final TagKey<Item> ILLUSION_TAG = ItemTags.create(new ResourceLocation("minecraft:illusions"));

    private static final int EXECUTE_INTERVAL = 20;


    private static final RegistryObject<Item> ILLUSION_HELMET_REG = ElementallovesongModItems.ILLUSION_ARMOR_HELMET;
    private static final RegistryObject<Item> ILLUSION_CHEST_REG = ElementallovesongModItems.ILLUSION_ARMOR_CHESTPLATE;
    private static final RegistryObject<Item> ILLUSION_LEGS_REG = ElementallovesongModItems.ILLUSION_ARMOR_LEGGINGS;
    private static final RegistryObject<Item> ILLUSION_BOOTS_REG = ElementallovesongModItems.ILLUSION_ARMOR_BOOTS;


    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        // Client-side ticks return before the phase and interval check, so all work happens on the
        // server.
        if (event.player.m_9236_().m_5776_()) {
            return;
        }

        // Run once every EXECUTE_INTERVAL ticks
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % EXECUTE_INTERVAL == 0) {
            try {

                // Uses the player's current coordinates as the search centre; any exception is
                // printed and swallowed, so a single failure does not stop later ticks.
                execute(event, event.player.m_9236_(), event.player.m_20185_(), event.player.m_20186_(), event.player.m_20189_(), event.player);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Entry point for callers without an event, and it behaves like the tick-driven path.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

        execute(null, world, x, y, z, entity);
    }


    private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {

        if (entity == null || !(entity instanceof LivingEntity livingEntity) || world == null) {
            return;
        }


        // Dead or already removed entities trigger no sweep.
        if (!entity.m_6084_() || entity.m_213877_()) {
            return;
        }


        boolean hasIllusionArmor = hasAnyIllusionArmor(livingEntity);
        boolean hasIllusionItem = hasIllusionItem(livingEntity);


        if (hasIllusionArmor || hasIllusionItem) {
            clearIllusionerIllusions(world, x, y, z);
        }
    }


    private static boolean hasAnyIllusionArmor(LivingEntity entity) {

        // All four registry entries must resolve or the armor check fails outright, yet once they
        // do a single worn piece is enough, so a helmet alone counts.
        Item helmet = ILLUSION_HELMET_REG != null && ILLUSION_HELMET_REG.isPresent() ? ILLUSION_HELMET_REG.get() : null;
        Item chest = ILLUSION_CHEST_REG != null && ILLUSION_CHEST_REG.isPresent() ? ILLUSION_CHEST_REG.get() : null;
        Item legs = ILLUSION_LEGS_REG != null && ILLUSION_LEGS_REG.isPresent() ? ILLUSION_LEGS_REG.get() : null;
        Item boots = ILLUSION_BOOTS_REG != null && ILLUSION_BOOTS_REG.isPresent() ? ILLUSION_BOOTS_REG.get() : null;


        if (helmet == null || chest == null || legs == null || boots == null) {
            return false;
        }


        return isEquipped(entity, EquipmentSlot.HEAD, helmet) ||
                isEquipped(entity, EquipmentSlot.CHEST, chest) ||
                isEquipped(entity, EquipmentSlot.LEGS, legs) ||
                isEquipped(entity, EquipmentSlot.FEET, boots);
    }


    private static boolean isEquipped(LivingEntity entity, EquipmentSlot slot, Item targetItem) {
        if (targetItem == null) {
            return false;
        }
        ItemStack stack = entity.m_6844_(slot);
        // Compares item identity, so only the exact registered item matches, whatever its
        // enchantments or damage.
        return !stack.m_41619_() && stack.m_41720_() == targetItem;
    }


    private static boolean hasIllusionItem(LivingEntity entity) {

        if (ILLUSION_TAG == null) {
            return false;
        }


        // Only the two hands are checked for the tag, not armor or other inventory slots.
        ItemStack mainHand = entity.m_21205_();
        ItemStack offHand = entity.m_21206_();

        return (!mainHand.m_41619_() && mainHand.m_204117_(ILLUSION_TAG)) ||
                (!offHand.m_41619_() && offHand.m_204117_(ILLUSION_TAG));
    }


    private static void clearIllusionerIllusions(LevelAccessor world, double x, double y, double z) {
        // Entity queries need a ServerLevel, so any other accessor skips the sweep.
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        try {
            // Search box clamped to the world border and build height
            double minX = Math.max(-30000000, x - DETECTION_RANGE);
            double minY = Math.max(0, y - DETECTION_RANGE);
            double minZ = Math.max(-30000000, z - DETECTION_RANGE);
            double maxX = Math.min(30000000, x + DETECTION_RANGE);
            double maxY = Math.min(world.m_151558_(), y + DETECTION_RANGE);
            double maxZ = Math.min(30000000, z + DETECTION_RANGE);


            // With the 16-block range the box spans 32 blocks per axis; a player at y 70 searches
            // y 54 to 86, while one at y 5 has the lower bound clamped to 0.
            List<Illusioner> illusioners = serverLevel.m_45976_(
                    Illusioner.class,
                    new AABB(minX, minY, minZ, maxX, maxY, maxZ)
            );

            for (Illusioner illusion : illusioners) {

                if (illusion == null || !illusion.m_6084_() || illusion.m_213877_()) {
                    continue;
                }


                // Entities whose level differs from the searched one are skipped.
                if (illusion.m_9236_() != serverLevel) {
                    continue;
                }

                // Illusions are recognised by their health of 0.5
                if (Math.abs(illusion.m_21223_() - 0.5f) < 0.01f) {
                    // Health between 0.49 and 0.51 selects the entity, which is removed as
                    // DISCARDED rather than killed.
                    illusion.m_142687_(Entity.RemovalReason.DISCARDED);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
