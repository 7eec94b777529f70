/*
 * Checks that the mod's SPIDERH and POISONED_SPIDER_BALLS entity types each get a
 * ThrownItemRenderer from EntityRenderers. It also checks that a fresh instance of each, used as
 * an ItemSupplier, hands back a stack of the expected item, which is what that renderer draws.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class ProjectileRendererTest {
	@BeforeEach
	void reset() {
		// Static TestWorld state is cleared before every test, so entities and blocks from an
		// earlier test cannot affect this one.
		TestWorld.reset();
	}

	@Test
	void bothProjectilesAreDrawnAsTheItemTheySupply() {
		assertInstanceOf(ThrownItemRenderer.class, EntityRenderers.create(ElementallovesongModEntities.SPIDERH.get()));
		assertInstanceOf(ThrownItemRenderer.class, EntityRenderers.create(ElementallovesongModEntities.POISONED_SPIDER_BALLS.get()));
		ItemSupplier web = ElementallovesongModEntities.SPIDERH.get().m_20615_(TestWorld.level());
		ItemSupplier ball = ElementallovesongModEntities.POISONED_SPIDER_BALLS.get().m_20615_(TestWorld.level());
		assertSame(Blocks.f_50033_.m_5456_(), web.m_7846_().m_41720_());
		assertSame(Items.f_42591_, ball.m_7846_().m_41720_());
	}
}
