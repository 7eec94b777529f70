/*
 * When a living entity dies wearing armor with the PERISH_TOGETHER enchantment, it explodes at its
 * position. onEntityDeath reads the death position and the damage source's entity and passes them
 * to the private execute. That method sizes the explosion from the highest enchantment level
 * across the four armor slots. On the server it creates the explosion and plays a sound; on the
 * client it spawns 20 particles scattered around that point.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class PerishogetheProcedure {
	private static final RegistryObject<Enchantment> PERISH_TOGETHER_REG = ElementallovesongModEnchantments.PERISH_TOGETHER;

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event == null || event.getEntity() == null)
			return;
		LivingEntity entity = event.getEntity();
		DamageSource source = event.getSource();
		Entity killer = source.m_7639_();
		execute(event, entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, killer);
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity killer) {
		// Public entry point without an event; it passes null for the event and otherwise runs the
		// same logic.
		execute(null, world, x, y, z, entity, killer);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity, Entity killer) {
		if (entity == null) {
			return;
		}

		if (entity instanceof LivingEntity livingEntity) {
			int enchantLevel = getMaxEnchantLevel(livingEntity);
			if (enchantLevel <= 0)
				return;
			// Radius is 3 plus 2 per extra level, clamped to 3–10: level 1 gives 3, level 3 gives
			// 7, and level 5 or higher gives 10.
			float explosionRadius = Mth.m_14036_(3.0F + (enchantLevel - 1) * 2.0F, 3.0F, 10.0F);
			// A non-player entity is passed as the explosion's source entity; for players the
			// source is null.
			boolean damageOwner = !(entity instanceof Player);
			if (world instanceof Level level && !level.m_5776_()) {
				level.m_254849_(damageOwner ? entity : null, x, y, z, explosionRadius, Level.ExplosionInteraction.TNT);
				// Pitch varies randomly between 0.9 and 1.1 around 1.0.
				level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 1.0F + (level.f_46441_.m_188501_() - 0.5F) * 0.2F);
			}
			if (world instanceof Level clientLevel && clientLevel.m_5776_()) {
				for (int i = 0; i < 20; ++i) {
					// Each offset falls within half the radius on either side of the death
					// position, so a radius of 7 spreads particles up to 3.5 blocks per axis.
					double offsetX = (clientLevel.f_46441_.m_188500_() - 0.5) * explosionRadius;
					double offsetY = (clientLevel.f_46441_.m_188500_() - 0.5) * explosionRadius;
					double offsetZ = (clientLevel.f_46441_.m_188500_() - 0.5) * explosionRadius;
					clientLevel.m_7106_(ParticleTypes.f_123813_, x + offsetX, y + offsetY, z + offsetZ, 0.0, 0.0, 0.0);
				}
			}
		}
	}

	private static int getMaxEnchantLevel(LivingEntity entity) {
		if (PERISH_TOGETHER_REG == null || !PERISH_TOGETHER_REG.isPresent()) {
			return 0;
		}
		Enchantment enchantment = PERISH_TOGETHER_REG.get();
		if (enchantment == null)
			return 0;
		int maxLevel = 0;
		// Checks only the four armor slots and keeps the largest level found; no enchanted piece
		// yields 0, and the caller then does nothing.
		for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			ItemStack stack = entity.m_6844_(slot);
			int level = EnchantmentHelper.m_44843_(enchantment, stack);
			if (level > maxLevel) {
				maxLevel = level;
			}
		}
		return maxLevel;
	}
}
