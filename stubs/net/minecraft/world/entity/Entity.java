// Stand-in for Minecraft's Entity: id, UUID, position, motion, rotation, fire, air, tags and persistent data in a level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private final EntityType<?> type;
	private final int id = NEXT_ID.getAndIncrement();
	private UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.f_82478_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private float yRot, xRot;
	private RemovalReason removalReason;
	private CompoundTag persistentData;
	private final Set<String> tags = new HashSet<>();
	private int remainingFireTicks;
	private int airSupply = 300;
	private int ticksFrozen;
	private boolean onGround;
	private boolean shiftKeyDown;
	private boolean sprinting;
	private boolean invulnerable;
	private Component customName;
	public int f_19797_; // tickCount
	public float f_19789_; // fallDistance
	public int f_19802_; // invulnerableTime
	public boolean f_19864_; // hurtMarked

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

		public boolean m_146965_() { // shouldDestroy
			return this == KILLED || this == DISCARDED;
		}
	}

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> m_6095_() { // getType
		return type;
	}

	public int m_19879_() { // getId
		return id;
	}

	public UUID m_20148_() { // getUUID
		return uuid;
	}

	public void m_20084_(UUID uuid) { // setUUID
		this.uuid = uuid;
	}

	public String m_20149_() { // getStringUUID
		return uuid.toString();
	}

	public Level m_9236_() { // level
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public DamageSources m_269291_() { // damageSources
		return level.m_269111_();
	}

	public CompoundTag getPersistentData() { // Forge
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	public Set<String> m_19880_() { // getTags
		return tags;
	}

	public boolean m_20049_(String tag) { // addTag
		return tags.add(tag);
	}

	public boolean m_20137_(String tag) { // removeTag
		return tags.remove(tag);
	}

	// position and movement

	public Vec3 m_20182_() { // position
		return position;
	}

	public double m_20185_() { // getX
		return position.f_82479_;
	}

	public double m_20186_() { // getY
		return position.f_82480_;
	}

	public double m_20189_() { // getZ
		return position.f_82481_;
	}

	public BlockPos m_20183_() { // blockPosition
		return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
	}

	public BlockPos m_20097_() { // getOnPos
		return BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 0.2, position.f_82481_);
	}

	public void m_6034_(double x, double y, double z) { // setPos
		position = new Vec3(x, y, z);
	}

	public void m_146884_(Vec3 pos) { // setPos(Vec3)
		m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public void m_20219_(Vec3 pos) { // moveTo(Vec3)
		m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public void m_7678_(double x, double y, double z, float yRot, float xRot) { // moveTo
		m_6034_(x, y, z);
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void m_6027_(double x, double y, double z) { // teleportTo
		m_6034_(x, y, z);
	}

	public void m_6021_(double x, double y, double z) { // teleportTo(Player override)
		m_6034_(x, y, z);
	}

	public Vec3 m_20184_() { // getDeltaMovement
		return deltaMovement;
	}

	public void m_20256_(Vec3 v) { // setDeltaMovement
		deltaMovement = v;
	}

	public void m_20334_(double x, double y, double z) { // setDeltaMovement(x, y, z)
		deltaMovement = new Vec3(x, y, z);
	}

	public void m_5997_(double x, double y, double z) { // push
		deltaMovement = deltaMovement.m_82520_(x, y, z);
	}

	public float m_146908_() { // getYRot
		return yRot;
	}

	public void m_146922_(float v) { // setYRot
		yRot = v;
	}

	public float m_146909_() { // getXRot
		return xRot;
	}

	public void m_146926_(float v) { // setXRot
		xRot = v;
	}

	public Vec3 m_20154_() { // getLookAngle
		float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
		float cy = (float) Math.cos(yaw), sy = (float) Math.sin(yaw), cp = (float) Math.cos(pitch), sp = (float) Math.sin(pitch);
		return new Vec3(sy * cp, -sp, cy * cp);
	}

	public float m_20205_() { // getBbWidth
		return type.width();
	}

	public float m_20206_() { // getBbHeight
		return type.height();
	}

	public float m_20192_() { // getEyeHeight
		return type.height() * 0.85F;
	}

	public double m_20188_() { // getEyeY
		return position.f_82480_ + m_20192_();
	}

	public Vec3 m_146892_() { // getEyePosition
		return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
	}

	public AABB m_20191_() { // getBoundingBox
		double w = m_20205_() / 2.0;
		return new AABB(position.f_82479_ - w, position.f_82480_, position.f_82481_ - w, position.f_82479_ + w, position.f_82480_ + m_20206_(), position.f_82481_ + w);
	}

	public double m_20275_(double x, double y, double z) { // distanceToSqr
		double dx = position.f_82479_ - x, dy = position.f_82480_ - y, dz = position.f_82481_ - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double m_20238_(Vec3 v) { // distanceToSqr(Vec3)
		return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	public double m_20280_(Entity e) { // distanceToSqr(Entity)
		return m_20238_(e.position);
	}

	public float m_20270_(Entity e) { // distanceTo
		return (float) Math.sqrt(m_20280_(e));
	}

	public boolean m_20096_() { // onGround
		return onGround;
	}

	public void m_6853_(boolean v) { // setOnGround
		onGround = v;
	}

	public boolean m_6144_() { // isShiftKeyDown
		return shiftKeyDown;
	}

	public void m_20260_(boolean v) { // setShiftKeyDown
		shiftKeyDown = v;
	}

	public boolean m_6047_() { // isCrouching
		return shiftKeyDown;
	}

	public boolean m_20142_() { // isSprinting
		return sprinting;
	}

	public void m_6858_(boolean v) { // setSprinting
		sprinting = v;
	}

	// environment

	public BlockState m_146900_() { // getFeetBlockState
		return level.m_8055_(m_20183_());
	}

	public boolean m_20069_() { // isInWater
		return level.isWater(m_20183_());
	}

	public boolean m_20077_() { // isInLava
		return level.isLava(m_20183_());
	}

	public boolean isInRain() {
		return level.m_46758_(m_20183_());
	}

	public boolean m_20070_() { // isInWaterOrRain
		return m_20069_() || isInRain();
	}

	public boolean m_20071_() { // isInWaterRainOrBubble
		// No bubble-column check here.
		return m_20070_();
	}

	public boolean m_5842_() { // isUnderWater
		return level.isWater(BlockPos.m_274561_(position.f_82479_, m_20188_(), position.f_82481_));
	}

	// fire, air, freezing

	public int m_20094_() { // getRemainingFireTicks
		return remainingFireTicks;
	}

	public void m_7311_(int ticks) { // setRemainingFireTicks
		remainingFireTicks = ticks;
	}

	public void m_20254_(int seconds) { // setSecondsOnFire
		// Living entities get no fire protection reduction here, unlike in the game.
		int t = seconds * 20;
		if (remainingFireTicks < t)
			remainingFireTicks = t;
	}

	public void m_20095_() { // clearFire
		remainingFireTicks = 0;
	}

	public boolean m_6060_() { // isOnFire
		return remainingFireTicks > 0;
	}

	public boolean m_5825_() { // fireImmune
		return type.fireImmune();
	}

	public int m_20146_() { // getAirSupply
		return airSupply;
	}

	public void m_20301_(int air) { // setAirSupply
		airSupply = air;
	}

	public int m_6062_() { // getMaxAirSupply
		return 300;
	}

	public int m_146888_() { // getTicksFrozen
		return ticksFrozen;
	}

	public void m_146917_(int t) { // setTicksFrozen
		ticksFrozen = t;
	}

	// life

	public boolean m_6084_() { // isAlive
		return removalReason == null;
	}

	public boolean m_213877_() { // isRemoved
		return removalReason != null;
	}

	public RemovalReason m_146911_() { // getRemovalReason
		return removalReason;
	}

	public void m_142687_(RemovalReason reason) { // remove
		if (removalReason == null)
			removalReason = reason;
	}

	public void m_146870_() { // discard
		m_142687_(RemovalReason.DISCARDED);
	}

	public void m_6074_() { // kill
		m_142687_(RemovalReason.KILLED);
	}

	public boolean m_20147_() { // isInvulnerable
		return invulnerable;
	}

	public void m_20331_(boolean v) { // setInvulnerable
		invulnerable = v;
	}

	public boolean m_6673_(DamageSource source) { // isInvulnerableTo
		// The source is ignored here. The game lets types tagged bypasses_invulnerability, and
		// creative players, through.
		return m_213877_() || invulnerable;
	}

	/** Entities that are not alive take no damage. */
	public boolean m_6469_(DamageSource source, float amount) { // hurt
		return false;
	}

	// names and messages

	public Component m_7755_() { // getName
		return customName != null ? customName : Component.m_237115_(type.m_20675_());
	}

	public Component m_5446_() { // getDisplayName
		return m_7755_();
	}

	public boolean m_8077_() { // hasCustomName
		return customName != null;
	}

	public Component m_7770_() { // getCustomName
		return customName;
	}

	public void m_6593_(Component name) { // setCustomName
		customName = name;
	}

	public void m_213846_(Component message) { // sendSystemMessage
	}

	/** One game tick: motion is applied, fire burns down, the block stepped on and the block inside are told. */
	public void m_8119_() { // tick
		f_19797_++;
		f_19862_ = movesIntoWall();
		checkFallDamage();
		if (f_19802_ > 0)
			f_19802_--;
		if (remainingFireTicks > 0) {
			// Here the entity burns even in lava, and a fire-immune entity loses one tick, not
			// four as in the game.
			if (!m_5825_() && remainingFireTicks % 20 == 0)
				m_6469_(m_269291_().m_269549_(), 1.0F);
			remainingFireTicks--;
		}
		if (m_20077_()) {
			m_20093_();
			f_19789_ *= 0.5F;
		}
		if (m_20069_())
			remainingFireTicks = 0;
		if (portalCooldown > 0)
			portalCooldown--;
		BlockPos below = m_20097_();
		BlockState onState = level.m_8055_(below);
		onState.m_60734_().m_141947_(level, below, onState, this);
		BlockState inState = level.m_8055_(m_20183_());
		inState.m_60734_().m_7892_(inState, level, m_20183_(), this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
	}

	private int portalCooldown;

	public net.minecraft.server.MinecraftServer m_20194_() { // getServer
		return level.m_7654_();
	}

	public boolean m_6072_() { // canChangeDimensions
		return true;
	}

	public boolean m_20092_() { // isOnPortalCooldown
		return portalCooldown > 0;
	}

	public void m_20091_() { // setPortalCooldown
		portalCooldown = 300; // getDimensionChangingDelay
	}

	/** Moves this entity into the other level at the same position; it joins that level as a new arrival. */
	public Entity m_5489_(net.minecraft.server.level.ServerLevel destination) { // changeDimension
		// Returns this same object at the same coordinates; the game places a copy at the portal
		// target and removes this one as CHANGED_DIMENSION.
		if (m_213877_() || destination == null || destination == level)
			return null;
		level.leave(this);
		destination.m_7967_(this);
		return this;
	}

	public boolean f_19862_; // horizontalCollision
	private boolean noGravity;

	public Vec3 m_20252_(float partialTick) { // getViewVector
		return m_20154_();
	}

	public boolean m_5833_() { // isSpectator
		return false;
	}

	public boolean m_20068_() { // isNoGravity
		return noGravity;
	}

	public void m_20242_(boolean v) { // setNoGravity
		noGravity = v;
	}

	/** Standing in lava: set on fire for 15 seconds and hurt by lava, unless immune to fire. */
	public void m_20093_() { // lavaHurt
		if (m_5825_())
			return;
		m_20254_(15);
		m_6469_(m_269291_().m_269233_(), 4.0F);
	}

	/** A player right-clicks this entity; plain entities do nothing. */
	public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { // interact
		return net.minecraft.world.InteractionResult.PASS;
	}

	public boolean f_19812_; // hasImpulse
	private Entity vehicle;
	private final java.util.List<Entity> passengers = new java.util.ArrayList<>();
	private boolean glowingTag;
	private boolean silent;

	public Entity m_20202_() { // getVehicle
		return vehicle;
	}

	public java.util.List<Entity> m_20197_() { // getPassengers
		return java.util.List.copyOf(passengers);
	}

	/** Mounts the entity (it carries this one). */
	public boolean m_7998_(Entity mount, boolean force) { // startRiding
		// force is ignored and nothing stops a riding loop. The game refuses a mount that rides
		// this entity and, unless forced, one that cannot take it.
		if (mount == this || mount == null)
			return false;
		if (vehicle != null)
			vehicle.passengers.remove(this);
		vehicle = mount;
		mount.passengers.add(this);
		return true;
	}

	public void m_20340_(boolean glowing) { // setGlowingTag
		glowingTag = glowing;
	}

	public boolean m_142038_() { // isCurrentlyGlowing
		return glowingTag;
	}

	public void m_20225_(boolean silent) { // setSilent
		this.silent = silent;
	}

	public boolean m_20067_() { // isSilent
		return silent;
	}

	public Vec3 m_20299_(float partialTick) { // getEyePosition
		return m_146892_();
	}

	/** Whether the two are on the same side; no teams in the stand-in, so only an entity is allied to itself. */
	public boolean m_7307_(Entity other) { // isAlliedTo
		// Without a team the game answers false, even for the entity itself.
		return other == this;
	}

	/** Drops the stack as an item lying at this entity's position, raised by the offset. */
	public net.minecraft.world.entity.item.ItemEntity m_5552_(net.minecraft.world.item.ItemStack stack, float yOffset) { // spawnAtLocation
		if (stack.m_41619_() || m_9236_() == null)
			return null;
		net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(m_9236_(), m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
		item.m_32061_();
		m_9236_().m_7967_(item);
		return item;
	}

	public boolean m_20159_() { // isPassenger
		return vehicle != null;
	}

	public boolean m_6069_() { // isSwimming
		return m_20142_() && m_5842_();
	}

	public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) { // playSound
		// Always NEUTRAL here; the game asks getSoundSource(), which players and monsters
		// override.
		if (!silent)
			level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch);
	}

	/** Whether this tick's horizontal motion runs the entity's body into a solid block (what the game's move() reports as horizontalCollision). */
	protected boolean movesIntoWall() {
		Vec3 m = deltaMovement;
		if (m.f_82479_ == 0 && m.f_82481_ == 0)
			return false;
		AABB ahead = m_20191_().m_82386_(m.f_82479_, 0, m.f_82481_);
		for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(ahead.f_82288_, ahead.f_82289_ + 0.01, ahead.f_82290_), BlockPos.m_274561_(ahead.f_82291_ - 1.0E-7, ahead.f_82292_ - 0.01, ahead.f_82293_ - 1.0E-7)))
			if (level.m_8055_(p).m_280296_())
				return true;
		return false;
	}

	public boolean m_142535_(float distance, float multiplier, DamageSource source) { // causeFallDamage
		return false;
	}

	/** Landing: on the ground after a fall, fall damage is taken for the distance fallen, then the distance is reset. */
	protected void checkFallDamage() {
		if (onGround && f_19789_ > 0.0F) {
			// The landed-on block is skipped here; in the game it handles the fall, so slime and
			// hay reduce it.
			m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
			f_19789_ = 0.0F;
		}
	}
	public boolean f_19794_; // noPhysics
}
