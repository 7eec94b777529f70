/*
 * Makes hostile monsters tougher while the MORE_DANGEROUS_MONSTERS game rule is on, giving each
 * one random armor, a weapon chosen by mob kind, an optional shield, random enchantments,
 * attribute boosts and persistence. Monsters reach enhanceMonster from three places: a capped pass
 * over a level's entities when the level loads, a queue of loaded chunks, and a queue of monsters
 * joining a level. Both queues share one 50 ms timer in lastProcessTime and are drained only from
 * inside event handlers, so leftover work waits for a later event. Item and enchantment lists are
 * built once from the registries and then reused. An in-memory UUID set plus a saved data flag
 * keep a monster from being enhanced twice.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The modid ties this subscriber to the mod. Every handler below is static, which class-level
 * registration on the Forge bus requires.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class MoreDangerousMonstersProcedure {

	// 队列处理配置
	private static final int MAX_ENTITIES_PER_TICK = 10; // 每批处理的最大实体数量
	/**
	 * Shared by both queues through lastProcessTime: a drain of either queue that starts within 50
	 * ms of the last drain of either one returns without doing any work.
	 */
	private static final long PROCESS_INTERVAL_MS = 50; // 处理间隔（毫秒）

	// 装备缓存
	private static final Map<EquipmentSlot, List<Item>> ARMOR_BY_SLOT = new HashMap<>();
	/**
	 * Stays null until initModItems runs. A non-null value together with a non-empty ARMOR_BY_SLOT
	 * is what marks the item scan as done.
	 */
	private static List<Item> MOD_WEAPON_ITEMS = null;
	/**
	 * Holds only the SWORD, AXE, BOW and CROSSBOW keys, so lookups in equipSmartWeapon must stay
	 * within those four.
	 */
	private static Map<String, List<Item>> WEAPON_CATEGORIES = null;

	// 附魔缓存（按物品类型分类）
	private static final Map<String, List<Enchantment>> ENCHANTMENT_CACHE = new HashMap<>();
	/**
	 * Set only by initEnchantmentCache, which only onWorldLoad calls. Until then ENCHANTMENT_CACHE
	 * is empty and every enchantment lookup returns null.
	 */
	private static boolean enchantmentCacheInitialized = false;

	// 强化生物追踪集合
	private static final Set<UUID> ENHANCED_MOBS = Collections.newSetFromMap(new ConcurrentHashMap<>());

	// 处理队列
	private static final Queue<ChunkTask> PENDING_CHUNKS = new LinkedList<>();
	/**
	 * Both queues are plain LinkedLists that are drained only from within the event handlers. An
	 * entry waits here until a later handler call finds the interval has passed.
	 */
	private static final Queue<EntityTask> PENDING_ENTITIES = new LinkedList<>();
	/**
	 * Re-entry guards. Each flag is set while its drain runs, so an event raised during that drain
	 * only enqueues work instead of starting a second drain; every exit path of a drain clears its
	 * flag again.
	 */
	private static boolean isProcessingChunks = false;
	private static boolean isProcessingEntities = false;
	/**
	 * Time of the last drain of either queue, as System.currentTimeMillis. It starts at 0, so the
	 * first drain is never held back.
	 */
	private static long lastProcessTime = 0;

	// 区块任务
	private static class ChunkTask {
		final ServerLevel level;
		final LevelChunk chunk;
		final String chunkKey;

		ChunkTask(ServerLevel level, LevelChunk chunk, String chunkKey) {
			this.level = level;
			this.chunk = chunk;
			this.chunkKey = chunkKey;
		}
	}

	// 实体任务
	private static class EntityTask {
		/**
		 * The task keeps the Monster object itself, so a monster that dies before its turn is
		 * caught by the m_6084_ test when the queue is drained.
		 */
		final Monster monster;
		final ServerLevel level;

		EntityTask(Monster monster, ServerLevel level) {
			this.monster = monster;
			this.level = level;
		}
	}
	
	// 原版护甲配置
	private static final Map<EquipmentSlot, List<Supplier<Item>>> VANILLA_ARMOR_BY_SLOT = new HashMap<EquipmentSlot, List<Supplier<Item>>>() {{
		// The suppliers delay reading the Items fields until getArmorForSlot calls get(). Each of
		// the four slots lists six items, and any of them the registry scan also finds appears
		// twice in that slot's pool, doubling its chance of being picked.
		put(EquipmentSlot.HEAD, Arrays.asList(
			() -> Items.f_42407_,
			() -> Items.f_42464_,
			() -> Items.f_42468_,
			() -> Items.f_42476_,
			() -> Items.f_42472_,
			() -> Items.f_42480_
		));
		put(EquipmentSlot.CHEST, Arrays.asList(
			() -> Items.f_42408_,
			() -> Items.f_42465_,
			() -> Items.f_42469_,
			() -> Items.f_42477_,
			() -> Items.f_42473_,
			() -> Items.f_42481_
		));
		put(EquipmentSlot.LEGS, Arrays.asList(
			() -> Items.f_42462_,
			() -> Items.f_42466_,
			() -> Items.f_42470_,
			() -> Items.f_42478_,
			() -> Items.f_42474_,
			() -> Items.f_42482_
		));
		put(EquipmentSlot.FEET, Arrays.asList(
			() -> Items.f_42463_,
			() -> Items.f_42467_,
			() -> Items.f_42471_,
			() -> Items.f_42479_,
			() -> Items.f_42475_,
			() -> Items.f_42483_
		));
	}};

	// 物品类型常量
	private static final String ITEM_TYPE_SWORD = "SWORD";
	/**
	 * These keys are shared by ENCHANTMENT_CACHE, WEAPON_CATEGORIES and getItemType, so each key
	 * must match exactly in all three places.
	 */
	private static final String ITEM_TYPE_AXE = "AXE";
	private static final String ITEM_TYPE_BOW = "BOW";
	private static final String ITEM_TYPE_CROSSBOW = "CROSSBOW";
	private static final String ITEM_TYPE_ARMOR = "ARMOR";
	private static final String ITEM_TYPE_SHIELD = "SHIELD";
	private static final String ITEM_TYPE_GENERIC = "GENERIC";

	@SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // Only server levels qualify, and the rule is read from the loading level's own game
        // rules, so each level load checks it again.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_6106_().m_5470_().m_46207_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS)) {
                // The enchantment flag also gates initModItems here. initModItems has its own
                // early-return check and is called again from equipSmartWeapon.
                if (!enchantmentCacheInitialized) {
                    initEnchantmentCache();
                    initModItems();
                }

                // 交给服务器执行器延后处理
                serverLevel.m_7654_().execute(() -> {
                    // Hands the scan to the server's executor. processExistingEntities enhances at
                    // most 20 monsters per level load, so later arrivals depend on the chunk and
                    // join handlers.
                    processExistingEntities(serverLevel);
                });
            }
        }
    }

	@SubscribeEvent 
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_6106_().m_5470_().m_46207_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS)) {
                ChunkAccess chunk = event.getChunk();
                if (chunk instanceof LevelChunk levelChunk) {
                    // The key is the dimension id followed by the chunk's x and z; a chunk at x =
                    // 3, z = -7 gives "<dimension id>:3:-7".
                    String chunkKey = String.format("%s:%d:%d", 
                        serverLevel.m_46472_().m_135782_().toString(),
                        chunk.m_7697_().f_45578_,
                        chunk.m_7697_().f_45579_);
                    
                    // 添加到处理队列
                    PENDING_CHUNKS.add(new ChunkTask(serverLevel, levelChunk, chunkKey));
                    
                    // 如果没有正在处理，启动处理
                    if (!isProcessingChunks) {
                        // Setting the flag before draining means a chunk load triggered during the
                        // drain only adds to the queue.
                        isProcessingChunks = true;
                        processPendingChunks();
                    }
                }
            }
        }
    }

	/**
	 * Handles at most one chunk per pass, oldest first. The recursive call right after a pass
	 * normally finds less than 50 ms since lastProcessTime was set and returns. Unless the work
	 * took 50 ms or more, each chunk-load event therefore processes one queued chunk, and the
	 * backlog only shrinks as more chunks load.
	 */
	private static void processPendingChunks() {
        if (PENDING_CHUNKS.isEmpty()) {
            isProcessingChunks = false;
            return;
        }
        
        // 控制处理频率
        long now = System.currentTimeMillis();
        // Example: a drain at t = 1000 ms holds back any drain of either queue until t = 1050, so
        // a load at t = 1020 only adds its chunk to the queue.
        if (now - lastProcessTime < PROCESS_INTERVAL_MS) {
            // 间隔未到，释放处理标记，留待下次事件继续处理
            isProcessingChunks = false;
            return;
        }
        lastProcessTime = now;
        
        // 处理一个区块任务
        ChunkTask task = PENDING_CHUNKS.poll();
        if (task != null && task.level != null) {
            try {
                // An exception from one chunk is swallowed so the queue keeps moving. Monsters
                // already added to ENHANCED_MOBS in that chunk stay there.
                processChunkEntities(task.level, task.chunk);
            } catch (Exception e) {
                // 静默处理异常
            }
            
            // 如果还有任务，继续处理
            if (!PENDING_CHUNKS.isEmpty()) {
                isProcessingChunks = true;
                processPendingChunks();
            } else {
                isProcessingChunks = false;
            }
        } else {
            isProcessingChunks = false;
        }
    }

	@SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        LevelAccessor world = event.getLevel();
        
        // Only server levels pass this test. The UUID check only skips monsters already enhanced
        // this session, so a monster that joins twice before its task runs can be queued twice;
        // processPendingEntities checks again.
        if (entity != null && !world.m_5776_() && world instanceof ServerLevel serverLevel) {
            // The same m_6084_ test is repeated at drain time, because the monster's state can
            // change while it waits in the queue.
            if (entity instanceof Monster monster && entity.m_6084_()) {
                if (serverLevel.m_6106_().m_5470_().m_46207_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS)) {
                    // 检查生物是否已经在处理集合中
                    if (!ENHANCED_MOBS.contains(entity.m_20148_())) {
                        // 添加到处理队列
                        PENDING_ENTITIES.add(new EntityTask(monster, serverLevel));
                        
                        // 如果没有正在处理，启动处理
                        if (!isProcessingEntities) {
                            isProcessingEntities = true;
                            processPendingEntities();
                        }
                    }
                }
            }
        }
    }

	/**
	 * Polls up to MAX_ENTITIES_PER_TICK tasks per pass, and count also rises for tasks skipped as
	 * failing m_6084_ or already enhanced. Example: with 25 queued and the interval passed, 10 are
	 * polled and 15 remain. The recursive call then usually hits the interval check, and those 15
	 * wait for later join events.
	 */
	private static void processPendingEntities() {
        if (PENDING_ENTITIES.isEmpty()) {
            isProcessingEntities = false;
            return;
        }
        
        // 控制处理频率
        long now = System.currentTimeMillis();
        if (now - lastProcessTime < PROCESS_INTERVAL_MS) {
            // 间隔未到，释放处理标记，留待下次事件继续处理
            isProcessingEntities = false;
            return;
        }
        lastProcessTime = now;
        
        // 批量处理实体（最多处理MAX_ENTITIES_PER_TICK个）
        int count = 0;
        while (!PENDING_ENTITIES.isEmpty() && count < MAX_ENTITIES_PER_TICK) {
            EntityTask task = PENDING_ENTITIES.poll();
            if (task == null) break;
            try {
                // The UUID is added before enhanceMonster, so a monster whose enhancement fails is
                // still marked and is not retried this session.
                if (task.monster.m_6084_() && !ENHANCED_MOBS.contains(task.monster.m_20148_())) {
                    ENHANCED_MOBS.add(task.monster.m_20148_());
                    enhanceMonster(task.monster, task.level);
                }
            } catch (Exception e) {
                // 静默处理异常
            }
            count++;
        }
        
        // 如果还有任务，继续处理
        if (!PENDING_ENTITIES.isEmpty()) {
            isProcessingEntities = true;
            processPendingEntities();
        } else {
            isProcessingEntities = false;
        }
    }

	/**
	 * Builds ENCHANTMENT_CACHE by asking each registered enchantment whether it applies to one
	 * sample stack per type key. An enchantment that fits several samples is listed under each of
	 * those keys, and one that fits none is never picked.
	 */
	private static void initEnchantmentCache() {
		if (enchantmentCacheInitialized) return;
		
		// 创建测试物品用于enchantment.m_6081_()测试
		ItemStack swordTest = new ItemStack(Items.f_42383_);
		ItemStack axeTest = new ItemStack(Items.f_42386_);
		ItemStack bowTest = new ItemStack(Items.f_42411_);
		ItemStack crossbowTest = new ItemStack(Items.f_42717_);
		ItemStack armorTest = new ItemStack(Items.f_42469_);
		ItemStack shieldTest = new ItemStack(Items.f_42740_);
		ItemStack genericTest = new ItemStack(Items.f_42416_);
		
		for (Enchantment enchant : ForgeRegistries.ENCHANTMENTS) {
			ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchant);
			if (id == null) continue;
			
			// Enchantments for which m_6589_ returns true are left out of every category.
			if (enchant.m_6589_()) continue;
			
			// 直接使用enchantment.m_6081_()测试各种物品类型
			if (enchant.m_6081_(swordTest)) {
				addEnchantmentToCache(ITEM_TYPE_SWORD, enchant);
			}
			
			if (enchant.m_6081_(axeTest)) {
				addEnchantmentToCache(ITEM_TYPE_AXE, enchant);
			}
			
			if (enchant.m_6081_(bowTest)) {
				addEnchantmentToCache(ITEM_TYPE_BOW, enchant);
			}
			
			if (enchant.m_6081_(crossbowTest)) {
				addEnchantmentToCache(ITEM_TYPE_CROSSBOW, enchant);
			}
			
			if (enchant.m_6081_(armorTest)) {
				addEnchantmentToCache(ITEM_TYPE_ARMOR, enchant);
			}
			
			if (enchant.m_6081_(shieldTest)) {
				addEnchantmentToCache(ITEM_TYPE_SHIELD, enchant);
			}
			
			// 通用附魔
			if (enchant.m_6081_(genericTest)) {
				addEnchantmentToCache(ITEM_TYPE_GENERIC, enchant);
			}
		}
		
		// Marking the cache done only after the loop is what stops a later level load from
		// appending every enchantment a second time.
		enchantmentCacheInitialized = true;
		System.out.println("[世界强化] 附魔缓存完成");
	}

	private static void addEnchantmentToCache(String itemType, Enchantment enchant) {
		// Lists are created lazily, so a type with no matching enchantment has no key and
		// getOrDefault supplies an empty list.
		ENCHANTMENT_CACHE.computeIfAbsent(itemType, k -> new ArrayList<>()).add(enchant);
	}

	private static void initModItems() {
		// equipSmartWeapon calls this for every enhanced monster; this check makes every call
		// after the first return at once.
		if (!ARMOR_BY_SLOT.isEmpty() && MOD_WEAPON_ITEMS != null) return;
		
		// 初始化装备缓存
		ARMOR_BY_SLOT.put(EquipmentSlot.HEAD, new ArrayList<>());
		ARMOR_BY_SLOT.put(EquipmentSlot.CHEST, new ArrayList<>());
		ARMOR_BY_SLOT.put(EquipmentSlot.LEGS, new ArrayList<>());
		ARMOR_BY_SLOT.put(EquipmentSlot.FEET, new ArrayList<>());
		
		MOD_WEAPON_ITEMS = new ArrayList<>();
		
		// 初始化武器分类
		WEAPON_CATEGORIES = new HashMap<>();
		WEAPON_CATEGORIES.put(ITEM_TYPE_SWORD, new ArrayList<>());
		WEAPON_CATEGORIES.put(ITEM_TYPE_AXE, new ArrayList<>());
		WEAPON_CATEGORIES.put(ITEM_TYPE_BOW, new ArrayList<>());
		WEAPON_CATEGORIES.put(ITEM_TYPE_CROSSBOW, new ArrayList<>());
		
		// 扫描注册表中的物品
		for (Item item : ForgeRegistries.ITEMS) {
			// The scan covers every registered item, including vanilla ones. Armor is sorted by
			// the slot its ArmorItem reports and dropped when that slot is not one of the four
			// keys.
			ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
			if (id == null) continue;
			
			// 分类装备
			if (item instanceof ArmorItem armorItem) {
				EquipmentSlot slot = armorItem.m_40402_();
				if (ARMOR_BY_SLOT.containsKey(slot)) {
					ARMOR_BY_SLOT.get(slot).add(item);
				}
				continue;
			}
			
			// 分类武器
			if (item instanceof SwordItem || item instanceof AxeItem || 
				item instanceof BowItem || item instanceof CrossbowItem || 
				(item instanceof TieredItem && !(item instanceof ArmorItem))) {
				
				// Any TieredItem counts here, so items that are not swords, axes, bows or
				// crossbows enter MOD_WEAPON_ITEMS but no category below, and are never handed
				// out.
				MOD_WEAPON_ITEMS.add(item);
			}
		}
		
		// 分类武器到具体类型
		for (Item item : MOD_WEAPON_ITEMS) {
			if (item instanceof SwordItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_SWORD).add(item);
			} else if (item instanceof AxeItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_AXE).add(item);
			} else if (item instanceof BowItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_BOW).add(item);
			} else if (item instanceof CrossbowItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_CROSSBOW).add(item);
			}
		}
		
		// 添加原版武器到对应类别
		for (Supplier<Item> supplier : getVanillaWeapons()) {
			// The vanilla list is added after the scan, so a listed item the scan has already
			// sorted sits twice in its category and is picked twice as often.
			Item item = supplier.get();
			if (item instanceof SwordItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_SWORD).add(item);
			} else if (item instanceof AxeItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_AXE).add(item);
			} else if (item instanceof BowItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_BOW).add(item);
			} else if (item instanceof CrossbowItem) {
				WEAPON_CATEGORIES.get(ITEM_TYPE_CROSSBOW).add(item);
			}
		}
		
		System.out.println("[世界强化] 装备扫描完成");
	}

	/**
	 * Builds a new list of suppliers on each call. Only initModItems reads it, and it ignores
	 * entries that match none of the four weapon classes.
	 */
	private static List<Supplier<Item>> getVanillaWeapons() {
		return Arrays.asList(
			() -> Items.f_42420_,
			() -> Items.f_42425_,
			() -> Items.f_42383_,
			() -> Items.f_42430_,
			() -> Items.f_42388_,
			() -> Items.f_42393_,
			() -> Items.f_42423_,
			() -> Items.f_42428_,
			() -> Items.f_42386_,
			() -> Items.f_42433_,
			() -> Items.f_42391_,
			() -> Items.f_42396_,
			() -> Items.f_42411_,
			() -> Items.f_42717_
		);
	}

	/**
	 * Walks the entities returned by m_8583_ and stops after 20 enhancements. Non-monsters and
	 * monsters that are already marked don't count toward the 20.
	 */
	private static void processExistingEntities(ServerLevel level) {
		if (level == null) return;
		
		int processed = 0;
		for (Entity entity : level.m_8583_()) {
            if (processed >= 20) break; // 限制每次初始处理数量
            if (entity instanceof Monster monster && 
                entity.m_6084_() && !ENHANCED_MOBS.contains(entity.m_20148_())) {
                
                ENHANCED_MOBS.add(entity.m_20148_());
                enhanceMonster(monster, level);
                processed++;
            }
        }
		
		if (processed > 0) {
			System.out.println("[世界强化] 初始处理了 " + processed + " 个生物");
		}
	}

	/**
	 * Builds a box from the chunk's m_45604_/m_45605_ to m_45608_/m_45609_ block bounds and the
	 * level's full build height, then enhances at most 10 unmarked monsters in it. This 10 is a
	 * separate literal from MAX_ENTITIES_PER_TICK, so changing one does not change the other.
	 */
	private static void processChunkEntities(ServerLevel level, LevelChunk chunk) {
		if (level == null || chunk == null) return;
		
		// 获取区块边界内的实体
		ChunkPos chunkPos = chunk.m_7697_();
		AABB chunkBounds = new AABB(chunkPos.m_45604_(), level.m_141937_(), chunkPos.m_45605_(),
		                            chunkPos.m_45608_(), level.m_151558_(), chunkPos.m_45609_());
		
		// The null first argument excludes no entity from the query.
		List<Entity> entities = level.m_45933_(null, chunkBounds);
		int processed = 0;
		
		for (Entity entity : entities) {
			if (processed >= 10) break; // 每个区块最多处理10个实体
			if (entity instanceof Monster monster && 
				entity.m_6084_() && !ENHANCED_MOBS.contains(entity.m_20148_())) {
				
				ENHANCED_MOBS.add(entity.m_20148_());
				enhanceMonster(monster, level);
				processed++;
			}
		}
		
		if (processed > 0) {
			System.out.println("[区块强化] 区块 [" + chunkPos.f_45578_ + "," + chunkPos.f_45579_ + "] 强化了 " + processed + " 个生物");
		}
	}

	/**
	 * The saved flag in persistent data is checked and set before anything else, so it survives
	 * save and reload where ENHANCED_MOBS does not. A monster reloaded from disk is queued again
	 * on join but returns here untouched. Because the flag is set first, an exception caught below
	 * leaves the monster partly equipped and never retried.
	 */
	private static void enhanceMonster(Monster monster, LevelAccessor world) {
		if (monster.getPersistentData().m_128471_("elementallovesong_enhanced")) return;
		monster.getPersistentData().m_128379_("elementallovesong_enhanced", true);
		// One Random per monster, and every roll in the steps below draws from it.
		Random random = new Random();
		
		try {
			// 如果AI被禁用则重新启用
			if (monster.m_21525_()) {
				monster.m_21557_(false);
			}
			
			// 1. 装备优化（护甲和武器）
			equipRandomArmor(monster, random);
			// Armor and weapon come first and the shield next, and addRandomEnchantments runs
			// after all three so it enchants the stacks just placed.
			equipSmartWeapon(monster, random);
			
			// 2. 70%概率装备盾牌
			if (random.nextFloat() < 0.7f) {
				// The shield replaces whatever the off hand held. With the 0.7 roll, about seven
				// in ten enhanced monsters get one.
				equipShield(monster, random);
			}
			
			// 3. 智能附魔（避免冲突）
			addRandomEnchantments(monster, random);
			
			// 4. 属性强化
			enhanceAttributes(monster, random);
			
			// 5. 设置持久存在
			monster.m_21530_();
			
			// 6. 重新激活AI
			reActivateAI(monster);
			
		} catch (Exception e) {
			// 静默处理异常
		}
	}
	
	/**
	 * Clears the no-AI setting again whatever it was, then stops the path the monster was
	 * following.
	 */
	private static void reActivateAI(Monster monster) {
		// 启用AI
		monster.m_21557_(false);
		// 停止当前寻路
		monster.m_21573_().m_26573_();
	}

	/**
	 * Each of the four slots rolls on its own at 0.8, which gives 3.2 pieces on average, and a
	 * filled slot is overwritten. The slot check skips any pool entry whose ArmorItem reports a
	 * different slot, leaving that slot unchanged for this roll.
	 */
	private static void equipRandomArmor(LivingEntity entity, Random random) {
		EquipmentSlot[] slots = {
			EquipmentSlot.HEAD, EquipmentSlot.CHEST, 
			EquipmentSlot.LEGS, EquipmentSlot.FEET
		};
		
		for (EquipmentSlot slot : slots) {
			if (random.nextFloat() < 0.8f) {
				// The pool is rebuilt for every slot of every monster.
				List<Item> slotArmor = getArmorForSlot(slot);
				if (!slotArmor.isEmpty()) {
					Item armorItem = slotArmor.get(random.nextInt(slotArmor.size()));
					ItemStack stack = new ItemStack(armorItem);
					
					// 确保物品类型匹配
					if (stack.m_41720_() instanceof ArmorItem armor && armor.m_40402_() == slot) {
						entity.m_8061_(slot, stack);
					}
				}
			}
		}
	}

	/**
	 * Returns a new list on each call, with the vanilla suppliers first and then the scanned
	 * armor. The list is empty for a slot outside the four keys.
	 */
	private static List<Item> getArmorForSlot(EquipmentSlot slot) {
		List<Item> result = new ArrayList<>();
		
		// 添加原版护甲
		if (VANILLA_ARMOR_BY_SLOT.containsKey(slot)) {
			for (Supplier<Item> supplier : VANILLA_ARMOR_BY_SLOT.get(slot)) {
				result.add(supplier.get());
			}
		}
		
		// 添加模组护甲
		if (ARMOR_BY_SLOT.containsKey(slot)) {
			result.addAll(ARMOR_BY_SLOT.get(slot));
		}
		
		return result;
	}

	/**
	 * Calls initModItems first, because a monster can join before any level load has built the
	 * categories, and WEAPON_CATEGORIES would still be null. SKELETON and RANGED mobs draw from
	 * bows, plus crossbows unless they are an AbstractSkeleton. VINDICATOR and PIGLIN_BRUTE draw
	 * from axes, and PILLAGER from crossbows. An empty pool, and the DROWNED, ZOMBIE and MELEE
	 * types, fall through to the sword-plus-axe pool, and to a constant item when that pool is
	 * empty too.
	 */
	private static void equipSmartWeapon(LivingEntity entity, Random random) {
		// 确保武器缓存已初始化
		initModItems();
		
		String mobType = getMobType(entity);
		
		// 智能武器选择
		if (mobType.equals("SKELETON") || mobType.equals("RANGED")) {
			// 远程生物优先使用弓箭或弩
			List<Item> rangedWeapons = new ArrayList<>();
			// Copied into a new list so that adding crossbows does not change the cached bow
			// category.
			rangedWeapons.addAll(WEAPON_CATEGORIES.get(ITEM_TYPE_BOW));
			if (!(entity instanceof AbstractSkeleton)) {
				rangedWeapons.addAll(WEAPON_CATEGORIES.get(ITEM_TYPE_CROSSBOW));
			}
			
			if (!rangedWeapons.isEmpty()) {
				entity.m_21008_(InteractionHand.MAIN_HAND, 
					new ItemStack(rangedWeapons.get(random.nextInt(rangedWeapons.size()))));
				return;
			}
		} else if (mobType.equals("VINDICATOR") || mobType.equals("PIGLIN_BRUTE")) {
			// 劈砍类生物优先使用斧
			List<Item> axes = WEAPON_CATEGORIES.get(ITEM_TYPE_AXE);
			if (!axes.isEmpty()) {
				entity.m_21008_(InteractionHand.MAIN_HAND, 
					new ItemStack(axes.get(random.nextInt(axes.size()))));
				return;
			}
		} else if (mobType.equals("PILLAGER")) {
			// 掠夺者使用弩
			List<Item> crossbows = WEAPON_CATEGORIES.get(ITEM_TYPE_CROSSBOW);
			if (!crossbows.isEmpty()) {
				entity.m_21008_(InteractionHand.MAIN_HAND, 
					new ItemStack(crossbows.get(random.nextInt(crossbows.size()))));
				return;
			}
		}
		
		// 默认随机武器（优先剑和斧）
		List<Item> meleeWeapons = new ArrayList<>();
		meleeWeapons.addAll(WEAPON_CATEGORIES.get(ITEM_TYPE_SWORD));
		meleeWeapons.addAll(WEAPON_CATEGORIES.get(ITEM_TYPE_AXE));
		
		if (!meleeWeapons.isEmpty()) {
			entity.m_21008_(InteractionHand.MAIN_HAND, 
				new ItemStack(meleeWeapons.get(random.nextInt(meleeWeapons.size()))));
		} else {
			// 备用武器
			entity.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
		}
	}

	/**
	 * Tests substrings of the lower-cased description id in a fixed order, and the first match
	 * wins, so an id containing both "skeleton" and "zombie" gives SKELETON. Only a mob that
	 * matches no name but implements RangedAttackMob becomes RANGED; all others are MELEE.
	 */
	private static String getMobType(LivingEntity entity) {
		String descId = entity.m_6095_().m_20675_().toLowerCase();
		
		if (descId.contains("skeleton")) return "SKELETON";
		if (descId.contains("vindicator")) return "VINDICATOR";
		if (descId.contains("pillager")) return "PILLAGER";
		if (descId.contains("piglin") && descId.contains("brute")) return "PIGLIN_BRUTE";
		if (descId.contains("drowned")) return "DROWNED";
		if (descId.contains("zombie")) return "ZOMBIE";
		if (entity instanceof RangedAttackMob) return "RANGED";
		
		return "MELEE";
	}

	/**
	 * Sets a fresh stack of the same item that addRandomEnchantments and getItemType test for, so
	 * their shield branches match it.
	 */
	private static void equipShield(LivingEntity entity, Random random) {
		ItemStack shield = new ItemStack(Items.f_42740_);
		entity.m_21008_(InteractionHand.OFF_HAND, shield);
	}

	/**
	 * Gives the main hand 1 to 3 enchantment attempts, each armor-type slot holding an item 1 or
	 * 2, and the off hand one attempt only when it holds the shield item. Attempts can fail, so
	 * these numbers are upper limits on the changes made.
	 */
	private static void addRandomEnchantments(LivingEntity entity, Random random) {
		// 主手武器附魔
		ItemStack mainHand = entity.m_21120_(InteractionHand.MAIN_HAND);
		if (!mainHand.m_41619_()) {
			addEnchantmentToItem(mainHand, random, 1 + random.nextInt(3));
		}
		
		// 护甲附魔
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				ItemStack armor = entity.m_6844_(slot);
				if (!armor.m_41619_()) {
					addEnchantmentToItem(armor, random, 1 + random.nextInt(2));
				}
			}
		}
		
		// 盾牌附魔
		ItemStack offhand = entity.m_21120_(InteractionHand.OFF_HAND);
		if (offhand.m_41720_() == Items.f_42740_) {
			addEnchantmentToItem(offhand, random, 1);
		}
	}

	/**
	 * Works on a map read from the stack and writes it back only if something changed. Each
	 * attempt picks one enchantment for the stack's type and drops it if it is incompatible with
	 * any enchantment already in the map, including ones added earlier in this call. A repeat pick
	 * raises the level by one with chance 0.3, capped at the maximum; a new pick gets a level from
	 * 1 to the maximum. Example: count 2 with a max-4 enchantment picked twice gives a level of 1
	 * to 4, then a 30% chance of one more level, capped at 4.
	 */
	private static void addEnchantmentToItem(ItemStack stack, Random random, int count) {
        // 获取当前附魔
        Map<Enchantment, Integer> currentEnchants = EnchantmentHelper.m_44831_(stack);
        int added = 0;
        
        for (int i = 0; i < count && added < count; i++) {
            Enchantment enchant = getRandomEnchantmentForItem(stack, random);
            if (enchant == null) continue;
            
            // 检查冲突（同一附魔不算冲突，交由下方提升等级）
            boolean conflicts = false;
            for (Enchantment existing : currentEnchants.keySet()) {
                if (existing != enchant && !existing.m_44695_(enchant)) {  // m_44695_ 是isCompatibleWith方法
                    conflicts = true;
                    break;
                }
            }
            
            if (conflicts) continue;
            
            // 30%概率提升等级
            if (currentEnchants.containsKey(enchant)) {
                if (random.nextFloat() < 0.3f) {
                    int currentLevel = currentEnchants.get(enchant);
                    // An enchantment already at its maximum still counts as added: level 3 with a
                    // maximum of 3 stays at 3.
                    int newLevel = Math.min(currentLevel + 1, enchant.m_6586_()); // m_6586_ 是getMaxLevel
                    currentEnchants.put(enchant, newLevel);
                    added++;
                }
            } else {
                // 随机等级
                int level = 1 + random.nextInt(enchant.m_6586_());
                currentEnchants.put(enchant, level);
                added++;
            }
        }
        
        if (added > 0) {
            // Writing the map back replaces the stack's enchantments with the merged set.
            EnchantmentHelper.m_44865_(currentEnchants, stack);
        }
    }

	/**
	 * Picks uniformly from the cached list for the stack's type. It returns null when that type
	 * has no entries, which includes every type before initEnchantmentCache has run.
	 */
	private static Enchantment getRandomEnchantmentForItem(ItemStack stack, Random random) {
		String itemType = getItemType(stack);
		
		// 从缓存中获取适合该类型的附魔
		List<Enchantment> possibleEnchants = ENCHANTMENT_CACHE.getOrDefault(itemType, Collections.emptyList());
		
		if (possibleEnchants.isEmpty()) {
			return null;
		}
		
		return possibleEnchants.get(random.nextInt(possibleEnchants.size()));
	}

	/**
	 * The class tests run before the shield check, and anything unmatched falls back to GENERIC
	 * and draws from enchantments that fit that sample stack.
	 */
	private static String getItemType(ItemStack stack) {
		Item item = stack.m_41720_();
		
		if (item instanceof SwordItem) return ITEM_TYPE_SWORD;
		if (item instanceof AxeItem) return ITEM_TYPE_AXE;
		if (item instanceof BowItem) return ITEM_TYPE_BOW;
		if (item instanceof CrossbowItem) return ITEM_TYPE_CROSSBOW;
		if (item instanceof ArmorItem) return ITEM_TYPE_ARMOR;
		if (item == Items.f_42740_) return ITEM_TYPE_SHIELD;
		
		return ITEM_TYPE_GENERIC;
	}

	/**
	 * Each modifier gets a fresh random UUID, so running this twice would stack the bonuses; the
	 * saved flag in enhanceMonster limits it to once per monster. MULTIPLY_TOTAL multiplies the
	 * final value by one plus the amount.
	 */
	private static void enhanceAttributes(Monster monster, Random random) {
        // 生命值强化
        AttributeInstance health = monster.m_21051_(Attributes.f_22276_);
        if (health != null) {
            // The bonus is 0.5 to 1.5, so the maximum becomes 1.5 to 2.5 times as large; for
            // example, 20 with a bonus of 0.8 becomes 36.
            double healthBonus = 0.5 + random.nextDouble();
            health.m_22125_(new AttributeModifier(
                UUID.randomUUID(), 
                "enhanced_health", 
                healthBonus, 
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
            // Health is then set to the new maximum; without this step the monster would keep its
            // old health under a higher cap.
            monster.m_21153_(monster.m_21233_());
        }
        
        // 攻击力强化
        AttributeInstance damage = monster.m_21051_(Attributes.f_22281_);
        if (damage != null) {
            // The bonus is 0.3 to 0.7, which scales the value by 1.3 to 1.7; for example, 3 with a
            // bonus of 0.5 becomes 4.5.
            double damageBonus = 0.3 + (random.nextDouble() * 0.4);
            damage.m_22125_(new AttributeModifier(
                UUID.randomUUID(), 
                "enhanced_damage", 
                damageBonus, 
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
        
        // 护甲强化
        AttributeInstance armor = monster.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            // nextInt(10) gives 0 to 9, so ADDITION adds a flat 5 to 14 points.
            double armorBonus = 5 + random.nextInt(10);
            armor.m_22125_(new AttributeModifier(
                UUID.randomUUID(), 
                "enhanced_armor", 
                armorBonus, 
                AttributeModifier.Operation.ADDITION
            ));
        }
    }

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		// 生物死亡时清理强化标记
		if (event.getEntity() != null) {
			// Only a death removes a UUID, so a monster that unloads while alive stays in the set
			// for the rest of the session.
			ENHANCED_MOBS.remove(event.getEntity().m_20148_());
		}
	}

	/**
	 * Separate from the event path: it touches no monsters and only gates a neighbour update at
	 * the block containing (x, y, z) on the game rule. On a LevelAccessor that is not a Level,
	 * nothing happens.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world.m_6106_().m_5470_().m_46207_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS)) {
			if (world instanceof Level _level) {
				BlockPos pos = BlockPos.m_274561_(x, y, z);
				BlockState state = _level.m_8055_(pos);
				
				// 通知该位置的方块更新
				_level.m_46672_(pos, state.m_60734_());
			}
		}
	}
}
