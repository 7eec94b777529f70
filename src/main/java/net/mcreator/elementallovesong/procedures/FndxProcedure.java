/*
 * Tracks how long each player stays in the listed snowy biomes as a tick counter in the player's
 * persistent data, and turns that counter into a cold stage from 0 to 3. On every server tick the
 * counter rises by 1 in a listed biome and falls by 1 elsewhere. It falls by 2 while any leather
 * armor piece is worn. The stage stored under NBT_LAST_STAGE drives chat warnings, a lower speed
 * attribute, a repeated effect and timed damage. The hurt handler reads that same stored stage to
 * scale down damage the player deals, so the two handlers share state only through the player's
 * NBT.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FndxProcedure {

    // Stage durations in ticks (20 ticks per second)
    private static final long TICK_6MIN = TimeUnit.MINUTES.toSeconds(6) * 20;
    /**
     * 9 minutes is 540 seconds, so 10800 ticks; the 6- and 10-minute values are 7200 and 12000.
     */
    private static final long TICK_9MIN = TimeUnit.MINUTES.toSeconds(9) * 20;
    private static final long TICK_10MIN = TimeUnit.MINUTES.toSeconds(10) * 20;


    /**
     * Matched against the full registry id string of the biome at the player's block position, so
     * any biome not listed here never builds up cold.
     */
    private static final List<String> SNOW_BIOME_IDS = List.of(
            "minecraft:snowy_plains",
            "minecraft:snowy_taiga",
            "minecraft:snowy_mountains",
            "minecraft:frozen_ocean",
            "minecraft:frozen_river",
            "minecraft:snowy_beach",
            "minecraft:jagged_peaks",
            "minecraft:frozen_peaks"
    );


    /**
     * Keys in the player's persistent data; an absent key reads as 0, so a new player starts with
     * no stay time and stage 0.
     */
    private static final String NBT_STAY_TIME = "snow_cold_stay_time";
    private static final String NBT_LAST_STAGE = "snow_cold_stage";
    private static final String NBT_LAST_HURT_TICK = "snow_cold_last_hurt";


    /**
     * Holds the stay time, not a game tick, at which the last periodic warning was sent.
     */
    private static final String NBT_LAST_WARN_TICK = "snow_cold_last_warn";


    /**
     * Blue is used for cold warnings, green for the warming message.
     */
    private static final TextColor BLUE_COLOR = TextColor.m_131266_(49151);
    private static final TextColor GREEN_COLOR = TextColor.m_131266_(65280);


    /**
     * In game ticks, so cold damage lands at most once every 10 seconds.
     */
    private static final int HURT_INTERVAL = 200;

    // Base movement speed of a player; the attribute's own default is the one used by mobs
    private static final double PLAYER_BASE_SPEED = 0.1F;


    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        Level level = player.m_9236_();

        // Runs only on the server, only for living players and only in the END phase, so the
        // stay time grows 1 per game tick.
        if (event.phase != TickEvent.Phase.END || level.m_5776_() || !player.m_6084_()) {
            return;
        }

        // Wearing any leather piece warms the player up twice as fast
        boolean hasLeatherProtection = hasLeatherArmor(player);
        if (hasLeatherProtection) {

            // Returning before the biome check means leather also stops the counter rising inside
            // a snowy biome and skips applyColdEffects for this tick.
            reduceColdTime(player, 2);

            return;
        }

        CompoundTag playerNBT = player.getPersistentData();
        boolean isInSnowBiome = isPlayerInSnowBiome(player);
        long currentStayTime = playerNBT.m_128454_(NBT_STAY_TIME);

        if (isInSnowBiome) {

            playerNBT.m_128356_(NBT_STAY_TIME, currentStayTime + 1);
            // The stage comes from the value read before this tick's increment, so a stage starts
            // one tick after the stored count reaches its threshold.
            int currentStage = getColdStage(currentStayTime);
            int lastStage = playerNBT.m_128451_(NBT_LAST_STAGE);


            // A change in either direction is stored and announced once; the green message and
            // reset run only if the stored stage is nonzero while the count is below 7200.
            if (currentStage != lastStage) {
                playerNBT.m_128405_(NBT_LAST_STAGE, currentStage);
                if (currentStage > 0) {
                    sendColdWarning(player, currentStage);
                } else {
                    resetColdEffects(player);

                    player.m_213846_(Component.m_237113_("你感觉暖和多了。")
                            .m_130938_(style -> style.m_131148_(GREEN_COLOR)));
                }
            }


            // Effects are re-applied every tick while the stage is above 0, which keeps the
            // 22-tick effect from running out.
            if (currentStage > 0) {
                applyColdEffects(player, level, currentStage);

                // On the tick a stage is first entered this can add a second message: with no
                // earlier warning stored, 7200 - 0 > 600 already holds at stage 1.
                sendPeriodicWarning(player, currentStayTime);
            }
        } else {

            // Outside listed biomes warming runs at one unit per tick, so 6 minutes of cold take 6
            // minutes to undo, or 3 with leather.
            reduceColdTime(player, 1);
        }
    }

    // A cold player deals less damage
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only damage whose source entity is a player is scaled, using the stage the tick handler
        // last stored.
        if (event.getSource().m_7639_() instanceof Player player) {
            Level level = player.m_9236_();

            if (level.m_5776_() || !player.m_6084_()) {
                return;
            }

            int currentStage = player.getPersistentData().m_128451_(NBT_LAST_STAGE);
            if (currentStage == 0) {
                return;
            }


            float damageReduceRatio = getDamageReduceRatio(currentStage);
            // Example: at stage 2 a 10-point hit becomes 10 × (1 − 0.25) = 7.5.
            float finalDamage = event.getAmount() * (1 - damageReduceRatio);
            event.setAmount(finalDamage);
        }
    }


    /**
     * Sets, rather than adds to, the base value of the speed attribute, so any other change to
     * that base value is overwritten every cold tick.
     */
    private static void applyColdEffects(Player player, Level level, int stage) {

        float speedReduceRatio = getMoveSpeedRatio(stage);
        double defaultSpeed = PLAYER_BASE_SPEED;
        // Example: stage 3 gives 0.1 × (1 − 0.4) = 0.06.
        double finalSpeed = defaultSpeed * (1 - speedReduceRatio);
        player.m_21051_(Attributes.f_22279_).m_22100_(finalSpeed);


        // Amplifier 0 is the effect's first level, so stages 1–3 give levels I–III; the two false
        // flags make it non-ambient and hide its particles.
        int fatigueLevel = stage - 1;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 22, fatigueLevel, false, false));

        // Freezing damage at most once per HURT_INTERVAL game ticks
        CompoundTag playerNBT = player.getPersistentData();
        long currentGameTick = level.m_46467_();
        long lastHurtTick = playerNBT.m_128454_(NBT_LAST_HURT_TICK);
        // A missing hurt tick reads as 0, so damage is due as soon as the level's game time is 200
        // or more; at stage 3 that is 3 points every 200 ticks.
        if (currentGameTick - lastHurtTick >= HURT_INTERVAL) {
            float coldDamage = getColdDamage(stage);
            player.m_6469_(level.m_269111_().m_269109_(), coldDamage);
            playerNBT.m_128356_(NBT_LAST_HURT_TICK, currentGameTick);
        }
    }


    /**
     * Clamped at 0 so warming by 2 cannot push the counter negative: a count of 1 becomes 0, not
     * −1.
     */
    private static void reduceColdTime(Player player, int amount) {
        CompoundTag playerNBT = player.getPersistentData();
        long currentStayTime = playerNBT.m_128454_(NBT_STAY_TIME);
        if (currentStayTime > 0) {
            playerNBT.m_128356_(NBT_STAY_TIME, Math.max(0, currentStayTime - amount));
        }

        // Effects follow the stage down as the player warms, and are reset only when a stored
        // cold stage drops back to 0.
        int stage = getColdStage(playerNBT.m_128454_(NBT_STAY_TIME));
        // The second branch lowers only the speed base; the repeated effect is not re-applied on
        // these paths, so it lapses within its 22-tick duration.
        if (stage == 0 && playerNBT.m_128451_(NBT_LAST_STAGE) != 0) {
            resetColdEffects(player);
        } else if (stage < playerNBT.m_128451_(NBT_LAST_STAGE)) {
            playerNBT.m_128405_(NBT_LAST_STAGE, stage);
            player.m_21051_(Attributes.f_22279_).m_22100_(PLAYER_BASE_SPEED * (1 - getMoveSpeedRatio(stage)));
        }
    }


    private static void sendPeriodicWarning(Player player, long currentStayTime) {
        CompoundTag playerNBT = player.getPersistentData();
        long lastWarnTick = playerNBT.m_128454_(NBT_LAST_WARN_TICK);
        // 600 units of stay time is about 30 seconds at 1 unit per tick. The last-warn value is
        // not reset when stay time falls, so after warming, warnings resume only once stay time
        // exceeds it again.
        if (currentStayTime - lastWarnTick > 600) {
            // The stage is recomputed from the passed stay time rather than read from NBT.
            int currentStage = getColdStage(currentStayTime);
            var message = switch (currentStage) {
                case 1 -> "你感到有些寒冷，行动开始变慢。";
                case 2 -> "你非常冷，挖掘和攻击都受到明显影响！";
                case 3 -> "你快要冻僵了，生命正在快速流失！";
                default -> "";
            };
            // Stage 0 gives an empty message, so nothing is sent and the last-warn value is not
            // updated.
            if (!message.isEmpty()) {
                player.m_213846_(Component.m_237113_(message).m_130938_(style -> style.m_131148_(BLUE_COLOR)));
                playerNBT.m_128356_(NBT_LAST_WARN_TICK, currentStayTime);
            }
        }
    }


    /**
     * One-off message sent when the stored stage changes to a nonzero value; any stage outside 1–3
     * sends nothing.
     */
    private static void sendColdWarning(Player player, int stage) {
        var message = switch (stage) {
            case 1 -> "你开始感到寒冷。";
            case 2 -> "你冻得瑟瑟发抖！";
            case 3 -> "你处于极度严寒中，情况危急！";
            default -> "";
        };
        if (!message.isEmpty()) {
            player.m_213846_(Component.m_237113_(message).m_130938_(style -> style.m_131148_(BLUE_COLOR)));
        }
    }


    /**
     * Clears the stored stage, restores the 0.1 speed base and removes the effect that
     * applyColdEffects keeps adding.
     */
    private static void resetColdEffects(Player player) {

        CompoundTag playerNBT = player.getPersistentData();
        playerNBT.m_128405_(NBT_LAST_STAGE, 0);


        player.m_21051_(Attributes.f_22279_).m_22100_(PLAYER_BASE_SPEED);


        player.m_21195_(MobEffects.f_19599_);
    }


    private static boolean isPlayerInSnowBiome(Player player) {
        Level level = player.m_9236_();
        // The biome's id comes from the level's biome registry; a biome with no id counts as not
        // snowy.
        Biome biome = level.m_204166_(player.m_20183_()).m_203334_();
        ResourceLocation biomeLoc = level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome);
        return biomeLoc != null && SNOW_BIOME_IDS.contains(biomeLoc.toString());
    }


    /**
     * Only the four armor slots are checked and held items are ignored; one leather piece is
     * enough.
     */
    private static boolean hasLeatherArmor(Player player) {
        int leatherCount = 0;
        leatherCount += isLeatherEquipment(player.m_6844_(EquipmentSlot.HEAD)) ? 1 : 0;
        leatherCount += isLeatherEquipment(player.m_6844_(EquipmentSlot.CHEST)) ? 1 : 0;
        leatherCount += isLeatherEquipment(player.m_6844_(EquipmentSlot.LEGS)) ? 1 : 0;
        leatherCount += isLeatherEquipment(player.m_6844_(EquipmentSlot.FEET)) ? 1 : 0;
        return leatherCount > 0;
    }


    private static boolean isLeatherEquipment(ItemStack equipmentStack) {
        if (equipmentStack.m_41619_()) {
            return false;
        }
        ResourceLocation itemLoc = ForgeRegistries.ITEMS.getKey(equipmentStack.m_41720_());
        // Any item whose id starts with this prefix counts, e.g. minecraft:leather_boots; an empty
        // stack never does.
        return itemLoc != null && itemLoc.toString().startsWith("minecraft:leather_");
    }

    // Stages start after 6, 15 and 25 minutes of accumulated stay time
    private static int getColdStage(long stayTimeInTicks) {
        long stage1Trigger = TICK_6MIN;
        long stage2Trigger = TICK_6MIN + TICK_9MIN;
        long stage3Trigger = TICK_6MIN + TICK_9MIN + TICK_10MIN;

        // Thresholds are 7200, 18000 and 30000 ticks, each inclusive: 7199 gives stage 0 and 7200
        // gives stage 1.
        if (stayTimeInTicks >= stage3Trigger) {
            return 3;
        } else if (stayTimeInTicks >= stage2Trigger) {
            return 2;
        } else if (stayTimeInTicks >= stage1Trigger) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Fraction taken off the 0.1 speed base; any stage outside 1–3 gives 0, leaving full speed.
     */
    private static float getMoveSpeedRatio(int stage) {
        return switch (stage) {
            case 1 -> 0.1f;
            case 2 -> 0.25f;
            case 3 -> 0.4f;
            default -> 0.0f;
        };
    }


    /**
     * Fraction taken off damage the player deals, with the same values as the speed ratios.
     */
    private static float getDamageReduceRatio(int stage) {
        return switch (stage) {
            case 1 -> 0.1f;
            case 2 -> 0.25f;
            case 3 -> 0.4f;
            default -> 0.0f;
        };
    }


    /**
     * Damage points per HURT_INTERVAL; it is only called for stages above 0.
     */
    private static float getColdDamage(int stage) {
        return switch (stage) {
            case 1 -> 1.0f;
            case 2 -> 2.0f;
            case 3 -> 3.0f;
            default -> 0.0f;
        };
    }
}
