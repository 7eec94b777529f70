/*
 * Multiplies mob loot for players holding an item with the Plunder enchantment, and only when
 * isSinglePlayer holds. On a kill, onLivingDeath stores the victim's UUID with the killer's
 * enchantment level in PENDING_KILL_LEVEL, and onLivingDrops later takes that entry back out. It
 * then copies the normal drops, re-rolls the victim's loot table with extra luck, adds the
 * results, and draws nearby monsters onto the killer. PLAYER_DATA keeps per-player warning flags
 * and kill counts; equipment changes, logout and resetPlayerData update or clear it, and the
 * public static methods read it for other code.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Plunders {

    /**
     * Fixed tuning values. MAX_LEVEL caps the level read from items, and the radius and luck
     * values feed attractHostileMobs and pollAllLoot.
     */
    private static final class Config {
        static final int MAX_LEVEL = 5;
        static final int ATTRACTION_RADIUS = 32;
        static final int LOOT_POLL_COUNT = 6;
        static final int BASE_LUCK = 2000;
        static final int LUCK_PER_LEVEL = 300;
    }

    private static final RegistryObject<Enchantment> PLUNDER_ENCHANT =
            ElementallovesongModEnchantments.PLUNDER;

    /**
     * Per-player state keyed by player UUID, created lazily with computeIfAbsent and removed on
     * logout or resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Maps a dying entity's UUID to the killer's Plunder level, from onLivingDeath until
     * onLivingDrops removes it.
     */
    private static final Map<UUID, Integer> PENDING_KILL_LEVEL = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private static boolean isSinglePlayer() {
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return false;
            // Returns true when m_7416_() is at most 1. It returns false when there is no current
            // server or the call throws, which turns the feature off everywhere.
            return server.m_7416_() <= 1;
        } catch (Exception e) {
            return false;
        }
    }

    private static class PlayerData {
        int totalPlundered = 0;
        int currentLevel = 0;
        /**
         * One flag covers both the "activated" and the "multiplayer_disabled" notice, so each is
         * shown once until onEquipmentChange clears it.
         */
        boolean hasWarned = false;

        void reset() {
            totalPlundered = 0;
            currentLevel = 0;
            hasWarned = false;
        }
    }

    /**
     * Message templates by language key, then message key. Each language table has the same five
     * keys, and the "plundered" template takes one %d argument.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§6✦ 掠夺附魔已激活！击杀生物将获得全部战利品！");
        zh.put("plundered", "§6✦ 掠夺成功！获得 §e%d §6倍战利品！");
        zh.put("attracted", "§c✦ 掠夺的气息吸引了周围的敌人！");
        zh.put("deactivated", "§7✦ 掠夺附魔已失效");
        zh.put("multiplayer_disabled", "§c✦ 多人游戏下掠夺附魔已禁用，以防战利品表冲突！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§6✦ Plunder enchantment activated! All loot will drop!");
        en.put("plundered", "§6✦ Plundered! Got §e%d §6times loot!");
        en.put("attracted", "§c✦ The scent of plunder attracted nearby enemies!");
        en.put("deactivated", "§7✦ Plunder enchantment deactivated");
        en.put("multiplayer_disabled", "§c✦ Plunder enchantment disabled in multiplayer to prevent loot table conflicts!");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§6✦ 掠夺咒已启！杀生得全部战利！");
        ancient.put("plundered", "§6✦ 掠夺成功！得 §e%d §6倍战利！");
        ancient.put("attracted", "§c✦ 掠夺之气引敌！");
        ancient.put("deactivated", "§7✦ 掠夺咒已失");
        ancient.put("multiplayer_disabled", "§c✦ 多人游戏中掠夺咒已禁用，以防战利表冲突！");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Reads the "language.code" entry and falls back to "en_us".
            String lang = Language.m_128107_()
                    .m_118919_("language.code", "en_us");
            // The "zh_ancient" prefix has to be tested first, because "zh_ancient..." also starts
            // with "zh" and would otherwise map to "zh_cn".
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String msg(String key, Object... args) {
        // An unrecognized language falls back to the English table. An unknown key returns the key
        // text itself instead of null.
        Map<String, String> m = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        String t = m.getOrDefault(key, key);
        // Formatting only happens when arguments are passed, so a template with a stray % and no
        // arguments is returned unchanged.
        return args.length > 0 ? String.format(t, args) : t;
    }

    private static void sendMsg(Entity entity, String key, Object... args) {
        if (entity instanceof Player p) {
            // The second argument is true, so the text is sent to that player alone; non-player
            // entities are skipped silently.
            p.m_5661_(Component.m_237113_(msg(key, args)), true);
        }
    }

    private static int getPlunderLevel(LivingEntity entity) {
        if (entity == null) return 0;
        // Returns 0 while the enchantment registry object is absent or empty, so every handler
        // treats the player as unenchanted.
        if (PLUNDER_ENCHANT == null || !PLUNDER_ENCHANT.isPresent()) return 0;
        Enchantment enc = PLUNDER_ENCHANT.get();
        if (enc == null) return 0;
        int max = 0;
        // Checks both hand stacks and keeps the higher level, then caps it at MAX_LEVEL. For
        // example, levels 2 and 7 give min(7, 5) = 5.
        for (ItemStack hand : new ItemStack[]{entity.m_21205_(), entity.m_21206_()}) {
            if (hand.m_41619_()) continue;
            int level = EnchantmentHelper.m_44843_(enc, hand);
            if (level > max) max = level;
        }
        return Math.min(max, Config.MAX_LEVEL);
    }

    private static int getDropMultiplier(int level) {
        // The multiplier is the level plus one, so level 1 gives 2x and level 5 gives 6x.
        return level + 1;
    }

    // Rolls the entity's loot table several times with heavily boosted luck.
    private static List<ItemStack> pollAllLoot(LivingEntity entity, Player killer, int enchantLevel) {
        // Each early return below gives an empty list, so onLivingDrops then only copies the
        // normal drops.
        List<ItemStack> result = new ArrayList<>();
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return result;

        ResourceLocation lootLoc = entity.m_5743_();
        if (lootLoc == null) return result;

        LootTable table = sl.m_7654_().m_278653_().m_278676_(lootLoc);
        if (table == null) return result;

        LootParams.Builder builder = new LootParams.Builder(sl)
                .m_287286_(LootContextParams.f_81460_, entity.m_20182_())
                .m_287286_(LootContextParams.f_81455_, entity)
                .m_287286_(LootContextParams.f_81458_, killer)
                .m_287286_(LootContextParams.f_81456_, killer)
                .m_287239_(killer.m_36336_() + Config.BASE_LUCK + (enchantLevel * Config.LUCK_PER_LEVEL));

        DamageSource ds = entity.m_21225_();
        // Without a recorded last damage source, one is built from the killer, so loot conditions
        // that need a damage source still have one.
        if (ds == null) ds = killer.m_269291_().m_269075_(killer);
        if (ds != null) {
            try { builder.m_287286_(LootContextParams.f_81457_, ds); } catch (Exception ignored) {}
        }

        LootParams params = builder.m_287235_(LootContextParamSets.f_81415_);

        // Rolls LOOT_POLL_COUNT (6) times and keeps copies of all non-empty stacks. A failing roll
        // is skipped, so the list can hold anywhere from zero to six rolls' worth of items.
        for (int i = 0; i < Config.LOOT_POLL_COUNT; i++) {
            try {
                List<ItemStack> items = table.m_287195_(params);
                if (items != null) {
                    for (ItemStack s : items) {
                        if (!s.m_41619_()) result.add(s.m_41777_());
                    }
                }
            } catch (Exception ignored) {}
        }
        return result;
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event == null || event.getEntity() == null) return;
        // Client-side deaths are ignored; all bookkeeping happens on the server.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource src = event.getSource();
        Entity killerEntity = src != null ? src.m_7639_() : null;

        // Outside single player, nothing is recorded for the drops event. An enchanted killer only
        // gets the disable notice, once while hasWarned is false.
        if (!isSinglePlayer()) {
            if (killerEntity instanceof Player player) {
                int lvl = getPlunderLevel(player);
                if (lvl > 0) {
                    PlayerData d = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
                    if (!d.hasWarned) {
                        sendMsg(player, "multiplayer_disabled");
                        d.hasWarned = true;
                    }
                }
            }
            return;
        }

        // Only a player who is the damage source's entity counts as the killer, and only with a
        // level of at least 1.
        if (killerEntity instanceof Player killer) {
            int lvl = getPlunderLevel(killer);
            if (lvl <= 0) return;

            // Remembered until the drops event for this entity fires
            PENDING_KILL_LEVEL.put(target.m_20148_(), lvl);

            PlayerData d = PLAYER_DATA.computeIfAbsent(killer.m_20148_(), k -> new PlayerData());
            if (!d.hasWarned) {
                sendMsg(killer, "activated");
                d.hasWarned = true;
            }
            // hasWarned is set after the first "activated" notice, so later kills update the level
            // without repeating the message.
            d.currentLevel = lvl;
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        // remove consumes the entry, so the loot bonus applies at most once per recorded death.
        // Entities with no entry, including every kill in multiplayer, leave their drops
        // unchanged.
        Integer lvlObj = PENDING_KILL_LEVEL.remove(target.m_20148_());
        if (lvlObj == null || lvlObj <= 0) return;

        int lvl = lvlObj;
        Entity srcEnt = event.getSource() != null ? event.getSource().m_7639_() : null;
        // The killer is read again from the drops event's own source; if it is no longer a player,
        // the stored level is dropped with no bonus.
        if (!(srcEnt instanceof Player killer)) return;
        if (!(target.m_9236_() instanceof ServerLevel sl)) return;

        int multiplier = getDropMultiplier(lvl);

        List<ItemStack> polledLoot = pollAllLoot(target, killer, lvl);
        Collection<ItemEntity> drops = event.getDrops();
        List<ItemEntity> toAdd = new ArrayList<>();

        // Each normal drop gets multiplier - 1 extra copies, scattered up to 0.3 blocks on x and z
        // and raised 0.25. At level 2 (3x), one bone drop becomes three.
        for (ItemEntity ie : drops) {
            ItemStack stack = ie.m_32055_();
            if (stack.m_41619_()) continue;
            for (int i = 0; i < multiplier - 1; i++) {
                ItemStack copy = stack.m_41777_();
                double dx = (RANDOM.nextDouble() - 0.5) * 0.6;
                double dz = (RANDOM.nextDouble() - 0.5) * 0.6;
                ItemEntity extra = new ItemEntity(sl, ie.m_20185_() + dx, ie.m_20186_() + 0.25, ie.m_20189_() + dz, copy);
                extra.m_32010_(10);
                toAdd.add(extra);
            }
        }

        // Matching is checked only against the original drops, because toAdd is merged afterwards.
        // Every polled stack from all six rolls is checked separately, so repeated rolls of the
        // same item each add copies.
        for (ItemStack stack : polledLoot) {
            if (stack.m_41619_()) continue;
            boolean alreadyExists = false;
            for (ItemEntity ie : drops) {
                // m_41656_ decides a match between an existing drop and a polled stack; a match
                // lowers that stack's copy count by one.
                if (ItemStack.m_41656_(ie.m_32055_(), stack)) {
                    alreadyExists = true;
                    break;
                }
            }
            // An item already in the normal drops counts as one of the copies
            int copies = alreadyExists ? (multiplier - 1) : multiplier;
            for (int i = 0; i < copies; i++) {
                ItemStack copy = stack.m_41777_();
                double dx = (RANDOM.nextDouble() - 0.5) * 0.6;
                double dz = (RANDOM.nextDouble() - 0.5) * 0.6;
                ItemEntity extra = new ItemEntity(sl, target.m_20185_() + dx, target.m_20186_() + 0.5, target.m_20189_() + dz, copy);
                extra.m_32010_(10);
                toAdd.add(extra);
            }
        }

        // New entities go into the event's own drop collection, so they are spawned along with the
        // normal drops.
        drops.addAll(toAdd);

        PlayerData d = PLAYER_DATA.computeIfAbsent(killer.m_20148_(), k -> new PlayerData());
        // The counter goes up once per bonus kill, not once per item added.
        d.totalPlundered++;
        sendMsg(killer, "plundered", multiplier);
        spawnPlunderParticles(sl, target);
        // The attraction step runs after the loot is added, so a failure in it cannot affect the
        // drops; its exceptions are swallowed anyway.
        attractHostileMobs(sl, killer, lvl);
        return;
    }

    private static void spawnPlunderParticles(ServerLevel sl, Entity entity) {
        try {
            // Spawns eight particles at random points within 0.75 blocks horizontally and 0.5 to
            // 1.5 above the entity's position.
            for (int i = 0; i < 8; i++) {
                double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                double y = entity.m_20186_() + 0.5 + RANDOM.nextDouble();
                double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                float r = 0.8f + RANDOM.nextFloat() * 0.2f;
                float g = 0.6f + RANDOM.nextFloat() * 0.4f;
                sl.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, 0f, 0.8f);
            }
        } catch (Exception ignored) {}
    }

    private static void attractHostileMobs(ServerLevel sl, Player player, int level) {
        try {
            // The radius grows by 4 per level, so level 3 searches 32 + 12 = 44 blocks around the
            // player's bounding box.
            double r = Config.ATTRACTION_RADIUS + level * 4;
            List<LivingEntity> targets = sl.m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(r),
                    e -> e != player && e instanceof Monster && e.m_6084_());
            if (targets.isEmpty()) return;
            Collections.shuffle(targets);
            // Shuffling and then taking the first min(2 + level, count) picks a random subset; at
            // level 3 up to five monsters get the player as target.
            int n = Math.min(2 + level, targets.size());
            boolean attracted = false;
            for (int i = 0; i < n; i++) {
                LivingEntity t = targets.get(i);
                if (t instanceof Monster m) { m.m_6710_(player); attracted = true; }
            }
            if (attracted) sendMsg(player, "attracted");
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        int lvl = getPlunderLevel(player);
        PlayerData d = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        if (lvl > 0) {
            // Clearing hasWarned lets the next kill show "activated" again. In multiplayer the
            // notice is sent right away and the flag is set again, so onLivingDeath does not
            // repeat it.
            d.hasWarned = false;
            d.currentLevel = lvl;
            if (!isSinglePlayer()) { sendMsg(player, "multiplayer_disabled"); d.hasWarned = true; }
        } else { d.reset(); }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;
        PLAYER_DATA.remove(event.getEntity().m_20148_());
    }

    /**
     * These accessors read the held items each time instead of the stored currentLevel, so they
     * match the current equipment.
     */
    public static boolean hasEnchant(Entity e) {
        return e instanceof LivingEntity le && getPlunderLevel(le) > 0;
    }
    public static int getCurrentLevel(Entity e) {
        return e instanceof LivingEntity le ? getPlunderLevel(le) : 0;
    }
    public static int getDropMultiplier(Entity e) {
        int l = getCurrentLevel(e);
        // Non-living entities or those without the enchantment report a multiplier of 1, meaning
        // normal drops.
        return l > 0 ? getDropMultiplier(l) : 1;
    }
    /**
     * Returns 0 both for players with no entry and for entities that never plundered.
     */
    public static int getTotalPlundered(Entity e) {
        if (e == null) return 0;
        PlayerData d = PLAYER_DATA.get(e.m_20148_());
        return d != null ? d.totalPlundered : 0;
    }
    public static boolean isEnabled() { return isSinglePlayer(); }
    public static void resetPlayerData(Entity e) { if (e != null) PLAYER_DATA.remove(e.m_20148_()); }
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        // Single-player status is checked before the level, so multiplayer always reports disabled
        // whatever the player holds.
        if (!isSinglePlayer()) return "§c" + msg("multiplayer_disabled");
        int lvl = getPlunderLevel(player);
        if (lvl <= 0) return "§7" + msg("deactivated");
        PlayerData d = PLAYER_DATA.get(player.m_20148_());
        // Levels are capped at 5 and only reach this line when positive, so the final "V" covers
        // level 5.
        String roman = lvl == 1 ? "I" : lvl == 2 ? "II" : lvl == 3 ? "III" : lvl == 4 ? "IV" : "V";
        int multi = getDropMultiplier(lvl);
        int total = d != null ? d.totalPlundered : 0;
        return String.format("§6== 掠夺 ==\n§7等级: §e%s\n§7倍率: §e%d§7x\n§7已掠夺: §e%d", roman, multi, total);
    }
    public static void execute(Entity entity) {}
}
