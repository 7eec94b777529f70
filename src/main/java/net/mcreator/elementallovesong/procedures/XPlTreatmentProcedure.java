/*
 * Once per player tick, in the END phase and only when m_9236_().m_5776_() is false, this heals
 * the player at most once per 80 ticks of f_19797_. The heal is based on the highest XP_TREATMENT
 * level found across the six listed equipment slots. execute sets the heal to one point per level,
 * capped at 3, deducts up to that many levels through m_6756_, and writes the new health.
 * lastHealTicks is a static map shared by all players, and the cooldown tick is stored after every
 * call to execute, even when no heal happened.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class XPlTreatmentProcedure {
	// 核心配置
	private static final RegistryObject<Enchantment> XP_TREATMENT_ENCHANT = ElementallovesongModEnchantments.XP_TREATMENT;
	private static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
			EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

	// 治疗触发配置（治疗频率、血量上限）
	private static final long HEAL_COOLDOWN_TICKS = 80L; // 4秒冷却
	private static final int MIN_XP_TO_HEAL = 5; // 最低经验要求
	private static final float HEAL_AMOUNT_PER_LEVEL = 1.0f; // 每级回复1点血
	private static final float MAX_HEAL_PER_TICK = 3.0f; // 单次最多回复3点血
	/**
	 * Weak keys let an entry drop out once its Player is no longer referenced elsewhere, and a
	 * missing entry reads as tick 0.
	 */
	private static final Map<Player, Long> lastHealTicks = new WeakHashMap<>(); // 每个玩家上次治疗时的刻数

	// 监听玩家Tick（Forge主事件，仅处理服务端逻辑）
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event == null || event.phase != TickEvent.Phase.END || event.player == null)
			return;
		// 仅服务端执行逻辑
		if (event.player.m_9236_().m_5776_())
			return;

		Player player = event.player;
		long currentTick = player.f_19797_; // 玩家自身的存在刻数
		// Because the default is 0, a player whose f_19797_ is still below 80 stays in cooldown;
		// for example, tick 50 gives 50 - 0 < 80.
		long lastHealTick = lastHealTicks.getOrDefault(player, 0L);

		// 冷却未结束，直接返回
		if (currentTick - lastHealTick < HEAL_COOLDOWN_TICKS)
			return;

		// 执行治疗逻辑
		execute(player);

		// 更新上次治疗时间
		lastHealTicks.put(player, currentTick);
	}

	// 无event参数的execute
	public static void execute(Entity entity) {
		// The event argument is never read by the core overload, so null is fine here.
		execute(null, entity);
	}

	// 核心治疗逻辑
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null || !(entity instanceof Player))
			return;
		Player player = (Player) entity;

		// 血量已满或经验不足时不治疗
		boolean isFullHealth = isPlayerFullHealth(player);
		// The same XP check runs again in canHealPlayer, and nothing changes it in between, so
		// that condition always holds there.
		if (isFullHealth || player.f_36079_ < MIN_XP_TO_HEAL)
			return;

		// 获取最大附魔等级
		int maxEnchantLevel = getMaxXPTreatmentLevel(player);
		if (maxEnchantLevel <= 0)
			return;

		// 计算回复量和消耗经验
		float healAmount = Math.min(HEAL_AMOUNT_PER_LEVEL * maxEnchantLevel, MAX_HEAL_PER_TICK);
		// Example: at level 5 the heal is min(5, 3) = 3 points, but the deduction is min(5,
		// f_36079_) levels, which is 5 when f_36079_ is 7.
		int xpToDeduct = Math.min(maxEnchantLevel, player.f_36079_); // 消耗等量经验（不超当前等级）

		// 验证是否可执行治疗
		if (canHealPlayer(player, healAmount)) {
			// 扣除经验等级
			player.m_6756_(-xpToDeduct);
			// 执行治疗
			float newHealth = Math.min(player.m_21223_() + healAmount, player.m_21233_());
			player.m_21153_(newHealth);
		}
	}

	// 获取所有装备栏中最大的附魔等级
	private static int getMaxXPTreatmentLevel(LivingEntity entity) {
		int maxLevel = 0;
		for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
			ItemStack itemStack = getEquipmentStack(entity, slot);
			if (itemStack.m_41619_())
				continue;
			// Only the maximum level is kept, so the enchantment on several slots does not stack.
			int slotLevel = EnchantmentHelper.m_44843_(XP_TREATMENT_ENCHANT.get(), itemStack);
			maxLevel = Math.max(maxLevel, slotLevel);
		}
		return maxLevel;
	}

	// 获取指定栏位的装备
	private static ItemStack getEquipmentStack(LivingEntity entity, EquipmentSlot slot) {
		return switch (slot) {
		case MAINHAND -> entity.m_21205_();
		case OFFHAND -> entity.m_21206_();
		// Armor slots go through m_6844_, while the two hand slots use their own accessors.
		default -> entity.m_6844_(slot);
		};
	}

	// 判断玩家血量是否满
	private static boolean isPlayerFullHealth(Player player) {
		// A tolerance of 0.1 counts near-max health as full, so 19.95 of 20 gets no heal.
		return Math.abs(player.m_21223_() - player.m_21233_()) < 0.1f;
	}

	// 验证是否可执行治疗
	private static boolean canHealPlayer(Player player, float healAmount) {
		// A heal that would go past max health is clamped by the caller, so with 2 missing health and a
		// 3-point heal the player is restored to max health.
		return player.f_36079_ >= MIN_XP_TO_HEAL // 经验足够
				&& player.m_21223_() < player.m_21233_() // 不超当前最大血量
				&& player.m_6084_(); // 玩家存活
	}
}
