// Stand-in for Minecraft's Level: a dimension with its blocks, entities, game rules, time and weather; sounds, particles and explosions are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor, BlockGetter {
	public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld")); // OVERWORLD
	public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether")); // NETHER
	public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end")); // END
	public final boolean f_46443_; // isClientSide
	public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
	private final ResourceKey<Level> dimension;
	private final LevelData levelData;
	private final DamageSources damageSources = new DamageSources();
	protected final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final List<Sound> sounds = new ArrayList<>();
	private final List<Particle> particles = new ArrayList<>();
	private final List<Explosion> explosions = new ArrayList<>();

	/** A sound played in the level. */
	public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** Particles sent or added in the level. */
	public record Particle(ParticleOptions type, double x, double y, double z, int count) {
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT
	}

	protected Level(ResourceKey<Level> dimension, LevelData levelData, boolean clientSide) {
		this.dimension = dimension;
		this.levelData = levelData;
		this.f_46443_ = clientSide;
	}

	@Override
	public boolean m_5776_() {
		return f_46443_;
	}

	@Override
	public LevelData m_6106_() {
		return levelData;
	}

	public ResourceKey<Level> m_46472_() { // dimension
		return dimension;
	}

	public GameRules m_46469_() { // getGameRules
		return levelData.m_5470_();
	}

	public DamageSources m_269111_() { // damageSources
		return damageSources;
	}

	public Difficulty m_46791_() { // getDifficulty
		return levelData.difficulty;
	}

	public net.minecraft.world.DifficultyInstance m_6436_(net.minecraft.core.BlockPos pos) { // getCurrentDifficultyAt
		return new net.minecraft.world.DifficultyInstance(m_46791_());
	}

	// time and weather

	public long m_46467_() { // getGameTime
		return levelData.gameTime;
	}

	public long m_46468_() { // getDayTime
		return levelData.dayTime;
	}

	public boolean m_46461_() { // isDay
		// Day comes from the time of day here, not from sky darkening as in Minecraft.
		long t = levelData.dayTime % 24000L;
		return t < 13000L || t >= 23000L;
	}

	public boolean m_46462_() { // isNight
		return !m_46461_();
	}

	public int m_46941_() { // getMoonPhase
		return (int) (levelData.dayTime / 24000L % 8L + 8L) % 8;
	}

	public boolean m_46471_() { // isRaining
		return levelData.m_6533_();
	}

	public boolean m_46470_() { // isThundering
		return levelData.m_6533_() && levelData.thundering;
	}

	public boolean m_45527_(BlockPos pos) { // canSeeSky
		if (m_8055_(pos).m_60804_(this, pos)) // a full solid block at pos gets no sky light
			return false;
		// Any non-air block above, glass too, hides the sky here; Minecraft needs full sky light.
		for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
			BlockPos p = e.getKey();
			if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() > pos.m_123342_() && !e.getValue().m_60795_())
				return false;
		}
		return true;
	}

	public boolean m_46758_(BlockPos pos) { // isRainingAt
		// Biome and heightmap are not checked here, unlike Minecraft.
		return m_46471_() && m_45527_(pos);
	}

	// blocks

	@Override
	public BlockState m_8055_(BlockPos pos) { // getBlockState
		return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
	}

	public boolean m_46859_(BlockPos pos) { // isEmptyBlock
		return m_8055_(pos).m_60795_();
	}

	public boolean m_46749_(BlockPos pos) { // isLoaded
		// Always true here; Minecraft says false outside build height or in unloaded chunks.
		return true;
	}

	/** Puts the state at the position; the new block is told it was placed. */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
		// Flags are ignored here; Minecraft uses them to pick neighbour updates and client sends.
		BlockState old = m_8055_(pos);
		if (old.equals(state))
			return false;
		if (state.m_60795_())
			blocks.remove(pos);
		else
			blocks.put(pos.m_7949_(), state);
		// Hooks run only when the block changes; Minecraft also runs them when the state changes
		// within the same block.
		if (!f_46443_ && old.m_60734_() != state.m_60734_())
			old.m_60734_().m_6810_(old, this, pos, state, false);
		if (old.m_60734_() != state.m_60734_() && state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb) {
			net.minecraft.world.level.block.entity.BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
			if (be != null)
				m_151523_(be);
		}
		if (!f_46443_ && old.m_60734_() != state.m_60734_())
			state.m_60734_().m_6807_(state, this, pos, old, false);
		return true;
	}

	public boolean m_46597_(BlockPos pos, BlockState state) { // setBlockAndUpdate
		return m_7731_(pos, state, 3);
	}

	public boolean m_7471_(BlockPos pos, boolean moving) { // removeBlock
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/** Removes the block; with drop, its item falls where it stood. */
	public boolean m_46961_(BlockPos pos, boolean drop) { // destroyBlock
		BlockState state = m_8055_(pos);
		if (state.m_60795_())
			return false;
		// One item of the block drops, not its loot table, and no break effect plays.
		if (drop && state.m_60734_().m_5456_() != null)
			m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(state.m_60734_())));
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	public boolean isWater(BlockPos pos) {
		return m_8055_(pos).m_60713_(Blocks.f_49990_);
	}

	public boolean isLava(BlockPos pos) {
		return m_8055_(pos).m_60713_(Blocks.f_49991_);
	}

	/** Every non-air block in this level, by position. */
	public Map<BlockPos, BlockState> blocks() {
		return blocks;
	}

	// entities

	public boolean m_7967_(Entity entity) { // addFreshEntity
		if (entities.contains(entity))
			return false;
		entity.setLevel(this);
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)))
			return false;
		entities.add(entity);
		return true;
	}

	/** Every entity in this level that has not been removed. */
	public List<Entity> entities() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities)
			if (!e.m_213877_())
				out.add(e);
		return out;
	}

	public List<? extends Player> m_6907_() { // players
		List<Player> out = new ArrayList<>();
		for (Entity e : entities())
			if (e instanceof Player p)
				out.add(p);
		return out;
	}

	public Entity m_6815_(int id) { // getEntity(int)
		for (Entity e : entities())
			if (e.m_19879_() == id)
				return e;
		return null;
	}

	public Entity entityByUuid(UUID id) {
		for (Entity e : entities())
			if (e.m_20148_().equals(id))
				return e;
		return null;
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
		List<T> out = new ArrayList<>();
		for (Entity e : entities())
			if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
				out.add(type.cast(e));
		return out;
	}

	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
		return m_6443_(type, box, e -> true);
	}

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { // getEntities
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities())
			if (e != except && e.m_20191_().m_82381_(box) && filter.test(e))
				out.add(e);
		return out;
	}

	public List<Entity> m_45933_(Entity except, AABB box) { // getEntities
		return m_6249_(except, box, e -> true);
	}

	public Player m_45930_(Entity from, double distance) { // getNearestPlayer
		return m_5788_(from.m_20185_(), from.m_20186_(), from.m_20189_(), distance, false);
	}

	public Player m_5788_(double x, double y, double z, double distance, boolean creativeToo) { // getNearestPlayer
		Player best = null;
		double bestD = Double.MAX_VALUE;
		for (Player p : m_6907_()) {
			double d = p.m_20275_(x, y, z);
			if ((distance < 0 || d < distance * distance) && d < bestD && (creativeToo || !p.m_7500_())) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	// sounds, particles, explosions

	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
		m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
	}

	public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
		sounds.add(new Sound(except, x, y, z, sound, source, volume, pitch));
	}

	public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { // addParticle
		particles.add(new Particle(type, x, y, z, 1));
	}

	protected void recordParticles(ParticleOptions type, double x, double y, double z, int count) {
		particles.add(new Particle(type, x, y, z, count));
	}

	public List<Sound> sounds() {
		return sounds;
	}

	public List<Particle> particles() {
		return particles;
	}

	public List<Explosion> explosions() {
		return explosions;
	}

	public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) { // explode
		return m_255391_(source, null, x, y, z, radius, false, interaction);
	}

	public Explosion m_255391_(Entity source, DamageSource damage, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) { // explode
		Explosion explosion = new Explosion(this, source, damage, x, y, z, radius, fire, interaction);
		explosion.explode();
		explosions.add(explosion);
		return explosion;
	}

	/** An entity at the position is hit by the explosion's blast: damage and knockback by distance, as the game computes them. */
	protected void blast(Explosion ex) {
		double r = ex.radius() * 2.0;
		AABB box = new AABB(ex.x() - r - 1, ex.y() - r - 1, ex.z() - r - 1, ex.x() + r + 1, ex.y() + r + 1, ex.z() + r + 1);
		for (Entity e : m_45933_(ex.source(), box)) {
			// Cover is ignored here, unlike Minecraft; radius 4 at distance 4 gives r 8, impact
			// 0.5 and damage 22.
			double dist = Math.sqrt(e.m_20275_(ex.x(), ex.y(), ex.z())) / r;
			if (dist > 1.0)
				continue;
			double impact = 1.0 - dist;
			float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * r + 1.0);
			DamageSource src = ex.damageSource() != null ? ex.damageSource() : damageSources.m_269036_(ex.source(), ex.source() instanceof net.minecraft.world.entity.projectile.Projectile p ? p.m_19749_() : ex.source());
			e.m_6469_(src, damage);
			Vec3 push = e.m_20182_().m_82546_(new Vec3(ex.x(), ex.y(), ex.z())).m_82541_().m_82490_(impact);
			e.m_20256_(e.m_20184_().m_82549_(push));
			ex.hit().add(e);
		}
		if (ex.interaction() != ExplosionInteraction.NONE && !(ex.interaction() == ExplosionInteraction.MOB && !m_46469_().m_46207_(GameRules.f_46132_))) {
			int ri = (int) Math.ceil(ex.radius());
			BlockPos c = BlockPos.m_274561_(ex.x(), ex.y(), ex.z());
			for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-ri, -ri, -ri), c.m_7918_(ri, ri, ri))) {
				BlockState s = m_8055_(p);
				// A sphere test and resistance under three times the radius stand in for
				// Minecraft's rays; nothing drops.
				if (!s.m_60795_() && p.m_123331_(c) <= ex.radius() * ex.radius() && s.m_60734_().m_7325_() < ex.radius() * 3) {
					m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
					ex.destroyed().add(p);
				}
			}
		}
		if (ex.fire())
			for (BlockPos p : List.copyOf(ex.destroyed()))
				if (f_46441_.m_188503_(3) == 0 && m_8055_(p.m_7495_()).m_280296_())
					m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
	}

	// the parts of LevelAccessor a procedure may call on any level

	public abstract MinecraftServer m_7654_();

	public net.minecraft.core.RegistryAccess m_9598_() { // registryAccess
		return net.minecraft.core.RegistryAccess.INSTANCE;
	}

	private final Map<Long, ResourceLocation> biomes = new HashMap<>();

	/** The light at the position: sky light 15 under open sky in daytime (less the darkening), otherwise the light of the block there. */
	@Override
	public int m_46849_(BlockPos pos, int darkening) { // getMaxLocalRawBrightness
		// Light from neighbouring blocks does not spread here; only the block at the position
		// counts.
		int sky = m_45527_(pos) && m_46461_() ? 15 - darkening : 0;
		return Math.max(0, Math.max(sky, m_8055_(pos).m_60734_().properties().light()));
	}

	/** The biome of the column the position is in; plains unless one was set. */
	public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_204166_(BlockPos pos) { // getBiome
		return net.minecraft.world.level.biome.Biome.byId(biomes.getOrDefault(columnOf(pos), new ResourceLocation("plains")));
	}

	/** Sets the biome of the column the position is in, as world generation would. */
	public void setBiome(BlockPos pos, ResourceLocation biome) {
		biomes.put(columnOf(pos), biome);
	}

	private static long columnOf(BlockPos pos) {
		return ((long) pos.m_123341_() << 32) ^ (pos.m_123343_() & 0xffffffffL);
	}

	@Override
	public net.minecraft.world.level.material.FluidState m_6425_(BlockPos pos) { // getFluidState
		return m_8055_(pos).m_60819_();
	}

	/** The entity leaves this level without being removed (it goes to another dimension). */
	public void leave(Entity entity) {
		entities.remove(entity);
	}

	private final Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new HashMap<>();

	public net.minecraft.world.level.block.entity.BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
		return blockEntities.get(pos);
	}

	public void m_151523_(net.minecraft.world.level.block.entity.BlockEntity blockEntity) { // setBlockEntity
		blockEntity.m_142339_(this);
		blockEntities.put(blockEntity.m_58899_(), blockEntity);
	}

	public void m_46747_(BlockPos pos) { // removeBlockEntity
		net.minecraft.world.level.block.entity.BlockEntity be = blockEntities.remove(pos);
		if (be != null)
			be.m_7651_();
	}

	public net.minecraft.world.item.crafting.RecipeManager m_7465_() { // getRecipeManager
		return m_7654_().m_129894_();
	}

	/** Plays a sound for this client only; the server level plays none this way. */
	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { // playLocalSound
		if (f_46443_)
			sounds.add(new Sound(null, x, y, z, sound, source, volume, pitch));
	}

	public int m_141937_() { // getMinBuildHeight
		// Fixed for every dimension here; Minecraft takes it from the dimension type.
		return -64;
	}

	public int m_151558_() { // getMaxBuildHeight
		return 320;
	}

	public Explosion m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) { // explode
		return m_255391_(source, null, x, y, z, radius, fire, interaction);
	}

	public RandomSource m_213780_() { // getRandom
		return f_46441_;
	}

	public Player m_46003_(UUID id) { // getPlayerByUUID
		for (Player p : m_6907_())
			if (p.m_20148_().equals(id))
				return p;
		return null;
	}

	public Player m_5788_(double x, double y, double z, double distance, Predicate<Entity> predicate) { // getNearestPlayer
		Player best = null;
		double bestD = Double.MAX_VALUE;
		for (Player p : m_6907_()) {
			if (predicate != null && !predicate.test(p))
				continue;
			double d = p.m_20275_(x, y, z);
			if ((distance < 0 || d < distance * distance) && d < bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	/** Tells the six neighbours of the position that the block there changed. */
	public void m_46672_(BlockPos pos, Block block) { // updateNeighborsAt
		for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
			BlockPos n = pos.m_121945_(d);
			BlockState state = m_8055_(n);
			state.m_60734_().m_6861_(state, this, n, block, pos, false);
		}
	}

	/** The position just above the highest block of the column that stops movement (or the floor of the world when there is none). */
	public BlockPos m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types type, BlockPos pos) { // getHeightmapPos
		// The heightmap type is ignored: every type counts only blocks with collision.
		int top = m_141937_();
		for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
			BlockPos p = e.getKey();
			if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() + 1 > top && !e.getValue().m_60795_() && e.getValue().m_60734_().properties().hasCollision())
				top = p.m_123342_() + 1;
		}
		return new BlockPos(pos.m_123341_(), top, pos.m_123343_());
	}

	/** Every chunk of the stand-in level is there. */
	public boolean m_46805_(BlockPos pos) { // hasChunkAt
		return true;
	}

	/** The living entities of the class in the box that the conditions let the source target. */
	public <T extends net.minecraft.world.entity.LivingEntity> List<T> m_45971_(Class<T> type, net.minecraft.world.entity.ai.targeting.TargetingConditions conditions, net.minecraft.world.entity.LivingEntity source, AABB box) { // getNearbyEntities
		return m_6443_(type, box, e -> conditions.m_26885_(source, e));
	}

	/** Sends an entity's status byte (a heart, a swing, a hurt flash) to the clients that see it; nothing happens on the server. */
	public void m_7605_(Entity entity, byte status) { // broadcastEntityEvent
	}
}
