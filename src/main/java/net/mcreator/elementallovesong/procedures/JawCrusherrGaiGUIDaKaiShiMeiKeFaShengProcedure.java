/*
 * Runs a delayed crushing job on the menu a player has open: slot 0 must hold one of the nine
 * crushed inputs in the recipe map, and 900 ticks later one input is taken and two outputs go into
 * slot 1. execute checks the static lock set, looks up the recipe, plays a sound, locks the player
 * and queues the job; all three slot helpers reach the menu through a Supplier whose value is a
 * Map from slot index to Slot.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class JawCrusherrGaiGUIDaKaiShiMeiKeFaShengProcedure {
    /**
     * The players with a pending crushing job, so each player has at most one pending at a time.
     */
    private static final Set<Entity> JAWCRUSHER_PROCESSING = ConcurrentHashMap.newKeySet();

    /**
     * An item that is not a key makes execute return before any sound or lock; the map is filled
     * once at class initialization, which is when each registry object's get() runs.
     */
    private static final Map<Item, Item> RECIPE_MAP = new HashMap<>();
    static {
        RECIPE_MAP.put(ElementallovesongModItems.GRANITECRUSHED.get(), ElementallovesongModItems.GRANITE_DUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.DIORITECRUSHED.get(), ElementallovesongModItems.DIORITE_DUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.ANDESITECRUSHED.get(), ElementallovesongModItems.ANDESITE_DUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.SANDSTONECRUSHED.get(), ElementallovesongModItems.QUARTZ_SAND.get());
        RECIPE_MAP.put(ElementallovesongModItems.BASALTCRUSHED.get(), ElementallovesongModItems.BASALTDUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.TUFFCRUSHED.get(), ElementallovesongModItems.TUFF_DUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.CALCITECRUSHED.get(), ElementallovesongModItems.CALCITEDUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.NETHERRACKCRUSHED.get(), ElementallovesongModItems.NETHERRACKDUST.get());
        RECIPE_MAP.put(ElementallovesongModItems.OBSIDIANCRUSHED.get(), ElementallovesongModItems.OBSIDIANDUST.get());
    }

    private static final ResourceLocation JAWCRUSHER_SOUND = new ResourceLocation("elementallovesong:jaw");
    /**
     * If both ids are missing, the vanilla block.stone.break id is tried; a ResourceLocation
     * without a namespace gets minecraft.
     */
    private static final ResourceLocation FALLBACK_SOUND = new ResourceLocation("elementallovesong:ballmill");

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // Blocks re-entry until the queued job removes the player.
        if (JAWCRUSHER_PROCESSING.contains(entity)) return;

        ItemStack slot0Item = getItemFromSlot(entity, 0);
        // An empty slot 0, or a non-player or unreadable menu, ends here without sound or lock.
        if (slot0Item.m_41619_()) return;

        Item outputItem = RECIPE_MAP.get(slot0Item.m_41720_());
        if (outputItem == null) return;

        playJawCrusherSound(world, x, y, z);

        JAWCRUSHER_PROCESSING.add(entity);

        // Captured so the job can tell whether slot 0 still holds it; 900 ticks is 45 seconds at
        // 20 ticks per second.
        final Item inputItem = slot0Item.m_41720_();

        // After the processing delay, consume one input and place two outputs
        ElementallovesongMod.queueServerWork(900, () -> {
            // The slot is read again when the job runs; the outputs are placed only if the same
            // input is still there.
            if (getItemFromSlot(entity, 0).m_41720_() == inputItem) {
                consumeSlotItem(entity, 0, 1);

                // Adds two to a matching output already in slot 1; anything else there is
                // replaced by a stack of two.
                ItemStack output = getItemFromSlot(entity, 1);
                // With a 64 stack limit, 5 outputs become 7, but 63 become min(65, 64) = 64,
                // dropping one; the count passed is always positive, so the setter never ignores
                // it.
                setSlotItemWithCount(entity, 1, outputItem, output.m_41720_() == outputItem ? Math.min(output.m_41613_() + 2, output.m_41741_()) : 2);
            }

            // Removed only inside the job; if the job never runs, the player stays locked.
            JAWCRUSHER_PROCESSING.remove(entity);
        });
    }

    /**
     * Tries the Forge registry up to three times and returns silently if no sound resolves; the
     * warning goes to standard output only when the jaw sound is missing.
     */
    private static void playJawCrusherSound(LevelAccessor world, double x, double y, double z) {
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(JAWCRUSHER_SOUND);
        if (soundEvent == null) {
            System.out.println("警告：颚式破碎机专属音效 " + JAWCRUSHER_SOUND + " 未找到，降级使用球磨机音效");
            soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(FALLBACK_SOUND);
            if (soundEvent == null) {
                soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.stone.break"));
                if (soundEvent == null) return;
            }
        }

        BlockPos pos = BlockPos.m_274561_(x, y, z);
        if (world instanceof Level level) {
            // A server level plays at the block position with no player passed; a client level
            // plays locally at the exact coordinates.
            if (!level.m_5776_()) {
                level.m_5594_(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else {
                level.m_7785_(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
            }
        }
    }

    /**
     * Gives the empty stack, never null, for a non-player, a menu that is not a Supplier of a Map,
     * or a missing index.
     */
    private static ItemStack getItemFromSlot(Entity entity, int slotIndex) {
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier) {
                Object inv = ((Supplier<?>) player.f_36096_).get();
                if (inv instanceof Map<?, ?> slots) {
                    Slot slot = (Slot) slots.get(slotIndex);
                    return slot != null ? slot.m_7993_() : ItemStack.f_41583_;
                }
            }
        }
        return ItemStack.f_41583_;
    }

    private static void consumeSlotItem(Entity entity, int slotIndex, int count) {
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier) {
                Object inv = ((Supplier<?>) player.f_36096_).get();
                if (inv instanceof Map<?, ?> slots) {
                    Slot slot = (Slot) slots.get(slotIndex);
                    // Nothing is removed from an empty slot, and the menu change call runs only
                    // after a removal.
                    if (slot != null && slot.m_6657_()) {
                        slot.m_6201_(count);
                        player.f_36096_.m_38946_();

                    }
                }
            }
        }
    }

    private static void setSlotItemWithCount(Entity entity, int slotIndex, Item item, int count) {
        // A null item or non-positive count leaves the slot alone; otherwise its content is
        // replaced outright, with no stack limit applied here.
        if (item == null || count <= 0) return;

        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier) {
                Object inv = ((Supplier<?>) player.f_36096_).get();
                if (inv instanceof Map<?, ?> slots) {
                    Slot slot = (Slot) slots.get(slotIndex);
                    if (slot != null) {
                        ItemStack newStack = new ItemStack(item);
                        newStack.m_41764_(count);
                        slot.m_5852_(newStack);
                        player.f_36096_.m_38946_();

                    }
                }
            }
        }
    }
}
