/*
 * Rolls an extra loot table when a player breaks a block in the minecraft:ore tag on the server,
 * and spawns each non-empty result as an item entity inside the broken block. The break event and
 * a public coordinate overload both lead into one private execute. That method checks side, level
 * type and block tag before building the loot parameters from the block and the breaker.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FsaProcedure {


    /**
     * Rolled on every qualifying break; the table's contents decide what drops and how much.
     */
    private static final ResourceLocation ORE_LOOT_TABLE = new ResourceLocation("elementallovesong", "blocks/ores");


    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {

        if (event.getPlayer() == null || event.getLevel().m_5776_()) {
            return;
        }


        // The break event fires before the block is removed, so the state read later is still the
        // ore.
        execute(event, event.getLevel(), event.getPos(), event.getPlayer());
    }


    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

        // Coordinates are rounded down to a block position, and no event is passed.
        execute(null, world, BlockPos.m_274561_(x, y, z), entity);
    }


    private static void execute(@Nullable Event event, LevelAccessor world, BlockPos blockPos, Entity entity) {

        // The cast to ServerLevel is needed both to build the loot parameters and to spawn
        // entities.
        if (entity == null || world.m_5776_() || !(world instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only ore blocks roll the extra loot table
        if (!world.m_8055_(blockPos).m_204336_(BlockTags.create(new ResourceLocation("minecraft:ore")))) {
            return;
        }


        if (world.m_7654_() != null) {

            // Gives the table the block's center, its state, the breaker, the player's main-hand
            // item (or an empty stack for other entities), and the block entity as an optional
            // value that may be absent.
            LootParams lootParams = new LootParams.Builder(serverLevel)

                    .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(blockPos))

                    .m_287286_(LootContextParams.f_81461_, world.m_8055_(blockPos))

                    .m_287286_(LootContextParams.f_81455_, entity)

                    .m_287286_(LootContextParams.f_81463_, entity instanceof Player ? ((Player) entity).m_21205_() : ItemStack.f_41583_)

                    .m_287289_(LootContextParams.f_81462_, world.m_7702_(blockPos))

                    .m_287235_(LootContextParamSets.f_81421_);


            for (ItemStack stack : world.m_7654_().m_278653_().m_278676_(ORE_LOOT_TABLE).m_287195_(lootParams)) {

                // Empty stacks are skipped so no empty item entities are spawned.
                if (stack.m_41619_()) continue;

                // Spawn each drop at a random spot inside the broken block
                double randomX = blockPos.m_123341_() + 0.2 + Math.random() * 0.6;
                // Offsets keep drops away from the block's edges: x and z fall in 0.2–0.8, y in
                // 0.1–0.9.
                double randomY = blockPos.m_123342_() + 0.1 + Math.random() * 0.8;
                double randomZ = blockPos.m_123343_() + 0.2 + Math.random() * 0.6;
                ItemEntity itemEntity = new ItemEntity(serverLevel, randomX, randomY, randomZ, stack);


                // Sideways speed stays within ±0.05 and upward speed within 0.1–0.3, so drops pop
                // up slightly.
                itemEntity.m_20334_((Math.random() - 0.5) * 0.1, Math.random() * 0.2 + 0.1, (Math.random() - 0.5) * 0.1);


                serverLevel.m_7967_(itemEntity);
            }
        }
    }
}
