/*
 * Tracks a per-player dehydration counter on the server and turns it into stages 0 to 3, each with
 * status effects, chat warnings, particles and sounds. The counter lives in the player's
 * persistent tag. The tick handler raises it while the player stands in a matching biome (2 per
 * tick by day, 1 by night) and lowers it by 3 per tick elsewhere; the stage thresholds are 6000,
 * 12000 and 18000. The hurt handler reads the stored stage to scale down the damage the player
 * deals, and at stage 3 it cancels 20% of hits. Finishing a water bottle takes up to 12000 off the
 * counter and rewrites the stored stage and the warning mark.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 沙漠脱水机制核心类
 * 功能：
 * 1. 玩家在沙漠/恶地/热带草原生物群系的脱水积累机制 (每刻1点，白天2点)
 * 2. 脱水等级 (1~3级)：疲劳→减速→虚弱/少量伤害
 * 3. 减伤系统 (1级10%/2级25%/3级45%，穿甲时减半)
 * 4. 喝水机制 (最多减少10分钟脱水时间)
 * 5. 周期性警告系统
 */
@Mod.EventBusSubscriber(modid = "elementallovesong") // 绑定当前模组ID
public class DesertProcedure {

    // ========================= 配置常量（秒 → 游戏刻转换）=========================
    /**
     * 5分钟 → 5×60×20 = 6000游戏刻（1级脱水阈值）
     */
    private static final long TICK_5MIN = TimeUnit.MINUTES.toSeconds(5) * 20;  // 5分钟对应的游戏刻
    /**
     * 10分钟 → 10×60×20 = 12000游戏刻（2级脱水阈值）
     */
    private static final long TICK_10MIN = TimeUnit.MINUTES.toSeconds(10) * 20; // 10分钟对应的游戏刻
    /**
     * 15分钟 → 15×60×20 = 18000游戏刻（3级脱水阈值）
     */
    private static final long TICK_15MIN = TimeUnit.MINUTES.toSeconds(15) * 20; // 15分钟对应的游戏刻

    /**
     * 警告间隔：300游戏刻（15秒）
     */
    private static final long WARNING_INTERVAL = 300L;  // 警告提示间隔（游戏刻）
    private static final long COOLDOWN_INTERVAL = 600L;

    // NBT存储键名（玩家数据持久化）
    private static final String NBT_STAY_TIME = "desert_dehydration_time"; // 脱水 effective 时间（游戏刻）
    /**
     * Written by the tick handler and by drinking. The hurt handler reads this value, not the
     * counter, so this value decides the damage reduction.
     */
    private static final String NBT_LAST_STAGE = "desert_dehydration_stage"; // 上一次脱水等级
    /**
     * Holds a counter value, not a game tick, taken when the last periodic warning was sent.
     * Drinking resets it to 0.
     */
    private static final String NBT_LAST_WARN_TICK = "desert_dehydration_last_warn"; // 上一次警告的时间

    /**
     * The full registry name string is compared, so these keys include the namespace.
     */
    private final static String DESERT_BIOME_ID = "minecraft:desert";
    private final static String BADLANDS_BIOME_ID = "minecraft:badlands";
    private final static String SAVANNA_BIOME_ID = "minecraft:savanna";

    // 颜色常量（可自定义）
    private static final TextColor RED_COLOR = TextColor.m_131266_(0xFF0000);    // 红色警告
    private static final TextColor YELLOW_COLOR = TextColor.m_131266_(0xFFAA00); // 橙色警告
    private static final TextColor GREEN_COLOR = TextColor.m_131266_(0x00FF00);  // 绿色提示

    // 随机数（用于概率计算）
    private static final Random RANDOM = new Random();

    // ========================= 核心事件：玩家tick更新（每玩家每游戏刻触发）=========================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 仅在玩家Tick的「结束阶段」执行（避免重复触发）
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // 过滤无效玩家（客户端/死亡玩家不处理）
        if (level.m_5776_() || !player.m_6084_()) return;

        // All three dehydration values are read and written in place in this tag, so later steps
        // in the same tick see the updated counter.
        CompoundTag playerNBT = player.getPersistentData();
        // Biome membership is checked again on every tick, so the counter switches from growing to
        // shrinking as soon as the player crosses a biome border.
        boolean isInDryBiome = isInDryBiome(player);
        long currentStayTime = playerNBT.m_128454_(NBT_STAY_TIME);

        if (isInDryBiome) {
            // 判断是否为白天
            boolean isDay = level.m_46461_();
            // 基础每刻+1，白天每刻+2
            int increment = isDay ? 2 : 1;
            // 累加脱水时间
            playerNBT.m_128356_(NBT_STAY_TIME, currentStayTime + increment);

            // The stage comes from the counter before this tick's increment, so it trails the
            // stored value by one tick. For example, at 5999 by day the counter becomes 6001 but
            // the stage is still 0; stage 1 starts on the next tick.
            int currentStage = getDehydrationStage(currentStayTime);
            // Comparing with the stored stage makes the stage-change warning, sound and particles
            // fire once per change rather than on every tick.
            int lastStage = playerNBT.m_128451_(NBT_LAST_STAGE);

            // 脱水等级变化时处理（触发效果/提示）
            if (currentStage != lastStage) {
                playerNBT.m_128405_(NBT_LAST_STAGE, currentStage);
                if (currentStage > 0) {
                    sendDehydrationWarning(player, currentStage); // 发送升级警告
                    playWarningEffects(player, currentStage);     // 播放升级音效/粒子
                } else {
                    // The stage can reach 0 here while the stored stage is higher, for example
                    // when the player returns to the biome after the counter fell below 6000
                    // elsewhere. In that case the effects are cleared and the recovery message is
                    // printed.
                    resetDehydrationEffects(player);              // 清除所有效果
                    player.m_213846_(Component.m_237113_("☀ 你感觉好多了。")
                            .m_130938_(s -> s.m_131148_(GREEN_COLOR)));
                }
            }

            // 持续生效逻辑（脱水等级>0时）
            if (currentStage > 0) {
                // Runs on every tick above stage 0; the method itself limits how often effects are
                // actually reapplied.
                applyDehydrationEffects(player, currentStage); // 应用状态效果
                // Receives the counter before the increment, because the warning interval is
                // measured in counter units.
                sendPeriodicWarning(player, currentStayTime, currentStage); // 周期性警告

                // 3级脱水额外伤害（脱水时间每到200刻的整数倍时扣1点生命）
                if (currentStage >= 3 && (currentStayTime + increment) / 200 != currentStayTime / 200) {
                    // The two integer divisions differ only when the increment crosses a multiple
                    // of 200, so 1.0 damage lands once per 200 counter units. For example, 18199
                    // plus 2 gives 18201, and 18201/200 = 91 differs from 18199/200 = 90. This
                    // works out to every 100 ticks by day and every 200 by night.
                    player.m_6469_(player.m_269291_().m_269064_(), 1.0F);
                    spawnDamageParticles(player); // 伤害粒子效果
                }
            }
        } else if (currentStayTime > 0) {
            // 离开干燥生物群系时每刻-3游戏刻
            playerNBT.m_128356_(NBT_STAY_TIME, Math.max(0, currentStayTime - 3));
            // Outside the biomes the stored stage is not recalculated on the way down. Damage
            // reduction therefore keeps the old stage until the counter reaches 0 or the player
            // enters a matching biome again. Effects are no longer refreshed here, so they run out
            // on their own.
            if (playerNBT.m_128454_(NBT_STAY_TIME) == 0) {
                // The reset happens only on the tick that lands on 0, because this branch is
                // skipped once the counter is 0.
                resetDehydrationEffects(player);
            }
        }
    }

    // ========================= 事件：玩家造成伤害时触发（减伤计算）=========================
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 仅处理「玩家造成伤害」的场景（攻击怪物/其他玩家）
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        // 过滤无效玩家（客户端/死亡玩家不处理）
        if (player.m_9236_().m_5776_() || !player.m_6084_()) return;

        // 获取玩家脱水等级（无脱水则跳过）
        int currentStage = player.getPersistentData().m_128451_(NBT_LAST_STAGE);
        // Only the attacking player's stored stage matters; a player at stage 0 deals full damage.
        if (currentStage == 0) return;

        // 计算减伤比例（穿甲时减半）
        float damageReduceRatio = getDamageReduceRatio(currentStage, hasAnyArmor(player));
        // 计算最终伤害（确保至少0.1点伤害）
        float finalDamage = Mth.m_14036_(
                event.getAmount() * (1 - damageReduceRatio),
                0.1F, // 最小伤害：0.1点（避免完全无伤害）
                event.getAmount() // 最大伤害：不超过原伤害
        );
        // The damage is multiplied by 1 minus the ratio and clamped between 0.1 and the original
        // amount. For example, stage 3 without armor gives 10 × 0.55 = 5.5, and stage 2 with armor
        // gives 8 × (1 − 0.125) = 7.0.
        event.setAmount(finalDamage); // 修改最终伤害

        // 3级脱水：20%概率攻击失败
        if (currentStage >= 3 && RANDOM.nextFloat() < 0.2F) {
            // The roll happens after the reduced amount is set, so a cancelled hit drops that
            // reduced damage entirely. The chance is 20% per hurt event at stage 3.
            event.setCanceled(true); // 取消伤害
            player.m_213846_(Component.m_237113_("💧 你因脱水而攻击失败！")
                    .m_130938_(s -> s.m_131148_(RED_COLOR)));
        }
    }

    // ========================= 事件：玩家使用物品完成（喝水检测）=========================
    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();

        // 仅处理玩家
        if (!(entity instanceof Player player)) return;

        // 过滤客户端事件
        if (player.m_9236_().m_5776_()) return;

        ItemStack usedStack = event.getItem();
        if (usedStack.m_41619_()) return; // 空物品不处理

        // 判断是否为水瓶
        if (!isWaterBottle(usedStack)) return;

        // 调用喝水方法
        drinkWater(player);
    }

    /**
     * A match needs the item compared below plus a string tag under "Potion" equal to
     * "minecraft:water". A stack with no tag, or without that key, does not count as water.
     */
    private static boolean isWaterBottle(ItemStack stack) {
        // 空物品判断
        if (stack.m_41619_()) return false;
        // 检查是否是药水瓶
        if (stack.m_41720_() != Items.f_42589_) return false;
        // 检查NBT中的药水类型
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        if (!tag.m_128441_("Potion")) return false;
        String potionType = tag.m_128461_("Potion");
        return "minecraft:water".equals(potionType);
    }

    // ========================= 工具方法1：喝水逻辑 =========================
    private static void drinkWater(Player player) {
        CompoundTag playerNBT = player.getPersistentData();
        long currentTime = playerNBT.m_128454_(NBT_STAY_TIME);

        // With nothing to remove, the player gets only a message: no state changes, effects or
        // sounds.
        if (currentTime <= 0) {
            player.m_213846_(Component.m_237113_("💧 你并不渴。").m_130938_(s -> s.m_131148_(GREEN_COLOR)));
            return;
        }

        // 最多减少10分钟脱水时间 → 12000游戏刻
        long reduceAmount = Math.min(currentTime, TICK_5MIN * 2);
        // At most 12000 (twice TICK_5MIN) is removed, and never more than the counter holds, so
        // the counter cannot go below 0. For example, 15000 becomes 3000.
        playerNBT.m_128356_(NBT_STAY_TIME, currentTime - reduceAmount);
        // Every staged counter is above 300. So if the player is still at stage 1 or higher, the
        // next tick in a matching biome sends a periodic warning at once.
        playerNBT.m_128356_(NBT_LAST_WARN_TICK, 0); // 重置警告时间

        // 重新计算脱水等级
        int newStage = getDehydrationStage(playerNBT.m_128454_(NBT_STAY_TIME));
        // The stage is written here directly, so the hurt handler sees the lower stage at once and
        // the tick handler finds no change to announce. Effects from higher stages are removed
        // only when the new stage is 0; otherwise they run out on their own.
        playerNBT.m_128405_(NBT_LAST_STAGE, newStage);
        if (newStage == 0) resetDehydrationEffects(player);

        // 播放喝水效果+提示
        playDrinkEffects(player);

        // The percentage is the share of the counter removed: 12000 of 15000 prints 80%, and any
        // counter of 12000 or less prints 100%. The max with 1 only guards the division, since a
        // counter of 0 has already returned.
        String message = String.format("💧 你喝了一瓶水！脱水状态恢复了 %.0f%%", (double)reduceAmount / Math.max(currentTime, 1) * 100);
        player.m_213846_(Component.m_237113_(message).m_130938_(s -> s.m_131148_(GREEN_COLOR)));
    }

    // ========================= 工具方法2：应用脱水效果 =========================
    private static void applyDehydrationEffects(Player player, int stage) {
        // 挖掘疲劳效果（同时减缓攻速）
        int fatigueIndex = switch (stage) {
            case 1 -> 0; // 挖掘疲劳I
            case 2 -> 1; // 挖掘疲劳II
            case 3 -> 2; // 挖掘疲劳III
            default -> -1;
        };
        if (fatigueIndex >= 0) {
            MobEffectInstance current = player.m_21124_(MobEffects.f_19599_);
            // Renewing only below 60 remaining ticks means each 300-tick instance is replaced
            // about every 240 ticks rather than on every tick. An existing instance with 60 or
            // more ticks left is kept, whatever its level.
            if (current == null || current.m_19557_() < 60) { // 状态不足3秒时补充
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19599_,
                        15 * 20, // 持续15秒（300刻）
                        fatigueIndex,
                        false, false // 非环境效果/不显示粒子
                ));
            }
        }

        // 缓慢效果（减缓移动）
        if (stage >= 2) {
            // Stage 2 gives amplifier 0 and stage 3 gives amplifier 1.
            int slowIndex = (stage == 2) ? 0 : 1; // 缓慢I（-15%速度）→缓慢II（-30%速度）
            MobEffectInstance current = player.m_21124_(MobEffects.f_19597_);
            if (current == null || current.m_19557_() < 60) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_,
                        15 * 20,
                        slowIndex,
                        false, false
                ));
            }
        }

        // 虚弱效果（降低伤害）
        if (stage >= 3) {
            // At stage 3 this effect always gets amplifier 1 and follows the same refresh rule as
            // above.
            MobEffectInstance current = player.m_21124_(MobEffects.f_19613_);
            if (current == null || current.m_19557_() < 60) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_,
                        15 * 20,
                        1, // 虚弱II
                        false, false
                ));
            }

            // 3%概率短暂反胃（5秒，100刻）
            if (RANDOM.nextFloat() < 0.03F) {
                // This is rolled on every tick at stage 3, so at 3% per tick it lands about once
                // every 33 ticks on average. Each hit sets a fresh 100-tick instance.
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19604_,
                        100,
                        0,
                        false, false
                ));
            }
        }
    }

    // ========================= 工具方法3：重置脱水效果 =========================
    private static void resetDehydrationEffects(Player player) {
        CompoundTag playerNBT = player.getPersistentData();
        // Clears the stored stage and removes these four effect types regardless of what applied
        // them. The counter is left untouched, so callers must already have it at 0 or be handling
        // a stage-0 case.
        playerNBT.m_128405_(NBT_LAST_STAGE, 0);
        // 移除所有相关负面效果
        player.m_21195_(MobEffects.f_19599_);  // 挖掘疲劳
        player.m_21195_(MobEffects.f_19597_);  // 缓慢
        player.m_21195_(MobEffects.f_19613_);  // 虚弱
        player.m_21195_(MobEffects.f_19604_);  // 反胃
    }

    // ========================= 工具方法4：判断是否在沙漠/恶地/热带草原 =========================
    private static boolean isInDryBiome(Player player) {
        // Looks up the biome at the player's block position and converts it to its registry key. A
        // biome with no key counts as not dry.
        Level level = player.m_9236_();
        // 获取玩家所在生物群系
        Biome biome = level.m_204166_(player.m_20183_()).m_203334_();
        // 获取生物群系ID（注册表名）
        ResourceLocation biomeLoc = level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome);

        if (biomeLoc == null) return false;

        String id = biomeLoc.toString();

        // Savanna matches only on its exact key. Desert and badlands also match any key that
        // starts with their name plus an underscore; keys where that name does not follow the
        // namespace directly do not match.
        if (id.equals(SAVANNA_BIOME_ID)) {
            return true;
        }
        // 匹配沙漠/恶地（支持子生物群系）
        return (id.equals(DESERT_BIOME_ID) || id.startsWith("minecraft:desert_")) ||
                (id.equals(BADLANDS_BIOME_ID) || id.startsWith("minecraft:badlands_"));
    }

    // ========================= 工具方法5：计算脱水等级 =========================
    private static int getDehydrationStage(long stayTime) {
        // The thresholds apply to the counter, not to elapsed time, so by day stage 1 starts after
        // about 3000 ticks in the biome.
        if (stayTime >= TICK_15MIN) return 3; // 15分钟达3级
        if (stayTime >= TICK_10MIN) return 2; // 10-15分钟达2级
        if (stayTime >= TICK_5MIN) return 1;  // 5-10分钟达1级
        return 0;                             // 0-5分钟无脱水
    }

    // ========================= 工具方法6：判断是否穿甲（任意盔甲栏有装备）=========================
    private static boolean hasAnyArmor(Player player) {
        // True if any of the four armor slots holds a non-empty stack; a single piece is enough to
        // halve the reduction.
        return !player.m_6844_(EquipmentSlot.HEAD).m_41619_() ||  // 头盔
                !player.m_6844_(EquipmentSlot.CHEST).m_41619_() || // 胸甲
                !player.m_6844_(EquipmentSlot.LEGS).m_41619_() ||  // 护腿
                !player.m_6844_(EquipmentSlot.FEET).m_41619_();    // 靴子
    }

    // ========================= 工具方法7：计算减伤比例 =========================
    private static float getDamageReduceRatio(int stage, boolean hasArmor) {
        // 基础减伤：1级10%/2级25%/3级45%
        float baseRatio = switch (stage) {
            // Stage 0, or any other value, gives no reduction. With armor the ratio halves, so
            // 0.45 becomes 0.225.
            case 1 -> 0.1F;
            case 2 -> 0.25F;
            case 3 -> 0.45F;
            default -> 0F;
        };
        // 穿甲时减伤减半
        return hasArmor ? baseRatio * 0.5F : baseRatio;
    }

    // ========================= 工具方法8：周期性发送警告 =========================
    private static void sendPeriodicWarning(Player player, long currentStayTime, int stage) {
        CompoundTag playerNBT = player.getPersistentData();
        long lastWarnTick = playerNBT.m_128454_(NBT_LAST_WARN_TICK);

        // 超过警告间隔才发送
        if (currentStayTime - lastWarnTick > WARNING_INTERVAL) {
            // Sends only when the counter is more than 300 past the last mark. Both are counter
            // values, so the gap is about 151 ticks by day and 301 by night. After a stay outside,
            // the counter sits below the mark, so nothing fires until it climbs back past the mark
            // plus 300.
            String warning = switch (stage) {
                case 1 -> "🌵 你感到口渴。";
                case 2 -> "🔥 你严重脱水，行动开始迟缓。";
                case 3 -> "💀 你快要渴死了！快找水喝！";
                default -> "";
            };
            if (!warning.isEmpty()) {
                player.m_213846_(Component.m_237113_(warning).m_130938_(s -> s.m_131148_(RED_COLOR)));
                // The mark is stored only when a message was sent, so a stage outside 1 to 3 never
                // advances it.
                playerNBT.m_128356_(NBT_LAST_WARN_TICK, currentStayTime); // 更新警告时间
            }
        }
    }

    // ========================= 工具方法9：发送脱水升级警告 =========================
    private static void sendDehydrationWarning(Player player, int stage) {
        // Sent once per stage change by the tick handler, separately from the periodic reminder;
        // stage 0 has no message.
        String warning = switch (stage) {
            case 1 -> "🌵 你开始感到口渴。";
            case 2 -> "🔥 你严重脱水！攻击和挖掘都受到了影响。";
            case 3 -> "💀 你极度脱水！生命垂危！";
            default -> "";
        };
        if (!warning.isEmpty()) {
            player.m_213846_(Component.m_237113_(warning).m_130938_(s -> s.m_131148_(RED_COLOR)));
        }
    }

    // ========================= 工具方法10：播放升级警告效果 =========================
    private static void playWarningEffects(Player player, int stage) {
        // Particles and sound are played only through a server level; on any other level the
        // method does nothing.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 粒子效果（等级越高数量越多）
        int particleCount = switch (stage) {
            // The particle count grows by 10 per stage.
            case 1 -> 10;
            case 2 -> 20;
            case 3 -> 30;
            default -> 0;
        };
        if (particleCount > 0) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123797_,
                    player.m_20185_(),
                    player.m_20186_() + 1.5, // 玩家头顶上方
                    player.m_20189_(),
                    particleCount, // 数量
                    0.5, 0.5, 0.5, // 扩散范围
                    0.1 // 粒子速度
            );
        }

        // 警告音效（等级越高 pitch 越高）
        serverLevel.m_6263_(
                null, // 所有玩家可听到
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11975_,
                SoundSource.PLAYERS,
                0.5F, // 音量
                0.5F + stage * 0.1F // 音调（1级0.6/2级0.7/3级0.8）
        );
    }

    // ========================= 工具方法11：生成伤害粒子 =========================
    private static void spawnDamageParticles(Player player) {
        // Called once for each stage-3 damage hit; the burst appears 1 block above the player's
        // feet.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 伤害视觉反馈粒子
        serverLevel.m_8767_(
                ParticleTypes.f_123798_,
                player.m_20185_(),
                player.m_20186_() + 1.0,
                player.m_20189_(),
                10, // 数量
                0.3, 0.5, 0.3, // 扩散范围
                0.1
        );
    }

    // ========================= 工具方法12：喝水效果 =========================
    private static void playDrinkEffects(Player player) {
        // A successful drink is marked by two particle bursts and two sounds, all centred on the
        // player.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 喝水粒子
        serverLevel.m_8767_(
                ParticleTypes.f_123795_,
                player.m_20185_(),
                player.m_20186_() + 0.5,
                player.m_20189_(),
                20, // 数量
                0.3, 0.3, 0.3, // 扩散范围
                0.1
        );

        // 补充粒子
        serverLevel.m_8767_(
                ParticleTypes.f_123769_,
                player.m_20185_(),
                player.m_20186_() + 0.5,
                player.m_20189_(),
                10,
                0.3, 0.3, 0.3,
                0.1
        );

        // 喝水音效
        serverLevel.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11911_,
                SoundSource.PLAYERS,
                0.8F,
                1.0F
        );
        // 补充音效
        serverLevel.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11770_,
                SoundSource.PLAYERS,
                0.6F,
                1.0F
        );
    }
}
