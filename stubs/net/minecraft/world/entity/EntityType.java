// Stand-in for Minecraft's EntityType: the kind of an entity, its size and how to make one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
	public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = register("player", null, 0.6F, 1.8F, false); // PLAYER
	public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = register("item", net.minecraft.world.entity.item.ItemEntity::new, 0.25F, 0.25F, false); // ITEM
	private final BiFunction<EntityType<T>, Level, T> factory;
	private final float width, height;
	private final boolean fireImmune;
	private final MobCategory category;

	public EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height, boolean fireImmune) {
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
		this.fireImmune = fireImmune;
	}

	protected static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, float width, float height, boolean fireImmune) {
		return register(id, factory, MobCategory.MISC, width, height, fireImmune);
	}

	protected static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height, boolean fireImmune) {
		EntityType<T> type = new EntityType<>(factory, category, width, height, fireImmune);
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
		return type;
	}

	public T m_20615_(Level level) { // create
		return factory == null ? null : factory.apply(this, level);
	}

	public MobCategory m_20674_() { // getCategory
		return category;
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public boolean fireImmune() {
		return fireImmune;
	}

	public String m_20675_() { // getDescriptionId
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
		return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
	}

	@Override
	public String toString() {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
		return id == null ? super.toString() : id.toString();
	}

	public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = register("arrow", net.minecraft.world.entity.projectile.Arrow::new, 0.5F, 0.5F, false); // ARROW

	public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = register("zombie", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // ZOMBIE
	public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = register("villager", net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC, 0.6F, 1.95F, false); // VILLAGER
	public static final EntityType<net.minecraft.world.entity.animal.IronGolem> f_20460_ = register("iron_golem", net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, false); // IRON_GOLEM
	public static final EntityType<net.minecraft.world.entity.monster.EnderMan> f_20566_ = register("enderman", net.minecraft.world.entity.monster.EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, false); // ENDERMAN
}
