/*
 * Gives a chest item carrying the Continuous Flight enchantment two modes, glide and flight,
 * stored as an int in the player's persistent NBT under continuous_flight_mode. On each player
 * tick, onPlayerTick checks the item and toggles the mode when the player newly starts sneaking.
 * In flight mode it then keeps the player gliding with added thrust while airborne, or launches
 * them upward from the ground. Sneak state and toggle times live in two static UUID maps, which
 * clearFlightState empties together with the NBT key when the item check fails, on logout and
 * after death. onLivingFall cancels falls while flight mode is stored.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 持续飞行鞘翅
 *
 * 模式一：滑翔模式（无主动推进）
 * 模式二：持续飞行模式（无需烟花）
 *
 * Shift 切换双模式
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ContinuousFlightProcedure {

    /**
     * Only MODE_FLIGHT triggers any behaviour; toggleFlightMode moves every other stored value,
     * including 0, to MODE_FLIGHT.
     */
    private static final int MODE_GLIDE = 0;
    private static final int MODE_FLIGHT = 1;

    private static final String NBT_FLIGHT_MODE = "continuous_flight_mode";
    /**
     * Measured in wall-clock milliseconds, not ticks, by handleModeToggle.
     */
    private static final long TOGGLE_COOLDOWN = 500L;

    // 持续飞行参数
    private static final double THRUST_SPEED = 0.12;   // 推进速度
    /**
     * Added upward on every flight tick regardless of pitch, before applyThrust caps the speed at
     * 2.5.
     */
    private static final double VERTICAL_THRUST = 0.09;
    private static final double TAKEOFF_VELOCITY = 0.42;  // 起飞冲量

    /**
     * Previous sneak state per player, used to detect a fresh press rather than a held one.
     */
    private static final Map<UUID, Boolean> wasSneakingMap = new HashMap<>();
    private static final Map<UUID, Long> lastToggleTime = new HashMap<>();

    // ========== 多语言消息 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("mode_glide", "§7✦ 切换为 §b滑翔模式 §7（无主动推进）");
        zh.put("mode_flight", "§6✦ 切换为 §e持续飞行模式 §6（无需烟花）");
        zh.put("detected", "§e✦ 检测到持续飞行鞘翅！按 §bShift §e切换模式");
        zh.put("mode_hint", "§7模式：滑翔 ↔ 持续飞行");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("mode_glide", "§7✦ Switched to §bGlide Mode §7(no thrust)");
        en.put("mode_flight", "§6✦ Switched to §eContinuous Flight Mode §6(no rockets needed)");
        en.put("detected", "§e✦ Continuous Flight Elytra detected! Press §bShift §eto toggle modes");
        en.put("mode_hint", "§7Modes: Glide ↔ Continuous Flight");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("mode_glide", "§7✦ 切换为 §b滑翔 §7（无推力）");
        ancient.put("mode_flight", "§6✦ 切换为 §e持续飞 §6（无需烟火）");
        ancient.put("detected", "§e✦ 检测到持续飞翼！按 §bShift §e切换");
        ancient.put("mode_hint", "§7模式：滑翔 ↔ 持续飞");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            String l = Language.m_128107_().m_118919_("language.code", "en_us");
            if (l.startsWith("zh_ancient")) return "zh_ancient";
            if (l.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    /**
     * A missing key returns the key text; no formatting is applied here because these messages
     * take no arguments.
     */
    private static String getMessage(String key) {
        Map<String, String> m = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        return m.getOrDefault(key, key);
    }

    private static void sendMessage(Player p, String key) {
        // Each message goes out twice, once through m_213846_ and once through m_5661_ with true.
        if (p == null || p.m_9236_().m_5776_()) return;
        String msg = getMessage(key);
        p.m_213846_(Component.m_237113_(msg));
        p.m_5661_(Component.m_237113_(msg), true);
    }

    // ========== 检测 ==========
    private static boolean hasContinuousFlightElytra(Player player) {
        // Requires the chest slot to hold Items.f_42741_ with m_41773_ below m_41776_ minus one.
        // For example, with m_41776_ at 10, a value of 9 fails and 8 passes; any failure makes
        // onPlayerTick clear the player's flight state.
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (chest.m_41619_() || chest.m_41720_() != Items.f_42741_) return false;
        if (chest.m_41773_() >= chest.m_41776_() - 1) return false;
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.CONTINUOUS_FLIGHT.get(), chest) > 0;
    }

    // ========== 模式切换 ==========
    private static void toggleFlightMode(Player player) {
        CompoundTag data = player.getPersistentData();
        int current = data.m_128451_(NBT_FLIGHT_MODE);
        // Flips 1 to 0 and any other value to 1, so a missing or cleared key always toggles into
        // flight mode.
        int next = (current == MODE_FLIGHT) ? MODE_GLIDE : MODE_FLIGHT;
        data.m_128405_(NBT_FLIGHT_MODE, next);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 0.5F, 1.0F);
        if (next == MODE_FLIGHT) {
            // **立即尝试飞行**：如果在空中，直接开启滑翔状态
            if (!player.m_20096_()) {
                player.m_36320_();   // 立即开启滑翔
            }
            sendMessage(player, "mode_flight");
        } else {
            sendMessage(player, "mode_glide");
        }
    }

    // ========== 核心Tick ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase, and is skipped when m_5776_ is true on the player's
        // level, the same guard the other handlers use.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        if (!hasContinuousFlightElytra(player)) {
            clearFlightState(player);
            return;
        }
        // The toggle runs before the effects, so a mode switch takes effect within the same tick.
        handleModeToggle(player);
        handleModeEffects(player);
    }

    private static void handleModeToggle(Player player) {
        UUID uuid = player.m_20148_();
        boolean isSneaking = player.m_6047_();
        boolean wasSneaking = wasSneakingMap.getOrDefault(uuid, false);
        // Only a tick where sneaking goes from false to true can toggle, and only if more than 500
        // ms have passed since the last toggle. For example, after a toggle at 1000 ms, a press at
        // 1400 is ignored and one at 1501 toggles. The sneak state is stored every tick, even when
        // the cooldown blocks a toggle, so holding sneak never re-triggers.
        if (isSneaking && !wasSneaking) {
            long now = System.currentTimeMillis();
            Long last = lastToggleTime.get(uuid);
            if (last == null || now - last > TOGGLE_COOLDOWN) {
                toggleFlightMode(player);
                lastToggleTime.put(uuid, now);
            }
        }
        wasSneakingMap.put(uuid, isSneaking);
    }

    private static void handleModeEffects(Player player) {
        CompoundTag data = player.getPersistentData();
        int mode = data.m_128451_(NBT_FLIGHT_MODE);

        if (mode != MODE_FLIGHT) return;

        if (!player.m_20096_()) {
            // 在空中：维持滑翔状态
            if (!player.m_21255_()) {
                player.m_36320_();
            }
            // 持续推力
            applyThrust(player);
            spawnThrustParticles(player);
        } else {
            // 在地面：提供起飞冲量
            Vec3 m = player.m_20184_();
            // On the ground with a vertical speed below 0.21, horizontal speed is cut to 90% and
            // the vertical speed is set to 0.42. For example, (0.5, 0, 0.2) becomes (0.45, 0.42,
            // 0.18); this repeats on every grounded tick in flight mode.
            if (m.f_82480_ < 0.21) {
                player.m_20334_(m.f_82479_ * 0.9, TAKEOFF_VELOCITY, m.f_82481_ * 0.9);
                player.f_19864_ = true;
            }
        }
    }

    /** 给玩家朝向的前方推力，模拟火箭推进 */
    private static void applyThrust(Player player) {
        // Adds the look direction's horizontal parts times 0.12 plus a fixed 0.09 upward; the
        // look's vertical part is not used. A result longer than 2.5 is scaled down, so a length
        // of 3.0 is multiplied by 2.5 / 3.0 ≈ 0.83.
        Vec3 look = player.m_20154_();
        Vec3 cur = player.m_20184_();
        double tx = look.f_82479_ * THRUST_SPEED;
        double ty = VERTICAL_THRUST;   // 恒定上升，抵消一部分重力
        double tz = look.f_82481_ * THRUST_SPEED;
        Vec3 nv = cur.m_82520_(tx, ty, tz);
        double speed = nv.m_82553_();
        double maxSpeed = 2.5;
        if (speed > maxSpeed) nv = nv.m_82490_(maxSpeed / speed);
        player.m_20256_(nv);
        player.f_19864_ = true;
    }

    private static void spawnThrustParticles(Player player) {
        Level level = player.m_9236_();
        // Returns whenever the roll exceeds 0.4, otherwise spawns two particles half a block
        // behind the look direction with up to ±0.15 of jitter on each axis.
        if (level.m_5776_() || level.f_46441_.m_188501_() > 0.4F) return;
        Vec3 look = player.m_20154_().m_82490_(-0.5);
        for (int i = 0; i < 2; i++) {
            double x = player.m_20185_() + look.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 0.3;
            double y = player.m_20186_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.3;
            double z = player.m_20189_() + look.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 0.3;
            level.m_7106_(ParticleTypes.f_123815_, x, y, z, 0, -0.02, 0);
        }
    }

    /**
     * Also removes the stored mode, so the next toggle after re-equipping starts in flight mode.
     */
    private static void clearFlightState(Player player) {
        UUID uuid = player.m_20148_();
        wasSneakingMap.remove(uuid);
        lastToggleTime.remove(uuid);
        player.getPersistentData().m_128473_(NBT_FLIGHT_MODE);
    }

    // ========== 坠落保护 ==========
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // Cancels the fall and zeroes f_19789_ only while the item passes its check and flight
        // mode is stored.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!hasContinuousFlightElytra(player)) return;
        CompoundTag data = player.getPersistentData();
        if (data.m_128451_(NBT_FLIGHT_MODE) == MODE_FLIGHT) {
            event.setCanceled(true);
            player.f_19789_ = 0.0F;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().m_5776_()) return;
        // Login hints are sent only when the player already wears a qualifying item.
        if (hasContinuousFlightElytra(player)) {
            sendMessage(player, "detected");
            sendMessage(player, "mode_hint");
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a death clears state, applied to the new player entity the event provides; other
        // clones keep their state.
        if (event.isWasDeath()) clearFlightState(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) clearFlightState(event.getEntity());
    }

    /**
     * Toggles directly, bypassing the item check and the sneak cooldown.
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        toggleFlightMode(player);
    }
}
