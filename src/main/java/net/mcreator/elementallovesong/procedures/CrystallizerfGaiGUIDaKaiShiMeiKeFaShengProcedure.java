/*
 * Starts a timed crystallizing job from the item in slot 0 of the player's open menu, whose slots
 * are reached by getting a map from index to Slot out of the menu's Supplier. execute matches the
 * input against six recipes, plays a fill sound, adds the entity to the busy set and queues a
 * task. After 900 ticks that task rechecks slot 0, takes one input, writes the products to slots 1
 * and 2, then clears the entity from the set. The helpers repeat the same menu lookup: a
 * non-player entity, or a menu of another shape, reads as an empty stack and makes each write a
 * no-op.
 */
package net.mcreator.elementallovesong.procedures;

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

/**
 * Runs one crystallizer job at a time for each player: a player with a pending job is in the
 * static busy set.
 */
public class CrystallizerfGaiGUIDaKaiShiMeiKeFaShengProcedure {
    /**
     * Entities with a job in flight; execute checks this before anything else, so a repeat call
     * during the wait does nothing at all, not even play the sound.
     */
    private static final Set<Entity> CRYSTALLIZER_PROCESSING = ConcurrentHashMap.newKeySet();

    /**
     * x, y and z only position the sound; the products go to the menu's own slots.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;

        // 非线程安全：仅单线程执行时可用
        if (CRYSTALLIZER_PROCESSING.contains(entity))
            return;

        // A missing or unexpected menu yields the empty stack here, so such calls stop at the next
        // check.
        ItemStack slot0Item = getItemFromSlot(entity, 0);
        if (slot0Item.m_41619_())
            return;

        // 用数组保存产物，以便在延迟任务的 lambda 中使用
        Item[] output1 = new Item[1];
        // output2 is null for every recipe but the first, and the queued task then leaves slot 2
        // untouched.
        Item[] output2 = new Item[1];
        boolean hasRecipe = false;

        // Recipes are tested by item identity in order. The first turns the mixed solution into an
        // aluminum chloride crystal plus a potassium chloride solution, and that solution is the
        // input of the fifth recipe, so it can be crystallized in a later job.
        if (slot0Item.m_41720_() == ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDES.get()) {
            output1[0] = ElementallovesongModItems.ALUMINUM_CHLORIDE_CRYSTAL.get();
            output2[0] = ElementallovesongModItems.POTASSIUM_CHLORIDESOLUTIONS.get();
            hasRecipe = true;
        } else if (slot0Item.m_41720_() == ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get()) {
            output1[0] = ElementallovesongModItems.GYPSUM.get();
            output2[0] = null;
            hasRecipe = true;
        } else if (slot0Item.m_41720_() == ElementallovesongModItems.POTASSIUM_SULFATE_SOLUTIONS.get()) {
            output1[0] = ElementallovesongModItems.POTASSIUM_SULFATE_CRYSTAL.get();
            output2[0] = null;
            hasRecipe = true;
        } else if (slot0Item.m_41720_() == ElementallovesongModItems.MAGNESIUM_CHLORIDE_SOLUTIONS.get()) {
            output1[0] = ElementallovesongModItems.MAGNESIUM_CHLORIDE_CRYSTAL.get();
            output2[0] = null;
            hasRecipe = true;
        } else if (slot0Item.m_41720_() == ElementallovesongModItems.POTASSIUM_CHLORIDESOLUTIONS.get()) {
            output1[0] = ElementallovesongModItems.POTASSIUM_CHLORIDE_CRYSTAL.get();
            output2[0] = null;
            hasRecipe = true;
        } else if (slot0Item.m_41720_() == ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get()) {
            output1[0] = ElementallovesongModItems.ALUMINUM_CHLORIDE_CRYSTAL.get();
            output2[0] = null;
            hasRecipe = true;
        }

        if (hasRecipe) {
            playCrystallizerSound(world, x, y, z);
            // The player is marked before the delayed work is queued, so any call made during the
            // 900-tick wait returns early and starts no second job.
            CRYSTALLIZER_PROCESSING.add(entity);

            // After 900 ticks, one item is taken from slot 0 and the products are written into
            // slots 1 and 2, but only if slot 0 still holds the input the job started with.
            Item inputItem = slot0Item.m_41720_();
            // inputItem compares item types, not stacks, so another stack of the same solution
            // still counts. If the menu no longer exposes the slot map, the lookup gives the empty
            // stack and nothing is made, but the mark is still cleared.
            ElementallovesongMod.queueServerWork(900, () -> {
                if (getItemFromSlot(entity, 0).m_41720_() == inputItem) {
                    consumeSlot0Item(entity);
                    if (output1[0] != null)
                        setSlotItem(entity, 1, output1[0]);
                    if (output2[0] != null)
                        setSlotItem(entity, 2, output2[0]);
                }

                // This is the only place the mark is removed. If the queued task never runs, the
                // player stays busy until the class is reloaded.
                CRYSTALLIZER_PROCESSING.remove(entity);
            });
        }
    }

    // 音效播放
    private static void playCrystallizerSound(LevelAccessor world, double x, double y, double z) {
        ResourceLocation soundRL = new ResourceLocation("minecraft:item.bucket.fill_powder_snow");
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);

        // A missing sound only prints a warning; execute still marks the entity and queues the
        // job.
        if (soundEvent == null) {
            System.out.println("警告：音效 " + soundRL + " 未找到！");
            return;
        }

        BlockPos pos = BlockPos.m_274561_(x, y, z);

        // Only a full Level plays the sound: the server side plays it with no player excluded, the
        // client side plays it locally.
        if (world instanceof Level worldObj) {
            if (!worldObj.m_5776_()) {
                worldObj.m_5594_(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else {
                worldObj.m_7785_(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
            }
        }
    }

    /**
     * 获取玩家当前打开界面中指定槽位的物品
     */
    private static ItemStack getItemFromSlot(Entity entity, int slotIndex) {
        // Each failed check, from a non-player to a menu that isn't a Supplier of a map, returns
        // the empty stack rather than throwing.
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?, ?> slotsMap) {
                    // The int index is boxed to an Integer key; a map without that key gives null
                    // and so the empty stack.
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    return slot != null ? slot.m_7993_() : ItemStack.f_41583_;
                }
                return ItemStack.f_41583_;
            }
            return ItemStack.f_41583_;
        }
        return ItemStack.f_41583_;
    }

    /**
     * 消耗 0 号槽物品
     */
    private static void consumeSlot0Item(Entity entity) {
        // The -1 becomes a removal of one item through the absolute value in setSlotItemCount.
        setSlotItemCount(entity, 0, -1); // 减少 1 个，为 0 时自动清空
    }

    /**
     * 设置指定槽位物品
     */
    private static void setSlotItem(Entity entity, int slotIndex, Item item) {
        if (item == null)
            return;
        ItemStack stack = new ItemStack(item);
        // One product is added, stacking onto a matching item already in the slot; anything else
        // there is replaced by a single item.
        ItemStack existing = getItemFromSlot(entity, slotIndex);
        // Example: a slot holding 5 gypsum gets 6; at a max stack size of 64, a full stack of 64
        // stays 64 because of the cap.
        stack.m_41764_(existing.m_41720_() == item ? Math.min(existing.m_41613_() + 1, stack.m_41741_()) : 1);
        setSlotItemStack(entity, slotIndex, stack);
    }

    /**
     * 槽位设置方法
     */
    private static void setSlotItemStack(Entity entity, int slotIndex, ItemStack stack) {
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?, ?> slotsMap) {
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    if (slot != null) {
                        slot.m_5852_(stack);
                        // The menu's change broadcast runs after the write so the new contents
                        // reach the client.
                        player.f_36096_.m_38946_();
                    }
                }
            }
        }
    }

    /**
     * 减少槽位物品数量
     * @param entity 目标玩家实体
     * @param slotIndex 目标槽位索引
     * @param countChange 数量变化（按绝对值减少）
     */
    private static void setSlotItemCount(Entity entity, int slotIndex, int countChange) {
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?, ?> slotsMap) {
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    // Removal runs only when the slot reports an item, so an already emptied slot
                    // 0 is left alone.
                    if (slot != null && slot.m_6657_()) {
                        slot.m_6201_(Math.abs(countChange)); 
                        player.f_36096_.m_38946_();
                    }
                }
            }
        }
    }
}
