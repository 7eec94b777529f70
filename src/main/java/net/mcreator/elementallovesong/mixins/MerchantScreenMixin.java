/*
 * Draws, after the merchant screen renders, a struck-through old count and a new count beside each
 * trade button that MerchantScreenDiscountState lists as discounted. The trade button array is
 * reached by reflection in getTradeOfferButtons, which looks up the Field once and caches it in
 * static state shared by every screen instance. Each frame, any discount whose index falls outside
 * the offers or the buttons is skipped.
 */
package net.mcreator.elementallovesong.mixins;

import java.lang.reflect.Field;
import java.util.List;

import net.mcreator.elementallovesong.client.MerchantScreenDiscountState;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantScreen.class)
public class MerchantScreenMixin {

	/**
	 * Cached after the first lookup; it stays null for the rest of the run if neither lookup finds
	 * a field.
	 */
	private static Field buttonsField = null;
	private static boolean reflectInit = false;

	private static AbstractWidget[] getTradeOfferButtons(MerchantScreen screen) {
		if (!reflectInit) {
			// Set before the lookup so a failed search is not retried on later frames;
			// buttonsField then remains null and every call returns null.
			reflectInit = true;
			// 尝试原始字段名
			try {
				Field f = MerchantScreen.class.getDeclaredField("tradeOfferButtons");
				f.setAccessible(true);
				buttonsField = f;
			} catch (Exception e) {
				// 字段名变了，扫描所有字段找 TradeOfferButton 数组
				for (Field f : MerchantScreen.class.getDeclaredFields()) {
					// The fallback takes the first declared array field whose element type's
					// simple name contains TradeOfferButton.
					if (f.getType().isArray() && f.getType().getComponentType().getSimpleName().contains("TradeOfferButton")) {
						f.setAccessible(true);
						buttonsField = f;
						break;
					}
				}
			}
		}
		if (buttonsField == null) return null;
		try {
			Object v = buttonsField.get(screen);
			// A matched field holding some other type yields null here instead of a
			// ClassCastException.
			if (!(v instanceof AbstractWidget[])) return null;
			return (AbstractWidget[]) v;
		} catch (Exception e) {
			return null;
		}
	}

	@Inject(method = "render", at = @At("TAIL"))
	private void onRenderEnd(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		MerchantScreen screen = (MerchantScreen) (Object) this;
		List<MerchantScreenDiscountState.NeighborlyOfferDiscount> discounts = MerchantScreenDiscountState.getActive();
		if (discounts.isEmpty()) return;

		if (!((Object) screen.m_6262_() instanceof MerchantMenu menu)) return;
		MerchantOffers offers = menu.m_40075_();
		if (offers == null || offers.isEmpty()) return;

		AbstractWidget[] buttons = getTradeOfferButtons(screen);
		if (buttons == null || buttons.length == 0) return;

		for (var d : discounts) {
			// Each discount must index both the offers list and the buttons array; out-of-range
			// entries are skipped rather than failing the render.
			if (d.offerIndex() < 0 || d.offerIndex() >= offers.size()) continue;
			if (d.offerIndex() >= buttons.length) continue;

			AbstractWidget btn = buttons[d.offerIndex()];
			// Anchor sits 4 in from the button's m_252754_ plus m_5711_; both strings are placed
			// at this anchor minus their own m_92895_ value, so they end at the same x.
			int textX = btn.m_252754_() + btn.m_5711_() - 4;

			// The old line carries the codes §c§m and the new line §a; for oldCount 8 and newCount
			// 6 the lines read 8× and 6×.
			Component oldText = Component.m_237113_("§c§m" + d.oldCount() + "×");
			Component newText = Component.m_237113_("§a" + d.newCount() + "×");

			guiGraphics.m_280614_(screen.getMinecraft().f_91062_, oldText,
					textX - screen.getMinecraft().f_91062_.m_92895_(oldText.getString()),
					btn.m_252907_() + 2, 0xFFFFFF, false);
			guiGraphics.m_280614_(screen.getMinecraft().f_91062_, newText,
					textX - screen.getMinecraft().f_91062_.m_92895_(newText.getString()),
					btn.m_252907_() + 12, 0xFFFFFF, false);
		}
	}
}
