// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, item use and the hurt/heal/death pipeline with Forge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes = new AttributeMap();
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	protected final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
	protected final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new LinkedHashMap<>();
	private final RandomSource random = RandomSource.m_216327_();
	private float health;
	private float absorption;
	private float lastHurt;
	private boolean dead;
	private LivingEntity lastHurtByMob;
	private LivingEntity lastHurtMob;
	private DamageSource lastDamageSource;
	private long lastDamageStamp;
	private ItemStack useItem = ItemStack.f_41583_;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	private int useItemRemaining;
	public int f_20916_; // hurtTime
	public int f_20919_; // deathTime

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		defineAttributes(attributes);
		this.health = m_21233_();
	}

	/** Sets this kind's attribute defaults (what the game's attribute suppliers hold). */
	protected void defineAttributes(AttributeMap attributes) {
	}

	// attributes and health

	public AttributeMap m_21204_() { // getAttributes
		return attributes;
	}

	public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
		return attributes.m_22146_(attribute);
	}

	public double m_21133_(Attribute attribute) { // getAttributeValue
		return attributes.m_22181_(attribute);
	}

	public double m_21172_(Attribute attribute) { // getAttributeBaseValue
		return attributes.m_22146_(attribute).m_22115_();
	}

	public float m_21223_() { // getHealth
		return health;
	}

	public void m_21153_(float value) { // setHealth
		health = Math.max(0, Math.min(value, m_21233_()));
	}

	public float m_21233_() { // getMaxHealth
		return (float) m_21133_(Attributes.f_22276_);
	}

	public float m_6103_() { // getAbsorptionAmount
		return absorption;
	}

	public void m_7911_(float v) { // setAbsorptionAmount
		absorption = Math.max(0, v);
	}

	public int m_21230_() { // getArmorValue
		// Worn ArmorItem defence is added straight onto the armor attribute here, while in the
		// game armor pieces count only through the attribute modifiers they grant.
		int armor = (int) m_21133_(Attributes.f_22284_);
		for (ItemStack s : armorItemsView())
			if (s.m_41720_() instanceof ArmorItem a)
				armor += a.m_40404_();
		return armor;
	}

	public RandomSource m_217043_() { // getRandom
		return random;
	}

	public MobType m_6336_() { // getMobType
		return MobType.f_21640_;
	}

	public boolean m_21224_() { // isDeadOrDying
		return health <= 0;
	}

	@Override
	public boolean m_6084_() { // isAlive
		return super.m_6084_() && !m_21224_();
	}

	public LivingEntity m_21188_() { // getLastHurtByMob
		return lastHurtByMob;
	}

	public void m_6703_(LivingEntity mob) { // setLastHurtByMob
		lastHurtByMob = mob;
	}

	public LivingEntity m_21214_() { // getLastHurtMob
		return lastHurtMob;
	}

	public void m_21335_(Entity e) { // setLastHurtMob
		if (e instanceof LivingEntity l)
			lastHurtMob = l;
	}

	/** The source of the last damage taken, forgotten once more than 40 ticks have passed since. */
	public DamageSource m_21225_() { // getLastDamageSource
		if (m_9236_().m_46467_() - lastDamageStamp > 40L)
			lastDamageSource = null;
		return lastDamageSource;
	}

	// effects

	public Collection<MobEffectInstance> m_21220_() { // getActiveEffects
		return activeEffects.values();
	}

	public Map<MobEffect, MobEffectInstance> m_21221_() { // getActiveEffectsMap
		return activeEffects;
	}

	public boolean m_21023_(MobEffect effect) { // hasEffect
		return activeEffects.containsKey(effect);
	}

	public MobEffectInstance m_21124_(MobEffect effect) { // getEffect
		return activeEffects.get(effect);
	}

	public boolean m_7292_(MobEffectInstance instance) { // addEffect
		return m_147207_(instance, null);
	}

	public boolean m_147207_(MobEffectInstance instance, Entity source) { // addEffect(instance, source)
		if (!m_7301_(instance))
			return false;
		MobEffectInstance old = activeEffects.get(instance.m_19544_());
		if (old == null) {
			activeEffects.put(instance.m_19544_(), instance);
			MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, null, instance, source));
			onEffectAdded(instance);
			return true;
		}
		MobEffectInstance before = new MobEffectInstance(old);
		if (old.m_19558_(instance)) {
			MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, before, old, source));
			onEffectUpdated(old);
			return true;
		}
		return false;
	}

	public void m_147215_(MobEffectInstance instance, Entity source) { // forceAddEffect
		// No canBeAffected check here, while the game's forceAddEffect does nothing when
		// canBeAffected refuses the effect.
		if (activeEffects.put(instance.m_19544_(), instance) == null)
			onEffectAdded(instance);
		else
			onEffectUpdated(instance);
	}

	/** An effect began, grew or ended on this entity; a server player tells its client of it. */
	protected void onEffectAdded(MobEffectInstance instance) {
	}

	protected void onEffectUpdated(MobEffectInstance instance) {
	}

	protected void onEffectRemoved(MobEffectInstance instance) {
	}

	public boolean m_7301_(MobEffectInstance instance) { // canBeAffected
		MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
		MinecraftForge.EVENT_BUS.post(event);
		if (event.getResult() != Event.Result.DEFAULT)
			return event.getResult() == Event.Result.ALLOW;
		if (m_6336_() == MobType.f_21641_)
			return instance.m_19544_() != MobEffects.f_19605_ && instance.m_19544_() != MobEffects.f_19614_;
		return true;
	}

	public boolean m_21195_(MobEffect effect) { // removeEffect
		MobEffectInstance inst = activeEffects.get(effect);
		if (inst == null || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, inst)))
			return false;
		activeEffects.remove(effect);
		onEffectRemoved(inst);
		return true;
	}

	public boolean m_21219_() { // removeAllEffects
		boolean any = false;
		for (MobEffect e : new ArrayList<>(activeEffects.keySet()))
			any |= m_21195_(e);
		return any;
	}

	protected void tickEffects() {
		for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
			if (!m_6084_())
				return;
			if (!inst.m_19552_(this, () -> {
			}) && activeEffects.get(inst.m_19544_()) == inst) {
				if (!MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst))) {
					activeEffects.remove(inst.m_19544_());
					onEffectRemoved(inst);
				}
			}
		}
	}

	// equipment

	public ItemStack m_6844_(EquipmentSlot slot) { // getItemBySlot
		return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_());
	}

	public void m_8061_(EquipmentSlot slot, ItemStack stack) { // setItemSlot
		if (slot.m_20743_() == EquipmentSlot.Type.HAND)
			handItems.set(slot.m_20749_(), stack);
		else
			armorItems.set(slot.m_20749_(), stack);
	}

	private List<ItemStack> armorItemsView() {
		List<ItemStack> out = new ArrayList<>();
		for (EquipmentSlot s : EquipmentSlot.values())
			if (s.m_20743_() == EquipmentSlot.Type.ARMOR)
				out.add(m_6844_(s));
		return out;
	}

	public Iterable<ItemStack> m_6168_() { // getArmorSlots
		return armorItemsView();
	}

	public Iterable<ItemStack> m_20158_() { // getHandSlots
		return List.of(m_21205_(), m_21206_());
	}

	public ItemStack m_21205_() { // getMainHandItem
		return m_6844_(EquipmentSlot.MAINHAND);
	}

	public ItemStack m_21206_() { // getOffhandItem
		return m_6844_(EquipmentSlot.OFFHAND);
	}

	public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
		return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
		m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	/**
	 * Empty in this stub, while the game broadcasts an entity event so clients show the item
	 * breaking.
	 */
	public void m_21166_(EquipmentSlot slot) { // broadcastBreakEvent
	}

	/**
	 * Empty in this stub, while the game starts the arm swing and, on a server, sends the
	 * animation to tracking clients.
	 */
	public void m_21011_(InteractionHand hand, boolean update) { // swing
	}

	/** Posts LivingEquipmentChangeEvent for each slot whose stack changed since the last tick, as the game's tick does. */
	protected void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack now = m_6844_(slot);
			ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
			if (!sameStack(before, now)) {
				MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
				lastEquipment.put(slot, now.m_41777_());
			}
		}
	}

	private static boolean sameStack(ItemStack a, ItemStack b) {
		if (a.m_41619_() && b.m_41619_())
			return true;
		return a.m_41720_() == b.m_41720_() && a.m_41613_() == b.m_41613_() && java.util.Objects.equals(a.m_41783_(), b.m_41783_());
	}

	// item use

	public void m_6672_(InteractionHand hand) { // startUsingItem
		ItemStack stack = m_21120_(hand);
		if (stack.m_41619_() || m_6117_())
			return;
		LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41720_().m_8105_(stack));
		if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0)
			return;
		useItem = stack;
		usedHand = hand;
		useItemRemaining = start.getDuration();
	}

	public boolean m_6117_() { // isUsingItem
		return !useItem.m_41619_();
	}

	public ItemStack m_21211_() { // getUseItem
		return useItem;
	}

	public InteractionHand m_7655_() { // getUsedItemHand
		return usedHand;
	}

	public int m_21212_() { // getUseItemRemainingTicks
		return useItemRemaining;
	}

	public boolean m_21254_() { // isBlocking
		return m_6117_() && useItem.m_41720_().m_6164_(useItem) == UseAnim.BLOCK && useItem.m_41720_().m_8105_(useItem) - useItemRemaining >= 5;
	}

	public void m_5810_() { // stopUsingItem: no event (Stop is posted only when the user lets go)
		useItem = ItemStack.f_41583_;
		useItemRemaining = 0;
	}

	protected void updateUsingItem() {
		if (!m_6117_())
			return;
		if (m_21120_(usedHand) != useItem) {
			m_5810_();
			return;
		}
		LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
		if (!MinecraftForge.EVENT_BUS.post(tick))
			useItemRemaining = tick.getDuration();
		if (--useItemRemaining <= 0 && !useItem.m_41720_().useOnRelease(useItem))
			completeUsingItem();
	}

	protected void completeUsingItem() {
		ItemStack used = useItem;
		ItemStack copy = used.m_41777_();
		ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
		LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, copy, 0, result);
		MinecraftForge.EVENT_BUS.post(finish);
		if (finish.getResultStack() != used)
			m_21008_(usedHand, finish.getResultStack());
		useItem = ItemStack.f_41583_;
		useItemRemaining = 0;
	}

	// hurt, heal, fall, death

	/** The game's damage pipeline: LivingAttackEvent, shield, LivingHurtEvent, armour and resistance, LivingDamageEvent, absorption, health, death. */
	@Override
	public boolean m_6469_(DamageSource source, float amount) { // hurt
		if (m_6673_(source) || m_9236_().m_5776_() || m_21224_())
			return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
			return false;
		if (isFireDamage(source) && m_21023_(MobEffects.f_19607_))
			return false;
		if (amount > 0 && m_21254_() && source.m_7640_() != null && !source.m_276093_(DamageTypes.f_268515_)) {
			ShieldBlockEvent block = new ShieldBlockEvent(this, source, amount);
			if (!MinecraftForge.EVENT_BUS.post(block)) {
				if (block.shieldTakesDamage())
					useItem.m_41622_(1 + (int) Math.floor(block.getBlockedDamage()), this, e -> e.m_21166_(EquipmentSlot.OFFHAND));
				amount -= block.getBlockedDamage();
			}
		}
		boolean repeated = f_19802_ > 10;
		if (repeated) {
			if (amount <= lastHurt)
				return false;
			float full = amount;
			amount -= lastHurt;
			lastHurt = full;
		} else {
			lastHurt = amount;
			f_19802_ = 20;
			f_20916_ = 10;
		}
		if (!actuallyHurt(source, amount)) {
			if (m_21224_())
				m_6667_(source);
			return false;
		}
		// Unlike the game's hurt, no knockback from the attacker, hurt sound or hurt entity event
		// follows a hit here.
		if (source.m_7639_() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			attacker.m_21335_(this);
		}
		if (m_21224_())
			m_6667_(source);
		// as in the game, the death (and its drops) comes before this hit is stored as the last damage
		lastDamageSource = source;
		lastDamageStamp = m_9236_().m_46467_();
		return true;
	}

	private static boolean isFireDamage(DamageSource s) {
		return s.m_276093_(DamageTypes.f_268631_) || s.m_276093_(DamageTypes.f_268468_) || s.m_276093_(DamageTypes.f_268546_);
	}

	protected boolean actuallyHurt(DamageSource source, float amount) {
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(hurt))
			return false;
		amount = hurt.getAmount();
		if (amount <= 0)
			return false;
		if (!bypassesArmor(source)) {
			float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
			float f = 2.0F + toughness / 4.0F;
			float g = Math.min(20.0F, Math.max(armor - amount / f, armor * 0.2F));
			amount = amount * (1.0F - g / 25.0F);
		}
		MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
		if (resistance != null)
			amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
		// The game also lowers the amount for protection enchantments before this event, and this
		// stub skips that step.
		LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(damage))
			return false;
		amount = damage.getAmount();
		float absorbed = Math.min(absorption, amount);
		absorption -= absorbed;
		amount -= absorbed;
		if (amount > 0)
			m_21153_(health - amount);
		return true;
	}

	private static boolean bypassesArmor(DamageSource s) {
		return s.m_276093_(DamageTypes.f_268515_) || s.m_276093_(DamageTypes.f_268530_) || s.m_276093_(DamageTypes.f_268493_) || s.m_276093_(DamageTypes.f_268671_) || s.m_276093_(DamageTypes.f_268722_) || s.m_276093_(DamageTypes.f_268468_) || s.m_276093_(DamageTypes.f_268444_) || s.m_276093_(DamageTypes.f_268612_) || s.m_276093_(DamageTypes.f_268441_) || s.m_276093_(DamageTypes.f_286979_) || s.m_276093_(DamageTypes.FLY_INTO_WALL) || s.m_276093_(DamageTypes.f_268433_);
	}

	public void m_5634_(float amount) { // heal
		LivingHealEvent event = new LivingHealEvent(this, amount);
		if (MinecraftForge.EVENT_BUS.post(event))
			return;
		// The game returns when the event leaves an amount of zero or less, while here a negative
		// amount lowers health, clamped at zero by m_21153_.
		if (health > 0)
			m_21153_(health + event.getAmount());
	}

	/** Landing after a fall: LivingFallEvent, then fall damage for the distance beyond 3 blocks. */
	public boolean m_142535_(float distance, float multiplier, DamageSource source) { // causeFallDamage
		LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		// Jump Boost comes off the rounded damage here, while the game takes amplifier+1 off the
		// distance before multiplying. With 6 blocks, multiplier 2 and amplifier 0, this gives
		// ceil(3*2)-1=5 where the game gives ceil((6-3-1)*2)=4.
		int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
		if (jump != null)
			damage -= jump.m_19564_() + 1;
		if (damage <= 0)
			return false;
		m_6469_(source, damage);
		return true;
	}

	public void m_6135_() { // jumpFromGround
		// A fixed 0.42, while the game scales jump power by the block's jump factor, adds Jump
		// Boost and pushes forward when sprinting.
		m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
		m_6853_(false);
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
	}

	public void m_6667_(DamageSource source) { // die
		if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)))
			return;
		dead = true;
		List<ItemEntity> drops = new ArrayList<>();
		// Only the loot table drops here, while the game's death loot also includes custom drops,
		// equipment and experience.
		dropAllDeathLoot(source, drops);
		int looting = source.m_7639_() instanceof LivingEntity l ? net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44982_, l.m_21205_()) : 0;
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, lastHurtByMob != null)))
			drops.forEach(m_9236_()::m_7967_);
		if (!(this instanceof net.minecraft.world.entity.player.Player))
			m_142687_(RemovalReason.KILLED);
	}

	public boolean isDead() {
		return dead;
	}

	/** What this entity leaves when it dies: its loot table, rolled with its killer, as the game's dropFromLootTable does (nothing when no data file defines the table). */
	protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) {
		if (!(m_9236_() instanceof net.minecraft.server.level.ServerLevel level) || m_5743_() == null)
			return;
		net.minecraft.world.level.storage.loot.LootTable table = level.m_7654_().m_278653_().m_278676_(m_5743_());
		net.minecraft.world.level.storage.loot.LootParams.Builder params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
				.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, this)
				.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, m_20182_())
				.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81457_, source)
				.m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81458_, source.m_7639_())
				.m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81459_, source.m_7640_());
		if (lastHurtByMob instanceof net.minecraft.world.entity.player.Player player)
			params.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81456_, player).m_287239_(player.m_36336_());
		for (ItemStack stack : table.m_287195_(params.m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81415_)))
			drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
	}

	@Override
	public void m_8119_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)))
			return;
		super.m_8119_();
		if (f_20916_ > 0)
			f_20916_--;
		tickEffects();
		updateUsingItem();
		detectEquipmentUpdates();
		if (!m_9236_().m_5776_() && !m_213877_() && !m_21224_())
			serverAiStep();
		if (m_20069_() && !m_21023_(MobEffects.f_19608_)) {
			int air = m_20146_() - 1;
			m_20301_(air);
			if (air <= -20) {
				m_20301_(0);
				m_6469_(m_269291_().m_269063_(), 2.0F);
			}
		} else if (m_20146_() < m_6062_()) {
			m_20301_(Math.min(m_6062_(), m_20146_() + 4));
		}
		if (m_21224_())
			f_20919_++;
	}

	/** The entity's own mind, on the server while it lives: a mob's goals run here; others have none. */
	protected void serverAiStep() {
	}

	private float speed;

	/** Nobody sleeps in the stand-in: it has no beds to sleep in. */
	public boolean m_5803_() { // isSleeping
		return false;
	}

	public void m_7910_(float speed) { // setSpeed
		this.speed = speed;
	}

	public float f_20902_; // zza (forward input)
	private boolean fallFlying;

	public boolean m_21255_() { // isFallFlying
		return fallFlying;
	}

	/** Starts or stops gliding, as the game's fall-flying flag. */
	protected void setFallFlying(boolean v) {
		fallFlying = v;
	}

	/** Eats the stack: one is used up. */
	public ItemStack m_5584_(Level level, ItemStack food) { // eat
		if (food.m_41614_())
			food.m_41774_(1);
		return food;
	}

	public boolean m_6147_() { // onClimbable
		// Only vines count here, while the game accepts any block in the climbable tag, such as
		// ladders and scaffolding, and open trapdoors over ladders.
		return !m_5833_() && m_146900_().m_60734_() instanceof net.minecraft.world.level.block.VineBlock;
	}

	/** Pushed away from (x, z) by the strength, less knockback resistance; halves the old motion, as the game does. */
	public void m_147240_(double strength, double x, double z) { // knockback
		// No LivingKnockBackEvent is posted here, while Forge posts one first and uses the
		// strength and direction it returns.
		strength *= 1.0 - m_21133_(Attributes.f_22278_);
		if (strength <= 0)
			return;
		net.minecraft.world.phys.Vec3 old = m_20184_();
		net.minecraft.world.phys.Vec3 push = new net.minecraft.world.phys.Vec3(x, 0, z).m_82541_().m_82490_(strength);
		m_20334_(old.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_, old.f_82481_ / 2.0 - push.f_82481_);
	}

	/** True when no block with collision lies on the line from this entity's eyes to the other's, within 128 blocks. */
	public boolean m_142582_(Entity other) { // hasLineOfSight
		if (other.m_9236_() != m_9236_())
			return false;
		net.minecraft.world.phys.Vec3 from = m_146892_(), to = other.m_146892_();
		double dist = from.m_82554_(to);
		if (dist > 128.0)
			return false;
		// Points every 0.1 blocks along the line are tested against whole blocks here, while the
		// game clips the ray against each block's collision shape, so partial blocks can give
		// other results.
		for (double d = 0; d < dist; d += 0.1) {
			net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274446_(from.m_82549_(to.m_82546_(from).m_82490_(d / dist))));
			if (!state.m_60795_() && state.m_60734_().properties().hasCollision())
				return false;
		}
		return true;
	}

	public net.minecraft.resources.ResourceLocation m_5743_() { // getLootTable
		net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(m_6095_());
		return id == null ? null : new net.minecraft.resources.ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
	}

	/** Lets go of the item in use (a drawn bow shoots, a charged crossbow loads): LivingEntityUseItemEvent.Stop, then the item's release, unless the event is cancelled; an item used until let go has one more tick of use. */
	public void m_21253_() { // releaseUsingItem
		if (m_6117_() && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)))
			useItem.m_41674_(m_9236_(), this, useItemRemaining);
		if (m_6117_() && useItem.m_41720_().useOnRelease(useItem))
			updateUsingItem();
		useItem = ItemStack.f_41583_;
		useItemRemaining = 0;
	}

	private net.minecraft.world.entity.player.Player lastHurtByPlayer;
	private int noActionTime;

	public void m_6674_(net.minecraft.world.InteractionHand hand) { // swing
		m_21011_(hand, false);
	}

	public void m_21190_(net.minecraft.world.InteractionHand hand) { // broadcastBreakEvent(hand)
		m_21166_(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public float m_6113_() { // getSpeed
		// This returns the movement speed attribute, so the value m_7910_ stores is never read,
		// while the game's getSpeed returns that stored value.
		return (float) m_21133_(Attributes.f_22279_);
	}

	public void m_6598_(net.minecraft.world.entity.player.Player player) { // setLastHurtByPlayer
		lastHurtByPlayer = player;
	}

	public void m_21310_(int ticks) { // setNoActionTime
		noActionTime = ticks;
	}

	public int m_21216_() { // getNoActionTime
		return noActionTime;
	}

	public float f_20885_; // yHeadRot
	public float f_20883_; // yBodyRot

	public void m_5616_(float rot) { // setYHeadRot
		f_20885_ = rot;
	}

	public void m_5618_(float rot) { // setYBodyRot
		f_20883_ = rot;
	}

	/** Invisible while under the Invisibility effect. */
	public boolean m_20145_() { // isInvisible
		return m_21023_(net.minecraft.world.effect.MobEffects.f_19609_);
	}
}
