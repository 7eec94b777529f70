/*
 * Event handlers that change how illagers, iron golems and villagers treat a player carrying
 * ominous gear, which hasOminousEquipmentOrItem defines as any one of the mod's four ominous armor
 * pieces or an item from the minecraft:ominous tag in either hand. onLivingAttack cancels illager
 * hits on such a player unless the attacked-illager flag is set in the player's persistent data.
 * onPlayerAttack sets that flag and turns nearby illagers, and onPlayerTickReset clears it on
 * every 600th player tick. Every 20th tick, iron golems found in a 16-block search are made to
 * target the player, and villager interactions are canceled. execute separately places a patterned
 * banner on an entity's head.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.List;
import java.util.UUID;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 灾厄装备事件处理器
 * 功能：携带灾厄装备/物品时，掠夺者不主动攻击（除非攻击过掠夺者），铁傀儡敌视，村民无法交易
 */
@Mod.EventBusSubscriber
public class OminousGearProcedure {
	// 攻击掠夺者标记UUID（存储在玩家persistentData）
	private static final UUID ATTACKED_ILLAGER_FLAG = UUID.fromString("8a8c7d8e-7b6a-4f5e-8d7c-6b5a4e3d2c1b");
	private static final String ILLAGER_BANNER_TAG = "BlockEntityTag";
	private static final String ILLAGER_BANNER_PATTERNS = "Patterns";
	// 生怒检测频率（每1秒检测一次，约20 ticks）
	private static final int TICK_INTERVAL = 20;

	// 灾厄标签
	private static final ResourceLocation OMINOUS_TAG_LOC = new ResourceLocation("minecraft:ominous");
	/**
	 * Held items are tested against this tag key, so any item in the tag counts, not only this
	 * mod's items.
	 */
	private static final TagKey<Item> OMINOUS_ITEM_TAG = ItemTags.create(OMINOUS_TAG_LOC);

	// 动态物品注册引用（延迟检查）
	private static final RegistryObject<Item> OMINOUS_HELMET_REG = ElementallovesongModItems.OMINOUS_ARMOR_HELMET;

	/**
	 * These handles are resolved inside hasOminousEquipmentOrItem, where isPresent is checked
	 * before each get.
	 */
	private static final RegistryObject<Item> OMINOUS_CHEST_REG = ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE;
	private static final RegistryObject<Item> OMINOUS_LEGS_REG = ElementallovesongModItems.OMINOUS_ARMOR_LEGGINGS;
	private static final RegistryObject<Item> OMINOUS_BOOTS_REG = ElementallovesongModItems.OMINOUS_ARMOR_BOOTS;

	// 触发入口（由外部触发装备旗帜）
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The banner is built before the type checks, so a non-living entity still causes one to
		// be created and then discarded.
		ItemStack illagerBanner = createIllagerCaptainBanner();

		// 头部位置装备旗帜
		try {
			// A player gets the stack written directly into position 3 of an inventory list,
			// followed by a further call on the inventory; any other living entity goes through
			// the HEAD equipment slot.
			if (entity instanceof Player player) {
				player.m_150109_().f_35975_.set(3, illagerBanner);
				player.m_150109_().m_6596_();
			} else if (entity instanceof LivingEntity living) {
				living.m_8061_(EquipmentSlot.HEAD, illagerBanner);
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the caller never sees a failure.
			e.printStackTrace();
		}
	}

	// 创建掠夺者队长图案旗帜
	private static ItemStack createIllagerCaptainBanner() {
		// Builds the NBT layout root -> BlockEntityTag -> Patterns, a list of three compounds,
		// each holding a Pattern code and a Color of 4, in the order added. These literal keys are
		// the same strings held in ILLAGER_BANNER_TAG and ILLAGER_BANNER_PATTERNS.
		ItemStack banner = new ItemStack(Items.f_42660_);
		CompoundTag rootTag = new CompoundTag();

		CompoundTag blockEntityTag = new CompoundTag();
		ListTag patterns = new ListTag();

		// 掠夺者专属图案
		CompoundTag pattern1 = new CompoundTag();
		pattern1.m_128359_("Pattern", "bo");
		pattern1.m_128405_("Color", 4);
		patterns.add(pattern1);

		CompoundTag pattern2 = new CompoundTag();
		pattern2.m_128359_("Pattern", "mc");
		pattern2.m_128405_("Color", 4);
		patterns.add(pattern2);

		CompoundTag pattern3 = new CompoundTag();
		pattern3.m_128359_("Pattern", "hh");
		pattern3.m_128405_("Color", 4);
		patterns.add(pattern3);

		blockEntityTag.m_128365_("Patterns", patterns);
		rootTag.m_128365_("BlockEntityTag", blockEntityTag);
		banner.m_41751_(rootTag);
		return banner;
	}

	// 检测灾厄装备/物品（每个部位独立检测）
	private static boolean hasOminousEquipmentOrItem(Entity entity) {
		// Non-living entities never count.
		if (!(entity instanceof LivingEntity livingEntity))
			return false;

		// 前置检查：确保所有灾厄装备已注册
		Item helmet = (OMINOUS_HELMET_REG != null && OMINOUS_HELMET_REG.isPresent()) ? OMINOUS_HELMET_REG.get() : null;
		// Each handle becomes null when it is missing or not yet present.
		Item chest = (OMINOUS_CHEST_REG != null && OMINOUS_CHEST_REG.isPresent()) ? OMINOUS_CHEST_REG.get() : null;
		Item legs = (OMINOUS_LEGS_REG != null && OMINOUS_LEGS_REG.isPresent()) ? OMINOUS_LEGS_REG.get() : null;
		Item boots = (OMINOUS_BOOTS_REG != null && OMINOUS_BOOTS_REG.isPresent()) ? OMINOUS_BOOTS_REG.get() : null;

		// 若灾厄装备未注册完成，仅检测物品标签（避免空指针）
		if (helmet == null || chest == null || legs == null || boots == null) {
			// 检测手持物品，就算有一个对就返回true
			boolean hasOminousItem = (!livingEntity.m_21205_().m_41619_()
					&& livingEntity.m_21205_().m_204117_(OMINOUS_ITEM_TAG)) ||
					(!livingEntity.m_21206_().m_41619_() && livingEntity.m_21206_().m_204117_(OMINOUS_ITEM_TAG));
			// Reached when any of the four armor items is unavailable: armor is then ignored
			// entirely, even the pieces that did resolve, so only a tagged item in either hand can
			// return true.
			return hasOminousItem;
		}

		// 正常检测盔甲
		boolean hasOminousArmor = isArmorEquipped(livingEntity, EquipmentSlot.HEAD, helmet)
				|| isArmorEquipped(livingEntity, EquipmentSlot.CHEST, chest)
				|| isArmorEquipped(livingEntity, EquipmentSlot.LEGS, legs)
				|| isArmorEquipped(livingEntity, EquipmentSlot.FEET, boots);

		// 检测手持物品，就算有一个对就返回true
		boolean hasOminousItem = (!livingEntity.m_21205_().m_41619_()
				&& livingEntity.m_21205_().m_204117_(OMINOUS_ITEM_TAG)) ||
				(!livingEntity.m_21206_().m_41619_() && livingEntity.m_21206_().m_204117_(OMINOUS_ITEM_TAG));

		// A single piece is enough, unlike the full-set check in NoTradingAdvancementProcedure;
		// for example, ominous boots with both hands empty gives true.
		return hasOminousArmor || hasOminousItem;
	}

	// 辅助方法：检查指定部位装备
	private static boolean isArmorEquipped(LivingEntity entity, EquipmentSlot slot, Item targetArmor) {
		// A null item means that handle was unresolved, so the slot cannot match.
		if (targetArmor == null)
			return false;
		ItemStack armorStack = entity.m_6844_(slot);
		return !armorStack.m_41619_() && armorStack.m_41720_() == targetArmor;
	}

	// 1. 监听生物攻击事件（掠夺者不攻击携带灾厄装备的玩家，除非该玩家攻击过掠夺者）
	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		LivingEntity target = event.getEntity();
		Entity source = event.getSource().m_7639_();

		if (target == null || source == null)
			return;
		// 被攻击者是玩家
		if (!(target instanceof Player player))
			return;

		// The player is protected only while alive, present in the world and carrying ominous
		// gear, and only while the flag, read under the UUID's string form, is not set to true;
		// until onPlayerAttack sets it, illager hits keep being canceled.
		if (isIllager(source) && player.m_6084_() && !player.m_213877_()) {
			if (hasOminousEquipmentOrItem(player)
					&& !player.getPersistentData().m_128471_(ATTACKED_ILLAGER_FLAG.toString())) {
				// Canceling the attack event stops the hit from being applied.
				event.setCanceled(true);
			}
		}
	}

	// 2. 监听玩家攻击事件（标记攻击掠夺者+惹恼掠夺者）
	@SubscribeEvent
	public static void onPlayerAttack(LivingAttackEvent event) {
		// Subscribed to the same attack event as onLivingAttack, but it reacts to a player as the
		// attacker. It does nothing on the client side or when the attacking player carries no
		// ominous gear.
		Entity source = event.getSource().m_7639_();
		LivingEntity target = event.getEntity();

		if (!(source instanceof Player player) || target == null || target.m_9236_().f_46443_)
			return;

		if (hasOminousEquipmentOrItem(player)) {
			// Hitting an illager sets the flag, which turns off the protection in onLivingAttack
			// until onPlayerTickReset clears it, and makes illagers target the player. Hitting any
			// other non-player entity makes the illagers around it target that entity instead.
			// Hitting another player triggers neither.
			if (isIllager(target)) {
				// 标记已攻击掠夺者
				player.getPersistentData().m_128379_(ATTACKED_ILLAGER_FLAG.toString(), true);
				// 惹恼周围掠夺者（仅敌视玩家）
				alertIllagers(target.m_9236_(), player, target.m_20183_(), 16);
			} else if (!(target instanceof Player)) {
				// 周围的掠夺者转而攻击被玩家攻击的目标
				alertIllagers(target.m_9236_(), target, target.m_20183_(), 16);
			}
		}
	}

	/**
	 * 让指定范围内的掠夺者以目标为攻击对象
	 */
	private static void alertIllagers(Level world, LivingEntity target, BlockPos pos, int range) {
		// Only acts on a server level with a live target. The search box is the target's bounding
		// box grown by range on every side, with the target as the reference entity, so when
		// onPlayerAttack passes the player, illagers are gathered around the player rather than
		// around the struck illager.
		if (!(world instanceof ServerLevel serverWorld) || target == null || !target.m_6084_())
			return;

		List<LivingEntity> illagers = serverWorld.m_45971_(LivingEntity.class, TargetingConditions.m_148352_().m_26883_(range),
				target, target.m_20191_().m_82400_(range));

		for (LivingEntity illager : illagers) {
			// Each result that matches isIllager, is a Mob and is alive has its target replaced,
			// whatever it was targeting before.
			if (isIllager(illager) && illager instanceof Mob mob && illager.m_6084_() && !illager.m_213877_()) {
				// 无条件惹怒目标
				mob.m_6710_(target);
			}
		}
	}

	// 3. 监听玩家tick事件（生怒逻辑，每1秒检测一次铁傀儡）
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		Player player = event.player;
		Level world = player.m_9236_();

		// 仅在tick结束阶段的服务端按间隔检测
		if (event.phase != TickEvent.Phase.END || world.f_46443_ || player.f_19797_ % TICK_INTERVAL != 0)
			return;

		// 确保玩家存活（避免对死亡/移除玩家生怒）
		if (player.m_6084_() && !player.m_213877_() && hasOminousEquipmentOrItem(player)) {
			// 检测16格内的铁傀儡
			List<IronGolem> golems = world.m_45971_(IronGolem.class, TargetingConditions.m_148352_().m_26883_(16.0D), player,
					player.m_20191_().m_82400_(16.0D));

			for (IronGolem golem : golems) {
				// 惹怒铁傀儡（仅未以该玩家为目标的情况下）
				if (golem.m_6084_() && !golem.m_213877_() && (golem.m_5448_() == null || !golem.m_5448_().equals(player))) {
					golem.m_6710_(player);
				}
			}
		}
	}

	// 4. 监听村民交互（无法交易+接近移动）
	@SubscribeEvent
	public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
		Entity target = event.getTarget();
		Player player = event.getEntity();

		// There is no side check here, so the cancel applies wherever the event fires.
		if (!(target instanceof Villager villager) || player == null)
			return;

		// 验证装备/物品需求
		if (hasOminousEquipmentOrItem(player) && villager.m_6084_() && !villager.m_213877_()) {
			// 始终取消交互（实现无法交易）
			event.setCanceled(true);

			// 惹怒村民并加速接近
			if (villager.m_5448_() == null || !villager.m_5448_().equals(player)) {
				// The villager is given the player as its target, and its attribute is set to
				// 0.35, only when it was not already targeting this player; the null check covers
				// a villager without that attribute instance.
				villager.m_6710_(player);
				if (villager.m_21051_(Attributes.f_22279_) != null) {
					villager.m_21051_(Attributes.f_22279_).m_22100_(0.35D);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerTickReset(TickEvent.PlayerTickEvent event) {
		// Clears the attacked-illager flag on each player tick count divisible by 600, which is 30
		// seconds at 20 ticks per second, in the END phase on both sides. The cycle follows the
		// player's tick counter, not the time of the hit: a flag set at tick 1190 is cleared at
		// tick 1200.
		if (event.phase == TickEvent.Phase.END && event.player != null && !event.player.m_213877_()) {
			if (event.player.f_19797_ % 600 == 0) { // 30秒重置(20*30=600)
				event.player.getPersistentData().m_128379_(ATTACKED_ILLAGER_FLAG.toString(), false);
			}
		}
	}

	// 辅助方法：按实体类型名判断是否为掠夺者
	private static boolean isIllager(Entity entity) {
		// Matches substrings of the entity type's string form, so any type whose string contains
		// one of the four words counts, including types from other mods; a null entity or a null
		// type gives false.
		if (entity == null || entity.m_6095_() == null)
			return false;
		String entityType = entity.m_6095_().toString();
		return entityType.contains("pillager") || entityType.contains("vindicator") || entityType.contains("evoker")
				|| entityType.contains("illusioner");
	}

}
