// Stand-in for Minecraft's DamageSource: a damage type with the entity that caused it and the one that dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causingEntity;
	private final Entity directEntity;
	private final Vec3 sourcePosition;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this(type, directEntity, causingEntity, null);
	}

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
		this.sourcePosition = position;
	}

	public DamageSource(Holder<DamageType> type, Entity entity) {
		this(type, entity, entity);
	}

	public DamageSource(Holder<DamageType> type) {
		this(type, null, null);
	}

	public Entity m_7639_() { // getEntity
		return causingEntity;
	}

	public Entity m_7640_() { // getDirectEntity
		return directEntity;
	}

	public Vec3 m_7270_() { // getSourcePosition
		return sourcePosition != null ? sourcePosition : directEntity != null ? directEntity.m_20182_() : null;
	}

	public boolean m_19390_() { // isIndirect
		return causingEntity != directEntity;
	}

	public boolean m_276093_(ResourceKey<DamageType> key) { // is(ResourceKey)
		return type.m_203565_(key);
	}

	public boolean m_269533_(TagKey<DamageType> tag) { // is(TagKey)
		// Reads TagKey's classpath file instead of the tags bound to the holder as Minecraft does,
		// so a type is in no tag that lacks such a file.
		return tag.members().contains(type.key().m_135782_());
	}

	public Holder<DamageType> m_269150_() { // typeHolder
		return type;
	}

	public DamageType m_269415_() { // type
		return type.m_203334_();
	}

	public String m_19385_() { // getMsgId
		return type.m_203334_().msgId();
	}

	public float m_19377_() { // getFoodExhaustion
		return type.m_203334_().f_268478_();
	}

	@Override
	public String toString() {
		return "DamageSource (" + type.key().m_135782_() + ")";
	}
}
