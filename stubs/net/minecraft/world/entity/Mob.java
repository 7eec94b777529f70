// Stand-in for Minecraft's Mob: a living entity with a target and goals, run by its goal and target selectors; no pathfinding.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(16.0);
	}

	private LivingEntity target;
	private boolean persistenceRequired;
	private boolean aggressive;
	private boolean noAi;

	public LivingEntity m_5448_() { // getTarget
		return target;
	}

	public void m_6710_(LivingEntity target) { // setTarget
		this.target = target;
	}

	/** The mob is told it spawns (kind of spawn, difficulty there); it hands on its group's data. */
	public SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData groupData, net.minecraft.nbt.CompoundTag tag) { // finalizeSpawn
		// Only hands the data back; the game also rolls a follow-range bonus here.
		return groupData;
	}

	public void m_21530_() { // setPersistenceRequired
		persistenceRequired = true;
	}

	public boolean m_21532_() { // isPersistenceRequired
		return persistenceRequired;
	}

	public void m_21561_(boolean aggressive) { // setAggressive
		this.aggressive = aggressive;
	}

	public boolean m_5912_() { // isAggressive
		return aggressive;
	}

	public void m_21557_(boolean noAi) { // setNoAi
		this.noAi = noAi;
	}

	public boolean m_21525_() { // isNoAi
		return noAi;
	}

	/** Turns to face the entity (at most the given degrees per call). */
	public void m_21391_(Entity entity, float maxYRot, float maxXRot) { // lookAt
		double dx = entity.m_20185_() - m_20185_(), dz = entity.m_20189_() - m_20189_();
		double dy = entity.m_20188_() - m_20188_();
		float yRot = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
		float xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		m_146922_(m_146908_() + Math.max(-maxYRot, Math.min(maxYRot, wrap(yRot - m_146908_()))));
		m_146926_(m_146909_() + Math.max(-maxXRot, Math.min(maxXRot, wrap(xRot - m_146909_()))));
	}

	private static float wrap(float degrees) {
		float d = degrees % 360.0F;
		return d >= 180.0F ? d - 360.0F : d < -180.0F ? d + 360.0F : d;
	}

	/** A melee hit: the attack damage attribute, as mob-attack damage; true when it hurt the target. */
	public boolean m_7327_(Entity target) { // doHurtTarget
		// Unlike the game: no knockback, enchantment bonus or fire aspect.
		boolean hurt = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
		if (hurt)
			m_21335_(target);
		return hurt;
	}

	/** Unless it has no AI, the target selector and then the goal selector tick, on the mob's first tick and every second one after, as in the game. */
	@Override
	protected void serverAiStep() {
		// The game also staggers by entity id and still ticks running goals on skipped ticks.
		if (noAi || f_19797_ % 2 != 0 && f_19797_ > 1)
			return;
		f_21346_.tick();
		f_21345_.tick();
	}

	public final net.minecraft.world.entity.ai.goal.GoalSelector f_21345_ = new net.minecraft.world.entity.ai.goal.GoalSelector(); // goalSelector
	public final net.minecraft.world.entity.ai.goal.GoalSelector f_21346_ = new net.minecraft.world.entity.ai.goal.GoalSelector(); // targetSelector

	public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { // interact
		if (!m_6084_())
			return net.minecraft.world.InteractionResult.PASS;
		// Unlike the game, no lead handling first.
		return m_6071_(player, hand);
	}

	protected net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { // mobInteract
		return net.minecraft.world.InteractionResult.PASS;
	}

	private final net.minecraft.world.entity.ai.control.LookControl lookControl = new net.minecraft.world.entity.ai.control.LookControl(this);

	public net.minecraft.world.entity.ai.control.LookControl m_21563_() { // getLookControl
		return lookControl;
	}

	private final net.minecraft.world.entity.ai.navigation.PathNavigation navigation = new net.minecraft.world.entity.ai.navigation.PathNavigation(this);
	private final net.minecraft.world.entity.ai.Brain<?> brain = new net.minecraft.world.entity.ai.Brain<>();

	public net.minecraft.world.entity.ai.navigation.PathNavigation m_21573_() { // getNavigation
		return navigation;
	}

	public net.minecraft.world.entity.ai.Brain<?> m_6274_() { // getBrain
		return brain;
	}
}
