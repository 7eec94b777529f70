// Stand-in for Minecraft's Pillager: the pillager (24 health, 5 attack, speed 0.35).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager implements RangedAttackMob {
	public Pillager(EntityType<? extends Pillager> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(24.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.35);
		attributes.m_22146_(Attributes.f_22281_).m_22100_(5.0);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(32.0);
	}

	/** Spawning arms the pillager with its crossbow. */
	@Override
	public net.minecraft.world.entity.SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty, net.minecraft.world.entity.MobSpawnType reason, net.minecraft.world.entity.SpawnGroupData groupData, net.minecraft.nbt.CompoundTag tag) { // finalizeSpawn
		// Unlike the game's pillager, the item is never enchanted here, whatever the difficulty.
		m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42717_));
		return super.m_6518_(level, difficulty, reason, groupData, tag);
	}
}
