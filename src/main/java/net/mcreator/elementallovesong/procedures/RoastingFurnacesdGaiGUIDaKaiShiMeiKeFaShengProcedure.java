/*
 * Runs a timed roasting recipe on a player's open menu whose Supplier returns a map of slots keyed
 * 0 and 1. execute reads both slots, needs coke in slot 1 and one of five inputs in slot 0, plays
 * the roast sound, adds the entity to a shared pending set and queues work 400 ticks ahead. That
 * work calls inputStillPresent and, only if it passes, processCrafting, which calls m_6201_(1) on
 * each occupied slot and places or gives one product. The work then removes the entity from the
 * set, so a second roast cannot start while one is pending.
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
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 焙烧炉GUI每刻处理过程
 */
public class RoastingFurnacesdGaiGUIDaKaiShiMeiKeFaShengProcedure {
    // 禁用重复触发标记
    private static final Set<Entity> ROASTINGFURNACE_PROCESSING = ConcurrentHashMap.newKeySet();

    /**
     * 播放焙烧音效
     */
    private static void playRoastSound(LevelAccessor world, double x, double y, double z) {
        // 音效ID
        ResourceLocation soundRL = new ResourceLocation("elementallovesong:roast");

        // 从声音注册表获取音效事件
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);

        // A missing sound only prints a warning. execute ignores this and still marks the entity
        // and queues the roast.
        if (soundEvent == null) {
            System.out.println("警告：音效 " + soundRL + " 未找到！请检查sounds.json配置");
            return;
        }

        BlockPos pos = BlockPos.m_274561_(x, y, z);

        // 只有在实际的Level中才播放音效
        if (world instanceof Level level) {
            if (!level.m_5776_()) {
                // 服务器端使用playSound方法(播放给所有接近的玩家)
                level.m_5594_(
                        null,  // 源实体(null表示不排除任何玩家)
                        pos,   // 播放位置
                        soundEvent,  // 音效事件
                        SoundSource.BLOCKS,  // 音效类别(方块)
                        1.0F,         // 音量
                        1.0F          // 音调
                );
            } else {
                // 客户端在本地播放音效
                level.m_7785_(x, y, z, soundEvent, SoundSource.BLOCKS, 1.0F, 1.0F, false);
            }
        }
    }

    /**
     * 执行自定义合成结果
     */
    private static void processCrafting(Entity entity, ItemStack outputItem) {
        // Returns without change unless the entity is a player whose current menu is a Supplier
        // yielding a Map. execute and inputStillPresent walk the same chain.
        if (!(entity instanceof Player player)) return;
        AbstractContainerMenu container = player.f_36096_;
        if (!(container instanceof Supplier<?>)) return;

        Object currentSupplier = ((Supplier<?>) container).get();
        if (!(currentSupplier instanceof Map<?,?>)) return;
        Map<?,?> slotsMap = (Map<?,?>) currentSupplier;

        // The keys are Integer 0 and 1 through autoboxing. A missing key gives null, and the
        // checks below skip a null slot.
        Slot slot0 = (Slot) slotsMap.get(0);
        Slot slot1 = (Slot) slotsMap.get(1);

        if (slot0 != null && slot0.m_6657_()) slot0.m_6201_(1);
        if (slot1 != null && slot1.m_6657_()) slot1.m_6201_(1);
        // The output goes into slot 1 when it is empty; otherwise it is given to the player so
        // any coke left there is kept.
        if (slot1 != null) {
            // Only the item type of outputItem is kept and the count is forced to 1, so each roast
            // yields one product.
            ItemStack outputStack = new ItemStack(outputItem.m_41720_());
            outputStack.m_41764_(1);
            // Example: with 3 coke, slot 1 still holds 2 after its m_6201_(1), so the product goes
            // to the player. With 1 coke the slot is emptied and the product is placed there.
            if (slot1.m_6657_()) ItemHandlerHelper.giveItemToPlayer(player, outputStack);
            else slot1.m_5852_(outputStack);
        }
        player.f_36096_.m_38946_();
    }

    /**
     * Returns true only when slot 0 holds the item type captured at the start and slot 1 holds
     * coke. Counts are not compared, so a swapped stack of the same item also passes.
     */
    private static boolean inputStillPresent(Entity entity, Item inputItem) {
        if (!(entity instanceof Player player)) return false;
        if (!(player.f_36096_ instanceof Supplier<?> supplier)) return false;
        if (!(supplier.get() instanceof Map<?,?> slotsMap)) return false;
        Slot slot0 = (Slot) slotsMap.get(0);
        Slot slot1 = (Slot) slotsMap.get(1);
        return slot0 != null && slot0.m_7993_().m_41720_() == inputItem
                && slot1 != null && slot1.m_7993_().m_41720_() == ElementallovesongModItems.COKE.get();
    }

    /**
     * Steps run in this order: pending check, slot reads, recipe match, sound, marking, queueing.
     * Any early return leaves the entity unmarked.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        // A player with a pending roast starts no second one.
        if (ROASTINGFURNACE_PROCESSING.contains(entity)) return;

        // For a non-player both stacks stay empty, so the coke test below fails and execute
        // returns.
        Player player = entity instanceof Player ? (Player) entity : null;

        // 获取两个槽位的物品
        ItemStack slot0Item = ItemStack.f_41583_;
        ItemStack slot1Item = ItemStack.f_41583_;

        if (player != null) {
            AbstractContainerMenu container = player.f_36096_;
            if (container instanceof Supplier<?>) {
                Object currentSupplier = ((Supplier<?>) container).get();
                if (currentSupplier instanceof Map<?,?>) {
                    Map<?,?> slotsMap = (Map<?,?>) currentSupplier;
                    Slot slot0 = (Slot) slotsMap.get(0);
                    Slot slot1 = (Slot) slotsMap.get(1);

                    if (slot0 != null) slot0Item = slot0.m_7993_();
                    if (slot1 != null) slot1Item = slot1.m_7993_();
                }
            }
        }

        // 检查槽1是否有焦炭
        boolean hasCoke = slot1Item.m_41720_() == ElementallovesongModItems.COKE.get();
        // Without coke in slot 1, nothing happens and the player is not marked busy.
        if (!hasCoke) return;

        // 匹配合成配方
        ItemStack output;
        // Five inputs map to four products. Silicon concentrate and quartz sand both give raw
        // silica.
        if (slot0Item.m_41720_() == ElementallovesongModItems.SILICON_CONCENTRATE.get()) {
            output = new ItemStack(ElementallovesongModItems.RAW_SILICA.get());
        }
        else if (slot0Item.m_41720_() == ElementallovesongModItems.QUARTZ_SAND.get()) {
            output = new ItemStack(ElementallovesongModItems.RAW_SILICA.get());
        }
        else if (slot0Item.m_41720_() == ElementallovesongModItems.IRON_CONCENTRATE.get()) {
            output = new ItemStack(ElementallovesongModItems.FERRIC_OXIDE_INGOT.get());
        }
        else if (slot0Item.m_41720_() == ElementallovesongModItems.CALCITEDUST.get()) {
            output = new ItemStack(ElementallovesongModItems.QUICKLIME.get());
        }
        else if (slot0Item.m_41720_() == ElementallovesongModItems.ULTRA_PURE_SILICON_CONCENTRATE.get()) {
            output = new ItemStack(ElementallovesongModItems.AMORPHOUS_SILICA.get());
        }
        else {
            // Any other input gives an empty stack, which stops processing before the player is marked.
            output = ItemStack.f_41583_;
        }

        // 无有效产物则不进行操作
        if (output.m_41619_()) return;

        // 播放焙烧音效
        playRoastSound(world, x, y, z);

        // 标记进入处理流程
        ROASTINGFURNACE_PROCESSING.add(entity);
        // The input is captured now, so the delayed check compares against the input present when
        // the roast began.
        final Item inputItem = slot0Item.m_41720_();

        // 延迟20秒后处理合成
        ElementallovesongMod.queueServerWork(400, () -> {
            // The slots are read again after the delay, and nothing is crafted unless the same
            // input and coke are still there.
            if (inputStillPresent(entity, inputItem)) processCrafting(entity, output);
            // The player is removed only when the queued work runs, 400 ticks later (20 seconds at
            // 20 ticks per second).
            ROASTINGFURNACE_PROCESSING.remove(entity);
        });
    }
}
