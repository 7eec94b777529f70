/*
 * Keeps crossbows that carry the AUTO_CHARGE enchantment loaded without the holder drawing them.
 * Three event handlers feed in, and each returns early on the client side. The per-player tick
 * runs processAutoReload behind a per-player countdown kept in PLAYER_COOLDOWNS. The use-stop
 * event reloads the crossbow that was just released. The living tick checks each entity on every
 * 20th tick of its counter, reloading players from their inventory and other entities from their
 * m_6168_ stacks. autoLoadCrossbow writes the charged-projectile tags directly onto the crossbow
 * stack, and each caller then takes one item off the ammo stack itself.
 */
package net.mcreator.elementallovesong.procedures;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FireworkRocketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class AutoChargeProcedure {

    /**
     * Used only to add a random rise to the pitch of the reload sound.
     */
    private static final Random RANDOM = new Random();
    /**
     * Number of end-phase player ticks that processAutoReload skips after a successful load.
     */
    private static final int AUTO_RELOAD_COOLDOWN = 20;
    /**
     * Remaining skip ticks per player UUID, where a missing entry or 0 means ready. Entries are
     * counted down to 0 but not removed; the whole map is cleared only in onWorldUnload. It is a
     * concurrent map because it is static and shared by every player.
     */
    private static final Map<UUID, Integer> PLAYER_COOLDOWNS = new ConcurrentHashMap<>();

    /**
     * Maps a language code to a table of message keys and format templates, and is filled once in
     * the static block below. getMessage falls back to the en_us table only when the whole
     * language is absent.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // All three tables hold the same keys. A key missing from one table makes getMessage
        // return the raw key for that language instead of the English text.
        Map<String, String> zh = new HashMap<>();
        // no_ammo takes one %s, the hand name. reload_success takes two, the hand name then the
        // ammo name, matching the argument order in processAutoReloadForPlayer.
        zh.put("no_ammo", "§c[自动装填] §7%s弩缺少箭矢或烟花火箭");
        zh.put("reload_success", "§a[自动装填] §7%s弩已装填 §f%s");
        zh.put("ammo_arrow", "箭");
        zh.put("ammo_spectral", "光灵箭");
        zh.put("ammo_tipped", "药箭");
        zh.put("ammo_firework", "烟花火箭");
        zh.put("ammo_healing", "治疗箭");
        zh.put("ammo_harming", "伤害箭");
        zh.put("ammo_poison", "剧毒箭");
        zh.put("ammo_slowness", "迟缓箭");
        zh.put("ammo_weakness", "虚弱箭");
        zh.put("ammo_strength", "力量箭");
        zh.put("ammo_swiftness", "迅捷箭");
        zh.put("ammo_leaping", "跳跃箭");
        zh.put("ammo_regeneration", "再生箭");
        zh.put("ammo_fire_resistance", "抗火箭");
        zh.put("ammo_water_breathing", "水下呼吸箭");
        zh.put("ammo_invisibility", "隐身箭");
        zh.put("ammo_night_vision", "夜视箭");
        zh.put("ammo_turtle_master", "龟壳箭");
        zh.put("ammo_slow_falling", "缓降箭");
        zh.put("ammo_unknown", "未知");
        zh.put("hand_main", "主手");
        zh.put("hand_off", "副手");
        // Returned by getPotionNameFromNBT when a tipped arrow has no Potion tag or an
        // unrecognised one.
        zh.put("ammo_default", "药箭");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("no_ammo", "§c[Auto Reload] §7%s crossbow lacks arrows or fireworks");
        en.put("reload_success", "§a[Auto Reload] §7%s crossbow loaded with §f%s");
        en.put("ammo_arrow", "Arrow");
        en.put("ammo_spectral", "Spectral Arrow");
        en.put("ammo_tipped", "Tipped Arrow");
        en.put("ammo_firework", "Firework Rocket");
        en.put("ammo_healing", "Healing Arrow");
        en.put("ammo_harming", "Harming Arrow");
        en.put("ammo_poison", "Poison Arrow");
        en.put("ammo_slowness", "Slowness Arrow");
        en.put("ammo_weakness", "Weakness Arrow");
        en.put("ammo_strength", "Strength Arrow");
        en.put("ammo_swiftness", "Swiftness Arrow");
        en.put("ammo_leaping", "Leaping Arrow");
        en.put("ammo_regeneration", "Regeneration Arrow");
        en.put("ammo_fire_resistance", "Fire Resistance Arrow");
        en.put("ammo_water_breathing", "Water Breathing Arrow");
        en.put("ammo_invisibility", "Invisibility Arrow");
        en.put("ammo_night_vision", "Night Vision Arrow");
        en.put("ammo_turtle_master", "Turtle Master Arrow");
        en.put("ammo_slow_falling", "Slow Falling Arrow");
        en.put("ammo_unknown", "unknown");
        en.put("hand_main", "main hand");
        en.put("hand_off", "off hand");
        en.put("ammo_default", "Tipped Arrow");
        MESSAGES.put("en_us", en);

        // 添加古文语言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("no_ammo", "§c[自装] §7%s弩缺矢或烟花");
        ancient.put("reload_success", "§a[自装] §7%s弩已装 §f%s");
        ancient.put("ammo_arrow", "矢");
        ancient.put("ammo_spectral", "灵矢");
        ancient.put("ammo_tipped", "药矢");
        ancient.put("ammo_firework", "烟花");
        ancient.put("ammo_healing", "疗矢");
        ancient.put("ammo_harming", "伤矢");
        ancient.put("ammo_poison", "毒矢");
        ancient.put("ammo_slowness", "缓矢");
        ancient.put("ammo_weakness", "弱矢");
        ancient.put("ammo_strength", "力矢");
        ancient.put("ammo_swiftness", "迅矢");
        ancient.put("ammo_leaping", "跃矢");
        ancient.put("ammo_regeneration", "生矢");
        ancient.put("ammo_fire_resistance", "抗火箭");
        ancient.put("ammo_water_breathing", "水呼矢");
        ancient.put("ammo_invisibility", "隐矢");
        ancient.put("ammo_night_vision", "夜视矢");
        ancient.put("ammo_turtle_master", "龟壳矢");
        ancient.put("ammo_slow_falling", "缓降矢");
        ancient.put("ammo_unknown", "未知");
        ancient.put("hand_main", "主手");
        ancient.put("hand_off", "副手");
        ancient.put("ammo_default", "药矢");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads "language.code" from the current Language instance, using "en_us" when it is absent.
     * For example, "zh_ancient" maps to zh_ancient, "zh_tw" maps to zh_cn through the prefix test,
     * and "ja_jp" or any thrown exception maps to en_us. It takes no player, so every recipient
     * gets the same language.
     */
    private static String getLanguage() {
        try {
            // 获取语言代码，如 "zh_ancient"、"zh_cn"、"en_us" 等，取不到时为 "en_us"
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 优先匹配古文
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // 匹配简体中文
            else if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            // 默认为英文
            return "en_us";
        } catch (Exception e) {
            // 任何异常时返回英文
            return "en_us";
        }
    }

    /**
     * Looks up the language on every call, then the template. String.format fills the arguments.
     * If formatting throws, for instance a %s with no matching argument, the unformatted template
     * is returned rather than an exception. A key that appears in no table is returned as the text
     * itself.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Each player tick event fires once per phase, and filtering to END keeps the countdown
        // and the reload to one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // The cooldown map and inventory changes are touched only on the non-client side.
        if (player == null || player.m_9236_().m_5776_()) return;
        processAutoReload(player);
    }

    @SubscribeEvent
    public static void onCrossbowUseFinish(LivingEntityUseItemEvent.Stop event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        ItemStack itemStack = event.getItem();
        // checkAndAutoReload finds which hand holds this exact stack. It shows messages but sets
        // no cooldown, so a release can reload even while the tick countdown is running.
        if (itemStack.m_41720_() instanceof CrossbowItem) {
            checkAndAutoReload(player, itemStack, true);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living == null || living.m_9236_().m_5776_()) return;

        // Throttles the check to entities whose tick counter is a multiple of 20. For players this
        // path runs next to onPlayerTick but ignores PLAYER_COOLDOWNS and shows no messages.
        if (living.f_19797_ % 20 != 0) return;

        // There is no break, so an entity holding two enchanted, uncharged crossbows can have both
        // loaded in the same pass.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack heldItem = living.m_21120_(hand);
            if (!(heldItem.m_41720_() instanceof CrossbowItem)) continue;

            int level = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.AUTO_CHARGE.get(), heldItem);
            if (level <= 0) continue;

            // Only uncharged crossbows are passed on, because loading one that is already charged
            // would overwrite its projectile.
            if (!CrossbowItem.m_40932_(heldItem)) {
                if (living instanceof Player player) {
                    processAutoReloadForPlayer(player, hand, heldItem, false);
                } else {
                    processAutoReloadForNPC(living, hand, heldItem);
                }
            }
        }
    }

    /**
     * Counts down before touching any hand. With a stored value of 20, the next 20 calls store 19
     * down to 0 and return, and the 21st call goes on to scan the hands. The cooldown is set only
     * after a successful load, so a player with no ammo is retried on every tick.
     */
    private static void processAutoReload(Player player) {
        if (player == null || player.m_9236_().m_5776_()) return;

        UUID playerId = player.m_20148_();
        Integer cooldown = PLAYER_COOLDOWNS.get(playerId);
        if (cooldown != null && cooldown > 0) {
            PLAYER_COOLDOWNS.put(playerId, cooldown - 1);
            return;
        }

        // Hands are tried in enum order, main hand first, and the loop stops at the first hand
        // that loads. The other hand has to wait out the cooldown.
        for (int i = 0; i < InteractionHand.values().length; i++) {
            InteractionHand hand = InteractionHand.values()[i];
            ItemStack heldItem = player.m_21120_(hand);

            if (heldItem.m_41720_() instanceof CrossbowItem) {
                boolean shouldProcess = processAutoReloadForPlayer(player, hand, heldItem, true);
                if (shouldProcess) {
                    PLAYER_COOLDOWNS.put(playerId, AUTO_RELOAD_COOLDOWN);
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when a load actually happened, which is the signal processAutoReload uses
     * to start the cooldown. The steps run in order: check the enchantment, skip if already
     * charged, find ammo, load, play the sound, send the message, then shrink the ammo.
     */
    private static boolean processAutoReloadForPlayer(Player player, InteractionHand hand, ItemStack crossbow, boolean showMessage) {
        if (player == null || crossbow.m_41619_() || !(crossbow.m_41720_() instanceof CrossbowItem)) {
            return false;
        }

        int enchantLevel = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.AUTO_CHARGE.get(), crossbow);
        if (enchantLevel <= 0) {
            return false;
        }

        if (CrossbowItem.m_40932_(crossbow)) {
            return false;
        }

        ItemStack foundAmmo = findAmmoInInventory(player, crossbow);
        if (foundAmmo.m_41619_()) {
            // The no-ammo notice is limited to ticks that are multiples of 100, because this path
            // can run every tick while no cooldown is set.
            if (showMessage && player.f_19797_ % 100 == 0) {
                String handName = getHandName(hand);
                String message = getMessage("no_ammo", handName);
                player.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }

        boolean success = autoLoadCrossbow(player, crossbow, foundAmmo, hand);
        if (success) {
            // Plays at the player's position for everyone nearby, at volume 0.8 and a pitch
            // between 1.0 and 1.2.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11842_, SoundSource.PLAYERS,
                    0.8F, 1.0F + RANDOM.nextFloat() * 0.2F);
            if (showMessage) {
                String handName = getHandName(hand);
                String ammoName = getAmmoDisplayName(foundAmmo);
                String message = getMessage("reload_success", handName, ammoName);
                player.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.GREEN), true);
            }
            // autoLoadCrossbow stores a one-item copy, so this shrink on the live inventory stack
            // is what actually uses up the ammo. Without it, ammo would be reused forever.
            foundAmmo.m_41774_(1);
            return true;
        }

        return false;
    }

    private static String getHandName(InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) {
            return getMessage("hand_main");
        }
        return getMessage("hand_off");
    }

    /**
     * The checks run in a fixed order: empty, then two item identity checks, then firework by
     * class, then plain arrow. Any other accepted ammo, such as a modded bolt, falls back to the
     * stack's own m_41611_ text. Tipped arrows get their potion-specific name when
     * getPotionNameFromNBT finds one.
     */
    private static String getAmmoDisplayName(ItemStack ammo) {
        if (ammo.m_41619_()) {
            return getMessage("ammo_unknown");
        }
        if (ammo.m_150930_(Items.f_42737_)) {
            return getMessage("ammo_spectral");
        }
        if (ammo.m_150930_(Items.f_42738_)) {
            String potionType = getPotionNameFromNBT(ammo);
            if (!potionType.isEmpty()) {
                return potionType;
            }
            return getMessage("ammo_default");
        }
        if (ammo.m_41720_() instanceof net.minecraft.world.item.FireworkRocketItem) {
            return getMessage("ammo_firework");
        }
        if (ammo.m_150930_(Items.f_42412_)) {
            return getMessage("ammo_arrow");
        }
        return ammo.m_41611_().getString();
    }

    /**
     * Lowercases the Potion string tag and returns the first substring match. For example,
     * "minecraft:strong_poison" contains "poison" and gives ammo_poison. slowness is tested before
     * slow_falling, but neither contains the other, so the order does not matter there. It returns
     * "" only for a stack that is not a tipped arrow; otherwise it returns ammo_default.
     */
    private static String getPotionNameFromNBT(ItemStack tippedArrow) {
        if (!tippedArrow.m_150930_(Items.f_42738_)) {
            return "";
        }
        if (tippedArrow.m_41782_()) {
            CompoundTag tag = tippedArrow.m_41783_();
            if (tag != null && tag.m_128441_("Potion")) {
                String potionId = tag.m_128461_("Potion").toLowerCase();
                if (potionId.contains("healing")) return getMessage("ammo_healing");
                if (potionId.contains("harming")) return getMessage("ammo_harming");
                if (potionId.contains("poison")) return getMessage("ammo_poison");
                if (potionId.contains("slowness")) return getMessage("ammo_slowness");
                if (potionId.contains("weakness")) return getMessage("ammo_weakness");
                if (potionId.contains("strength")) return getMessage("ammo_strength");
                if (potionId.contains("swiftness")) return getMessage("ammo_swiftness");
                if (potionId.contains("leaping")) return getMessage("ammo_leaping");
                if (potionId.contains("regeneration")) return getMessage("ammo_regeneration");
                if (potionId.contains("fire_resistance")) return getMessage("ammo_fire_resistance");
                if (potionId.contains("water_breathing")) return getMessage("ammo_water_breathing");
                if (potionId.contains("invisibility")) return getMessage("ammo_invisibility");
                if (potionId.contains("night_vision")) return getMessage("ammo_night_vision");
                if (potionId.contains("turtle_master")) return getMessage("ammo_turtle_master");
                if (potionId.contains("slow_falling")) return getMessage("ammo_slow_falling");
            }
        }
        return getMessage("ammo_default");
    }

    /**
     * Searches the off hand first, then the main hand, then every inventory slot in index order,
     * and returns the live stack so the caller's shrink changes the inventory. The empty stack
     * means nothing was found.
     */
    private static ItemStack findAmmoInInventory(Player player, ItemStack crossbow) {
        if (player == null) {
            return ItemStack.f_41583_;
        }

        ItemStack offhand = player.m_21120_(InteractionHand.OFF_HAND);
        if (isAmmoForCrossbow(offhand, crossbow)) {
            return offhand;
        }

        ItemStack mainhand = player.m_21120_(InteractionHand.MAIN_HAND);
        // Compares by reference so the crossbow being loaded is never chosen as its own ammo.
        if (mainhand != crossbow && isAmmoForCrossbow(mainhand, crossbow)) {
            return mainhand;
        }

        // The slot scan may meet the hand stacks again. That does no harm, because only the first
        // match is returned.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isAmmoForCrossbow(stack, crossbow)) {
                return stack;
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * Any ArrowItem or firework rocket is accepted at once. Otherwise it looks up a declared
     * "canLoad" method on CrossbowItem through reflection. Any exception from that lookup or call
     * is swallowed, and the check falls through to a name test: a registry id containing "arrow"
     * or "bolt", such as "somemod:iron_bolt", is accepted.
     */
    private static boolean isAmmoForCrossbow(ItemStack stack, ItemStack crossbow) {
        if (stack.m_41619_()) return false;

        if (stack.m_41720_() instanceof ArrowItem) return true;
        if (stack.m_41720_() instanceof net.minecraft.world.item.FireworkRocketItem) return true;

        try {
            if (crossbow.m_41720_() instanceof CrossbowItem crossbowItem) {
                Method canLoadMethod = CrossbowItem.class.getDeclaredMethod("canLoad", ItemStack.class, ItemStack.class);
                canLoadMethod.setAccessible(true);
                return (boolean) canLoadMethod.invoke(crossbowItem, crossbow, stack);
            }
        } catch (Exception ignored) {}

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId != null) {
            String itemName = itemId.toString().toLowerCase();
            if (itemName.contains("arrow") || itemName.contains("bolt")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes ammo from the first acceptable stack returned by m_6168_ and removes one item from it.
     * This path plays no sound, sends no message and sets no cooldown.
     */
    private static void processAutoReloadForNPC(LivingEntity npc, InteractionHand hand, ItemStack crossbow) {
        if (npc == null || crossbow.m_41619_()) return;

        for (ItemStack stack : npc.m_6168_()) {
            if (isAmmoForCrossbow(stack, crossbow)) {
                if (autoLoadCrossbow(npc, crossbow, stack, hand)) {
                    stack.m_41774_(1);
                    break;
                }
            }
        }
    }

    /**
     * Does not consume ammo; the caller must shrink the source stack after a true result. It
     * refuses empty stacks, non-crossbows and crossbows that are already charged. Any exception is
     * printed to stderr and reported as false, so the caller keeps its ammo.
     */
    private static boolean autoLoadCrossbow(LivingEntity entity, ItemStack crossbow, ItemStack ammo, InteractionHand hand) {
        if (entity == null || crossbow.m_41619_() || ammo.m_41619_()) return false;
        if (!(crossbow.m_41720_() instanceof CrossbowItem)) return false;
        if (CrossbowItem.m_40932_(crossbow)) return false;

        try {
            // The copy is cut to a count of one so the stored projectile is a single item whatever
            // the source stack size, and the source stack is left untouched here.
            ItemStack ammoCopy = ammo.m_41777_();
            ammoCopy.m_41764_(1);

            CompoundTag crossbowTag = crossbow.m_41784_();
            // A new list replaces any existing ChargedProjectiles, so the crossbow always holds
            // exactly one projectile after loading.
            ListTag chargedProjectiles = new ListTag();
            CompoundTag ammoTag = new CompoundTag();
            ammoCopy.m_41739_(ammoTag);
            chargedProjectiles.add(ammoTag);

            crossbowTag.m_128365_("ChargedProjectiles", chargedProjectiles);
            crossbowTag.m_128379_("Charged", true);
            crossbowTag.m_128405_("ChargeTime", 0);

            // The extra Firework flag is written only when the copied ammo is a rocket.
            if (ammoCopy.m_41720_() instanceof net.minecraft.world.item.FireworkRocketItem) {
                crossbowTag.m_128379_("Firework", true);
            }

            if (entity instanceof Player player) {
                player.m_21008_(hand, crossbow);
            } else {
                entity.m_21008_(hand, crossbow);
            }

            // Queues a second assignment of the same stack to the same hand on the server's task
            // executor. It runs after the current event handling finishes.
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_7654_().execute(() -> {
                    entity.m_21008_(hand, crossbow);
                });
            }

            return true;

        } catch (Exception e) {
            System.err.println("[自动装填] 错误: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches the hand by reference, so a stack that is not currently in either hand is ignored.
     * The boolean result is discarded, and PLAYER_COOLDOWNS is not updated.
     */
    public static void checkAndAutoReload(Player player, ItemStack crossbow, boolean showMessage) {
        if (player == null || crossbow.m_41619_()) return;

        for (InteractionHand hand : InteractionHand.values()) {
            if (player.m_21120_(hand) == crossbow) {
                processAutoReloadForPlayer(player, hand, crossbow, showMessage);
                break;
            }
        }
    }

    /**
     * Any server level unloading clears every player's countdown, not just the countdowns of
     * players in that level.
     */
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel) {
            PLAYER_COOLDOWNS.clear();
        }
    }

    public static void execute(LevelAccessor world, double x, double y, double z) {
    }
}
