/*
 * Builds the server config for the dimension-invasion features. It has a global section (rift,
 * cooldown, mob replacement) and one section each for twilight_forest, aether and undergarden.
 * register writes it to its own named file. The getters read live values. The per-dimension enable
 * checks also require the matching mod id to be loaded, and isRiftEnabled requires all three of
 * those checks to pass.
 */
package net.mcreator.elementallovesong.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class DimensionIntegrationConfig {

    /**
     * Assigned once in the static block after all values are defined, so every value below belongs
     * to this spec.
     */
    public static final ForgeConfigSpec CONFIG;

    public static final ForgeConfigSpec.BooleanValue ENABLE_TWILIGHT;
    public static final ForgeConfigSpec.DoubleValue TWILIGHT_INVASION_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue TWILIGHT_PORTAL_CHANCE;
    public static final ForgeConfigSpec.IntValue TWILIGHT_MAX_MOBS;

    public static final ForgeConfigSpec.BooleanValue ENABLE_AETHER;
    public static final ForgeConfigSpec.DoubleValue AETHER_INVASION_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue AETHER_PORTAL_CHANCE;
    public static final ForgeConfigSpec.IntValue AETHER_MAX_MOBS;

    public static final ForgeConfigSpec.BooleanValue ENABLE_UNDERGARDEN;
    public static final ForgeConfigSpec.DoubleValue UNDERGARDEN_INVASION_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue UNDERGARDEN_PORTAL_CHANCE;
    public static final ForgeConfigSpec.IntValue UNDERGARDEN_MAX_MOBS;

    // ==================== 维度裂隙 ====================
    public static final ForgeConfigSpec.BooleanValue ENABLE_DIMENSIONAL_RIFT;
    public static final ForgeConfigSpec.DoubleValue RIFT_CHANCE;

    // ==================== 入侵冷却 ====================
    public static final ForgeConfigSpec.IntValue INVASION_COOLDOWN_DAYS;

    // ==================== 原版怪物替换 ====================
    public static final ForgeConfigSpec.BooleanValue ENABLE_MOB_REPLACEMENT;
    public static final ForgeConfigSpec.DoubleValue MOB_REPLACEMENT_CHANCE;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment("========================================");
        builder.comment("  维度联动配置");
        builder.comment("========================================");

        // Each push opens a nested section, so keys end up under paths such as
        // dimension_integration.global.rift_chance. Every push is matched by a pop before build.
        builder.push("dimension_integration");

        builder.push("global");
        ENABLE_DIMENSIONAL_RIFT = builder.comment("启用维度裂隙联合事件")
                .define("enable_dimensional_rift", true);
        // Allowed range is 0.0 to 0.1; the default of 0.01 is a one-percent chance.
        RIFT_CHANCE = builder.comment("维度裂隙触发概率（所有维度联动模组都安装时）")
                .defineInRange("rift_chance", 0.01, 0.0, 0.1);
        // Counted in in-game days from 0 to 7, with a default of 1.
        INVASION_COOLDOWN_DAYS = builder.comment("入侵冷却天数（游戏内天数）")
                .defineInRange("invasion_cooldown_days", 1, 0, 7);
        ENABLE_MOB_REPLACEMENT = builder.comment("启用入侵期间怪物替换功能（原版怪物→入侵维度生物）")
                .define("enable_mob_replacement", true);
        MOB_REPLACEMENT_CHANCE = builder.comment("原版怪物被替换为入侵生物的概率 (0.0 ~ 1.0)")
                .defineInRange("mob_replacement_chance", 0.3, 0.0, 1.0);
        builder.pop();

        builder.push("twilight_forest");
        ENABLE_TWILIGHT = builder.comment("启用暮色森林联动")
                .define("enable_twilight_integration", true);
        TWILIGHT_INVASION_WEIGHT = builder.comment("暮色入侵替代下界入侵的概率")
                .defineInRange("twilight_invasion_weight", 0.15, 0.0, 1.0);
        TWILIGHT_PORTAL_CHANCE = builder.comment("生成暮色传送门的概率")
                .defineInRange("twilight_portal_chance", 0.30, 0.0, 1.0);
        // Every per-dimension mob cap is limited to the range 5 to 50.
        TWILIGHT_MAX_MOBS = builder.comment("暮色入侵最大生物数量")
                .defineInRange("twilight_max_mobs", 20, 5, 50);
        builder.pop();

        builder.push("aether");
        ENABLE_AETHER = builder.comment("启用天境联动")
                .define("enable_aether_integration", true);
        AETHER_INVASION_WEIGHT = builder.comment("天境入侵替代下界入侵的概率")
                .defineInRange("aether_invasion_weight", 0.12, 0.0, 1.0);
        AETHER_PORTAL_CHANCE = builder.comment("生成天境传送门的概率")
                .defineInRange("aether_portal_chance", 0.25, 0.0, 1.0);
        AETHER_MAX_MOBS = builder.comment("天境入侵最大生物数量")
                .defineInRange("aether_max_mobs", 18, 5, 50);
        builder.pop();

        builder.push("undergarden");
        ENABLE_UNDERGARDEN = builder.comment("启用深暗之园联动")
                .define("enable_undergarden_integration", true);
        UNDERGARDEN_INVASION_WEIGHT = builder.comment("深暗入侵替代下界入侵的概率")
                .defineInRange("undergarden_invasion_weight", 0.15, 0.0, 1.0);
        UNDERGARDEN_PORTAL_CHANCE = builder.comment("生成深暗传送门的概率")
                .defineInRange("undergarden_portal_chance", 0.30, 0.0, 1.0);
        UNDERGARDEN_MAX_MOBS = builder.comment("深暗入侵最大生物数量")
                .defineInRange("undergarden_max_mobs", 20, 5, 50);
        builder.pop();

        // Closes the outer dimension_integration section opened before global.
        builder.pop();

        CONFIG = builder.build();
    }

    public static void register() {
        // Passes an explicit file name, so these settings live apart from the mod's other server
        // config.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER, CONFIG, "elementallovesong-dimension_integration.toml"
        );
    }

    /**
     * True only when the config flag is on and a mod with id twilightforest is loaded. With the
     * flag at its default of true but the mod absent, this returns false.
     */
    public static boolean isTwilightEnabled() {
        return ENABLE_TWILIGHT.get() && isModLoaded("twilightforest");
    }

    public static boolean isAetherEnabled() {
        return ENABLE_AETHER.get() && isModLoaded("aether");
    }

    public static boolean isUndergardenEnabled() {
        return ENABLE_UNDERGARDEN.get() && isModLoaded("undergarden");
    }

    /**
     * Returns the raw configured weight whether or not the integration is enabled, so callers
     * decide whether to check isTwilightEnabled first.
     */
    public static double getTwilightWeight() {
        return TWILIGHT_INVASION_WEIGHT.get();
    }

    public static double getAetherWeight() {
        return AETHER_INVASION_WEIGHT.get();
    }

    public static double getUndergardenWeight() {
        return UNDERGARDEN_INVASION_WEIGHT.get();
    }

    /**
     * Needs the rift flag and all three integrations. For example, with the flag true, Twilight
     * Forest and Aether loaded, but no undergarden mod, the result is false.
     */
    public static boolean isRiftEnabled() {
        return ENABLE_DIMENSIONAL_RIFT.get()
                && isTwilightEnabled()
                && isAetherEnabled()
                && isUndergardenEnabled();
    }

    /**
     * Like the weight getters, returns the configured value even when isRiftEnabled is false.
     */
    public static double getRiftChance() {
        return RIFT_CHANCE.get();
    }

    public static int getCooldownDays() {
        return INVASION_COOLDOWN_DAYS.get();
    }

    public static boolean isMobReplacementEnabled() {
        return ENABLE_MOB_REPLACEMENT.get();
    }

    public static double getMobReplacementChance() {
        return MOB_REPLACEMENT_CHANCE.get();
    }

    /**
     * Asks Forge's mod list on every call rather than caching, so each enable check does a fresh
     * lookup by mod id.
     */
    private static boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
