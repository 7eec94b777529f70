/*
 * Before each in-game GUI frame on the client, asks a procedure about the local player and, when
 * it answers true, stretches a blood image over the whole screen.
 */
package net.mcreator.elementallovesong.client.screens;

import net.mcreator.elementallovesong.procedures.BloodXianShiYouXiNeiDieJiaCengProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber({Dist.CLIENT})
public class BloodOverlay {
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		int w = event.getWindow().m_85445_();
		int h = event.getWindow().m_85446_();
		Level world = null;
		double x = 0;
		double y = 0;
		double z = 0;
		// No player exists before a world is joined; the procedure is still called then and
		// receives null.
		Player entity = Minecraft.m_91087_().f_91074_;
		if (entity != null) {
			world = entity.m_9236_();
			x = entity.m_20185_();
			y = entity.m_20186_();
			z = entity.m_20189_();
		}
		if (BloodXianShiYouXiNeiDieJiaCengProcedure.execute(entity)) {
			// Texture size equals the drawn w by h area, so the whole image covers the screen at
			// any window size; the location is built anew each frame.
			event.getGuiGraphics().m_280163_(new ResourceLocation("elementallovesong:textures/screens/blood.png"), 0, 0, 0, 0, w, h, w, h);
		}
	}
}
