// Stand-in for Minecraft's EntityType: the kind of an entity, its size and how to make one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps an entity kind's factory, category, size and fire immunity, registers each constant under
 * a plain id at class load, and turns that registry key back into description ids, tag checks and
 * a spawn that places a new entity and adds it to a level.
 */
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


	/** Makes one at the position and adds it to the level; a mob is told it is spawning first (Forge's FinalizeSpawn: cancelling it only skips the mob's own finalizing, setSpawnCancelled stops the spawn and adds nothing). */
	public T m_262496_(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, MobSpawnType reason) { // spawn
		T entity = m_20615_(level);
		if (entity == null)
			return null;
		// The yaw is always 0 in this stub, whereas the game turns a spawned entity to a random
		// yaw.
		entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
		// Only the Forge event is posted here and the mob's own finalizeSpawn is never run, unlike
		// the game, which finalizes the mob unless the event is cancelled.
		if (entity instanceof Mob mob) {
			net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn event = new net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn(mob, level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
			if (event.isSpawnCancelled())
				return null;
		}
		level.m_7967_(entity);
		return entity;
	}
	public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = register("arrow", net.minecraft.world.entity.projectile.Arrow::new, 0.5F, 0.5F, false); // ARROW

	public static final EntityType<net.minecraft.world.entity.monster.Ghast> f_20453_ = register("ghast", net.minecraft.world.entity.monster.Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F, true); // GHAST
	public static final EntityType<net.minecraft.world.entity.monster.hoglin.Hoglin> f_20456_ = register("hoglin", net.minecraft.world.entity.monster.hoglin.Hoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F, false); // HOGLIN
	public static final EntityType<net.minecraft.world.entity.monster.Husk> f_20458_ = register("husk", net.minecraft.world.entity.monster.Husk::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // HUSK
	public static final EntityType<net.minecraft.world.entity.monster.Illusioner> f_20459_ = register("illusioner", net.minecraft.world.entity.monster.Illusioner::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // ILLUSIONER
	public static final EntityType<net.minecraft.world.entity.animal.IronGolem> f_20460_ = register("iron_golem", net.minecraft.world.entity.animal.IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, false); // IRON_GOLEM
	public static final EntityType<net.minecraft.world.entity.projectile.LargeFireball> f_20463_ = register("fireball", net.minecraft.world.entity.projectile.LargeFireball::new, MobCategory.MISC, 1.0F, 1.0F, false); // FIREBALL
	public static final EntityType<net.minecraft.world.entity.LightningBolt> f_20465_ = register("lightning_bolt", net.minecraft.world.entity.LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F, false); // LIGHTNING_BOLT
	public static final EntityType<net.minecraft.world.entity.monster.MagmaCube> f_20468_ = register("magma_cube", net.minecraft.world.entity.monster.MagmaCube::new, MobCategory.MONSTER, 2.04F, 2.04F, true); // MAGMA_CUBE
	public static final EntityType<net.minecraft.world.entity.monster.Spider> f_20479_ = register("spider", net.minecraft.world.entity.monster.Spider::new, MobCategory.MONSTER, 1.4F, 0.9F, false); // SPIDER
	public static final EntityType<net.minecraft.world.entity.monster.Stray> f_20481_ = register("stray", net.minecraft.world.entity.monster.Stray::new, MobCategory.MONSTER, 0.6F, 1.99F, false); // STRAY
	public static final EntityType<net.minecraft.world.entity.projectile.ThrownTrident> f_20487_ = register("trident", net.minecraft.world.entity.projectile.ThrownTrident::new, MobCategory.MISC, 0.5F, 0.5F, false); // TRIDENT
	public static final EntityType<net.minecraft.world.entity.monster.Vex> f_20491_ = register("vex", net.minecraft.world.entity.monster.Vex::new, MobCategory.MONSTER, 0.4F, 0.8F, true); // VEX
	public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = register("villager", net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC, 0.6F, 1.95F, false); // VILLAGER
	public static final EntityType<net.minecraft.world.entity.monster.Vindicator> f_20493_ = register("vindicator", net.minecraft.world.entity.monster.Vindicator::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // VINDICATOR
	public static final EntityType<net.minecraft.world.entity.monster.Witch> f_20495_ = register("witch", net.minecraft.world.entity.monster.Witch::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // WITCH
	public static final EntityType<net.minecraft.world.entity.boss.wither.WitherBoss> f_20496_ = register("wither", net.minecraft.world.entity.boss.wither.WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, true); // WITHER
	public static final EntityType<net.minecraft.world.entity.monster.WitherSkeleton> f_20497_ = register("wither_skeleton", net.minecraft.world.entity.monster.WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, true); // WITHER_SKELETON
	public static final EntityType<net.minecraft.world.entity.projectile.WitherSkull> f_20498_ = register("wither_skull", net.minecraft.world.entity.projectile.WitherSkull::new, MobCategory.MISC, 0.3125F, 0.3125F, false); // WITHER_SKULL
	public static final EntityType<net.minecraft.world.entity.monster.Zoglin> f_20500_ = register("zoglin", net.minecraft.world.entity.monster.Zoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F, true); // ZOGLIN
	public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = register("zombie", net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // ZOMBIE
	public static final EntityType<net.minecraft.world.entity.monster.Phantom> f_20509_ = register("phantom", net.minecraft.world.entity.monster.Phantom::new, MobCategory.MONSTER, 0.9F, 0.5F, false); // PHANTOM
	public static final EntityType<net.minecraft.world.entity.monster.piglin.Piglin> f_20511_ = register("piglin", net.minecraft.world.entity.monster.piglin.Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // PIGLIN
	public static final EntityType<net.minecraft.world.entity.monster.Pillager> f_20513_ = register("pillager", net.minecraft.world.entity.monster.Pillager::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // PILLAGER
	public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> f_20515_ = register("tnt", net.minecraft.world.entity.item.PrimedTnt::new, MobCategory.MISC, 0.98F, 0.98F, true); // TNT
	public static final EntityType<net.minecraft.world.entity.monster.Ravager> f_20518_ = register("ravager", net.minecraft.world.entity.monster.Ravager::new, MobCategory.MONSTER, 1.95F, 2.2F, false); // RAVAGER
	public static final EntityType<net.minecraft.world.entity.monster.Silverfish> f_20523_ = register("silverfish", net.minecraft.world.entity.monster.Silverfish::new, MobCategory.MONSTER, 0.4F, 0.3F, false); // SILVERFISH
	public static final EntityType<net.minecraft.world.entity.monster.Skeleton> f_20524_ = register("skeleton", net.minecraft.world.entity.monster.Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, false); // SKELETON
	public static final EntityType<net.minecraft.world.entity.animal.horse.SkeletonHorse> f_20525_ = register("skeleton_horse", net.minecraft.world.entity.animal.horse.SkeletonHorse::new, MobCategory.CREATURE, 1.3964844F, 1.6F, false); // SKELETON_HORSE
	public static final EntityType<net.minecraft.world.entity.monster.Slime> f_20526_ = register("slime", net.minecraft.world.entity.monster.Slime::new, MobCategory.MONSTER, 2.04F, 2.04F, false); // SLIME
	public static final EntityType<net.minecraft.world.entity.projectile.SmallFireball> f_20527_ = register("small_fireball", net.minecraft.world.entity.projectile.SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, false); // SMALL_FIREBALL
	public static final EntityType<net.minecraft.world.entity.monster.ZombifiedPiglin> f_20531_ = register("zombified_piglin", net.minecraft.world.entity.monster.ZombifiedPiglin::new, MobCategory.MONSTER, 0.6F, 1.95F, true); // ZOMBIFIED_PIGLIN
	public static final EntityType<net.minecraft.world.entity.monster.Blaze> f_20551_ = register("blaze", net.minecraft.world.entity.monster.Blaze::new, MobCategory.MONSTER, 0.6F, 1.8F, true); // BLAZE
	public static final EntityType<net.minecraft.world.entity.monster.CaveSpider> f_20554_ = register("cave_spider", net.minecraft.world.entity.monster.CaveSpider::new, MobCategory.MONSTER, 0.7F, 0.5F, false); // CAVE_SPIDER
	public static final EntityType<net.minecraft.world.entity.monster.Creeper> f_20558_ = register("creeper", net.minecraft.world.entity.monster.Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, false); // CREEPER
	public static final EntityType<net.minecraft.world.entity.monster.Drowned> f_20562_ = register("drowned", net.minecraft.world.entity.monster.Drowned::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // DROWNED
	public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> f_20565_ = register("ender_dragon", net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, true); // ENDER_DRAGON
	public static final EntityType<net.minecraft.world.entity.monster.EnderMan> f_20566_ = register("enderman", net.minecraft.world.entity.monster.EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, false); // ENDERMAN
	public static final EntityType<net.minecraft.world.entity.monster.Evoker> f_20568_ = register("evoker", net.minecraft.world.entity.monster.Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F, false); // EVOKER
	public static final EntityType<net.minecraft.world.entity.projectile.EvokerFangs> f_20569_ = register("evoker_fangs", net.minecraft.world.entity.projectile.EvokerFangs::new, MobCategory.MISC, 0.5F, 0.8F, false); // EVOKER_FANGS
	public static final EntityType<net.minecraft.world.entity.ExperienceOrb> f_20570_ = register("experience_orb", net.minecraft.world.entity.ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, false); // EXPERIENCE_ORB

	public boolean m_204039_(net.minecraft.tags.TagKey<EntityType<?>> tag) { // is(TagKey)
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
		return id != null && tag.members().contains(id);
	}

	public net.minecraft.network.chat.Component m_20676_() { // getDescription
		return net.minecraft.network.chat.Component.m_237115_(m_20675_());
	}

	/** How a mod describes an entity type: how to make one, its category and size. */
	public static class Builder<T extends Entity> {
		private final BiFunction<EntityType<T>, Level, T> factory;
		private final MobCategory category;
		private float width = 0.6F, height = 1.8F;

		private Builder(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> m_20704_(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) { // of
			return new Builder<>(factory, category);
		}

		public Builder<T> m_20699_(float width, float height) { // sized
			this.width = width;
			this.height = height;
			return this;
		}

		/**
		 * The id is ignored and the type is never fire immune in this stub, whose builder lacks
		 * the game's fireImmune() option.
		 */
		public EntityType<T> m_20712_(String id) { // build
			return new EntityType<>(factory, category, width, height, false);
		}
	}
}
