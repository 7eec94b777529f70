/*
 * Grants the elementallovesong:no_trading advancement to a server-side player who wears all four
 * ominous armor pieces, when the first entity passed in is a villager. execute filters the entity
 * pair, asks hasFullOminousArmorSet about the player, then looks the advancement up by id and
 * completes each criterion still outstanding, so an advancement that is already done is left
 * alone.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

public class NoTradingAdvancementProcedure {

	public static void execute(Entity fleeingVillager, Entity targetEntity) {
		if (fleeingVillager == null || targetEntity == null)
			return;

		// 只对服务端玩家执行，并且逃跑的是村民
		if (fleeingVillager instanceof Villager && targetEntity instanceof ServerPlayer serverPlayer) {
			// 检查玩家是否穿全不祥盔甲（分别检查每件盔甲）
			boolean hasFullOminousArmor = hasFullOminousArmorSet(serverPlayer);

			if (hasFullOminousArmor) {
				// 给予进度
				Advancement targetAdvancement = serverPlayer.f_8924_.m_129889_().m_136041_(new ResourceLocation("elementallovesong:no_trading"));
				// A null lookup result skips the grant instead of reaching the progress query.
				if (targetAdvancement != null) {
					AdvancementProgress advancementProgress = serverPlayer.m_8960_().m_135996_(targetAdvancement);

					if (!advancementProgress.m_8193_()) {
						// 逐条解锁所有未完成的条件
						for (String remainingCriteria : advancementProgress.m_8219_()) {
							serverPlayer.m_8960_().m_135988_(targetAdvancement, remainingCriteria);
						}
					}
				}
			}
		}
	}

	/**
	 * True only when each of the four armor slots holds exactly the matching ominous item,
	 * compared by identity against the registered objects; an empty or different piece in any slot
	 * makes it false, so a partial set never counts.
	 */
	private static boolean hasFullOminousArmorSet(LivingEntity entity) {
		ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
		ItemStack chestplate = entity.m_6844_(EquipmentSlot.CHEST);
		ItemStack leggings = entity.m_6844_(EquipmentSlot.LEGS);
		ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);

		return helmet.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_HELMET.get() && chestplate.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE.get()
				&& leggings.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_LEGGINGS.get() && boots.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_BOOTS.get();
	}
}
