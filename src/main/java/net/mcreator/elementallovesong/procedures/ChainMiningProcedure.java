/*
 * Adds chain mining to block breaking on the Forge event bus. The chain mining enchantment level,
 * the higher of both hands capped at 3, sets a sphere radius, and matching blocks in that sphere
 * around the broken block are broken too. execute checks, in order, enchantment, held tool,
 * breakable block, tool type, harvest tier, found blocks and durability, and sends a localized
 * message for most failures. It then breaks up to 64 extra blocks with drops, experience, sound
 * and client updates, and damages the tool per block, including the original. Messages come from a
 * static table chosen by the game language.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "elementallovesong", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ChainMiningProcedure {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChainMiningProcedure.class);
    /**
     * Cap on extra blocks gathered per break, not counting the block the player broke.
     */
    private static final int MAX_CHAIN_BLOCKS = 64;
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    /**
     * Cap on the enchantment level used as radius; a level 5 enchantment still mines with radius
     * 3.
     */
    private static final int MAX_CHAIN_LEVEL = 3;

    // ========== 多语言消息系统 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 初始化消息映射
        initMessages();
    }

    private static void initMessages() {
        // 简体中文
        Map<String, String> zh_cn = new HashMap<>();
        zh_cn.put("no_tool", "§c请手持工具使用连锁采矿！");
        zh_cn.put("only_tool", "§c连锁采矿只能用于工具！");
        zh_cn.put("no_support", "§c此方块不支持连锁采矿！");
        zh_cn.put("need_pickaxe", "§c需要镐子才能连锁挖掘！");
        zh_cn.put("need_axe", "§c需要斧子才能连锁挖掘！");
        zh_cn.put("need_shovel", "§c需要铲子才能连锁挖掘！");
        zh_cn.put("need_hoe", "§c需要锄头才能连锁挖掘！");
        zh_cn.put("need_tool", "§c需要%s才能连锁挖掘！");
        zh_cn.put("tier_too_low", "§c挖掘等级不足！需要%s工具");
        zh_cn.put("tier_too_low_list", "§c挖掘等级不足！需要%s工具，可用：%s");
        zh_cn.put("no_blocks_found", "§6未找到可连锁的相同方块！");
        zh_cn.put("durability_insufficient", "§c工具耐久不足！需要%d点耐久，只剩%d点。");
        zh_cn.put("chain_success", "§a连锁采矿成功！共挖掘§e%d§a个方块（半径：%d）");
        zh_cn.put("chain_stats", "§7连锁挖掘统计：基础方块 + %d 个连锁方块 = 总计 %d 个");
        zh_cn.put("durability_used", "§7耐久消耗：%d 点，剩余：%d/%d (%.1f%%)");
        zh_cn.put("tier_wood", "木级");
        zh_cn.put("tier_stone", "石级");
        zh_cn.put("tier_iron", "铁级");
        zh_cn.put("tier_diamond", "钻石级");
        zh_cn.put("tier_netherite", "下界合金级");
        zh_cn.put("tier_default", "等级%d");
        zh_cn.put("tool_pickaxe", "镐子");
        zh_cn.put("tool_axe", "斧子");
        zh_cn.put("tool_shovel", "铲子");
        zh_cn.put("tool_hoe", "锄头");
        zh_cn.put("tool_default", "工具");
        zh_cn.put("wood", "Wood");
        zh_cn.put("stone", "Stone");
        zh_cn.put("iron", "Iron");
        zh_cn.put("diamond", "Diamond");
        zh_cn.put("netherite", "Netherite");

        MESSAGES.put("zh_cn", zh_cn);

        // 英文
        Map<String, String> en_us = new HashMap<>();
        en_us.put("no_tool", "§cPlease hold a tool to use chain mining!");
        en_us.put("only_tool", "§cChain mining can only be used on tools!");
        en_us.put("no_support", "§cThis block does not support chain mining!");
        en_us.put("need_pickaxe", "§cNeed Pickaxe for chain mining!");
        en_us.put("need_axe", "§cNeed Axe for chain mining!");
        en_us.put("need_shovel", "§cNeed Shovel for chain mining!");
        en_us.put("need_hoe", "§cNeed Hoe for chain mining!");
        en_us.put("need_tool", "§cNeed %s for chain mining!");
        en_us.put("tier_too_low", "§cHarvest level too low! Need %s tool");
        en_us.put("tier_too_low_list", "§cHarvest level too low! Need %s tool, available: %s");
        en_us.put("no_blocks_found", "§6No chainable blocks of the same type found!");
        en_us.put("durability_insufficient", "§cNot enough durability! Need %d durability, only have %d left.");
        en_us.put("chain_success", "§aChain mining successful! Mined §e%d§a blocks (Radius: %d)");
        en_us.put("chain_stats", "§7Chain mining stats: Base block + %d chain blocks = Total %d blocks");
        en_us.put("durability_used", "§7Durability used: %d, Remaining: %d/%d (%.1f%%)");
        en_us.put("tier_wood", "Wood");
        en_us.put("tier_stone", "Stone");
        en_us.put("tier_iron", "Iron");
        en_us.put("tier_diamond", "Diamond");
        en_us.put("tier_netherite", "Netherite");
        en_us.put("tier_default", "Tier %d");
        en_us.put("tool_pickaxe", "Pickaxe");
        en_us.put("tool_axe", "Axe");
        en_us.put("tool_shovel", "Shovel");
        en_us.put("tool_hoe", "Hoe");
        en_us.put("tool_default", "Tool");
        en_us.put("wood", "Wood");
        en_us.put("stone", "Stone");
        en_us.put("iron", "Iron");
        en_us.put("diamond", "Diamond");
        en_us.put("netherite", "Netherite");

        MESSAGES.put("en_us", en_us);

        // 文言文
        Map<String, String> zh_ancient = new HashMap<>();
        zh_ancient.put("no_tool", "§c请手持器用连锁采掘！");
        zh_ancient.put("only_tool", "§c连锁采掘只能用于器用！");
        zh_ancient.put("no_support", "§c此块不支持连锁采掘！");
        zh_ancient.put("need_pickaxe", "§c需镐才能连锁采掘！");
        zh_ancient.put("need_axe", "§c需斧才能连锁采掘！");
        zh_ancient.put("need_shovel", "§c需铲才能连锁采掘！");
        zh_ancient.put("need_hoe", "§c需锄才能连锁采掘！");
        zh_ancient.put("need_tool", "§c需%s才能连锁采掘！");
        zh_ancient.put("tier_too_low", "§c采掘等级不足！需%s器");
        zh_ancient.put("tier_too_low_list", "§c采掘等级不足！需%s器，可用：%s");
        zh_ancient.put("no_blocks_found", "§6未找到可连锁之同块！");
        zh_ancient.put("durability_insufficient", "§c器耐久不足！需%d点耐久，只剩%d点。");
        zh_ancient.put("chain_success", "§a连锁采掘成功！共采§e%d§a块（径：%d）");
        zh_ancient.put("chain_stats", "§7连锁采掘统计：基块 + %d 连锁块 = 总计 %d 块");
        zh_ancient.put("durability_used", "§7耐久耗：%d 点，余：%d/%d (%.1f%%)");
        zh_ancient.put("tier_wood", "木级");
        zh_ancient.put("tier_stone", "石级");
        zh_ancient.put("tier_iron", "铁级");
        zh_ancient.put("tier_diamond", "玉级");
        zh_ancient.put("tier_netherite", "狱级");
        zh_ancient.put("tier_default", "等级%d");
        zh_ancient.put("tool_pickaxe", "镐");
        zh_ancient.put("tool_axe", "斧");
        zh_ancient.put("tool_shovel", "铲");
        zh_ancient.put("tool_hoe", "锄");
        zh_ancient.put("tool_default", "器");
        zh_ancient.put("wood", "Wood");
        zh_ancient.put("stone", "Stone");
        zh_ancient.put("iron", "Iron");
        zh_ancient.put("diamond", "Diamond");
        zh_ancient.put("netherite", "Netherite");
        MESSAGES.put("zh_ancient", zh_ancient);
    }

    /**
     * 获取当前游戏语言
     */
    private static String getLanguage() {
        // Reads the language code from the current Language instance, with en_us as default. Codes
        // starting with zh_ancient map to that table and other zh codes to zh_cn; anything else,
        // or any exception, gives en_us.
        try {
            // 获取游戏语言设置
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 文言文
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // 其他中文均使用简体中文
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * 获取翻译文本
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // Falls back to the English table for an unknown language, and to the raw key text for an
        // unknown message key.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        // 格式化字符串（如果有参数）
        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    /**
     * 发送系统消息给玩家
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        // Client-side players get nothing, so each chat message is sent once, from the server.
        if (player == null || player.m_9236_().m_5776_()) return;
        player.m_213846_(Component.m_237113_(getMessage(key, args)));
    }

    /**
     * 发送客户端消息（可显示在快捷栏上方）
     */
    private static void sendClientMessage(Player player, String key, boolean actionBar, Object... args) {
        if (player != null) {
            // With actionBar true the text shows above the hotbar instead of in chat; execute uses
            // this only for the success line.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), actionBar);
        }
    }

    /**
     * 获取等级显示名称（带多语言支持）
     */
    private static String getTierDisplayName(Tier tier) {
        // 原版等级
        if (tier == Tiers.WOOD) return getMessage("tier_wood");
        if (tier == Tiers.STONE) return getMessage("tier_stone");
        if (tier == Tiers.IRON) return getMessage("tier_iron");
        if (tier == Tiers.DIAMOND) return getMessage("tier_diamond");
        if (tier == Tiers.NETHERITE) return getMessage("tier_netherite");
        // 自定义等级
        return String.format(getMessage("tier_default"), tier.m_6604_());
    }

    /**
     * 获取等级英文名称
     */
    private static String getTierEnglishName(Tier tier) {
        if (tier == Tiers.WOOD) return getMessage("wood");
        if (tier == Tiers.STONE) return getMessage("stone");
        if (tier == Tiers.IRON) return getMessage("iron");
        if (tier == Tiers.DIAMOND) return getMessage("diamond");
        if (tier == Tiers.NETHERITE) return getMessage("netherite");
        // Unlike getTierDisplayName this fallback is not localized; it feeds the name built when
        // no registered tool matches.
        return "Tier " + tier.m_6604_();
    }

    /**
     * 获取工具类型显示名称
     */
    private static String getToolTypeName(String toolType) {
        switch (toolType) {
            case "PICKAXE":
                return getMessage("tool_pickaxe");
            case "AXE":
                return getMessage("tool_axe");
            case "SHOVEL":
                return getMessage("tool_shovel");
            case "HOE":
                return getMessage("tool_hoe");
            default:
                return getMessage("tool_default");
        }
    }

    /**
     * 获取需要工具的消息
     */
    private static String getNeedToolMessage(String toolType) {
        switch (toolType) {
            case "PICKAXE":
                return getMessage("need_pickaxe");
            case "AXE":
                return getMessage("need_axe");
            case "SHOVEL":
                return getMessage("need_shovel");
            case "HOE":
                return getMessage("need_hoe");
            default:
                return getMessage("need_tool", toolType);
        }
    }

    @SubscribeEvent
    public static void onPlayerBreakBlock(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        BlockPos brokenPos = event.getPos();
        LevelAccessor world = event.getLevel();

        // Runs only on the server for living, non-creative players.
        if (world.m_5776_() || player.m_7500_() || !player.m_6084_()) {
            return;
        }

        try {
            // BreakEvent fires before the block is removed, so execute still reads the original
            // block at this position.
            execute(world,
                    (double) brokenPos.m_123341_(),
                    (double) brokenPos.m_123342_(),
                    (double) brokenPos.m_123343_(),
                    player);
        } catch (Exception e) {
            // Any exception is logged here so a chain mining failure does not propagate out of the
            // event handler.
            LOGGER.error("连锁采矿执行出错 / Chain mining execution error", e);
        }
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || world == null) return;
        if (!(world instanceof ServerLevel serverWorld)) return;
        if (!(entity instanceof Player player)) return;

        ItemStack mainHand = player.m_21205_();
        // The enchantment counts on either hand, so an enchanted off-hand item enables chain
        // mining for whatever is in the main hand.
        int chainLevel = getChainMiningLevel(mainHand, player.m_21206_());
        chainLevel = Math.min(chainLevel, MAX_CHAIN_LEVEL);

        // Without the enchantment the method returns before any message, so normal mining never
        // produces chat output.
        if (chainLevel <= 0) return;
        // Reached when only the off hand carries the enchantment and the main hand is empty.
        if (mainHand.m_41619_()) {
            sendSystemMessage(player, "no_tool");
            return;
        }

        if (!(mainHand.m_41720_() instanceof TieredItem toolItem)) {
            sendSystemMessage(player, "only_tool");
            return;
        }

        BlockPos centerPos = BlockPos.m_274561_(x, y, z);
        BlockState originalState = world.m_8055_(centerPos);

        // Air, bedrock and blocks with negative destroy speed, which are unbreakable, never start
        // a chain.
        if (originalState.m_60795_() || originalState.m_60713_(Blocks.f_50752_) ||
                originalState.m_60800_(world, centerPos) < 0F) {
            return;
        }

        // 检查工具类型
        boolean toolTypeOk = true;
        String requiredToolType = "";

        // Tags are checked in this order and the first match decides, so a block in both the
        // pickaxe and axe tags requires a pickaxe; a block in none of the four tags is rejected.
        if (originalState.m_204336_(BlockTags.f_144282_)) {
            requiredToolType = "PICKAXE";
            toolTypeOk = toolItem instanceof PickaxeItem;
        } else if (originalState.m_204336_(BlockTags.f_144280_)) {
            requiredToolType = "AXE";
            toolTypeOk = toolItem instanceof AxeItem;
        } else if (originalState.m_204336_(BlockTags.f_144283_)) {
            requiredToolType = "SHOVEL";
            toolTypeOk = toolItem instanceof ShovelItem;
        } else if (originalState.m_204336_(BlockTags.f_144281_)) {
            requiredToolType = "HOE";
            toolTypeOk = toolItem instanceof HoeItem;
        } else {
            sendSystemMessage(player, "no_support");
            return;
        }

        if (!toolTypeOk) {
            // getToolTypeName supplies the localized tool word for the need_tool template.
            sendSystemMessage(player, "need_tool", getToolTypeName(requiredToolType));
            return;
        }

        // 挖掘等级检查
        boolean canHarvest = player.m_36298_(originalState);

        // The harvest check tests the player's held tool against the original block. On failure,
        // the required tier is inferred from the needs-tool tags, and the message lists every
        // registered tool of that type and tier.
        if (!canHarvest) {
            Tier reqTier = getRequiredTier(originalState);
            String tierName = getTierDisplayName(reqTier);
            List<String> toolNames = getAllTieredToolNames(reqTier, getToolClass(requiredToolType));

            if (toolNames.isEmpty()) {
                sendSystemMessage(player, "tier_too_low", tierName);
            } else {
                // 根据语言使用不同的分隔符
                String separator = getLanguage().equals("zh_ancient") ? "、" :
                        getLanguage().equals("zh_cn") ? "、" : ", ";
                // The Chinese tables join names with an enumeration comma, English with a comma
                // and space.
                String list = String.join(separator, toolNames);
                sendSystemMessage(player, "tier_too_low_list", tierName, list);
            }
            return;
        }

        // 开始连锁
        List<BlockPos> blocksToBreak = collectUniversalChainableBlocks(world, centerPos, originalState, chainLevel, toolItem);
        // An empty list means the broken block had no matching neighbours in range; the player's
        // own break still goes ahead normally.
        if (blocksToBreak.isEmpty()) {
            sendSystemMessage(player, "no_blocks_found");
            return;
        }

        // One is added for the block the player broke. The chain is refused unless remaining
        // durability exceeds this count: with max 250, damage 240 and 9 neighbours, 240 + 10 >=
        // 250 blocks it and reports 10 remaining.
        int totalBlocks = blocksToBreak.size() + 1;
        if (mainHand.m_41763_() && mainHand.m_41773_() + totalBlocks >= mainHand.m_41776_()) {
            int remaining = mainHand.m_41776_() - mainHand.m_41773_();
            sendSystemMessage(player, "durability_insufficient", totalBlocks, remaining);
            return;
        }

        int actualBroken = breakBlocksWithProperDrops(serverWorld, player, blocksToBreak, originalState, mainHand);
        // Counts only blocks actually broken, which can be fewer than collected if some changed or
        // were protected, plus one for the original block.
        int totalDamage = actualBroken + 1;
        if (!player.m_7500_() && mainHand.m_41763_()) {
            // The callback broadcasts the main-hand break effect if this damage destroys the tool.
            mainHand.m_41622_(totalDamage, player, user -> user.m_21190_(InteractionHand.MAIN_HAND));
        }

        int totalBroken = actualBroken + 1;
        sendClientMessage(player, "chain_success", true, totalBroken, chainLevel);

        // The statistics and durability lines are sent only when at least one extra block broke;
        // the percentage is remaining over max, so 200 of 250 gives 80.0.
        if (actualBroken > 0) {
            sendSystemMessage(player, "chain_stats", actualBroken, totalBroken);
            if (!player.m_7500_()) {
                int newDamage = mainHand.m_41773_();
                int maxDamage = mainHand.m_41776_();
                int durabilityLeft = maxDamage - newDamage;
                sendSystemMessage(player, "durability_used",
                        totalDamage, durabilityLeft, maxDamage,
                        (durabilityLeft * 100.0) / maxDamage);
            }
        }
    }

    private static Class<? extends TieredItem> getToolClass(String toolType) {
        switch (toolType) {
            case "PICKAXE":
                return PickaxeItem.class;
            case "AXE":
                return AxeItem.class;
            case "SHOVEL":
                return ShovelItem.class;
            case "HOE":
                return HoeItem.class;
            default:
                // Unknown types fall back to TieredItem, which matches every tiered item in the
                // registry scan.
                return TieredItem.class;
        }
    }

    // 获取指定等级的所有同类工具名称
    private static <T extends TieredItem> List<String> getAllTieredToolNames(Tier targetTier, Class<T> toolClass) {
        List<String> names = new ArrayList<>();
        // 目标等级的英文名称，找不到工具时作为后备名称
        String targetTierName = getTierEnglishName(targetTier);

        // Scans every registered item, so cost grows with the number of installed items; this runs
        // only after a failed harvest check.
        for (Item item : ForgeRegistries.ITEMS) {
            if (toolClass.isInstance(item)) {
                TieredItem tiered = (TieredItem) item;
                Tier itemTier = tiered.m_43314_();

                // 等级匹配
                boolean tierMatched = isTierMatching(itemTier, targetTier);

                if (tierMatched) {
                    String name = item.m_7626_(ItemStack.f_41583_).getString();
                    names.add(name);
                }
            }
        }

        if (names.isEmpty()) {
            // When no registered tool matches, a name is built from the tier's English name and
            // the class name without Item: Tiers.DIAMOND with PickaxeItem gives Diamond Pickaxe.
            names.add(targetTierName + " " + toolClass.getSimpleName().replace("Item", ""));
        }
        // Duplicate display names from different items are collapsed, keeping registry order.
        return names.stream().distinct().collect(Collectors.toList());
    }

    // 等级匹配方法
    private static boolean isTierMatching(Tier tier1, Tier tier2) {
        // 对于原版等级，使用引用比较
        if (tier1 == Tiers.WOOD && tier2 == Tiers.WOOD) return true;
        if (tier1 == Tiers.STONE && tier2 == Tiers.STONE) return true;
        if (tier1 == Tiers.IRON && tier2 == Tiers.IRON) return true;
        if (tier1 == Tiers.DIAMOND && tier2 == Tiers.DIAMOND) return true;
        if (tier1 == Tiers.NETHERITE && tier2 == Tiers.NETHERITE) return true;

        // 对于自定义等级，比较等级值
        return tier1.m_6604_() == tier2.m_6604_();
    }

    private static Tier getRequiredTier(BlockState state) {
        // The highest tag wins: a block tagged for both diamond and iron requires diamond, and
        // untagged blocks need only wood.
        if (state.m_204336_(BlockTags.f_144284_)) return Tiers.DIAMOND;
        if (state.m_204336_(BlockTags.f_144285_)) return Tiers.IRON;
        if (state.m_204336_(BlockTags.f_144286_)) return Tiers.STONE;
        return Tiers.WOOD;
    }

    private static List<BlockPos> collectUniversalChainableBlocks(LevelAccessor world, BlockPos center, BlockState originalState, int chainLevel, TieredItem tool) {
        List<BlockPos> blocks = new ArrayList<>();
        int radius = chainLevel;
        int minY = world.m_141937_();
        int maxY = world.m_151558_();
        Block originalBlock = originalState.m_60734_();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // Walks the cube of side 2r+1 in x, then y, then z order and keeps offsets inside the
        // sphere of radius r, excluding the center. Radius 1 gives the 6 face neighbours, radius 2
        // gives 32 cells and radius 3 gives 122. Only radius 3 can reach the 64 cap, and then the
        // earliest cells in scan order are kept.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    // Rows below the minimum build height, or at or above the maximum, are
                    // skipped.
                    if (center.m_123342_() + dy < minY || center.m_123342_() + dy >= maxY) continue;

                    if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                        // The mutable position is reused for every cell, so an immutable copy is
                        // what goes into the list.
                        mutablePos.m_122178_(
                                center.m_123341_() + dx,
                                center.m_123342_() + dy,
                                center.m_123343_() + dz
                        );

                        BlockState targetState = world.m_8055_(mutablePos);

                        // Matching is by block, not full state, so variants of the same block with
                        // different properties chain together; each must also be a block the tool
                        // can harvest.
                        if (targetState.m_60734_() == originalBlock &&
                                !targetState.m_60795_() &&
                                !targetState.m_60713_(Blocks.f_50752_) &&
                                tool.m_8096_(targetState)) {
                            blocks.add(mutablePos.m_7949_());
                            if (blocks.size() >= MAX_CHAIN_BLOCKS) {
                                return blocks;
                            }
                        }
                    }
                }
            }
        }
        return blocks;
    }

    private static int breakBlocksWithProperDrops(ServerLevel world, Player player, List<BlockPos> blocks, BlockState originalState, ItemStack tool) {
        Block originalBlock = originalState.m_60734_();
        // Silk touch and fortune are read once from the tool. Here silk touch only suppresses
        // experience, since the drop call applies both enchantments through the tool passed to it.
        boolean hasSilkTouch = EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0;
        int fortuneLevel = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        int actualBroken = 0;

        for (BlockPos pos : blocks) {
            try {
                // Each state is read again because the list was built earlier and prior breaks may
                // have changed the world; cells that no longer match are skipped without counting.
                BlockState currentState = world.m_8055_(pos);
                BlockEntity blockEntity = world.m_7702_(pos);

                if (!currentState.m_60795_() &&
                        currentState.m_60734_() == originalBlock &&
                        player.m_36204_(pos, Direction.UP, tool) &&
                        ((TieredItem) tool.m_41720_()).m_8096_(currentState)) {

                    // 使用原版方法掉落物品
                    Block.m_49881_(currentState, world, pos, blockEntity, player, tool);

                    // 处理经验（如果不是精准采集）
                    if (!hasSilkTouch) {
                        // XP per block comes from the block itself, so blocks that drop no XP
                        // when mined normally give none here either.
                        int baseXp = currentState.getExpDrop(world, RANDOM, pos, fortuneLevel, 0);
                        originalBlock.m_49805_(world, pos, baseXp);
                    }

                    // 播放破坏声音
                    world.m_5594_(null, pos, currentState.m_60827_().m_56775_(),
                            SoundSource.BLOCKS, 1.0F, 0.8F + RANDOM.m_188501_() * 0.4F);

                    // 设置空气方块
                    world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);

                    // 同步方块更新并发送破坏粒子效果
                    if (player instanceof ServerPlayer serverPlayer) {
                        // The breaking player gets the air update and the block-destroy level
                        // event with the old state's id directly, so each chained block shows
                        // break particles; the sound before this uses a pitch between 0.8 and 1.2.
                        serverPlayer.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, Blocks.f_50016_.m_49966_()));
                        serverPlayer.f_8906_.m_9829_(new ClientboundLevelEventPacket(2001, pos, Block.m_49956_(currentState), false));
                    }
                    // Only blocks that passed every check and were removed are counted; a block
                    // that throws is logged and left uncounted.
                    actualBroken++;
                }
            } catch (Exception e) {
                LOGGER.error("破坏方块出错 / Error breaking block: {}", pos, e);
            }
        }
        return actualBroken;
    }

    private static int getChainMiningLevel(ItemStack mainHand, ItemStack offHand) {
        try {
            // If the enchantment registry object is missing, chain mining is treated as disabled.
            if (ElementallovesongModEnchantments.CHAIN_MINING == null) return 0;
            Enchantment chainEnchant = ElementallovesongModEnchantments.CHAIN_MINING.get();
            // Returns the higher level of the two hands; any lookup failure is logged and gives 0,
            // which disables chain mining for that break.
            return Math.max(EnchantmentHelper.m_44843_(chainEnchant, mainHand),
                    EnchantmentHelper.m_44843_(chainEnchant, offHand));
        } catch (Exception e) {
            LOGGER.error("获取连锁附魔等级出错 / Error getting chain mining level", e);
            return 0;
        }
    }
}
