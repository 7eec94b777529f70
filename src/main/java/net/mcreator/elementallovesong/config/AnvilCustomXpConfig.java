/*
 * Defines a one-option server config, enable_custom_anvil_cost, which defaults to true. register
 * hands the built spec to Forge as a SERVER config. isEnabled then reads whatever value Forge has
 * loaded into it.
 */
package net.mcreator.elementallovesong.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class AnvilCustomXpConfig {

    public static final ForgeConfigSpec.BooleanValue ENABLE_REMOVE_TOO_EXPENSIVE;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        ENABLE_REMOVE_TOO_EXPENSIVE = builder
                .comment("开启：移除铁砧过于昂贵，启用自定义经验消耗")
                .define("enable_custom_anvil_cost", true);
        // build must come after every define, because values defined after it would not be part of
        // SPEC.
        SPEC = builder.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.SERVER, SPEC
        );
    }

    public static boolean isEnabled() {
        return ENABLE_REMOVE_TOO_EXPENSIVE.get();
    }
}
