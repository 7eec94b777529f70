/*
 * Turns one crushed item in a player's open menu into two dusts after a delay. execute reads slot
 * 0, looks its item up in RECIPE_MAP, plays a sound, marks the player in BALLMILL_PROCESSING and
 * queues a 900-tick task. That task takes one item from slot 0 and adds two outputs to slot 1 only
 * if slot 0 still holds the same item, and then unmarks the player. All slot access goes through
 * the player's open menu when it is a Supplier whose value is a Map from slot index to Slot; any
 * other menu reads as empty and ignores writes.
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

public class BallMilliGaiGUIDaKaiShiMeiKeFaShengProcedure {
    /**
     * The players with a pending job: while a player's job is pending, that player's other calls
     * return early.
     */
    private static final Set<Entity> BALLMILL_PROCESSING = ConcurrentHashMap.newKeySet();

    // 合成配方映射表（硬编码）
    private static final Map<Item, Item> RECIPE_MAP = new HashMap<>();

    static {
        // 碎石合成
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

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // 防止重复处理
        if (BALLMILL_PROCESSING.contains(entity)) {
            // A second call while the player's job is pending returns before the sound, so the
            // sound plays at most once per queued job.
            return;
        }

        // 检查槽位0是否有物品
        ItemStack slot0Item = getItemFromSlot(entity, 0);
        // An empty slot 0 or an item with no recipe returns before the sound and the mark, so
        // nothing is queued.
        if (slot0Item.m_41619_()) {
            return;
        }

        // 根据硬编码配方获取输出物品
        Item outputItem = RECIPE_MAP.get(slot0Item.m_41720_());
        // The lookup is by Item alone, so stack count and tags don't matter, and any item outside
        // the nine entries stops here.
        if (outputItem == null) {
            return;
        }

        // 播放音效（每次都播放）
        playBallMillSound(world, x, y, z);

        // 设置状态，防止重复处理
        BALLMILL_PROCESSING.add(entity);

        // 供延迟任务使用的局部变量
        final Item finalInputItem = slot0Item.m_41720_();

        // 45秒后执行操作
        ElementallovesongMod.queueServerWork(900, () -> {
            // Slot 0 is read again when the task runs, because the player may have changed it
            // during the 900 ticks, which is 45 seconds at 20 ticks per second.
            ItemStack currentInput = getItemFromSlot(entity, 0);
            // The check requires the same Item, not the same stack; a different item or an empty
            // slot skips the grind but still reaches the line that unmarks the player.
            if (!currentInput.m_41619_() && currentInput.m_41720_() == finalInputItem) {
                // 消耗槽位0的物品
                consumeSlotItem(entity, 0, 1);
                // 向槽位1加入2个输出物品（同种物品时叠加）
                setSlotItemWithCount(entity, 1, outputItem, 2);
            }
            // The entry is removed only inside the queued task; until that task runs, this player
            // starts no other grind.
            BALLMILL_PROCESSING.remove(entity);
        });
    }

    /**
     * 播放自定义音效
     */
    private static void playBallMillSound(LevelAccessor world, double x, double y, double z) {
        // 自定义音效ResourceLocation
        ResourceLocation soundRL = new ResourceLocation("elementallovesong:ballmill");
        // The sound is looked up in the Forge sound registry on every call; the fallback is used
        // when the custom sound is not registered, and no sound plays when neither is found.
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);

        if (soundEvent == null) {
            System.out.println("警告：自定义音效 " + soundRL + " 未找到！请检查sounds.json配置");
            // 使用原版备用音效
            soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.stone.hit"));
            if (soundEvent == null) return;
        }

        // 转换坐标为方块位置
        BlockPos pos = BlockPos.m_274561_(x, y, z);

        // A LevelAccessor that is not a Level plays nothing.
        if (world instanceof Level level) {
            if (!level.m_5776_()) {
                // 服务器端：广播音效
                level.m_5594_(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0f, 1.0f);
            } else {
                // 客户端：本地播放
                level.m_7785_(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0f, 1.0f, false);
            }
        }
    }

    /**
     * 从指定槽位获取物品
     */
    private static ItemStack getItemFromSlot(Entity entity, int slotIndex) {
        if (entity instanceof Player player) {
            // The menu must itself be a Supplier giving a Map keyed by slot index, with the
            // Integer key boxed from slotIndex; any other shape, a non-player entity or an unknown
            // index yields the empty stack.
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?,?> slotsMap) {
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    return slot != null ? slot.m_7993_() : ItemStack.f_41583_;
                }
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * 消耗指定槽位的物品
     */
    private static void consumeSlotItem(Entity entity, int slotIndex, int count) {
        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?,?> slotsMap) {
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    // Only a slot holding an item is shrunk, by count, which is 1 when called from
                    // the queued task.
                    if (slot != null && slot.m_6657_()) {
                        slot.m_6201_(count);
                        player.f_36096_.m_38946_();
                    }
                }
            }
        }
    }

    /**
     * 设置槽位物品并指定数量
     */
    private static void setSlotItemWithCount(Entity entity, int slotIndex, Item item, int count) {
        // A null item or a count of zero or less writes nothing.
        if (item == null || count <= 0) return;

        if (entity instanceof Player player) {
            if (player.f_36096_ instanceof Supplier<?> currentSupplier) {
                Object containerObj = currentSupplier.get();
                if (containerObj instanceof Map<?,?> slotsMap) {
                    Slot slot = (Slot) slotsMap.get(slotIndex);
                    if (slot != null) {
                        ItemStack current = slot.m_7993_();
                        // Example: 10 of the output in slot 1 become 12; 63 with a stack limit of
                        // 64 become 64 and the rest is not added; an empty slot gets 2.
                        ItemStack stack = new ItemStack(item);
                        // The output is added to a stack of the same item in slot 1; anything else
                        // there is replaced by exactly 2 of the output.
                        stack.m_41764_(current.m_41720_() == item ? Math.min(current.m_41613_() + count, stack.m_41741_()) : count);
                        slot.m_5852_(stack);
                        player.f_36096_.m_38946_();
                    }
                }
            }
        }
    }
}
