// Stand-in for Minecraft's Player: inventory, food, experience, abilities, game mode and messages; its tick posts Forge's PlayerTickEvent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
	private final String name;
	private final Abilities abilities = new Abilities();
	private final Inventory inventory = new Inventory(this);
	private final FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final List<Component> messages = new java.util.concurrent.CopyOnWriteArrayList<>(); // the mod also sends messages from threads of its own
	private GameType gameMode = GameType.SURVIVAL;
	public int f_36078_; // experienceLevel
	public int f_36079_; // totalExperience
	public float f_36080_; // experienceProgress

	protected Player(Level level, String name) {
		super(EntityType.f_20532_, level);
		this.name = name;
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		attributes.m_22146_(Attributes.f_22281_).m_22100_(1.0);
	}

	public String getScoreboardName() {
		return name;
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_(name);
	}

	public Abilities m_150110_() { // getAbilities
		return abilities;
	}

	public Inventory m_150109_() { // getInventory
		return inventory;
	}

	public FoodData m_36324_() { // getFoodData
		return foodData;
	}

	public ItemCooldowns m_36335_() { // getCooldowns
		return cooldowns;
	}

	public GameType gameMode() {
		return gameMode;
	}

	public void setGameMode(GameType mode) {
		gameMode = mode;
		abilities.f_35937_ = mode == GameType.CREATIVE;
		abilities.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
		abilities.f_35936_ = abilities.f_35934_;
	}

	public boolean m_7500_() { // isCreative
		return gameMode == GameType.CREATIVE;
	}

	public boolean m_5833_() { // isSpectator
		return gameMode == GameType.SPECTATOR;
	}

	// messages

	public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
		messages.add(message);
	}

	@Override
	public void m_213846_(Component message) { // sendSystemMessage
		messages.add(message);
	}

	/** Every chat and action-bar message this player was sent, in order. */
	public List<Component> messages() {
		return messages;
	}

	public void m_5496_(SoundEvent sound, float volume, float pitch) { // playSound
		m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, net.minecraft.sounds.SoundSource.PLAYERS, volume, pitch);
	}

	// experience and food

	public int m_36323_() { // getXpNeededForNextLevel
		return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
	}

	public void m_6756_(int points) { // giveExperiencePoints
		f_36080_ += (float) points / m_36323_();
		f_36079_ = Math.max(0, Math.min(f_36079_ + points, Integer.MAX_VALUE));
		while (f_36080_ < 0.0F) {
			float f = f_36080_ * m_36323_();
			if (f_36078_ > 0) {
				m_6749_(-1);
				f_36080_ = 1.0F + f / m_36323_();
			} else {
				m_6749_(-1);
				f_36080_ = 0.0F;
			}
		}
		while (f_36080_ >= 1.0F) {
			f_36080_ = (f_36080_ - 1.0F) * m_36323_();
			m_6749_(1);
			f_36080_ /= m_36323_();
		}
	}

	public void m_6749_(int levels) { // giveExperienceLevels
		f_36078_ += levels;
		if (f_36078_ < 0) {
			f_36078_ = 0;
			f_36080_ = 0.0F;
			f_36079_ = 0;
		}
	}

	public void m_36399_(float exhaustion) { // causeFoodExhaustion
		if (!abilities.f_35934_)
			foodData.m_38703_(exhaustion);
	}

	// equipment through the inventory

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.m_36056_();
			case OFFHAND -> inventory.f_35976_.get(0);
			default -> inventory.f_35975_.get(slot.m_20749_());
		};
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
			case OFFHAND -> inventory.f_35976_.set(0, stack);
			default -> inventory.f_35975_.set(slot.m_20749_(), stack);
		}
	}

	public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { // drop
		if (stack.m_41619_())
			return null;
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
		item.m_32010_(40);
		if (includeThrower)
			item.m_32052_(m_20148_());
		m_9236_().m_7967_(item);
		return item;
	}

	// combat

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// All damage is refused while invulnerable; in the game, damage that bypasses
		// invulnerability, such as the void, still hurts.
		if (abilities.f_35934_)
			return false;
		return super.m_6469_(source, amount);
	}

	/** A melee attack: AttackEntityEvent, then the held weapon's damage dealt as a player attack. */
	public void m_5706_(Entity target) { // attack
		// Unlike the game's attack, no cooldown scaling, critical hit, sweep or knockback is
		// applied, and the attack timer is not reset.
		if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target)))
			return;
		float damage = (float) m_21133_(Attributes.f_22281_);
		ItemStack weapon = m_21205_();
		if (weapon.m_41720_() instanceof SwordItem s)
			damage += s.m_43299_();
		else if (weapon.m_41720_() instanceof DiggerItem d)
			damage += d.m_43299_();
		if (target.m_6469_(m_269291_().m_269075_(this), damage))
			m_21335_(target);
	}

	@Override
	protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) {
		if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_))
			return;
		for (int i = 0; i < inventory.m_6643_(); i++) {
			ItemStack s = inventory.m_8020_(i);
			if (!s.m_41619_()) {
				drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), s));
				inventory.m_6836_(i, ItemStack.f_41583_);
			}
		}
	}

	@Override
	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		inventory.tick();
		attackStrengthTicker++;
		cooldowns.m_41518_();
		foodData.m_38710_(this);
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	public final net.minecraft.world.inventory.InventoryMenu f_36095_ = new net.minecraft.world.inventory.InventoryMenu(); // inventoryMenu
	public void m_36320_() { // startFallFlying
		setFallFlying(true);
	}

	/** Whether the held item may break the block for drops (blocks that need no tool always may); Forge posts PlayerEvent.HarvestCheck with the answer. */
	public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) { // hasCorrectToolForDrops
		boolean can = !state.m_60734_().properties().requiresTool() || m_21205_().m_41735_(state);
		net.minecraftforge.event.entity.player.PlayerEvent.HarvestCheck event = new net.minecraftforge.event.entity.player.PlayerEvent.HarvestCheck(this, state, can);
		MinecraftForge.EVENT_BUS.post(event);
		return event.canHarvest();
	}

	public boolean m_36204_(net.minecraft.core.BlockPos pos, net.minecraft.core.Direction side, ItemStack stack) { // mayUseItemAt
		// Unlike the game, adventure-mode CanPlaceOn tags are ignored: pos, side and stack play no
		// part.
		return abilities.f_35938_;
	}

	/** Forge's break speed: the held tool's speed on the block, Efficiency, Haste and Mining Fatigue, water and air penalties; then PlayerEvent.BreakSpeed (-1 when cancelled). */
	public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos) {
		float speed = m_21205_().m_41691_(state);
		if (speed > 1.0F) {
			int efficiency = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44984_, m_21205_());
			if (efficiency > 0 && !m_21205_().m_41619_())
				speed += efficiency * efficiency + 1;
		}
		// Conduit Power does not count as Haste here, unlike the game.
		net.minecraft.world.effect.MobEffectInstance haste = m_21124_(net.minecraft.world.effect.MobEffects.f_19598_);
		if (haste != null)
			speed *= 1.0F + (haste.m_19564_() + 1) * 0.2F;
		net.minecraft.world.effect.MobEffectInstance fatigue = m_21124_(net.minecraft.world.effect.MobEffects.f_19599_);
		if (fatigue != null)
			speed *= switch (fatigue.m_19564_()) {
				case 0 -> 0.3F;
				case 1 -> 0.09F;
				case 2 -> 0.0027F;
				default -> 8.1E-4F;
			};
		// Aqua Affinity does not lift the water penalty here, unlike the game.
		if (m_5842_())
			speed /= 5.0F;
		if (!m_20096_())
			speed /= 5.0F;
		net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, speed, pos);
		return MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getNewSpeed();
	}

	/** Eating fills the food bar by the food's nutrition and saturation. */
	@Override
	public ItemStack m_5584_(Level level, ItemStack food) {
		net.minecraft.world.food.FoodProperties props = food.getFoodProperties(this);
		if (props != null)
			foodData.m_38707_(props.m_38744_(), props.m_38745_());
		return super.m_5584_(level, food);
	}

	private int attackStrengthTicker;

	public float m_36333_() { // getCurrentItemAttackStrengthDelay
		return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
	}

	/** How far the attack has recharged since the last swing, 0 to 1. */
	public float m_36403_(float partialTick) { // getAttackStrengthScale
		return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / m_36333_()));
	}

	public void m_36334_() { // resetAttackStrengthTicker
		attackStrengthTicker = 0;
	}

	/** The menu this player has open; its own inventory's menu while no other is. */
	public net.minecraft.world.inventory.AbstractContainerMenu f_36096_ = f_36095_; // containerMenu

	/** Closes the open menu (PlayerContainerEvent.Close is posted): the player is back in its own inventory's menu. */
	public void m_6915_() { // closeContainer
		if (f_36096_ != f_36095_) {
			f_36096_.m_6877_(this);
			net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Close(this, f_36096_));
		}
		f_36096_ = f_36095_;
	}

	public float m_36336_() { // getLuck
		return (float) m_21133_(Attributes.f_22286_);
	}

	/** Opens a menu; only a server player has menus to open. */
	public java.util.OptionalInt m_5893_(net.minecraft.world.MenuProvider provider) { // openMenu
		return java.util.OptionalInt.empty();
	}

	/** The player right-clicks an entity: PlayerInteractEvent.EntityInteract, then the entity answers, unless the event is cancelled. */
	public net.minecraft.world.InteractionResult m_36157_(Entity entity, net.minecraft.world.InteractionHand hand) { // interactOn
		if (m_5833_())
			return net.minecraft.world.InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity)))
			return net.minecraft.world.InteractionResult.PASS;
		return entity.m_6096_(this, hand);
	}

	/** The arrows a bow would shoot: the off hand, the main hand, then the inventory; a creative player always has one. */
	public ItemStack m_6298_(ItemStack weapon) { // getProjectile
		// The weapon is ignored and only one item is looked for; the game asks the weapon which
		// projectiles it takes.
		if (m_21206_().m_150930_(net.minecraft.world.item.Items.f_42412_))
			return m_21206_();
		if (m_21205_().m_150930_(net.minecraft.world.item.Items.f_42412_))
			return m_21205_();
		for (int i = 0; i < inventory.m_6643_(); i++)
			if (inventory.m_8020_(i).m_150930_(net.minecraft.world.item.Items.f_42412_))
				return inventory.m_8020_(i);
		return abilities.f_35937_ ? new ItemStack(net.minecraft.world.item.Items.f_42412_) : ItemStack.f_41583_;
	}

	/** Whether the entity is within the player's entity reach (3 blocks) plus the padding, from its eyes to the nearest point of the entity's box. */
	public boolean canReach(Entity entity, double padding) { // Forge
		net.minecraft.world.phys.Vec3 eye = m_146892_();
		net.minecraft.world.phys.AABB box = entity.m_20191_();
		double dx = Math.max(box.f_82288_ - eye.f_82479_, Math.max(0.0, eye.f_82479_ - box.f_82291_));
		double dy = Math.max(box.f_82289_ - eye.f_82480_, Math.max(0.0, eye.f_82480_ - box.f_82292_));
		double dz = Math.max(box.f_82290_ - eye.f_82481_, Math.max(0.0, eye.f_82481_ - box.f_82293_));
		// Fixed at 3 here; Forge reads the entity reach attribute and adds 3 for a creative
		// player.
		double reach = 3.0 + padding;
		return dx * dx + dy * dy + dz * dz < reach * reach;
	}
}
