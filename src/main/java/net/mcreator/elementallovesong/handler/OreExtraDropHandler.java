/*
 * Adds extra loot and a chance of experience whenever a block judged to be an ore is broken; the
 * break event is never cancelled, so this comes on top of the block's own drops. isOre decides ore
 * status from three block tags, a shared block set, two exclusions and a registry-name test.
 * onBlockBreak loads one fixed loot table through a static cache, rolls it with the break's
 * position, state, tool and player, and spawns each result at the block centre. The public helpers
 * let other code reuse the test, grow the set, or drop the cache so the table is looked up again.
 */
package net.mcreator.elementallovesong.handler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "elementallovesong"
)
public class OreExtraDropHandler {
    /**
     * Three block tags under the c, forge and minecraft namespaces. A block whose default state
     * carries any of them counts as an ore before any other test runs.
     */
    private static final TagKey<Block> C_ORES = BlockTags.create(new ResourceLocation("c", "ores"));
    private static final TagKey<Block> FORGE_ORES = BlockTags.create(new ResourceLocation("forge", "ores"));
    private static final TagKey<Block> VANILLA_ORES_TAG = BlockTags.create(new ResourceLocation("minecraft", "ores"));
    /**
     * Loot table cache shared by every break. Both fields stay filled until clearCache resets
     * them.
     */
    private static LootTable cachedTable = null;
    private static ResourceLocation cachedTableId = null;

    /**
     * tableId is the same value on every call, so the lookup runs on the first call and again
     * after each clearCache. Whatever the lookup returns is cached and reused, including the
     * LootTable.f_79105_ value that makes onBlockBreak stop.
     */
    private static LootTable getExtraTable(ServerLevel level) {
        ResourceLocation tableId = new ResourceLocation("elementallovesong", "blocks/ores");
        if (cachedTable == null || !tableId.equals(cachedTableId)) {
            cachedTable = level.m_7654_().m_278653_().m_278676_(tableId);
            cachedTableId = tableId;
        }

        return cachedTable;
    }

    /**
     * Block set consulted by isOre, filled by the static block below and grown by addCustomOre. It
     * is declared above the static block, so the set already exists when that block runs.
     */
    private static final Set<Block> VANILLA_ORES = new HashSet<>();

    /**
     * Checks run in order and the first hit wins: the three tags, then the set, then two excluded
     * block constants that return false, then the registry path. A null block returns false.
     */
    private static boolean isOre(Block block) {
        if (block == null) {
            return false;
        } else if (block.m_49966_().m_204336_(C_ORES)) {
            return true;
        } else if (block.m_49966_().m_204336_(FORGE_ORES)) {
            return true;
        } else if (block.m_49966_().m_204336_(VANILLA_ORES_TAG)) {
            return true;
        } else if (VANILLA_ORES.contains(block)) {
            return true;
        } else if (block == Blocks.f_50069_ || block == Blocks.f_50652_) {
            return false;
        } else {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            // A block with no registry id is not treated as an ore.
            if (id == null) {
                return false;
            } else {
                String path = id.m_135815_().toLowerCase();
                // Any lowercase path containing the substring ore matches here, e.g.
                // deepslate_iron_ore or ore_tin.
                if (path.contains("ore")) {
                    return true;
                } else if (path.contains("nether") && path.contains("ore")) {
                    return true;
                } else if (path.contains("deepslate") && path.contains("ore")) {
                    return true;
                } else if (path.contains("end") && path.contains("ore")) {
                    return true;
                } else if (path.endsWith("_ore")) {
                    return true;
                } else if (path.startsWith("ore_")) {
                    return true;
                } else {
                    // This is the last fallback for paths without ore, and it is true only for two
                    // specific block constants.
                    return block == Blocks.f_50722_ || block == Blocks.f_50706_;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Loot and experience are produced only when the level passes this check and the
        // ServerLevel check below.
        if (!event.getLevel().m_5776_()) {
            BlockState state = event.getState();
            Block block = state.m_60734_();
            if (isOre(block)) {
                Player player = event.getPlayer();
                LevelAccessor level = event.getLevel();
                BlockPos pos = event.getPos();
                if (level instanceof ServerLevel) {
                    ServerLevel serverLevel = (ServerLevel) level;
                    LootTable extraTable = getExtraTable(serverLevel);
                    // When the cached lookup equals LootTable.f_79105_, the handler stops here, so
                    // neither loot nor the bonus experience below is produced.
                    if (extraTable == LootTable.f_79105_) {
                        return;
                    }

                    try {
                        // The loot context carries the block centre as origin, the broken state,
                        // the item from player.m_21205_() as the tool, and the player itself.
                        LootParams.Builder builder = (new LootParams.Builder(serverLevel)).m_287286_(LootContextParams.f_81460_, pos.m_252807_()).m_287286_(LootContextParams.f_81461_, state).m_287286_(LootContextParams.f_81463_, player.m_21205_()).m_287289_(LootContextParams.f_81455_, player);
                        LootParams params = builder.m_287235_(LootContextParamSets.f_81421_);
                        List<ItemStack> extraDrops = extraTable.m_287195_(params);

                        // Empty stacks from the table are skipped. Each other stack becomes its
                        // own item entity at the block centre, with m_32060_ applied before it is
                        // added.
                        for (ItemStack stack : extraDrops) {
                            if (!stack.m_41619_()) {
                                ItemEntity itemEntity = new ItemEntity(serverLevel, (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5, (double) pos.m_123343_() + 0.5, stack);
                                itemEntity.m_32060_();
                                serverLevel.m_7967_(itemEntity);
                            }
                        }
                    } catch (Exception e) {
                        System.err.println("[OreExtraDrop] 战利品表执行失败（不影响原版掉落）: " + e.getMessage());
                    }

                    // This is an independent 30% roll, and a pass grants 1 + m_188503_(3), i.e. 1
                    // to 3 experience. For example, a float of 0.12 with the bounded roll giving 2
                    // spawns 3 experience at the block centre.
                    if (serverLevel.f_46441_.m_188501_() < 0.3F) {
                        int extraXp = 1 + serverLevel.f_46441_.m_188503_(3);
                        ExperienceOrb.m_147082_(serverLevel, pos.m_252807_(), extraXp);
                    }

                }
            }
        }
    }

    /**
     * Public entry to the same ore test that the break handler uses.
     */
    public static boolean isOreBlock(Block block) {
        return isOre(block);
    }

    /**
     * Adds the block to the shared set that isOre consults, so it counts as an ore on later
     * breaks. A null block is ignored, and adding the same block again changes nothing.
     */
    public static void addCustomOre(Block block) {
        if (block != null) {
            VANILLA_ORES.add(block);
        }
    }

    /**
     * Tests one tag built from tagId against the block's default state, without any of isOre's
     * other rules.
     */
    public static boolean isInOreTag(Block block, ResourceLocation tagId) {
        TagKey<Block> tag = BlockTags.create(tagId);
        return block.m_49966_().m_204336_(tag);
    }

    /**
     * Resets both cache fields so the next ore break looks the table up again.
     */
    public static void clearCache() {
        cachedTable = null;
        cachedTableId = null;
    }

    static {
        // Seeds the shared set at class load with 20 block constants, which count as ores
        // regardless of their tags or names.
        VANILLA_ORES.add(Blocks.f_49996_);
        VANILLA_ORES.add(Blocks.f_49995_);
        VANILLA_ORES.add(Blocks.f_50089_);
        VANILLA_ORES.add(Blocks.f_50264_);
        VANILLA_ORES.add(Blocks.f_50059_);
        VANILLA_ORES.add(Blocks.f_50173_);
        VANILLA_ORES.add(Blocks.f_49997_);
        VANILLA_ORES.add(Blocks.f_152505_);
        VANILLA_ORES.add(Blocks.f_152468_);
        VANILLA_ORES.add(Blocks.f_152467_);
        VANILLA_ORES.add(Blocks.f_152474_);
        VANILLA_ORES.add(Blocks.f_152479_);
        VANILLA_ORES.add(Blocks.f_152472_);
        VANILLA_ORES.add(Blocks.f_152473_);
        VANILLA_ORES.add(Blocks.f_152469_);
        VANILLA_ORES.add(Blocks.f_152506_);
        VANILLA_ORES.add(Blocks.f_49998_);
        VANILLA_ORES.add(Blocks.f_50331_);
        VANILLA_ORES.add(Blocks.f_50722_);
        VANILLA_ORES.add(Blocks.f_50706_);
    }
}
