/*
 * Tracks how long each server-side player spends in a fixed set of snowy biomes as a tick counter,
 * turns that counter into a cold stage from 0 to 3, and applies slowness, effects, periodic
 * damage, particles and chat or action-bar text for that stage. At the END phase of each player
 * tick, the counter is loaded from the player's persistent NBT into a cached ColdData,
 * processColdLogic runs, and the data is written back. The NBT therefore holds the durable state,
 * while the UUID-keyed map also keeps two fields that are never saved. Nearby heat or a held item
 * drains the counter inside the biome, leaving the biome drains it at a fixed rate, and the
 * material of worn armor scales how fast it grows. A hurt handler reads the cached stage to shrink
 * damage the player deals, and the login and logout handlers restore or drop the speed modifier
 * and the cache entry.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 雪地生物群系四阶段寒冷机制
 * 阶段体系：0(正常)/1(寒冷I)/2(寒冷II)/3(严寒III)
 * 累计驻留6分钟进入1阶段，驻留15分钟进入2阶段，驻留25分钟进入3阶段
 * 阶段2-3施加失明等干扰视野的效果
 * 语言系统：支持中文/英文/文言华夏，通过/lang指令切换
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SnowyProcedure {
	// ========== 配置常量 ==========
	// 集中管理可调参数
	public static final class Config {
		// 核心阈值
		private static final long MINUTE_TICKS = 20 * 60L;        // 1分钟 = 1200tick
		/**
		 * 7200 ticks. calculateColdStage compares with >=, so a counter of exactly 7200 is already
		 * stage 1.
		 */
		public static final long STAGE1_TRIGGER = 6 * 60 * 20L;      // 阶段1：6分钟
		/**
		 * 18000 ticks, which is also where the stage-3 progress range in getStageProgress starts.
		 */
		public static final long STAGE2_TRIGGER = 15 * 60 * 20L;      // 阶段2：15分钟  
		/**
		 * 30000 ticks. With no armor (gain 1 per tick) this takes 25 minutes; with chainmail (gain
		 * 2 per tick) it takes 12.5 minutes.
		 */
		public static final long STAGE3_TRIGGER = 25 * 60 * 20L;      // 阶段3：25分钟
		
		// 减速效果（比例）
		public static final double SPEED_REDUCE_STAGE1 = -0.15;   // 阶段1：-15%
		/**
		 * Added as a MULTIPLY_BASE modifier, so a base speed of 0.1 becomes 0.1 + 0.1 × -0.30 =
		 * 0.07 at stage 2.
		 */
		public static final double SPEED_REDUCE_STAGE2 = -0.30;   // 阶段2：-30%
		public static final double SPEED_REDUCE_STAGE3 = -0.50;   // 阶段3：-50%
		
		// 攻击伤害削减（比例）
		public static final float DAMAGE_REDUCE_STAGE1 = 0.10f;  // 阶段1：10%
		/**
		 * Applied in onLivingHurt to damage the cold player deals. Stage 3 also gets an extra 0.8
		 * factor, which turns its 40% into a 52% cut overall.
		 */
		public static final float DAMAGE_REDUCE_STAGE2 = 0.25f;  // 阶段2：25%
		public static final float DAMAGE_REDUCE_STAGE3 = 0.40f;  // 阶段3：40%
		
		// 寒冷伤害
		public static final float COLD_DAMAGE_STAGE1 = 1.0f;    // 阶段1：半心
		/**
		 * Base value before the armor-type factors and the capped armor reduction in
		 * applyColdDamage. The final hit is never below 0.5.
		 */
		public static final float COLD_DAMAGE_STAGE2 = 2.0f;    // 阶段2：1心
		public static final float COLD_DAMAGE_STAGE3 = 3.0f;    // 阶段3：1.5心
		
		// 盔甲保暖系数
		public static final float ARMOR_COLD_MULTIPLIER_LEATHER  = 0.3f;  // 皮革保暖
		/**
		 * Returned with no armor, and also when worn pieces match no known material prefix. Any
		 * multiplier at or below 1.0 selects the faster recovery rate and the 0.7 cold-damage
		 * factor.
		 */
		public static final float ARMOR_COLD_MULTIPLIER_NONE     = 1.0f;  // 无盔甲
		/**
		 * Used for iron and golden pieces. A multiplier of 1.8 or more (metal or chain) also
		 * multiplies cold damage by 1.3.
		 */
		public static final float ARMOR_COLD_MULTIPLIER_METAL    = 1.8f;  // 金铁加速冷却
		/**
		 * 1.5 is the threshold for the metal warning at stage 2 or above, so diamond, metal and
		 * chain trigger it and netherite at 1.3 does not.
		 */
		public static final float ARMOR_COLD_MULTIPLIER_DIAMOND  = 1.5f;  // 钻石中等
		public static final float ARMOR_COLD_MULTIPLIER_NETHERITE = 1.3f; // 下界合金
		/**
		 * Highest priority in getArmorColdMultiplier: a single chainmail piece makes the whole set
		 * count as chain.
		 */
		public static final float ARMOR_COLD_MULTIPLIER_CHAIN    = 2.0f;  // 锁甲极易失温
		
		// 热源保暖系数
		public static final float CAMPFIRE_WARMTH_RATE = 8.0f;  // 营火
		public static final float FIRE_WARMTH_RATE     = 4.0f;  // 普通火
		public static final float TORCH_WARMTH_RATE    = 1.0f;  // 火把
		public static final float FLINT_STEEL_WARMTH_RATE = 2.0f; // 打火石
		
		// 检测半径
		public static final int FIRE_CHECK_RADIUS = 3;
		
		// 间隔时间
		public static final int HURT_INTERVAL = 200;      // 伤害间隔（10秒）
		/**
		 * A warning goes out on the first stage-active tick that is at least 600 level ticks after
		 * the previous warning; after a long gap, that means immediately.
		 */
		public static final int WARN_INTERVAL = 600;      // 定期警告（30秒）
		/**
		 * Also sets the refresh rate of the progress percentage shown beside the stage label.
		 */
		public static final int ACTIONBAR_INTERVAL = 20;  // 动作条更新（1秒）
		
		// 恢复速度
		public static final int RECOVERY_RATE = 2;
		
		// 皮革恢复速度
		public static final int LEATHER_RECOVERY_RATE = 4;
		
		// 阶段数量
		public static final int STAGE_LIMIT = 3;
		
		// 皮革伤害系数（减伤30%）
		public static final float LEATHER_DAMAGE_REDUCTION = 0.7f;
		
		// 最大护甲减伤（50%）
		public static final float MAX_ARMOR_REDUCTION = 0.5f;
		
		// 粒子效果参数
		public static final int PARTICLE_COUNT_NORMAL = 8;
		/**
		 * Spawned with every cold-damage hit. The normal count is used every 40 ticks at stage 2
		 * and above.
		 */
		public static final int PARTICLE_COUNT_SEVERE = 15;
		
		// 屏幕冻结效果参数
		public static final int FREEZE_EFFECT_DURATION = 200;      // 10秒
		/**
		 * Effects are re-added only once their remaining time falls under this, so a 200-tick
		 * effect is renewed about every 141 ticks and a 100-tick one about every 41.
		 */
		public static final int REFRESH_THRESHOLD = 60;             // 剩余3秒时刷新
	}
	
	// ========== 消息管理系统（含多语言支持）==========
	private static final class MessageManager {
		// 支持的语言
		private static final String LANG_ZH_CN = "zh_cn";          // 简体中文
		private static final String LANG_EN_US = "en_us";          // 英文
		private static final String LANG_ZH_CL = "zh_cl";          // 文言华夏（古风）
		
		// 读取玩家的语言设置
		private static String getPlayerLanguage(Player player) {
			CompoundTag nbt = player.getPersistentData();
			// The stored code is used only when the key exists. getMessageTemplate lowercases it
			// and sends any unknown code to the Simplified Chinese table.
			if (nbt.m_128441_("player_language")) {
				return nbt.m_128461_("player_language");
			}
			return LANG_ZH_CN;  // 默认简体中文
		}
		
		// 切换语言时调用
		public static void setPlayerLanguage(Player player, String lang) {
			CompoundTag nbt = player.getPersistentData();
			// Kept in the same persistent data as the cold counters, so the choice belongs to the
			// player and not to the cached ColdData.
			nbt.m_128359_("player_language", lang);
		}
		
		// 获取按参数格式化后的消息
		static String getMessage(Player player, MessageKey key, Object... args) {
			String lang = getPlayerLanguage(player);
			String template = getMessageTemplate(lang, key);
			// Templates without placeholders pass through unchanged when args is empty. The %s and
			// %d templates need matching arguments here, or String.format throws.
			return String.format(template, args);
		}
		
		// 根据语言和键值获取消息模板
		private static String getMessageTemplate(String lang, MessageKey key) {
			// Lowercasing lets a stored value such as ZH_CL still match; any other value reaches
			// the default branch.
			switch (lang.toLowerCase()) {
				case LANG_ZH_CL:
					return getClassicalChineseMessage(key);
				case LANG_EN_US:
					return getEnglishMessage(key);
				case LANG_ZH_CN:
				default:
					return getChineseMessage(key);
			}
		}
		
		// ========== 中文 ==========
		private static String getChineseMessage(MessageKey key) {
			// Each table has to cover every MessageKey. A key missing from a table falls to
			// default and produces an empty message.
			switch (key) {
				case STAGE_UPGRADE_1: return "§b你开始感到寒冷，行动变得迟缓。";
				case STAGE_UPGRADE_2: return "§b你冻得瑟瑟发抖！挖掘和攻击都受到影响！";
				case STAGE_UPGRADE_3: return "§c你处于极度严寒中，生命正在快速流失！";
				case STAGE_DOWNGRADE_0: return "§a寒冷症状完全消失，你恢复了正常。";
				case STAGE_DOWNGRADE_1: return "§a寒冷有所缓解，但仍需小心。";
				case STAGE_DOWNGRADE_2: return "§a寒冷程度降低，但情况仍不乐观。";
				case WARN_STAGE_1: return "§b你感到有些寒冷，寻找温暖的地方吧。";
				case WARN_STAGE_2: return "§b寒冷正在侵蚀你的身体！建议立即寻找庇护所！";
				case WARN_STAGE_3: return "§c你的生命正在流失！快离开寒冷环境！";
				case RECOVERED: return "§a你感觉暖和多了。";
				case FIRE_WARM: return "§6🔥 火源的温暖正在驱散你的寒冷！";
				case CAMPFIRE_WARM: return "§6🔥 篝火的温暖让你快速恢复！";
				case TORCH_WARM: return "§e🕯️ 火把的微光让你感到一丝暖意...";
				case FLINT_WARM: return "§6🔥 火光的温暖让你感到舒适！";
				case LEATHER_WARM: return "§a🛡️ 皮革装备帮你抵御了部分寒冷！";
				case ACTIONBAR_STAGE_1: return "§b❄ 寒冷 I";
				case ACTIONBAR_STAGE_2: return "§b❄ 寒冷 II";
				case ACTIONBAR_STAGE_3: return "§c❄ 严寒 III";
				// Filled with the already formatted damage string, which is why it uses %s rather
				// than a number format.
				case DAMAGE_TAKEN: return "§c受到寒冷伤害：%s 点";
				case DEATH_FROZEN: return "%s 被冻死了";
				case LEATHER_PROTECTION: return "§a皮革装备为你抵御了一部分寒冷！";
				case METAL_WARNING: return "§c金属盔甲在极寒中让你更加寒冷！";
				// %d takes the long returned by getStageProgress, and %% prints a literal percent
				// sign.
				case STAGE_PROGRESS: return "§7进度：%d%%";
				case HELP_LANGUAGE: return "§a当前语言：简体中文 §7(/lang 切换语言)";
				case LANG_SWITCHED: return "§a已切换到：%s";
				case LANG_LIST: return "§6可用语言：zh_cn(简体中文), en_us(英语), zh_cl(文言华夏)";
				default: return "";
			}
		}
		
		// ========== 英文 ==========
		private static String getEnglishMessage(MessageKey key) {
			switch (key) {
				case STAGE_UPGRADE_1: return "§bYou start to feel cold, your movements slow down.";
				case STAGE_UPGRADE_2: return "§bYou're shivering! Mining and attacks are affected!";
				case STAGE_UPGRADE_3: return "§cYou're in extreme cold, your life is draining fast!";
				case STAGE_DOWNGRADE_0: return "§aCold symptoms disappear completely, you're back to normal.";
				case STAGE_DOWNGRADE_1: return "§aThe cold eases, but still be careful.";
				case STAGE_DOWNGRADE_2: return "§aThe cold intensity decreases, but still dangerous.";
				case WARN_STAGE_1: return "§bYou feel cold, find a warm place.";
				case WARN_STAGE_2: return "§bThe cold is eating away at your body! Seek shelter immediately!";
				case WARN_STAGE_3: return "§cYour life is draining! Get out of the cold!";
				case RECOVERED: return "§aYou feel much warmer now.";
				case FIRE_WARM: return "§6🔥 The warmth of the fire is driving away the cold!";
				case CAMPFIRE_WARM: return "§6🔥 The campfire's warmth is rapidly restoring you!";
				case TORCH_WARM: return "§e🕯️ The torch's light gives you a little warmth...";
				case FLINT_WARM: return "§6🔥 The warmth of the fire makes you feel comfortable!";
				case LEATHER_WARM: return "§a🛡️ Leather armor helps you resist the cold!";
				case ACTIONBAR_STAGE_1: return "§b❄ Cold I";
				case ACTIONBAR_STAGE_2: return "§b❄ Cold II";
				case ACTIONBAR_STAGE_3: return "§c❄ Freezing III";
				case DAMAGE_TAKEN: return "§cCold damage taken: %s";
				case DEATH_FROZEN: return "%s froze to death";
				case LEATHER_PROTECTION: return "§aLeather armor protects you from the cold!";
				case METAL_WARNING: return "§cMetal armor makes you even colder in the extreme cold!";
				case STAGE_PROGRESS: return "§7Progress: %d%%";
				case HELP_LANGUAGE: return "§aCurrent language: English §7(/lang to switch)";
				case LANG_SWITCHED: return "§aSwitched to: %s";
				case LANG_LIST: return "§6Available: zh_cn(Chinese), en_us(English), zh_cl(Classical Chinese)";
				default: return "";
			}
		}
		
		// ========== 文言华夏（古风版） ==========
		private static String getClassicalChineseMessage(MessageKey key) {
			switch (key) {
				case STAGE_UPGRADE_1: return "§b寒气侵体，步履渐滞。";
				case STAGE_UPGRADE_2: return "§b寒颤不已！采掘攻伐皆受其累！";
				case STAGE_UPGRADE_3: return "§c极寒肆虐，性命危在旦夕！";
				case STAGE_DOWNGRADE_0: return "§a寒邪尽去，体复如初。";
				case STAGE_DOWNGRADE_1: return "§a寒势稍缓，然犹需慎之。";
				case STAGE_DOWNGRADE_2: return "§a寒气渐退，然险情未除。";
				case WARN_STAGE_1: return "§b寒意渐浓，宜寻暖处避之。";
				case WARN_STAGE_2: return "§b寒气蚀骨！速寻庇护之所！";
				case WARN_STAGE_3: return "§c性命垂危！速离此极寒之地！";
				case RECOVERED: return "§a暖意复归，身心俱安。";
				case FIRE_WARM: return "§6🔥 火之暖驱寒！";
				case CAMPFIRE_WARM: return "§6🔥 篝火暖身，寒气速退！";
				case TORCH_WARM: return "§e🕯️ 炬火微光，稍暖...";
				case FLINT_WARM: return "§6🔥 火光暖意，体舒！";
				case LEATHER_WARM: return "§a🛡️ 革甲护体，寒气稍减！";
				case ACTIONBAR_STAGE_1: return "§b❄ 寒·初";
				case ACTIONBAR_STAGE_2: return "§b❄ 寒·盛";
				case ACTIONBAR_STAGE_3: return "§c❄ 寒·极";
				case DAMAGE_TAKEN: return "§c受寒伤：%s 分";
				case DEATH_FROZEN: return "%s 竟殒于寒";
				case LEATHER_PROTECTION: return "§a革甲护体，寒气稍减！";
				case METAL_WARNING: return "§c金铁之甲，极寒愈寒！";
				case STAGE_PROGRESS: return "§7寒侵程度：%d%%";
				case HELP_LANGUAGE: return "§a今用言语：文言华夏 §7(/lang 可易之)";
				case LANG_SWITCHED: return "§a已易言语为：%s";
				case LANG_LIST: return "§6可选言语：zh_cn(俗言), en_us(夷语), zh_cl(文言)";
				default: return "";
			}
		}
	}
	
	// 语言切换（供/lang指令使用）
	public static void switchLanguage(Player player, String langCode) {
		// Null or empty input only shows the current-language line and the list, and leaves the
		// stored language unchanged.
		if (langCode == null || langCode.isEmpty()) {
			sendLocalizedMessage(player, MessageKey.HELP_LANGUAGE, COLOR_INFO);
			sendLocalizedMessage(player, MessageKey.LANG_LIST, COLOR_INFO);
			return;
		}
		
		String validLang = null;
		// Accepts codes, short forms and names in both languages. Lowercasing only changes Latin
		// letters, so the Chinese aliases must match exactly.
		switch (langCode.toLowerCase()) {
			case "zh_cn": case "cn": case "chinese": case "中文": case "简体中文":
				validLang = "zh_cn";
				break;
			case "en_us": case "en": case "us": case "english": case "英语":
				validLang = "en_us";
				break;
			case "zh_cl": case "cl": case "classical": case "文言": case "文言华夏":
				validLang = "zh_cl";
				break;
		}
		
		if (validLang == null) {
			// A fixed string, sent the same way whatever the player's stored language is.
			player.m_213846_(Component.m_237113_("§c无效的语言代码！可用：zh_cn, en_us, zh_cl"));
			return;
		}
		
		// Stored before the two replies below, so both replies are already rendered in the new
		// language.
		MessageManager.setPlayerLanguage(player, validLang);
		String langName;
		switch (validLang) {
			case "zh_cn": langName = "简体中文"; break;
			case "en_us": langName = "English"; break;
			case "zh_cl": langName = "文言华夏"; break;
			default: langName = validLang;
		}
		
		// langName is a String, so this call resolves to the varargs overload and fills the %s in
		// LANG_SWITCHED. The next call passes a TextColor and gets the colored overload.
		sendLocalizedMessage(player, MessageKey.LANG_SWITCHED, langName);
		sendLocalizedMessage(player, MessageKey.HELP_LANGUAGE, COLOR_INFO);
	}
	
	// 消息类型枚举
	public enum MessageKey {
		// 阶段转换消息
		STAGE_UPGRADE_1, STAGE_UPGRADE_2, STAGE_UPGRADE_3,
		/**
		 * Downgrade keys are numbered by the stage reached. Upgrade and warning keys are numbered
		 * by the stage entered or held.
		 */
		STAGE_DOWNGRADE_0, STAGE_DOWNGRADE_1, STAGE_DOWNGRADE_2,
		// 定期警告
		WARN_STAGE_1, WARN_STAGE_2, WARN_STAGE_3,
		// 恢复消息
		RECOVERED,
		// 热源消息
		FIRE_WARM, CAMPFIRE_WARM, TORCH_WARM, FLINT_WARM, LEATHER_WARM,
		// 动作条
		ACTIONBAR_STAGE_1, ACTIONBAR_STAGE_2, ACTIONBAR_STAGE_3,
		// 伤害与死亡
		DAMAGE_TAKEN, DEATH_FROZEN,
		// 装备提示
		LEATHER_PROTECTION, METAL_WARNING,
		// 进度显示
		STAGE_PROGRESS,
		// 语言系统消息
		HELP_LANGUAGE, LANG_SWITCHED, LANG_LIST
	}
	
	// 玩家寒冷数据
	private static final class ColdData {
		/**
		 * Cold counter in ticks. It grows by the armor-scaled gain in a snowy biome, shrinks
		 * through heat or recovery, and calculateColdStage maps it to a stage.
		 */
		private long stayTime;
		/**
		 * Stage last set by handleStageChange, warming or reset. onLivingHurt reads it from this
		 * cache, not from NBT.
		 */
		private int currentStage;
		/**
		 * Level tick counter at the last cold-damage hit, compared with HURT_INTERVAL.
		 */
		private long lastHurtTick;
		private long lastWarnTick;
	private long lastActionbarTick;
	/**
	 * Not saved to NBT; it exists only in the cache entry. It makes the heat message appear once
	 * per stretch of warming and is cleared on every tick that does not warm.
	 */
	private boolean wasNearFire = false;
	/**
	 * Fraction of a tick's gain carried over to the next tick. Like wasNearFire, it exists only in
	 * the cache entry.
	 */
	private float coldRemainder = 0f;
		
		void loadFromNBT(Player player) {
			CompoundTag nbt = player.getPersistentData();
			// Runs on every tick before the logic, so these five fields always start from what NBT
			// holds. Absent keys read as zero for a new player.
			stayTime = nbt.m_128454_("snow_cold_stay_time");
			currentStage = nbt.m_128451_("snow_cold_stage");
			lastHurtTick = nbt.m_128454_("snow_cold_last_hurt");
			lastWarnTick = nbt.m_128454_("snow_cold_last_warn");
			lastActionbarTick = nbt.m_128454_("snow_cold_last_actionbar");
		}
		
		void saveToNBT(Player player) {
			CompoundTag nbt = player.getPersistentData();
			// Key names must match loadFromNBT and onPlayerLogin, which reads snow_cold_stage
			// directly.
			nbt.m_128356_("snow_cold_stay_time", stayTime);
			nbt.m_128405_("snow_cold_stage", currentStage);
			nbt.m_128356_("snow_cold_last_hurt", lastHurtTick);
			nbt.m_128356_("snow_cold_last_warn", lastWarnTick);
			nbt.m_128356_("snow_cold_last_actionbar", lastActionbarTick);
		}
		
		void reset() {
			// Used when recovery outside the biome brings the counter to zero, after the effects
			// have been removed.
			stayTime = 0;
			currentStage = 0;
			lastHurtTick = 0;
			lastWarnTick = 0;
			lastActionbarTick = 0;
			wasNearFire = false;
		}
	}
	
	// 速度修饰符标识
	private static final UUID COLD_SPEED_MODIFIER_UUID = UUID.fromString("d4e5f6a7-b8c9-0123-def0-456789012345");
	private static final String COLD_SPEED_MODIFIER_NAME = "snow_cold_speed_penalty";
	
	// 玩家数据缓存
	private static final Map<UUID, ColdData> PLAYER_DATA = new ConcurrentHashMap<>();
	
	// 雪地生物群系列表
	private static final Set<String> SNOW_BIOME_IDS = Set.of(
		"minecraft:snowy_plains",
		"minecraft:snowy_taiga",
		"minecraft:snowy_mountains",
		"minecraft:frozen_ocean",
		"minecraft:frozen_river",
		"minecraft:snowy_beach",
		"minecraft:jagged_peaks",
		"minecraft:frozen_peaks",
		"minecraft:ice_spikes",
		"minecraft:grove",
		"minecraft:snowy_slopes"
	);
	
	// 消息颜色定义
	private static final TextColor COLOR_WARN = TextColor.m_131266_(0x00BFFF);
	private static final TextColor COLOR_RECOVERY = TextColor.m_131266_(0x00FF00);
	private static final TextColor COLOR_DANGER = TextColor.m_131266_(0xFF4500);
	private static final TextColor COLOR_INFO = TextColor.m_131266_(0xFFFF00);
	private static final TextColor COLOR_FIRE = TextColor.m_131266_(0xFF6600);
	// ========== 效果添加/移除方法（剩余时间不足60tick时才刷新） ==========
	private static void safeAddEffect(Player player, MobEffect effect, int duration, int amplifier) {
		MobEffectInstance existing = player.m_21124_(effect);
		if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
			player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
		}
	}
	
	private static void safeRemoveEffect(Player player, MobEffect effect) {
		// Checking presence first makes the removal a no-op for players who never had the effect.
		if (player.m_21023_(effect)) {
			player.m_21195_(effect);
		}
	}
	
	// ========== 核心Tick处理 ==========
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase continues, so the logic runs once per player tick.
		if (event.phase != TickEvent.Phase.END) return;
		Player player = event.player;
		Level level = player.m_9236_();
		if (level.m_5776_() || !player.m_6084_()) return;
		
		// computeIfAbsent keeps a single ColdData per UUID, so the unsaved fields survive between
		// ticks.
		ColdData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), uuid -> new ColdData());
		// Reloading every tick makes the persistent data the authority for the saved counters; a
		// change to those keys made elsewhere takes effect on the next tick.
		data.loadFromNBT(player);
		
		processColdLogic(player, level, data);
		
		// Saving after the logic stores any stage, counter or timestamp change before the next
		// tick reloads them.
		data.saveToNBT(player);
	}
	
	// ========== 核心逻辑处理 ==========
	private static void processColdLogic(Player player, Level level, ColdData data) {
		// Outside a snowy biome, only the armor result affects the outcome, through the recovery
		// rate.
		boolean isInSnowBiome = isPlayerInSnowBiome(level, player.m_20183_());
		float armorMultiplier = getArmorColdMultiplier(player);
		boolean nearCampfire = isNearCampfire(level, player.m_20183_());
		boolean nearFire = isNearFire(level, player.m_20183_());
		boolean nearTorch = isNearTorch(level, player.m_20183_());
		boolean holdingFlintSteel = isHoldingFlintSteel(player);
		
		// Warming applies only inside the biome and only with a positive counter. Outside the
		// biome, the recovery branch drains the counter whatever heat sources are near.
		if (isInSnowBiome && data.stayTime > 0) {
			long warmRate = 0;
			MessageKey warmKey = null;
			
		// Sources are checked from strongest down, and only the first match counts: a held item
		// beats a nearby torch, and a campfire beats everything. At 16 per tick, a counter of 7200
		// drains in 450 ticks.
		if (nearCampfire) {
		warmRate = 16;
		warmKey = MessageKey.CAMPFIRE_WARM;
		} else if (nearFire) {
		warmRate = 4;
		warmKey = MessageKey.FIRE_WARM;
		} else if (holdingFlintSteel) {
		warmRate = 2;
		warmKey = MessageKey.FLINT_WARM;
		} else if (nearTorch) {
			warmRate = 1;
			warmKey = MessageKey.TORCH_WARM;
		}
			
			// While warming, nothing is added and the stage is not recomputed, so the stage stays
			// until the counter reaches zero or warming stops.
			if (warmRate > 0) {
				data.stayTime = Math.max(0, data.stayTime - warmRate);
				
				if (!data.wasNearFire) {
					sendLocalizedMessage(player, warmKey, COLOR_FIRE);
					data.wasNearFire = true;
				}
				
				// Sets the stage directly instead of calling handleStageChange, so no downgrade
				// message is sent, only RECOVERED.
				if (data.stayTime == 0 && data.currentStage > 0) {
					data.currentStage = 0;
					resetColdEffects(player);
					sendLocalizedMessage(player, MessageKey.RECOVERED, COLOR_RECOVERY);
				}
				// Returning skips both the cold gain and the wasNearFire reset below.
				return;
			}
		}
		
		data.wasNearFire = false;
		
		// 更新寒冷
		if (isInSnowBiome) {
			// 倍率最低为0.3（皮革）
			float effectiveMultiplier = (armorMultiplier <= Config.ARMOR_COLD_MULTIPLIER_LEATHER) ? Config.ARMOR_COLD_MULTIPLIER_LEATHER : armorMultiplier;
			
			// The multiplier is added each tick; the fractional part is carried over in the cached
			// entry, so leather 0.3 adds 3 ticks every 10 and iron 1.8 adds 18 every 10.
			float totalGain = data.coldRemainder + effectiveMultiplier;
			long wholeGain = (long) totalGain;
			data.coldRemainder = totalGain - wholeGain;
			data.stayTime += wholeGain;
			// Recomputed on every cold tick, so a counter lowered earlier by warming or recovery
			// produces the downgrade message here, once the player is cold in the biome again.
			int newStage = calculateColdStage(data.stayTime);
			
			if (newStage != data.currentStage) {
				// handleStageChange also resets the speed modifier, so stage-dependent slowness
				// changes only at these transitions.
				handleStageChange(player, data, newStage);
			}
			
			// 应用效果
			if (data.currentStage > 0) {
				// Effects, warnings and the action bar are called on every tick at stage 1 or
				// above; each one gates itself on its own interval or refresh threshold.
				applyColdEffects(player, level, data);
				sendPeriodicWarnings(player, data);
				updateActionBar(player, data);
			} else {
				removeSpeedModifier(player);
			}
		} else {
			// 恢复寒冷
			int recoveryRate = (armorMultiplier <= 1.0f) ? Config.LEATHER_RECOVERY_RATE : Config.RECOVERY_RATE;
			data.stayTime = Math.max(0, data.stayTime - recoveryRate);
			
			// Outside the biome the stage is never recalculated, so the stage and its speed
			// modifier stay until the counter reaches zero, and then everything resets at once.
			if (data.stayTime == 0 && data.currentStage > 0) {
				resetColdEffects(player);
				data.reset();
				sendLocalizedMessage(player, MessageKey.RECOVERED, COLOR_RECOVERY);
			}
		}
	}
	
	/**
	 * Either hand counts, so holding the item in the off hand warms the player as well.
	 */
	private static boolean isHoldingFlintSteel(Player player) {
		ItemStack mainHand = player.m_21205_();
		ItemStack offHand = player.m_21206_();
		
		return mainHand.m_41720_() == Items.f_42409_ ||
		       offHand.m_41720_() == Items.f_42409_;
	}
	
	// 检查附近火源
	private static boolean isNearFire(Level level, BlockPos center) {
		// Scans a 7 by 7 by 7 cube of 343 positions around the player's block and stops at the
		// first of the four matching blocks.
		final int radius = Config.FIRE_CHECK_RADIUS;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					BlockState state = level.m_8055_(pos);
					
					if (state.m_60713_(Blocks.f_50083_) ||
					    state.m_60713_(Blocks.f_49991_) ||
					    state.m_60713_(Blocks.f_50084_) ||
					    state.m_60713_(Blocks.f_50684_)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	// 检查附近营火
	private static boolean isNearCampfire(Level level, BlockPos center) {
		// Scans the same 343-position cube, but matches by block class, so any CampfireBlock
		// subclass counts.
		final int radius = Config.FIRE_CHECK_RADIUS;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					BlockState state = level.m_8055_(pos);
					
					if (state.m_60734_() instanceof CampfireBlock) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	// 检查火把
	private static boolean isNearTorch(Level level, BlockPos center) {
		// Torches use a smaller 5 by 5 by 5 cube of 125 positions and check six block types.
		int radius = 2;
		
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					BlockState state = level.m_8055_(pos);
					
					if (state.m_60713_(Blocks.f_50081_) ||
					    state.m_60713_(Blocks.f_50139_) ||
					    state.m_60713_(Blocks.f_50082_) ||
					    state.m_60713_(Blocks.f_50140_) ||
					    state.m_60713_(Blocks.f_50681_) ||
					    state.m_60713_(Blocks.f_50682_)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	// 根据所穿盔甲材质计算寒冷倍率
	private static float getArmorColdMultiplier(Player player) {
		boolean hasLeather = false;
		boolean hasMetal = false;
		boolean hasChain = false;
		boolean hasDiamond = false;
		boolean hasNetherite = false;
		int armorCount = 0;
		
		// Only armor-type slots are inspected, and empty slots do not add to armorCount.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				ItemStack stack = player.m_6844_(slot);
				if (!stack.m_41619_()) {
					armorCount++;
					
					// 通过物品注册名判断材质
					ResourceLocation loc = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
					if (loc != null) {
						String path = loc.m_135815_();
						
						if (path.startsWith("leather_")) {
							hasLeather = true;
						} else if (path.startsWith("chainmail_")) {
							hasChain = true;
						} else if (path.startsWith("iron_") || path.startsWith("golden_")) {
							hasMetal = true;
						} else if (path.startsWith("diamond_")) {
							hasDiamond = true;
						} else if (path.startsWith("netherite_")) {
							hasNetherite = true;
						}
					}
				}
			}
		}
		
		// A single piece decides the result through the priority order below: a leather helmet
		// with an iron chestplate gives 1.8, not 0.3.
		if (armorCount == 0) return Config.ARMOR_COLD_MULTIPLIER_NONE;
		
		if (hasChain) return Config.ARMOR_COLD_MULTIPLIER_CHAIN;
		if (hasMetal) return Config.ARMOR_COLD_MULTIPLIER_METAL;
		if (hasDiamond) return Config.ARMOR_COLD_MULTIPLIER_DIAMOND;
		if (hasNetherite) return Config.ARMOR_COLD_MULTIPLIER_NETHERITE;
		if (hasLeather) return Config.ARMOR_COLD_MULTIPLIER_LEATHER;
		
		return Config.ARMOR_COLD_MULTIPLIER_NONE;
	}
	
	// ========== 阶段变化处理 ==========
	private static void handleStageChange(Player player, ColdData data, int newStage) {
		int oldStage = data.currentStage;
		data.currentStage = newStage;
		
		// Runs for both directions and before any message, so speed matches the new stage
		// immediately.
		applySpeedModifier(player, newStage);
		
		if (newStage > oldStage) {
			// Only the new stage's message is sent, so a jump of two stages (possible when a high
			// counter is loaded) shows only the final one.
			MessageKey key = switch (newStage) {
				case 1 -> MessageKey.STAGE_UPGRADE_1;
				case 2 -> MessageKey.STAGE_UPGRADE_2;
				case 3 -> MessageKey.STAGE_UPGRADE_3;
				default -> null;
			};
			
			if (key != null) {
				TextColor color = newStage == 3 ? COLOR_DANGER : COLOR_WARN;
				sendLocalizedMessage(player, key, color);
				playStageSound(player, newStage);
			}
			
			// Re-reads the armor at the moment of change. With a multiplier of 1.5 or more and a
			// new stage of 2 or 3, the warning follows the upgrade message.
			float multiplier = getArmorColdMultiplier(player);
			if (multiplier >= Config.ARMOR_COLD_MULTIPLIER_DIAMOND && newStage >= 2) {
				sendLocalizedMessage(player, MessageKey.METAL_WARNING, COLOR_DANGER);
			}
			
		} else if (newStage < oldStage) {
			// Stage 3 can never be a downgrade target, so it has no case here.
			MessageKey key = switch (newStage) {
				case 0 -> MessageKey.STAGE_DOWNGRADE_0;
				case 1 -> MessageKey.STAGE_DOWNGRADE_1;
				case 2 -> MessageKey.STAGE_DOWNGRADE_2;
				default -> null;
			};
			
			if (key != null) {
				sendLocalizedMessage(player, key, COLOR_RECOVERY);
			}
		}
	}
	
	// 按阶段应用减速修饰符
	private static void applySpeedModifier(Player player, int stage) {
		// Removing first guarantees at most one modifier with this UUID, whichever stage was
		// active before.
		removeSpeedModifier(player);
		
		if (stage <= 0) return;
		
		AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
		if (speedAttr == null) return;
		
		double rawPenalty = switch (stage) {
			case 1 -> Config.SPEED_REDUCE_STAGE1;
			case 2 -> Config.SPEED_REDUCE_STAGE2;
			case 3 -> Config.SPEED_REDUCE_STAGE3;
			default -> 0.0;
		};
		
		// Guards the default branch: a penalty of 0 leaves the player with no modifier at all.
		if (rawPenalty >= 0) return;
		
		// MULTIPLY_BASE 在基础值上叠加 base * amount，负值即为减速
		AttributeModifier modifier = new AttributeModifier(
			COLD_SPEED_MODIFIER_UUID,
			COLD_SPEED_MODIFIER_NAME,
			rawPenalty,
			AttributeModifier.Operation.MULTIPLY_BASE
		);
		
		speedAttr.m_22118_(modifier);
	}
	
	private static void removeSpeedModifier(Player player) {
		AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
		if (speedAttr != null) {
			speedAttr.m_22120_(COLD_SPEED_MODIFIER_UUID);
		}
	}
	
	// ========== 效果应用 ==========
	private static void applyColdEffects(Player player, Level level, ColdData data) {
		int stage = data.currentStage;
		
		// Only applyColdDamage writes back into data (lastHurtTick), so the order of these calls
		// does not change the outcome.
		applyDigSlowdown(player, stage);
		applyColdDamage(player, level, data, stage);
		applyFreezeVisuals(player, stage);
		applyScreenFreezeEffect(player, stage);
	}
	
	private static void applyScreenFreezeEffect(Player player, int stage) {
		int duration = Config.FREEZE_EFFECT_DURATION;
		
		// Stage 2 gets one effect for 100 ticks. Stage 3 gets the same effect for 200 ticks plus a
		// second effect for 100.
		if (stage >= 2) {
			if (stage == 3) {
				MobEffectInstance blind = player.m_21124_(MobEffects.f_19610_);
				if (blind == null || blind.m_19557_() < Config.REFRESH_THRESHOLD) {
					player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, true));
				}
				MobEffectInstance confuse = player.m_21124_(MobEffects.f_19604_);
				if (confuse == null || confuse.m_19557_() < Config.REFRESH_THRESHOLD) {
					player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration / 2, 0, false, true));
				}
			} else {
				MobEffectInstance blind = player.m_21124_(MobEffects.f_19610_);
				if (blind == null || blind.m_19557_() < Config.REFRESH_THRESHOLD) {
					player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration / 2, 0, false, true));
				}
			}
		}
	}
	
	private static void applyDigSlowdown(Player player, int stage) {
		// The amplifier is the stage minus one: 0 at stage 1 and 2 at stage 3.
		int level = stage - 1;
		if (level < 0) return;
		
		MobEffectInstance existing = player.m_21124_(MobEffects.f_19599_);
		if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
			player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, level, false, true));
		}
	}
	
	private static void applyColdDamage(Player player, Level level, ColdData data, int stage) {
		long currentTick = level.m_46467_();
		// lastHurtTick starts at 0, so unless a hit has been recorded, this check passes whenever
		// the level counter is at least 200.
		if (currentTick - data.lastHurtTick < Config.HURT_INTERVAL) return;
		
		float baseDamage = switch (stage) {
			case 1 -> Config.COLD_DAMAGE_STAGE1;
			case 2 -> Config.COLD_DAMAGE_STAGE2;
			case 3 -> Config.COLD_DAMAGE_STAGE3;
			default -> 0f;
		};
		
		float damage = baseDamage;
		
		float armorMultiplier = getArmorColdMultiplier(player);
		
		// Leather or no armor scales damage by 0.7, and metal or chain by 1.3. Diamond and
		// netherite keep the base value.
		if (armorMultiplier <= 1.0f) {
			damage *= Config.LEATHER_DAMAGE_REDUCTION;
		}
		if (armorMultiplier >= Config.ARMOR_COLD_MULTIPLIER_METAL) {
			damage *= 1.3f;
		}
		
		// Each point of the value from m_21230_() removes 4%, capped at 50%. Example: stage 3 in
		// metal with 15 points gives 3 × 1.3 = 3.9, and the 0.6 reduction is capped to 0.5, so 3.9
		// × 0.5 = 1.95.
		float armorReduction = player.m_21230_() * 0.04f;
		damage *= (1.0f - Math.min(armorReduction, Config.MAX_ARMOR_REDUCTION));
		// The floor applies after all factors. Leather at stage 1 with 7 points gives 0.7 × 0.72 =
		// 0.504, just above it.
		damage = Math.max(0.5f, damage);
		player.m_6469_(level.m_269111_().m_269109_(), damage);
		// Recorded only after the hit, so the next hit waits a full interval from this point.
		data.lastHurtTick = currentTick;
		
		// Rounds to one decimal place, so 1.95 is shown as 2.0.
		String damageText = String.format("%.1f", damage);
		sendLocalizedMessage(player, MessageKey.DAMAGE_TAKEN, damageText);
		
		spawnColdParticles(player, Config.PARTICLE_COUNT_SEVERE);
	}
	
	private static void applyFreezeVisuals(Player player, int stage) {
		// At stage 3, ice crystals also appear every 20 ticks, so on multiples of 40 both kinds
		// spawn.
		if (stage >= 2 && player.f_19797_ % 40 == 0) {
			spawnColdParticles(player, Config.PARTICLE_COUNT_NORMAL);
		}
		
		if (stage == 3 && player.f_19797_ % 20 == 0) {
			spawnIceCrystalParticles(player);
		}
	}
	
	private static void spawnIceCrystalParticles(Player player) {
		// Particles are sent only through a ServerLevel.
		if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
		
		Random rand = new Random();
		for (int i = 0; i < 5; i++) {
			// Five particles within ±0.75 horizontally and 0 to 1.8 above the player's y value,
			// one particle per send.
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
			double y = player.m_20186_() + rand.nextDouble() * 1.8;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
			
			serverLevel.m_8767_(
				ParticleTypes.f_123754_,
				x, y, z,
				1, 0.1, 0.1, 0.1, 0.02
			);
		}
	}
	
	private static void spawnColdParticles(Player player, int count) {
		if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
		
		Random rand = new Random();
		for (int i = 0; i < count; i++) {
			// Wider spread than the crystals: ±1.0 horizontally and 0 to 2.0 upward.
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 2.0;
			double y = player.m_20186_() + rand.nextDouble() * 2.0;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 2.0;
			
			serverLevel.m_8767_(
				ParticleTypes.f_175821_,
				x, y, z,
				1,
				0.1, 0.1, 0.1,
				0.05
			);
		}
	}
	
	// 进入阶段3时播放音效
	private static void playStageSound(Player player, int stage) {
		// Only stage 3 plays a sound; the lower upgrades are silent.
		if (stage == 3) {
			player.m_5496_(
				SoundEvents.f_144205_,
				0.5f, 0.8f
			);
		}
	}
	
	// 寒冷阶段中降低玩家造成的伤害
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
	// Applies only when the entity returned by the source's m_7639_() is a Player.
	if (!(event.getSource().m_7639_() instanceof Player player)) return;
		
		// Reads the cached entry, so the reduction follows the stage set on the last tick and
		// stops once logout removes the entry.
		ColdData data = PLAYER_DATA.get(player.m_20148_());
		if (data == null || data.currentStage == 0) return;
		
		float reductionRate = switch (data.currentStage) {
			case 1 -> Config.DAMAGE_REDUCE_STAGE1;
			case 2 -> Config.DAMAGE_REDUCE_STAGE2;
			case 3 -> Config.DAMAGE_REDUCE_STAGE3;
			default -> 0f;
		};
		
		// Example: a 10-damage hit at stage 3 becomes 10 × 0.6 = 6, then 6 × 0.8 = 4.8.
		float finalDamage = event.getAmount() * (1f - reductionRate);
		
		if (data.currentStage == 3) {
			finalDamage *= 0.8f;
		}
		
		// The 0.5 floor also raises hits that were below 0.5 to begin with.
		event.setAmount(Math.max(0.5f, finalDamage));
	}
	
	// 发送带颜色的本地化消息
	private static void sendLocalizedMessage(Player player, MessageKey key, TextColor color) {
		// Formats with no arguments; every caller of this overload passes a key whose template has
		// no placeholders.
		String message = MessageManager.getMessage(player, key);
		Component component = Component.m_237113_(message);

		if (color != null) {
			component = component.m_6881_()
					.m_130948_(Style.f_131099_.m_131148_(color));
		}

		player.m_213846_(component);
	}

	// 发送带格式化参数的本地化消息
	private static void sendLocalizedMessage(Player player, MessageKey key, Object... args) {
		// Java picks this overload when the third argument is not a TextColor, as with the damage
		// string and the language name.
		String message = MessageManager.getMessage(player, key, args);
		player.m_213846_(Component.m_237113_(message));
	}
	
	private static void sendPeriodicWarnings(Player player, ColdData data) {
		long currentTick = player.m_9236_().m_46467_();
		// Uses the level tick counter, so a stage change does not reset the warning timer.
		if (currentTick - data.lastWarnTick < Config.WARN_INTERVAL) return;
		
		MessageKey key = switch (data.currentStage) {
			case 1 -> MessageKey.WARN_STAGE_1;
			case 2 -> MessageKey.WARN_STAGE_2;
			case 3 -> MessageKey.WARN_STAGE_3;
			default -> null;
		};
		
		if (key != null) {
			TextColor color = data.currentStage == 3 ? COLOR_DANGER : COLOR_WARN;
			sendLocalizedMessage(player, key, color);
			data.lastWarnTick = currentTick;
		}
	}
	
	// 更新动作条（每1秒一次）
	private static void updateActionBar(Player player, ColdData data) {
		long currentTick = player.m_9236_().m_46467_();
		// Runs at most once every 20 level ticks.
		if (currentTick - data.lastActionbarTick < Config.ACTIONBAR_INTERVAL) return;
		
		MessageKey key = switch (data.currentStage) {
			case 1 -> MessageKey.ACTIONBAR_STAGE_1;
			case 2 -> MessageKey.ACTIONBAR_STAGE_2;
			case 3 -> MessageKey.ACTIONBAR_STAGE_3;
			default -> null;
		};
		
		if (key != null) {
			// The percentage through the current stage's range, computed in getStageProgress.
			long progress = getStageProgress(data.stayTime, data.currentStage);
			
			// 获取进度消息并格式化
			String progressMsg = MessageManager.getMessage(player, MessageKey.STAGE_PROGRESS, progress);
			
			TextColor color = data.currentStage == 3 ? COLOR_DANGER : COLOR_WARN;
			
			// 拼接最终消息
			String fullMessage = MessageManager.getMessage(player, key) + " " + progressMsg;
			Component component = Component.m_237113_(fullMessage)
				.m_130948_(Style.f_131099_.m_131148_(color));
			
			player.m_5661_(component, true);
			data.lastActionbarTick = currentTick;
		}
	}
	
	// 辅助方法：获取当前阶段进度百分比
	private static long getStageProgress(long stayTime, int stage) {
		// Stage ranges in ticks: stage 1 is 0–7200, stage 2 is 7200–18000, stage 3 is 18000–30000.
		long stageStart = switch (stage) {
			case 1 -> 0;
			case 2 -> Config.STAGE1_TRIGGER;
			case 3 -> Config.STAGE2_TRIGGER;
			default -> 0;
		};
		
		long stageEnd = switch (stage) {
			case 1 -> Config.STAGE1_TRIGGER;
			case 2 -> Config.STAGE2_TRIGGER;
			case 3 -> Config.STAGE3_TRIGGER;
			default -> 0;
		};
		
		long progress = stayTime - stageStart;
		long total = stageEnd - stageStart;
		
		// Example: stage 3 with 24000 ticks gives (6000 × 100) / 12000 = 50. Past 30000 the result
		// stays at 100, and stage 0 has a total of 0 and returns 0.
		return total > 0 ? Math.min(100, (progress * 100) / total) : 0;
	}
	
	// 判断玩家所在位置是否为雪地生物群系
	private static boolean isPlayerInSnowBiome(Level level, BlockPos pos) {
		try {
			Holder<Biome> biomeHolder = level.m_204166_(pos);
			Biome biome = biomeHolder.m_203334_();
			
			// Compares the biome's full namespaced registry id with the set, so biomes from other
			// namespaces never match.
			ResourceLocation loc = level.m_9598_()
				.m_175515_(Registries.f_256952_)
				.m_7981_(biome);
			
			return loc != null && SNOW_BIOME_IDS.contains(loc.toString());
		} catch (Exception e) {
			// Any lookup failure counts as being outside the biome, which sends the player down
			// the recovery branch.
			return false;
		}
	}
	
	private static int calculateColdStage(long stayTime) {
		// Thresholds are inclusive and checked from the highest down: 7199 gives 0, 7200 gives 1,
		// and 30000 or more gives 3.
		if (stayTime >= Config.STAGE3_TRIGGER) return 3;
		if (stayTime >= Config.STAGE2_TRIGGER) return 2;
		if (stayTime >= Config.STAGE1_TRIGGER) return 1;
		return 0;
	}
	
	private static void resetColdEffects(Player player) {
		// Removes the speed modifier and four effects, each one only if present.
		removeSpeedModifier(player);
		
		safeRemoveEffect(player, MobEffects.f_19599_);
		safeRemoveEffect(player, MobEffects.f_19610_);
		safeRemoveEffect(player, MobEffects.f_19604_);
		safeRemoveEffect(player, MobEffects.f_19597_);
	}
	
	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		Player player = event.getEntity();
		if (player != null) {
			// Read directly from NBT because no cache entry exists yet at login.
			int stage = player.getPersistentData().m_128451_("snow_cold_stage");
			if (stage > 0) {
				// Slowness changes only on stage transitions, so it is reapplied here to match the
				// saved stage before any cold tick runs.
				applySpeedModifier(player, stage);
			}
		}
	}
	
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		Player player = event.getEntity();
		if (player != null) {
			// Removing the modifier here means the next login starts only from the saved stage,
			// which onPlayerLogin turns back into a modifier.
			removeSpeedModifier(player);
			// Dropping the cache entry discards wasNearFire and coldRemainder; the saved fields
			// are written to persistent data once more.
			ColdData data = PLAYER_DATA.remove(player.m_20148_());
			if (data != null) {
				data.saveToNBT(player);
			}
		}
	}
}
