/*
 * Maps the mod's invasion dimensions to randomly chosen invaders, portal blocks, mob lists and
 * event text keys. Which dimensions can be chosen comes from DimensionIntegrationConfig flags:
 * getAvailableDimensions builds the list, and selectInvasionDimension either rolls the rift chance
 * or makes a weighted pick from it. The chosen DimensionType then drives the other lookups, and
 * registry lookups by namespace and path turn into null or a fallback block when an entry is
 * absent. The only shared state is the set of mod ids, filled once when the class initialises;
 * every other method is stateless and rebuilds its result on each call.
 */
package net.mcreator.elementallovesong.integration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.config.DimensionIntegrationConfig;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModList;

/**
 * 多维度联动管理器
 *
 * 负责检测和管理扩展维度的联动功能
 */
public class DimensionIntegrationManager {

    // ==================== 维度类型枚举 ====================

    public enum DimensionType {
        NETHER,      // 下界（原版，始终启用）
        TWILIGHT,    // 暮色森林
        AETHER,      // 天境
        UNDERGARDEN, // 深暗之园
        /**
         * RIFT is never added by getAvailableDimensions; it is only returned by the rift roll in
         * selectInvasionDimension and is handled by each lookup below.
         */
        RIFT         // 维度裂隙（特殊）
    }

    // ==================== Mod加载状态缓存 ====================

    private static final Set<String> LOADED_MODS = new HashSet<>();

    static {
        // 初始化时检测已加载的Mod
        ModList.get().getMods().forEach(mod -> {
            // Runs once, when the class is first initialised, and the set is never written again,
            // so it holds the mod ids listed by ModList at that moment.
            LOADED_MODS.add(mod.getModId());
        });
    }

    // ==================== 公共方法 ====================

    /**
     * 检查指定Mod是否已加载
     */
    public static boolean isModLoaded(String modId) {
        // Reads only the snapshot taken in the static block rather than asking ModList again.
        return LOADED_MODS.contains(modId);
    }

    /**
     * 获取指定Mod的生物类型（安全获取）
     * @return EntityType，如果Mod未加载或生物不存在则返回null
     */
    @Nullable
    public static EntityType<? extends Mob> getEntityType(String modId, String entityPath) {
        try {
            // Building the key can throw for a namespace or path with characters ResourceLocation
            // rejects; the catch below turns that into null.
            ResourceLocation key = new ResourceLocation(modId, entityPath);
            // The presence check comes before the fetch, so a missing entry returns null without a
            // lookup.
            if (!BuiltInRegistries.f_256780_.m_7804_(key)) {
                return null;
            }
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(key);
            if (type == null) return null;

            // 未检查地转换为Mob类型
            @SuppressWarnings("unchecked")
            EntityType<? extends Mob> result = (EntityType<? extends Mob>) type;
            return result;
        } catch (Exception e) {
            // Any failure while building the key or looking it up yields null, so callers such as
            // addIfExists only need a null check.
            return null;
        }
    }

    /**
     * 检查玩家是否在指定维度
     */
    public static boolean isPlayerInDimension(Player player, String dimensionId) {
        // A null player counts as not being in any dimension.
        if (player == null) return false;
        // The comparison below is exact string equality, so dimensionId must match this string
        // form exactly, including case and any namespace prefix.
        String currentDim = player.m_9236_().m_46472_().m_135782_().toString();
        return currentDim.equals(dimensionId);
    }

    /**
     * 获取所有可用的入侵维度（基于配置）
     */
    public static List<DimensionType> getAvailableDimensions() {
        // Order is fixed: Nether first, then Twilight, Aether and Undergarden as enabled. Nether
        // is added without any config check, so the list always has at least one entry.
        List<DimensionType> available = new ArrayList<>();

        // 下界始终可用
        available.add(DimensionType.NETHER);

        // 检查配置是否启用
        if (DimensionIntegrationConfig.isTwilightEnabled()) {
            available.add(DimensionType.TWILIGHT);
        }
        if (DimensionIntegrationConfig.isAetherEnabled()) {
            available.add(DimensionType.AETHER);
        }
        if (DimensionIntegrationConfig.isUndergardenEnabled()) {
            available.add(DimensionType.UNDERGARDEN);
        }

        return available;
    }

    /**
     * 根据权重随机选择入侵维度
     */
    public static DimensionType selectInvasionDimension(java.util.Random random) {
        List<DimensionType> available = getAvailableDimensions();

        // A size of one means only Nether is enabled, so the weights and the rift roll are
        // skipped.
        if (available.size() <= 1) {
            return DimensionType.NETHER;
        }

        // 构建权重映射
        Map<DimensionType, Double> weights = new HashMap<>();
        // Nether's weight is fixed at 1.0, while the other weights come from config, so their size
        // is relative to Nether. With Twilight at 3.0, Twilight is picked about three times in
        // four.
        for (DimensionType dim : available) {
            double weight;
            switch (dim) {
                case NETHER:
                    weight = 1.0;
                    break;
                case TWILIGHT:
                    weight = DimensionIntegrationConfig.getTwilightWeight();
                    break;
                case AETHER:
                    weight = DimensionIntegrationConfig.getAetherWeight();
                    break;
                case UNDERGARDEN:
                    weight = DimensionIntegrationConfig.getUndergardenWeight();
                    break;
                case RIFT:
                    // 裂隙单独处理
                    weight = 0;
                    break;
                default:
                    weight = 1.0;
            }
            weights.put(dim, weight);
        }

        // 检查是否触发裂隙入侵
        if (DimensionIntegrationConfig.isRiftEnabled() && available.size() >= 3) {
            double riftChance = DimensionIntegrationConfig.getRiftChance();
            // With a rift chance of 0.1, a nextDouble below 0.1 returns RIFT straight away, about
            // one call in ten, and the weighted pick below is skipped.
            if (random.nextDouble() < riftChance) {
                return DimensionType.RIFT;
            }
        }

        // 按权重随机选择
        double totalWeight = weights.values().stream().mapToDouble(Double::doubleValue).sum();
        // The roll is uniform in [0, totalWeight). With Nether 1.0 and Aether 2.0, totalWeight is
        // 3.0, and a nextDouble of 0.5 gives a roll of 1.5.
        double roll = random.nextDouble() * totalWeight;

        double cumulative = 0;
        // HashMap iteration order is unspecified, so which slice of the range belongs to which
        // dimension can vary, but each slice's width equals its weight. With Nether then Aether, a
        // roll of 1.5 passes Nether's cumulative 1.0 and stops at Aether's 3.0.
        for (Map.Entry<DimensionType, Double> entry : weights.entrySet()) {
            cumulative += entry.getValue();
            if (roll < cumulative) {
                return entry.getKey();
            }
        }

        // Reached only when no cumulative bound exceeds the roll, for example when every weight
        // sums to zero.
        return DimensionType.NETHER;
    }

    /**
     * 获取维度的显示名称（根据语言）
     */
    public static String getDimensionDisplayName(DimensionType type, String language) {
        // Any language code starting with "zh" gets Chinese names, and everything else gets
        // English.
        boolean isChinese = language.startsWith("zh");
        // Only the exact code "zh_ancient" selects the short names; other "zh" variants get the
        // standard Chinese ones.
        boolean isAncient = language.equals("zh_ancient");

        switch (type) {
            case NETHER:
                return isChinese ? (isAncient ? "下界" : "下界") : "Nether";
            case TWILIGHT:
                return isChinese ? (isAncient ? "暮林" : "暮色森林") : "Twilight Forest";
            case AETHER:
                return isChinese ? (isAncient ? "天界" : "天境") : "Aether";
            case UNDERGARDEN:
                return isChinese ? (isAncient ? "深园" : "深暗之园") : "Undergarden";
            case RIFT:
                return isChinese ? (isAncient ? "裂隙" : "维度裂隙") : "Dimensional Rift";
            default:
                return "Unknown";
        }
    }

    /**
     * 获取维度传送门方块（如果存在）
     */
    @Nullable
    public static Block getPortalFrameBlock(DimensionType type) {
        // Nether and RIFT return the same block constant, and so does the default case.
        switch (type) {
            case NETHER:
                return Blocks.f_50080_;
            case TWILIGHT:
                try {
                    ResourceLocation key = new ResourceLocation("twilightforest", "twilight_portal");
                    // Modded dimensions look up the block by namespace and path; when it is
                    // absent, or the lookup throws, the fallback after the try is used.
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        // A found block equal to Blocks.f_50016_ is treated as not found and
                        // replaced by the fallback, here the Nether frame block.
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_50080_;
                    }
                } catch (Exception ignored) {}
                return Blocks.f_50080_;
            case AETHER:
                try {
                    ResourceLocation key = new ResourceLocation("aether", "aether_portal");
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_50141_;
                    }
                } catch (Exception ignored) {}
                // Aether falls back to its own constant, Blocks.f_50141_, rather than the Nether
                // frame.
                return Blocks.f_50141_;
            case UNDERGARDEN:
                try {
                    ResourceLocation key = new ResourceLocation("undergarden", "portal");
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_152550_;
                    }
                } catch (Exception ignored) {}
                // Undergarden falls back to Blocks.f_152550_.
                return Blocks.f_152550_;
            case RIFT:
                return Blocks.f_50080_;
            default:
                return Blocks.f_50080_;
        }
    }

    /**
     * 获取维度传送门方块（空气/内部）
     */
    @Nullable
    public static Block getPortalBlock(DimensionType type) {
        // Each case uses the same lookup pattern as getPortalFrameBlock, but every fallback is the
        // Nether portal constant Blocks.f_50142_.
        switch (type) {
            case NETHER:
                return Blocks.f_50142_;
            case TWILIGHT:
                try {
                    // The key is the same one used for Twilight's frame, so when that block is
                    // registered, both methods return the same block for TWILIGHT.
                    ResourceLocation key = new ResourceLocation("twilightforest", "twilight_portal");
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                    }
                } catch (Exception ignored) {}
                return Blocks.f_50142_;
            case AETHER:
                try {
                    ResourceLocation key = new ResourceLocation("aether", "aether_portal");
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                    }
                } catch (Exception ignored) {}
                return Blocks.f_50142_;
            case UNDERGARDEN:
                try {
                    ResourceLocation key = new ResourceLocation("undergarden", "portal");
                    if (BuiltInRegistries.f_256975_.m_7804_(key)) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                        return block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                    }
                } catch (Exception ignored) {}
                return Blocks.f_50142_;
            case RIFT:
                return Blocks.f_50142_;
            default:
                return Blocks.f_50142_;
        }
    }

    // ==================== 生物列表 ====================

    /**
     * 获取指定维度的入侵生物列表
     */
    public static List<EntityType<? extends Mob>> getDimensionMobs(DimensionType type) {
        // A fresh list is built on every call, so callers such as isInvasionMob and
        // getRandomInvasionMob repeat the registry lookups each time.
        List<EntityType<? extends Mob>> mobs = new ArrayList<>();

        switch (type) {
            case NETHER:
                // 核心混沌怪物
                mobs.add(EntityType.f_20453_);
                mobs.add(EntityType.f_20551_);
                mobs.add(EntityType.f_20468_);
                mobs.add(EntityType.f_20497_);
                mobs.add(EntityType.f_20531_);
                mobs.add(EntityType.f_20456_);
                mobs.add(EntityType.f_20500_);
                break;

            case TWILIGHT:
                // 暮色森林生物
                addIfExists(mobs, "twilightforest", "ur_ghast");
                addIfExists(mobs, "twilightforest", "hydra");
                addIfExists(mobs, "twilightforest", "naga");
                addIfExists(mobs, "twilightforest", "lich");
                addIfExists(mobs, "twilightforest", "twilight_ent");
                addIfExists(mobs, "twilightforest", "redcap");
                addIfExists(mobs, "twilightforest", "twilight_skeleton");
                addIfExists(mobs, "twilightforest", "wraith");
                addIfExists(mobs, "twilightforest", "kobold");
                addIfExists(mobs, "twilightforest", "swarm_spider");
                break;

            case AETHER:
                // 天境生物
                addIfExists(mobs, "aether", "sun_spirit");
                addIfExists(mobs, "aether", "valkyrie");
                addIfExists(mobs, "aether", "aerwhale");
                addIfExists(mobs, "aether", "zephyr");
                addIfExists(mobs, "aether", "aether_knight");
                addIfExists(mobs, "aether", "aercloud");
                addIfExists(mobs, "aether", "cockatrice");
                addIfExists(mobs, "aether", "blue_swet");
                break;

            case UNDERGARDEN:
                // 深暗之园生物
                addIfExists(mobs, "undergarden", "dweller");
                addIfExists(mobs, "undergarden", "forgotten_guardian");
                addIfExists(mobs, "undergarden", "fungal_giant");
                addIfExists(mobs, "undergarden", "spore");
                addIfExists(mobs, "undergarden", "fungal_creeper");
                addIfExists(mobs, "undergarden", "rotbeast");
                addIfExists(mobs, "undergarden", "masticator");
                addIfExists(mobs, "undergarden", "gloomper");
                break;

            case RIFT:
                // 裂隙包含所有可用维度的生物（混沌融合）
                mobs.addAll(getDimensionMobs(DimensionType.NETHER));
                if (DimensionIntegrationConfig.isTwilightEnabled()) {
                    mobs.addAll(getDimensionMobs(DimensionType.TWILIGHT));
                }
                if (DimensionIntegrationConfig.isAetherEnabled()) {
                    mobs.addAll(getDimensionMobs(DimensionType.AETHER));
                }
                if (DimensionIntegrationConfig.isUndergardenEnabled()) {
                    mobs.addAll(getDimensionMobs(DimensionType.UNDERGARDEN));
                }
                break;
        }

        // 去重
        return mobs.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Skips the entry quietly when getEntityType returns null, so a missing mod or entity just
     * shortens the list.
     */
    private static void addIfExists(List<EntityType<? extends Mob>> list, String modId, String entityPath) {
        EntityType<? extends Mob> type = getEntityType(modId, entityPath);
        if (type != null) {
            list.add(type);
        }
    }

    // ==================== 入侵事件文本 ====================

    /**
     * 获取入侵开始事件的文本键
     */
    public static String getInvasionStartKey(DimensionType type) {
        // Nether uses the bare key and each other dimension prefixes it with its own name plus an
        // underscore; the default case also returns the bare key. The three key methods below
        // follow the same pattern.
        switch (type) {
            case NETHER:
                return "invasion_start";
            case TWILIGHT:
                return "twilight_invasion_start";
            case AETHER:
                return "aether_invasion_start";
            case UNDERGARDEN:
                return "undergarden_invasion_start";
            case RIFT:
                return "rift_invasion_start";
            default:
                return "invasion_start";
        }
    }

    /**
     * 获取入侵警告事件的文本键
     */
    public static String getInvasionWarningKey(DimensionType type) {
        switch (type) {
            case NETHER:
                return "invasion_warning";
            case TWILIGHT:
                return "twilight_invasion_warning";
            case AETHER:
                return "aether_invasion_warning";
            case UNDERGARDEN:
                return "undergarden_invasion_warning";
            case RIFT:
                return "rift_invasion_warning";
            default:
                return "invasion_warning";
        }
    }

    /**
     * 获取入侵传送门生成事件的文本键
     */
    public static String getPortalSpawnKey(DimensionType type) {
        switch (type) {
            case NETHER:
                return "portal_spawn";
            case TWILIGHT:
                return "twilight_portal_spawn";
            case AETHER:
                return "aether_portal_spawn";
            case UNDERGARDEN:
                return "undergarden_portal_spawn";
            case RIFT:
                return "rift_portal_spawn";
            default:
                return "portal_spawn";
        }
    }

    /**
     * 获取入侵结束事件的文本键
     */
    public static String getInvasionEndKey(DimensionType type) {
        switch (type) {
            case NETHER:
                return "invasion_end";
            case TWILIGHT:
                return "twilight_invasion_end";
            case AETHER:
                return "aether_invasion_end";
            case UNDERGARDEN:
                return "undergarden_invasion_end";
            case RIFT:
                return "rift_invasion_end";
            default:
                return "invasion_end";
        }
    }

    // ==================== 怪物替换判定 ====================

    /**
     * 检查是否为原版怪物（可被入侵生物替换）
     */
    public static boolean isReplaceableVanillaMonster(EntityType<?> type) {
        // A null type is not replaceable.
        if (type == null) return false;

        // Matching is by identity against a fixed set of seventeen vanilla types; modded types
        // never match.
        return type == EntityType.f_20501_ ||
               type == EntityType.f_20458_ ||
               type == EntityType.f_20562_ ||
               type == EntityType.f_20524_ ||
               type == EntityType.f_20481_ ||
               type == EntityType.f_20479_ ||
               type == EntityType.f_20554_ ||
               type == EntityType.f_20558_ ||
               type == EntityType.f_20495_ ||
               type == EntityType.f_20566_ ||
               type == EntityType.f_20526_ ||
               type == EntityType.f_20509_ ||
               type == EntityType.f_20523_ ||
               type == EntityType.f_20531_ ||
               type == EntityType.f_20511_ ||
               type == EntityType.f_20456_ ||
               type == EntityType.f_20500_;
    }

    /**
     * 检查实体是否属于特定维度的入侵生物
     */
    public static boolean isInvasionMob(Entity entity, DimensionType dimensionType) {
        // A null entity is never an invasion mob.
        if (entity == null) return false;

        // For RIFT, this list includes every enabled dimension's mobs, so a match here does not
        // tell which dimension the mob came from.
        List<EntityType<? extends Mob>> mobs = getDimensionMobs(dimensionType);
        for (EntityType<?> type : mobs) {
            if (entity.m_6095_().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取随机的入侵生物
     */
    @Nullable
    public static EntityType<? extends Mob> getRandomInvasionMob(DimensionType dimensionType, java.util.Random random) {
        List<EntityType<? extends Mob>> mobs = getDimensionMobs(dimensionType);
        // The list is empty when no entry resolves, for example when TWILIGHT is chosen without
        // that mod loaded, so callers must handle null.
        if (mobs.isEmpty()) {
            return null;
        }
        // nextInt(size) picks each entry with equal chance; with eight mobs, the index falls in 0
        // to 7.
        return mobs.get(random.nextInt(mobs.size()));
    }
}
