/*
 * Makes boots carrying the elementallovesong:fire_tread enchantment leave a trail of blocks around
 * a player who stands on the ground, and hurt and ignite living entities next to that trail. Each
 * server player tick reads the boot level, counts down and clears the tracked placed blocks,
 * places new ones around the player, and every fourth tick damages nearby entities. Two shared
 * maps hold the state: per-player statistics keyed by UUID, and placed positions mapped to a
 * remaining countdown. Player-facing text comes from built-in message tables picked by the client
 * language code. Equipment and logout events reset or drop the per-player entry.
 */
package net.mcreator.elementallovesong;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class FireTreads {
	/**
	 * Every array is indexed by level - 1, so each holds one entry per level, 1 to 4.
	 * getFireTreadsLevel clamps to MAX_LEVEL, which keeps the index in 0..3. FIRE_DURATION is a
	 * countdown in cleanup passes, so level 2's 100 shows as 5 in the status text.
	 */
	private static final class Config {
		static final int MAX_LEVEL = 4;
		static final int[] FIRE_DURATION = new int[]{60, 100, 140, 180};
		static final int[] FIRE_RADIUS = new int[]{0, 1, 2, 2};
		static final float[] BURN_DAMAGE = new float[]{0.5f, 1f, 1.5f, 2f};
		static final int[] BURN_SECONDS = new int[]{2, 3, 4, 5};
		static final int[] PARTICLE_COUNT = new int[]{4, 8, 12, 16};
		static final int CHECK_INTERVAL = 1;
		static final int MAX_FIRE_PER_TICK = 6;
	}

	/**
	 * Callers treat a missing registry entry as level 0.
	 */
	private static Enchantment getFireTreadsEnchantment() {
		return BuiltInRegistries.f_256876_.m_7745_(new ResourceLocation("elementallovesong", "fire_tread"));
	}

	/**
	 * PLACED_FIRE is keyed by BlockPos alone, so it is shared by all players and all levels. It
	 * only knows positions that placeFire set.
	 */
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	private static final Map<BlockPos, Integer> PLACED_FIRE = new ConcurrentHashMap<>();
	private static final Random RANDOM = new Random();

	private static class PlayerData {
		/**
		 * Gates the one-time "activated" message. Clearing it makes the next tick send the message
		 * again.
		 */
		boolean hasWarned = false;
		int currentLevel = 0;
		long lastStepTick = 0;
		int totalFires = 0;
		int totalDamageDealt = 0;

		void reset() {
			this.hasWarned = false;
			this.currentLevel = 0;
			this.lastStepTick = 0;
			this.totalFires = 0;
			this.totalDamageDealt = 0;
		}
	}

	/**
	 * Maps a language code to message keys and templates. The § codes are chat formatting, and the
	 * %s/%d slots are filled by getMessage.
	 */
	private static final java.util.Map<String, java.util.Map<String, String>> MESSAGES = new java.util.HashMap<>();

	static {
		java.util.Map<String, String> zh = new java.util.HashMap<>();
		zh.put("activated", "§6✦ 焚踏附魔已激活！行走时将点燃大地！");
		zh.put("deactivated", "§7✦ 焚踏附魔已失效");
		zh.put("fire_spread", "§6✦ 焚踏！火焰蔓延！");
		zh.put("status_title", "§8§l═══ §6🔥§8§l 焚踏 §6🔥§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_radius", "§7火焰范围: §e%d§7格");
		zh.put("status_duration", "§7火焰持续: §e%d§7秒");
		zh.put("status_fires", "§7已点燃火焰: §e%d");
		zh.put("status_damage", "§7已造成伤害: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活");
		zh.put("status_inactive", "§c未激活");
		zh.put("status_no_enchant", "§7未装备焚踏附魔的靴子");
		MESSAGES.put("zh_cn", zh);

		java.util.Map<String, String> en = new java.util.HashMap<>();
		en.put("activated", "§6✦ Fire Treads activated! Walking ignites the ground!");
		en.put("deactivated", "§7✦ Fire Treads deactivated");
		en.put("fire_spread", "§6✦ Fire Treads! Fire spreads!");
		en.put("status_title", "§8§l═══ §6🔥§8§l Fire Treads §6🔥§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_radius", "§7Fire Radius: §e%d§7m");
		en.put("status_duration", "§7Fire Duration: §e%d§7s");
		en.put("status_fires", "§7Fires Ignited: §e%d");
		en.put("status_damage", "§7Damage Dealt: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive");
		en.put("status_inactive", "§cInactive");
		en.put("status_no_enchant", "§7No Fire Treads enchanted boots equipped");
		MESSAGES.put("en_us", en);

		java.util.Map<String, String> ancient = new java.util.HashMap<>();
		ancient.put("activated", "§6✦ 焚踏咒已启！行则燃地！");
		ancient.put("deactivated", "§7✦ 焚踏咒已失");
		ancient.put("fire_spread", "§6✦ 焚踏！火延！");
		ancient.put("status_title", "§8§l═══ §6🔥§8§l 焚踏咒 §6🔥§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_radius", "§7火围: §e%d§7格");
		ancient.put("status_duration", "§7火续: §e%d§7息");
		ancient.put("status_fires", "§7已燃火: §e%d");
		ancient.put("status_damage", "§7已伤: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启");
		ancient.put("status_inactive", "§c未启");
		ancient.put("status_no_enchant", "§7未装焚踏靴");
		MESSAGES.put("zh_ancient", ancient);
	}

	private static String getLanguage() {
		try {
			// The key is read with an "en_us" default, and any exception also falls back to
			// English.
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			// zh_ancient also starts with "zh", so it must be checked first
			if ("zh_ancient".equals(lang) || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// An unknown language uses the English table, and an unknown key returns the key text
		// itself.
		java.util.Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		if (args != null && args.length > 0) {
			try {
				return String.format(template, args);
			} catch (java.util.IllegalFormatException e) {
				return template;
			}
		}
		return template;
	}

	private static void sendMessage(Entity entity, String key, Object... args) {
		// Non-player entities are skipped without a message.
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	/**
	 * Returns 0 for a null entity, an unregistered enchantment or an empty feet slot. A level
	 * above 4 is clamped, so level 6 reads as 4.
	 */
	private static int getFireTreadsLevel(LivingEntity entity) {
		if (entity == null)
			return 0;
		Enchantment enchantment = getFireTreadsEnchantment();
		if (enchantment == null)
			return 0;
		ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
		if (boots.m_41619_())
			return 0;
		int level = EnchantmentHelper.m_44843_(enchantment, boots);
		return Math.min(level, Config.MAX_LEVEL);
	}

	private static String getRomanLevel(int level) {
		return switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			// Covers 0 and values above 4, although the clamp keeps status output within 1..4.
			default -> String.valueOf(level);
		};
	}

	/**
	 * The target must be empty or already hold the block placeFire sets, so a spot can be
	 * refreshed. The block below must not be empty, must pass the nested state test, and must not
	 * be one of the four listed blocks.
	 */
	private static boolean canPlaceFire(Level level, BlockPos pos) {
		if (level == null || pos == null)
			return false;
		BlockState fireState = level.m_8055_(pos);
		if (!fireState.m_60795_() && fireState.m_60734_() != Blocks.f_50083_) {
			return false;
		}
		BlockPos groundPos = pos.m_7495_();
		BlockState groundState = level.m_8055_(groundPos);
		if (groundState.m_60795_())
			return false;
		if (!groundState.m_60819_().m_76178_())
			return false;
		if (groundState.m_60734_() == Blocks.f_50752_ || groundState.m_60734_() == Blocks.f_50080_
				|| groundState.m_60734_() == Blocks.f_50723_ || groundState.m_60734_() == Blocks.f_50375_) {
			return false;
		}
		return true;
	}

	private static boolean placeFire(ServerLevel serverLevel, BlockPos pos, int duration) {
		if (!canPlaceFire(serverLevel, pos))
			return false;
		// A tracked spot keeps the longer countdown with no block write. For example, 40 left and
		// a new 100 gives 100.
		if (PLACED_FIRE.containsKey(pos)) {
			PLACED_FIRE.put(pos, Math.max(PLACED_FIRE.get(pos), duration));
			return true;
		}
		// At more than 300 tracked spots, a cleanup pass (which also counts every spot down) runs
		// first. If it frees nothing, placement is refused.
		if (PLACED_FIRE.size() > 300) {
			cleanExpiredFire(serverLevel);
			if (PLACED_FIRE.size() > 300)
				return false;
		}
		serverLevel.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
		PLACED_FIRE.put(pos, duration);
		return true;
	}

	// Each pass counts every tracked fire down by one and removes the expired ones
	private static void cleanExpiredFire(ServerLevel serverLevel) {
		serverLevel.m_46467_();
		java.util.List<BlockPos> toRemove = new java.util.ArrayList<>();
		for (java.util.Map.Entry<BlockPos, Integer> entry : PLACED_FIRE.entrySet()) {
			int remaining = entry.getValue();
			if (remaining <= 0) {
				toRemove.add(entry.getKey());
			} else {
				PLACED_FIRE.put(entry.getKey(), remaining - 1);
			}
		}
		// Removal waits until iteration ends. The block is only cleared if it is still the placed
		// block, so a spot changed by something else is left as it is.
		for (BlockPos pos : toRemove) {
			PLACED_FIRE.remove(pos);
			BlockState state = serverLevel.m_8055_(pos);
			if (state.m_60734_() == Blocks.f_50083_) {
				serverLevel.m_7471_(pos, false);
			}
		}
	}

	/**
	 * Expects level 1..4, because it indexes Config directly.
	 */
	private static void generateFireTrail(Player player, int level) {
		if (player == null)
			return;
		if (!(player.m_9236_() instanceof ServerLevel serverLevel))
			return;
		int radius = Config.FIRE_RADIUS[level - 1];
		int duration = Config.FIRE_DURATION[level - 1];
		BlockPos playerPos = player.m_20183_();
		BlockPos firePos = playerPos;
		BlockPos below = playerPos.m_7495_();
		// With a non-empty block under the feet, the feet position is used. Otherwise the block
		// below the player is tried.
		if (!serverLevel.m_8055_(below).m_60795_()) {
			if (canPlaceFire(serverLevel, firePos))
				placeFire(serverLevel, firePos, duration);
		} else {
			BlockPos fallbackPos = playerPos.m_7495_();
			if (canPlaceFire(serverLevel, fallbackPos))
				placeFire(serverLevel, fallbackPos, duration);
		}
		// Offsets must lie inside a circle. Radius 1 gives the 4 side neighbours. Radius 2 gives
		// 12, because (±2,±1) has a squared distance of 5 > 4 and is dropped.
		if (radius > 0) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (dx == 0 && dz == 0)
						continue;
					if (dx * dx + dz * dz > radius * radius)
						continue;
					// Ring spots keep the player's y and are only tried over a non-empty block.
					BlockPos groundPos = playerPos.m_7918_(dx, 0, dz);
					BlockPos belowGround = groundPos.m_7495_();
					if (!serverLevel.m_8055_(belowGround).m_60795_()) {
						if (canPlaceFire(serverLevel, groundPos))
							placeFire(serverLevel, groundPos, duration);
					}
				}
			}
		}
		int particleCount = Config.PARTICLE_COUNT[level - 1];
		for (int i = 0; i < particleCount; i++) {
			// Particles spread ±0.6 horizontally and 0.05–0.35 above the feet.
			double x = player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.2;
			double y = player.m_20186_() + 0.05 + RANDOM.nextDouble() * 0.3;
			double z = player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.2;
			serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0.02, 0, 0.01);
		}
		// Roughly a 5% chance per call, so at most one sound per call.
		if (RANDOM.nextFloat() < 0.05f) {
			serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11936_,
					SoundSource.PLAYERS, 0.3f, 0.8F + RANDOM.nextFloat() * 0.4F);
		}
	}

	private static void damageNearbyEntities(Player player, int level) {
		if (player == null)
			return;
		if (!(player.m_9236_() instanceof ServerLevel serverLevel))
			return;
		float damage = Config.BURN_DAMAGE[level - 1];
		int burnSeconds = Config.BURN_SECONDS[level - 1];
		// The reach is one past the fire radius. Level 1 gives 2, a box inflated by 2.5, and a
		// distance limit of 2.5.
		int radius = Config.FIRE_RADIUS[level - 1] + 1;
		AABB aabb = player.m_20191_().m_82400_(radius + 0.5);
		List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, aabb,
				e -> e != player && e.m_6084_() && e.m_20270_(player) <= radius + 0.5);
		for (LivingEntity entity : entities) {
			BlockPos entityPos = entity.m_20183_();
			boolean nearFire = false;
			// Searches the 3x3 area at the entity's own y for positions in PLACED_FIRE. Other fire
			// in the world is not counted.
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos checkPos = entityPos.m_7918_(dx, 0, dz);
					if (PLACED_FIRE.containsKey(checkPos)) {
						nearFire = true;
						break;
					}
				}
				if (nearFire)
					break;
			}
			if (nearFire) {
				entity.m_6469_(serverLevel.m_269111_().m_269387_(), damage);
				int currentFire = entity.m_20094_();
				// Compared in twentieths of a second. At level 2 the target is 60; an existing 100
				// is kept and set back as 100/20 = 5 seconds.
				int newFire = Math.max(currentFire, burnSeconds * 20);
				entity.m_20254_(newFire / 20);
				UUID uuid = player.m_20148_();
				PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
				// The cast truncates, so 0.5 damage adds 0 to the total and 1.5 adds 1.
				data.totalDamageDealt += (int) damage;
			}
		}
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new FireTreads();
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}

	/**
	 * Any non-living entity reads as level 0.
	 */
	public static boolean hasEnchant(Entity entity) {
		return entity instanceof LivingEntity living && getFireTreadsLevel(living) > 0;
	}

	public static int getCurrentLevel(Entity entity) {
		return entity instanceof LivingEntity living ? getFireTreadsLevel(living) : 0;
	}

	public static int getFireRadius(Entity entity) {
		int level = getCurrentLevel(entity);
		return level > 0 ? Config.FIRE_RADIUS[level - 1] : 0;
	}

	public static int getFireDuration(Entity entity) {
		int level = getCurrentLevel(entity);
		return level > 0 ? Config.FIRE_DURATION[level - 1] : 0;
	}

	/**
	 * A player without an entry reads as 0.
	 */
	public static int getTotalFires(Entity entity) {
		if (entity == null)
			return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.totalFires : 0;
	}

	public static int getTotalDamageDealt(Entity entity) {
		if (entity == null)
			return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.totalDamageDealt : 0;
	}

	public static void resetPlayerData(Entity entity) {
		if (entity != null)
			PLAYER_DATA.remove(entity.m_20148_());
	}

	/**
	 * Needs both an equipped level and a PlayerData entry. Duration is shown in seconds: 60, 100,
	 * 140 and 180 become 3, 5, 7 and 9. The status line always says active on this path.
	 */
	public static String getPlayerStatus(Player player) {
		if (player == null)
			return "无数据";
		int level = getFireTreadsLevel(player);
		if (level <= 0)
			return "§7" + getMessage("status_no_enchant");
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		if (data == null)
			return "§7" + getMessage("status_no_enchant");
		int radius = Config.FIRE_RADIUS[level - 1];
		int duration = Config.FIRE_DURATION[level - 1] / 20;
		String status = getMessage("status_active");
		return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
				getMessage("status_title"),
				getMessage("status_level", getRomanLevel(level)),
				getMessage("status_radius", radius),
				getMessage("status_duration", duration),
				getMessage("status_fires", data.totalFires),
				getMessage("status_damage", data.totalDamageDealt),
				getMessage("status_status", status));
	}

	@Mod.EventBusSubscriber
	public static class ForgeEvents {
		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}

		/**
		 * Runs once per player tick in the END phase only. Level-dependent helpers get their
		 * ServerLevel by an instanceof check.
		 */
		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			if (event.player == null)
				return;
			if (event.player.m_9236_().m_5776_())
				return;
			Player player = event.player;
			int level = getFireTreadsLevel(player);
			// Without the enchantment, the entry is reset only if it was activated, so it stays in
			// the map with zeroed counters.
			if (level <= 0) {
				UUID uuid = player.m_20148_();
				PlayerData data = PLAYER_DATA.get(uuid);
				if (data != null && data.hasWarned)
					data.reset();
				return;
			}
			UUID uuid = player.m_20148_();
			PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
			if (!data.hasWarned) {
				sendMessage(player, "activated");
				data.hasWarned = true;
				data.currentLevel = level;
			}
			boolean isOnGround = player.m_20096_();
			// CHECK_INTERVAL 1 makes this true every tick. Cleanup therefore runs once per
			// enchanted player per tick, and with two such players the tracked spots count down
			// twice per tick.
			if (event.player.f_19797_ % Config.CHECK_INTERVAL == 0) {
				if (player.m_9236_() instanceof ServerLevel serverLevel) {
					cleanExpiredFire(serverLevel);
				}
			}
			if (isOnGround) {
				generateFireTrail(player, level);
				// Damage is applied on every fourth tick while the player is on the ground.
				if (event.player.f_19797_ % 4 == 0)
					damageNearbyEntities(player, level);
				data.lastStepTick = player.f_19797_;
			}
		}

		/**
		 * An enchanted boot change clears hasWarned so the next tick announces the new level.
		 * Removing the boots resets all counters.
		 */
		@SubscribeEvent
		public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
			if (event.getSlot() != EquipmentSlot.FEET)
				return;
			if (event.getEntity() instanceof Player player) {
				if (player.m_9236_().m_5776_())
					return;
				int level = getFireTreadsLevel(player);
				UUID uuid = player.m_20148_();
				PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
				if (level > 0) {
					data.hasWarned = false;
					data.currentLevel = level;
				} else
					data.reset();
			}
		}

		/**
		 * Statistics are kept only for the session and are dropped on logout.
		 */
		@SubscribeEvent
		public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
			if (event.getEntity() != null) {
				UUID uuid = event.getEntity().m_20148_();
				PLAYER_DATA.remove(uuid);
			}
		}
	}
}
