/*
 * Machine block that owns a JawcrusherBlockEntity and opens a JawCrusherrMenu titled "Jaw Crusher"
 * when used. When it is replaced by another block, the contents of its block entity are dropped
 * through Containers before the parent's removal runs.
 */
package net.mcreator.elementallovesong.block;

import io.netty.buffer.Unpooled;
import net.mcreator.elementallovesong.block.entity.JawcrusherBlockEntity;
import net.mcreator.elementallovesong.world.inventory.JawCrusherrMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class JawcrusherBlock extends Block implements EntityBlock {
	public JawcrusherBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(3.5f, 6f).m_60999_().m_60955_());
	}

	@Override
	public InteractionResult m_6227_(BlockState blockstate, Level world, BlockPos pos, Player entity, InteractionHand hand, BlockHitResult hit) {
		super.m_6227_(blockstate, world, pos, entity, hand, hit);
		// Only a server-side player gets a menu; on the client the instanceof test fails and
		// control falls through to SUCCESS, so both sides report the use as handled.
		if (entity instanceof ServerPlayer player) {
			// Passing pos to NetworkHooks.openScreen makes it write the position into the extra
			// data sent to the client, so the client-side menu reads the same position as the
			// server.
			NetworkHooks.openScreen(player, new MenuProvider() {
				@Override
				public Component m_5446_() {
					return Component.m_237113_("Jaw Crusher");
				}

				@Override
				public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
					// A fresh buffer holding only pos is built each time, so the server-side menu
					// gets the same data layout the client receives.
					return new JawCrusherrMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).m_130064_(pos));
				}
			}, pos);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new JawcrusherBlockEntity(pos, state);
	}

	@Override
	public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Blocks are compared rather than states, so a state change of this same block keeps the
		// inventory; only replacement by a different block drops the items and then calls the
		// parent.
		if (state.m_60734_() != newState.m_60734_()) {
			BlockEntity blockEntity = world.m_7702_(pos);
			if (blockEntity instanceof JawcrusherBlockEntity be) {
				Containers.m_19002_(world, pos, be);
			}
			super.m_6810_(state, world, pos, newState, isMoving);
		}
	}
}
