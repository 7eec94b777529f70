// Stand-in for Minecraft's WitherBoss: the wither (undead; 300 health, armour 4).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster implements RangedAttackMob {
	public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22276_).m_22100_(300.0);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.6);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(40.0);
		attributes.m_22146_(Attributes.f_22284_).m_22100_(4.0);
	}

	@Override
	public MobType m_6336_() { // getMobType
		return MobType.f_21641_;
	}
}
