/*
 * Gives bows and crossbows an enchantment that spends one torch from a player's inventory each
 * time one of that player's arrows lands. Forge events drive the work: an arrow impact reads the
 * enchantment level from the hands and takes a torch. It then either sets a struck entity on fire
 * with level-dependent extras, or registers a timed light source next to the struck block. Light
 * sources sit in a shared map that the per-level tick handler counts down and purges, removing any
 * placed torch block on expiry; block-break and server-stop handlers also prune that map.
 * Per-player counters and a one-time notice flag live in a second map that equipment changes reset
 * and logout drops, and all text comes from three in-code tables chosen by the language code.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class TorchShots {

    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * Upper bound on the level; getTorchShotLevel clamps to it, so each per-level array below
         * has exactly three entries read at index level - 1, e.g. level 2 reads the middle entry.
         */
        static final int MAX_LEVEL = 3;

        // 持续时间配置（细分）
        static final int[] DURATION_TICKS = {400, 900, 1600};  // 20秒、45秒、80秒

        /**
         * Fire time per level in seconds; a living target hit at level 2 gets 5 seconds, or its
         * current fire time if that is already larger.
         */
        static final int[] BURN_SECONDS = {3, 5, 7};

        /**
         * Light sources are aged only on every fifth game tick, by this amount each time, so a
         * 400-tick source expires after 80 checks.
         */
        static final int CHECK_INTERVAL = 5;

        /**
         * Roll that decides whether a level-3 light also sets a real torch block; below level 3
         * this roll is never made.
         */
        static final float REAL_TORCH_CHANCE = 0.20f;

        /**
         * Per-level chance that a hit takes one more arrow item from the inventory, 5% at level 1
         * up to 15% at level 3.
         */
        static final float[] EXTRA_ARROW_CHANCE = {0.05f, 0.10f, 0.15f};
        /**
         * Half-width used to inflate the unit box of the hit block for level-3 burn damage, giving
         * a box 5 blocks wide on each axis.
         */
        static final float BURN_RADIUS = 2.0f;  // 2格
        /**
         * Damage dealt once per hit to each qualifying entity inside that box at level 3.
         */
        static final float BURN_DAMAGE = 1.0f;
        /**
         * Length of both effects handleEnderman applies; Phantom hits use their own fixed 40 and
         * 60 tick values instead.
         */
        static final int ENDERMAN_STUN_TICKS = 20;       // 1秒
    }

    // ==================== 缓存 ====================
    private static final RegistryObject<Enchantment> TORCH_SHOT_ENCHANT =
            ElementallovesongModEnchantments.TORCH_SHOT;

    /**
     * Per-player state keyed by player UUID, created lazily by computeIfAbsent in the event
     * handlers and removed on logout or by resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Active lights keyed by a random UUID made per light rather than by position, so two lights
     * at one cell are tracked as separate entries.
     */
    private static final Map<UUID, LightSourceData> LIGHT_SOURCES = new ConcurrentHashMap<>();
    /**
     * One shared generator for every chance roll and all particle jitter in this class.
     */
    private static final Random RANDOM = new Random();

    // ==================== 数据类 ====================
    private static class PlayerData {
        /**
         * Set once the activated notice has been sent; an equipment change clears it, so the
         * notice is shown again on the next draw or impact.
         */
        boolean hasWarned = false;
        /**
         * Written with the level seen when the notice is sent or when the held items change.
         */
        int currentLevel = 0;
        /**
         * Game time of the last torch_placed message, used to send that message at most once per
         * 100 ticks.
         */
        long lastShotTick = 0;
        /**
         * Raised only after a torch was actually removed on impact, and zeroed when neither hand
         * holds an enchanted bow or crossbow.
         */
        int totalShots = 0;
        int totalTorchesConsumed = 0;

        void reset() {
            hasWarned = false;
            currentLevel = 0;
            lastShotTick = 0;
            totalShots = 0;
            totalTorchesConsumed = 0;
        }
    }

    /**
     * One tracked light: its cell, the level object it belongs to, the ticks left, and whether a
     * torch block was actually set there.
     */
    private static class LightSourceData {
        BlockPos pos;
        /**
         * Counts down in steps of CHECK_INTERVAL; the entry is removed once it reaches zero or
         * below.
         */
        int remainingTicks;
        boolean isRealTorch;
        Direction attachFace;
        /**
         * Compared by identity in the tick and break handlers so each level only ages and clears
         * its own lights.
         */
        Level level;

        LightSourceData(Level level, BlockPos pos, int duration, boolean isRealTorch, Direction attachFace) {
            this.level = level;
            this.pos = pos;
            this.remainingTicks = duration;
            this.isRealTorch = isRealTorch;
            this.attachFace = attachFace;
        }
    }

    // ==================== 消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // All three tables hold the same nineteen keys; status_level takes a string such as a
        // Roman numeral, while the other numeric status lines take integers through %d.
        zh.put("activated", "§6✦ 火把箭矢附魔已激活！射击消耗火把！");
        zh.put("no_torch", "§c✦ 背包中没有火把！火把箭矢效果失效！");
        zh.put("torch_placed", "§6✦ 火把箭矢！点亮了光源！");
        zh.put("torch_burn", "§6✦ 火把箭矢点燃了目标！");
        zh.put("ender_stun", "§6✦ 火把箭矢压制了末影人！");
        zh.put("phantom_flee", "§6✦ 火把箭矢驱逐了幻翼！");
        zh.put("extra_arrow", "§c✦ 附魔消耗了你一支额外的箭矢！");
        zh.put("deactivated", "§7✦ 火把箭矢附魔已失效");
        zh.put("status_title", "§8§l═══ §6🔥§8§l 火把箭矢 §6🔥§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_duration", "§7光源持续: §e%d§7秒");
        zh.put("status_burn", "§7燃烧时间: §e%d§7秒");
        zh.put("status_shots", "§7总射击: §e%d");
        zh.put("status_torches", "§7消耗火把: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备火把箭矢附魔");
        zh.put("status_has_torch", "§7火把库存: §e%d");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§6✦ Torch Shots activated! Shots consume torches!");
        en.put("no_torch", "§c✦ No torches in inventory! Torch Shot effect disabled!");
        en.put("torch_placed", "§6✦ Torch Shot! Placed a light source!");
        en.put("torch_burn", "§6✦ Torch Shot ignited the target!");
        en.put("ender_stun", "§6✦ Torch Shot stunned the Enderman!");
        en.put("phantom_flee", "§6✦ Torch Shot repelled the Phantom!");
        en.put("extra_arrow", "§c✦ Enchantment consumed an extra arrow!");
        en.put("deactivated", "§7✦ Torch Shots deactivated");
        en.put("status_title", "§8§l═══ §6🔥§8§l Torch Shots §6🔥§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_duration", "§7Light Duration: §e%d§7s");
        en.put("status_burn", "§7Burn Time: §e%d§7s");
        en.put("status_shots", "§7Total Shots: §e%d");
        en.put("status_torches", "§7Torches Consumed: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Torch Shots enchantment equipped");
        en.put("status_has_torch", "§7Torches in Inventory: §e%d");
        MESSAGES.put("en_us", en);

        // 远古中文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§6✦ 炬矢咒已启！射需耗炬！");
        ancient.put("no_torch", "§c✦ 囊中无炬！炬矢失效！");
        ancient.put("torch_placed", "§6✦ 炬矢！点炬！");
        ancient.put("torch_burn", "§6✦ 炬矢引燃敌！");
        ancient.put("ender_stun", "§6✦ 炬矢制末影！");
        ancient.put("phantom_flee", "§6✦ 炬矢逐幻翼！");
        ancient.put("extra_arrow", "§c✦ 附魔耗尔矢！");
        ancient.put("deactivated", "§7✦ 炬矢咒已失");
        ancient.put("status_title", "§8§l═══ §6🔥§8§l 炬矢咒 §6🔥§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_duration", "§7光续: §e%d§7息");
        ancient.put("status_burn", "§7燃时: §e%d§7息");
        ancient.put("status_shots", "§7总射: §e%d");
        ancient.put("status_torches", "§7耗炬: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装炬矢咒");
        ancient.put("status_has_torch", "§7炬库存: §e%d");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the language code to a table name: a code starting with zh_ancient picks that table,
     * any other code starting with zh picks zh_cn (zh_tw becomes zh_cn), and anything else, or an
     * exception during lookup, falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
                return "zh_ancient";
            if (lang.startsWith("zh"))
                return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Looks up the key in the chosen table, falling back to the English table and then to the key
     * text itself. With arguments it formats the template, and a format mismatch returns the
     * unformatted template instead of throwing; status_level with II yields the level line ending
     * in II.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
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
     * Non-player entities are ignored, so callers can pass any shooter or target holder without
     * checking its type first.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心方法 ====================

    private static int getTorchShotLevel(LivingEntity entity) {
        // Returns 0 for a null entity or an absent registry entry. The main hand is read before
        // the off hand and only bow or crossbow stacks count; the first positive level wins and is
        // capped, so a level 5 main-hand bow reports 3 and the off hand is never read.
        if (entity == null) return 0;
        if (TORCH_SHOT_ENCHANT == null || !TORCH_SHOT_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = TORCH_SHOT_ENCHANT.get();
        if (enchantment == null) return 0;

        for (EquipmentSlot slot : Arrays.asList(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND)) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_() && (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem)) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > 0) return Math.min(level, Config.MAX_LEVEL);
            }
        }
        return 0;
    }

    /**
     * Levels 1 to 3 become Roman numerals and anything else a plain number; its only caller passes
     * capped levels from 1 to 3.
     */
    private static String getRomanLevel(int level) {
        return switch (level) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; default -> String.valueOf(level); };
    }

    /**
     * Sums the stack sizes of every inventory slot holding Items.f_42000_, the same item
     * consumeTorch removes; callers treat zero as having no torches.
     */
    private static int countTorches(Player player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == Items.f_42000_) count += stack.m_41613_();
        }
        return count;
    }

    /**
     * Takes one item from the first matching slot in slot order and stops there; returns false
     * only when no slot has a positive count, which onProjectileImpact reports as no_torch.
     */
    private static boolean consumeTorch(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == Items.f_42000_ && stack.m_41613_() > 0) {
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Tests only the fluid at the entity's block position against two fluid constants; a null
     * entity counts as not in fluid, and impacts are skipped when this returns true.
     */
    private static boolean isUnderwater(Entity entity) {
        if (entity == null) return false;
        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        FluidState fluid = level.m_6425_(pos);
        return fluid.m_76152_() == Fluids.f_76193_ || fluid.m_76152_() == Fluids.f_76192_;
    }

    /**
     * A torch position must be empty or replaceable. The supporting block must pass the state
     * check below, must not hold water or lava, and must not carry any of the three excluded
     * tags. The torch cell itself must also be free of water and lava.
     */
    private static boolean canAttachTorch(Level level, BlockPos torchPos, Direction attachFace) {
        BlockState torchState = level.m_8055_(torchPos);
        if (!torchState.m_60795_() && !torchState.m_247087_()) return false;

        // attachFace points from the torch cell toward its support, so attachPos is the neighbor
        // in that direction; DOWN means the block below carries the torch.
        BlockPos attachPos = torchPos.m_121945_(attachFace);
        BlockState attachBlockState = level.m_8055_(attachPos);

        if (!attachBlockState.m_60804_(level, attachPos)) return false;
        if (attachBlockState.m_60819_().m_76152_() == Fluids.f_76193_) return false;
        if (attachBlockState.m_60819_().m_76152_() == Fluids.f_76195_) return false;

        if (attachBlockState.m_204336_(BlockTags.f_13035_)) return false;
        if (attachBlockState.m_204336_(BlockTags.f_13041_)) return false;
        if (attachBlockState.m_204336_(BlockTags.f_13040_)) return false;

        FluidState fluidState = level.m_6425_(torchPos);
        if (fluidState.m_76152_() == Fluids.f_76193_ || fluidState.m_76152_() == Fluids.f_76195_) return false;

        return true;
    }

    /**
     * Tries the cell the struck face implies first: above the block for a top hit, the neighbor on
     * the struck side for a side hit, and for a bottom hit the first horizontal neighbor whose
     * support is the struck block. If that cell fails it walks two fallback lists and returns the
     * first passing cell, or null when none passes.
     */
    private static BlockPos findTorchPlacementPos(Level level, BlockHitResult hitResult) {
        BlockPos hitPos = hitResult.m_82425_();
        Direction hitFace = hitResult.m_82434_();

        BlockPos torchPos = null;
        Direction attachFace = null;

        switch (hitFace) {
            case UP -> { torchPos = hitPos.m_7494_(); attachFace = Direction.DOWN; }
            case NORTH, SOUTH, EAST, WEST -> {
                torchPos = hitPos.m_121945_(hitFace);
                attachFace = hitFace.m_122424_();
            }
            case DOWN -> {
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    BlockPos tryPos = hitPos.m_121945_(dir);
                    if (canAttachTorch(level, tryPos, dir.m_122424_())) {
                        torchPos = tryPos;
                        attachFace = dir.m_122424_();
                        break;
                    }
                }
            }
        }

        // The UP and side cases assign without testing, so the chosen cell is checked here; a
        // DOWN-case cell already passed once and simply passes again.
        if (torchPos != null && attachFace != null && canAttachTorch(level, torchPos, attachFace)) {
            return torchPos;
        }

        // Fallback cells are the struck block's neighbors, each supported by the struck block
        // itself; DOWN is not in the list, so the cell below the block is never used.
        Direction[] fallbackOrder = {Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        for (Direction dir : fallbackOrder) {
            BlockPos tryPos = hitPos.m_121945_(dir);
            Direction tryAttach = dir.m_122424_();
            if (canAttachTorch(level, tryPos, tryAttach)) return tryPos;
        }

        // Last resort: for each horizontal neighbor N of the struck block, the cell one above N,
        // supported from below by N.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos tryPos = hitPos.m_121945_(dir).m_7494_();
            if (canAttachTorch(level, tryPos, Direction.DOWN)) return tryPos;
        }

        return null;
    }

    /**
     * Only the cell comes back from the search, so the support face is found again by testing
     * every direction in Direction.values() order. The first passing face wins and can differ from
     * the face that made the cell qualify; DOWN is returned when none passes.
     */
    private static Direction getAttachDirectionForPos(Level level, BlockPos torchPos) {
        for (Direction dir : Direction.values()) {
            if (canAttachTorch(level, torchPos, dir)) return dir;
        }
        return Direction.DOWN;
    }

    /**
     * Both vertical faces yield the default Blocks.f_50081_ state; a horizontal face yields
     * Blocks.f_50082_ with WallTorchBlock.f_58119_ set opposite to attachFace, so support to the
     * north gives SOUTH.
     */
    private static BlockState getTorchBlockState(BlockPos torchPos, Direction attachFace) {
        if (attachFace == Direction.DOWN) return Blocks.f_50081_.m_49966_();
        if (attachFace == Direction.UP) return Blocks.f_50081_.m_49966_();

        Direction facing = attachFace.m_122424_();
        return switch (facing) {
            case NORTH -> Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.NORTH);
            case SOUTH -> Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.SOUTH);
            case EAST -> Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST);
            case WEST -> Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.WEST);
            default -> Blocks.f_50081_.m_49966_();
        };
    }

    /**
     * Returns false only when no cell qualifies. Otherwise a light entry is registered for the
     * full duration. It is marked real only if canRealTorch holds, the 20% roll passes and m_7731_
     * with flag 3 returns true, so a failed placement still counts down as a particle-only source.
     * Each creation also emits 15 and then 10 jittered particles and one sound at the cell.
     */
    private static boolean createLightSource(ServerLevel serverLevel, BlockHitResult hitResult, int level, int duration, UUID arrowId, boolean canRealTorch) {
        BlockPos torchPos = findTorchPlacementPos(serverLevel, hitResult);
        if (torchPos == null) return false;

        Direction attachFace = getAttachDirectionForPos(serverLevel, torchPos);
        boolean isRealTorch = false;

        if (canRealTorch && RANDOM.nextFloat() < Config.REAL_TORCH_CHANCE) {
            BlockState torchState = getTorchBlockState(torchPos, attachFace);
            if (serverLevel.m_7731_(torchPos, torchState, 3)) isRealTorch = true;
        }

        UUID lightId = UUID.randomUUID();
        LIGHT_SOURCES.put(lightId, new LightSourceData(serverLevel, torchPos, duration, isRealTorch, attachFace));

        for (int i = 0; i < 15; i++) {
            double x = torchPos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.4;
            double y = torchPos.m_123342_() + 0.2 + RANDOM.nextDouble() * 0.6;
            double z = torchPos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.4;
            serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0.02, 0, 0.01);
        }

        for (int i = 0; i < 10; i++) {
            double x = torchPos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.6;
            double y = torchPos.m_123342_() + 0.1 + RANDOM.nextDouble() * 0.8;
            double z = torchPos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.6;
            serverLevel.m_8767_(ParticleTypes.f_123777_, x, y, z, 1, 0, 0.02, 0, 0.01);
        }

        serverLevel.m_5594_(null, torchPos, SoundEvents.f_11942_, SoundSource.BLOCKS, 0.5f, 0.8f + RANDOM.nextFloat() * 0.4f);
        return true;
    }

    /**
     * The END-phase filter keeps the countdown from running twice per tick, and the ServerLevel
     * check keeps it off the client.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        long currentTick = serverLevel.m_46467_();
        // Light sources are only updated on ticks that are multiples of CHECK_INTERVAL (every 5th
        // tick). Their timers and the particle check below both depend on this sampling.
        if (currentTick % Config.CHECK_INTERVAL != 0) return;

        // Expired ids are gathered first and removed in a second pass, so torch removal runs only
        // after the walk over the map finishes.
        List<UUID> toRemove = new ArrayList<>();

        for (Map.Entry<UUID, LightSourceData> entry : LIGHT_SOURCES.entrySet()) {
            LightSourceData data = entry.getValue();
            // Every level posts its own tick, so each counts down and clears only the lights made in it.
            if (data.level != serverLevel) continue;
            // Each pass stands for CHECK_INTERVAL ticks, so a 1600-tick level-3 light lasts 320
            // passes.
            data.remainingTicks -= Config.CHECK_INTERVAL;

            if (data.remainingTicks <= 0) {
                toRemove.add(entry.getKey());
                continue;
            }

            // The condition is true one tick in twenty, so a source without a real torch puffs
            // particles about once a second. Since 20 is a multiple of 5, those ticks always pass
            // the CHECK_INTERVAL gate above.
            if (!data.isRealTorch && currentTick % 20 == 0) {
                BlockPos pos = data.pos;
                for (int i = 0; i < 5; i++) {
                    double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.3;
                    double y = pos.m_123342_() + 0.2 + RANDOM.nextDouble() * 0.5;
                    double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.3;
                    serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0.02, 0, 0.01);
                }
            }
        }

        for (UUID id : toRemove) {
            LightSourceData data = LIGHT_SOURCES.remove(id);
            // Only sources that actually set a block clear their position when they expire, and
            // only while a torch is still there. Sources that are only particles leave the world
            // untouched.
            if (data != null && data.isRealTorch) removeRealTorch(serverLevel, data.pos);
        }
    }

    /**
     * Clears the cell only if it still holds one of the two torch blocks, so a different block
     * placed there in the meantime is left alone.
     */
    private static void removeRealTorch(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)) level.m_7471_(pos, false);
    }

    // A placed torch that gets broken is no longer tracked, so a block put there later stays at expiry.
    @SubscribeEvent
    public static void onTorchBroken(BlockEvent.BreakEvent event) {
        // Matching uses the level identity and exact cell; particle-only sources at the same cell
        // stay tracked and keep counting down.
        LIGHT_SOURCES.values().removeIf(data -> data.isRealTorch && data.level == event.getLevel() && data.pos.equals(event.getPos()));
    }

    /**
     * Removes every tracked torch block, each in its own level, and empties the map; the entries
     * exist only in memory, so they cannot be aged or cleared after shutdown.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (LightSourceData data : LIGHT_SOURCES.values()) {
            if (data.isRealTorch) removeRealTorch(data.level, data.pos);
        }
        LIGHT_SOURCES.clear();
    }

    /**
     * Does nothing below level 3 or when the arrow's f_19797_ value is odd; otherwise it scatters
     * three particles within 0.05 of the arrow. Its only caller is the impact handler, so they
     * appear where the arrow lands.
     */
    private static void spawnTrailParticles(ServerLevel serverLevel, AbstractArrow arrow, int level) {
        if (level < 3) return;
        if (arrow.f_19797_ % 2 != 0) return;
        Vec3 pos = arrow.m_20182_();
        for (int i = 0; i < 3; i++) {
            double x = pos.f_82479_ + (RANDOM.nextDouble() - 0.5) * 0.1;
            double y = pos.f_82480_ + (RANDOM.nextDouble() - 0.5) * 0.1;
            double z = pos.f_82481_ + (RANDOM.nextDouble() - 0.5) * 0.1;
            serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0, 0, 0.01);
        }
    }

    /**
     * Level 1 adds nothing. At level 2, each Mob within the box around the hit cell whose
     * m_5448_() is the shooter or null gets f_19619_ for 100 ticks. At level 3, nearby entities of
     * the two listed MobType values take BURN_DAMAGE, skipping the shooter and the direct target.
     * For block hits the target is null, so only the shooter is skipped.
     */
    private static void applyLevelEffects(ServerLevel serverLevel, BlockPos hitPos, LivingEntity target, int level, Player player) {
        switch (level) {
            case 1 -> { }
            case 2 -> {
                // 等级2：发光效果
                AABB area = new AABB(hitPos).m_82400_(5.0);
                List<Mob> mobs = serverLevel.m_45976_(Mob.class, area);
                for (Mob mob : mobs) {
                    if (mob.m_5448_() == player || mob.m_5448_() == null) {
                        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
                    }
                }
            }
            case 3 -> {
                // 等级3：灼伤周围的亡灵与节肢生物
                AABB area = new AABB(hitPos).m_82400_(Config.BURN_RADIUS);
                // new AABB(hitPos) covers the single block; inflating by 2 widens it to span from
                // hitPos - 2 to hitPos + 3 on each axis.
                List<LivingEntity> entities = serverLevel.m_45976_(LivingEntity.class, area);
                for (LivingEntity entity : entities) {
                    if (entity == player || entity == target) continue;
                    if (entity.m_6336_() == MobType.f_21641_ || entity.m_6336_() == MobType.f_21642_) {
                        entity.m_6469_(serverLevel.m_269111_().m_269549_(), Config.BURN_DAMAGE);
                    }
                }

                // 粒子光环
                for (int i = 0; i < 20; i++) {
                    // Each offset spans -1.5 to +1.5 around the block center, and each point emits
                    // two particle types.
                    double x = hitPos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.0 * 1.5;
                    double y = hitPos.m_123342_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.0 * 1.5;
                    double z = hitPos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2.0 * 1.5;
                    serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0.1, 0, 0.01);
                    serverLevel.m_8767_(ParticleTypes.f_175834_, x, y, z, 1, 0, 0.1, 0, 0.01);
                }
            }
        }
    }

    /**
     * Applies two effects for ENDERMAN_STUN_TICKS with amplifiers 10 and 2 and notifies the
     * shooter; any other target type is left unchanged.
     */
    private static void handleEnderman(LivingEntity target, ServerLevel serverLevel, Player player) {
        if (target instanceof EnderMan) {
            // 减速+虚弱
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.ENDERMAN_STUN_TICKS, 10));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Config.ENDERMAN_STUN_TICKS, 2));
            sendMessage(player, "ender_stun");
        }
    }

    /**
     * Same pattern for Phantom targets with fixed values: 40 ticks at amplifiers 2 and 1, plus 60
     * ticks of f_19619_; other targets are untouched.
     */
    private static void handlePhantom(LivingEntity target, ServerLevel serverLevel, Player player) {
        if (target instanceof Phantom) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0));
            sendMessage(player, "phantom_flee");
        }
    }

    /**
     * level must be 1 to 3 because it indexes EXTRA_ARROW_CHANCE directly. After a passing roll it
     * takes one item from the first slot holding Items.f_42412_ and sends the notice. It returns
     * false when the roll fails or no such stack exists, and the impact handler ignores the
     * result.
     */
    private static boolean consumeExtraArrow(Player player, int level) {
        float chance = Config.EXTRA_ARROW_CHANCE[level - 1];
        if (RANDOM.nextFloat() < chance) {
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_41720_() == Items.f_42412_ && stack.m_41613_() > 0) {
                    stack.m_41774_(1);
                    sendMessage(player, "extra_arrow");
                    return true;
                }
            }
        }
        return false;
    }

    // ==================== 事件处理 ====================
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // The side, arrow, player-owner, level and fluid checks all come before a torch is taken,
        // so a shot that fails any of them costs nothing.
        if (event.getProjectile().m_9236_().m_5776_()) return;
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!(arrow.m_19749_() instanceof Player player)) return;

        int level = getTorchShotLevel(player);
        if (level <= 0) return;
        if (isUnderwater(arrow)) return;

        // A zero count and a failed removal both report no_torch; only after a torch is really
        // removed are the shot and torch counters raised.
        int torchCount = countTorches(player);
        if (torchCount <= 0) {
            sendMessage(player, "no_torch");
            return;
        }

        if (!consumeTorch(player)) {
            sendMessage(player, "no_torch");
            return;
        }

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        data.totalShots++;
        data.totalTorchesConsumed++;

        // The activated notice goes out once per flag reset, from whichever of draw or impact
        // first sees the flag clear.
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }

        // At this point trail particles appear only for level-3 arrows whose f_19797_ value is
        // even.
        if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
            spawnTrailParticles(serverLevel, arrow, level);
        }

        HitResult result = event.getRayTraceResult();

        // Results of any type other than ENTITY or BLOCK have already used a torch and raised the
        // counters, but trigger nothing more.
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHit = (EntityHitResult) result;
            Entity target = entityHit.m_82443_();

            if (target instanceof LivingEntity livingTarget) {
                // Level 1 gives 3 * 20 = 60 ticks; if m_20094_() already reports 100, that larger
                // value is kept and 100 / 20 = 5 is passed to m_20254_.
                int burnTicks = Config.BURN_SECONDS[level - 1] * 20;
                int fireTicks = livingTarget.m_20094_();
                if (fireTicks > burnTicks) burnTicks = fireTicks;
                livingTarget.m_20254_(burnTicks / 20);

                sendMessage(player, "torch_burn");

                if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int i = 0; i < 20; i++) {
                        double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8;
                        double y = target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
                        double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8;
                        serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0.1, 0, 0.01);
                    }
                    // All three follow-ups run for each living target; the Enderman and Phantom
                    // helpers act only on their own type, and the level effects center on the
                    // target's block position.
                    handleEnderman(livingTarget, serverLevel, player);
                    handlePhantom(livingTarget, serverLevel, player);
                    applyLevelEffects(serverLevel, target.m_20183_(), livingTarget, level, player);
                }
            }
            // The extra-arrow roll happens for each entity hit, living or not.
            consumeExtraArrow(player, level);

        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) result;
            BlockPos hitPos = blockHit.m_82425_();

            if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
                // Level 1 lights last 400 ticks, level 2 900 and level 3 1600; only level 3 may
                // set a real torch.
                int duration = Config.DURATION_TICKS[level - 1];
                boolean canRealTorch = (level == 3);
                if (createLightSource(serverLevel, blockHit, level, duration, arrow.m_20148_(), canRealTorch)) {
                    long currentTick = serverLevel.m_46467_();
                    // lastShotTick changes only when the message is sent, so further lights within
                    // 100 ticks are placed silently. Level effects run only when a light was
                    // created, while the extra-arrow roll below runs for each block hit.
                    if (currentTick - data.lastShotTick > 100) {
                        sendMessage(player, "torch_placed");
                        data.lastShotTick = currentTick;
                    }
                    applyLevelEffects(serverLevel, hitPos, null, level, player);
                }
            }
            consumeExtraArrow(player, level);
        }
    }

    /**
     * On release it only checks the enchantment and torch supply and may send the notice; no torch
     * is taken and no counter changes, as the impact handler charges the arrow when it lands.
     */
    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        Player player = event.getEntity();
        int level = getTorchShotLevel(player);
        if (level <= 0) return;

        int torchCount = countTorches(player);
        if (torchCount <= 0) {
            sendMessage(player, "no_torch");
            return;
        }

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }
    }

    /**
     * Only hand slots matter. While the hands still hold an enchanted bow or crossbow, the notice
     * flag is cleared so the next shot announces again. Otherwise the entry is reset, zeroing shot
     * and torch totals, so the totals count only from the last time neither hand held one.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        int level = getTorchShotLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    /**
     * Drops the player's entry; a later event recreates it through computeIfAbsent with zeroed
     * counters and a clear notice flag.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) PLAYER_DATA.remove(event.getEntity().m_20148_());
    }

    /**
     * Reads the live equipment rather than stored data, so it works for any LivingEntity and gives
     * false for any other entity.
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && getTorchShotLevel(living) > 0;
    }

    /**
     * Like hasEnchant, this reads the live equipment and gives 0 for any entity that is not a
     * LivingEntity.
     */
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getTorchShotLevel(living) : 0;
    }

    /**
     * Stored total; 0 for null or for a player with no entry, such as after logout or
     * resetPlayerData.
     */
    public static int getTotalShots(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalShots : 0;
    }

    public static int getTotalTorchesConsumed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalTorchesConsumed : 0;
    }

    /**
     * Removing the entry also clears the notice flag, so the next draw or impact sends the
     * activated notice again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) PLAYER_DATA.remove(entity.m_20148_());
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getTorchShotLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");

        int torchCount = countTorches(player);
        int duration = Config.DURATION_TICKS[level - 1] / 20;
        int burn = Config.BURN_SECONDS[level - 1];
        String status = torchCount > 0 ? getMessage("status_active") : "§c" + getMessage("no_torch");

        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_duration", duration),
                getMessage("status_burn", burn),
                getMessage("status_shots", data.totalShots),
                getMessage("status_torches", data.totalTorchesConsumed),
                getMessage("status_status", status) + " | " + getMessage("status_has_torch", torchCount));
    }

    /**
     * Creating an instance at common setup initializes the class if that has not happened yet,
     * running the static table setup; the instance itself holds no state.
     */
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    private static class ModBusEvents {
        @SubscribeEvent
        public static void init(FMLCommonSetupEvent event) { new TorchShots(); }
        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) { }
    }
}
