/*
 * Gives players a villager trade discount that grows with the summed Neighborly enchantment level
 * on their four armor pieces. When a merchant menu opens on the server, the trader's offers are
 * copied, each cost A count is cut by a factor of 0.88 per level, and the trader's own list is
 * refilled with the copies. The pre-discount counts are kept per menu in DISCOUNTED_COSTS and
 * written back when that same menu closes. A packet on CHANNEL tells the client, where
 * showClientDiscountMessage prints a localized summary; the mod-bus setup handler must create
 * CHANNEL first.
 */
package net.mcreator.elementallovesong;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.network.NeighborlyDiscountNotifyPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Neighbor {

    // ==================== 联机：翻译管理器 ====================
    private static final Map<String, Map<String, String>> MESSAGES;

    static {
        MESSAGES = new HashMap<>();

        // 中文简体
        Map<String, String> zhCN = new HashMap<>();
        zhCN.put("discount_level", "§7✦ 睦邻 %s 级 - 折扣 %.0f%%");
        zhCN.put("discount_detail", "§7原价 §c§m%s§r §7→ §a%s");
        MESSAGES.put("zh_cn", zhCN);

        // 英文
        Map<String, String> enUS = new HashMap<>();
        enUS.put("discount_level", "§7✦ Neighborly %s - %.0f%% discount");
        enUS.put("discount_detail", "§7Was §c§m%s§r §7→ §a%s");
        MESSAGES.put("en_us", enUS);

        // 远古
        Map<String, String> zhAncient = new HashMap<>();
        zhAncient.put("discount_level", "§7✦ 睦邻 %s 级 - 减价 %.0f%%");
        zhAncient.put("discount_detail", "§7原价 §c§m%s§r §7→ §a%s");
        MESSAGES.put("zh_ancient", zhAncient);
    }

    @OnlyIn(Dist.CLIENT)
    private static String getMessage(String key, Object... args) {
        // Reads the translation for "language.code", defaulting to en_us. Any zh_ code other than
        // zh_ancient, such as zh_tw, is folded into zh_cn, since only three tables exist.
        String langCode = Language.m_128107_().m_118919_("language.code", "en_us");
        if (langCode.startsWith("zh_") && !"zh_ancient".equals(langCode)) {
            langCode = "zh_cn";
        }
        // An unknown code falls back to the English table, and a key missing from the chosen table
        // falls back to the English template for that key.
        Map<String, String> map = MESSAGES.getOrDefault(langCode, MESSAGES.get("en_us"));
        String t = map.getOrDefault(key, MESSAGES.get("en_us").get(key));
        // If the template doesn't fit the arguments, String.format throws and the raw template is
        // shown instead.
        try {
            return String.format(t, args);
        } catch (Exception e) {
            return t;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void showClientDiscountMessage(int totalLv, List<NeighborlyDiscountNotifyPacket.OfferDiscount> discounts) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Uses the same 0.88^level factor as the server. Level 1 gives 12%, level 2 gives 1 −
        // 0.7744 = 22.56% shown as 23, and level 3 gives about 31.85% shown as 32.
        double discountPercent = (1 - Math.pow(0.88, totalLv)) * 100;
        // Roman numerals are used only for 1 to 3. Higher totals, possible with four enchanted
        // armor pieces, print as digits.
        String romanLv = switch (totalLv) { case 1->"I"; case 2->"II"; case 3->"III"; default->String.valueOf(totalLv); };
        player.m_5661_(Component.m_237113_(getMessage("discount_level", romanLv, discountPercent)), false);

        // Only the first discounted offer is detailed, as its old and new cost counts with a ×
        // suffix.
        if (!discounts.isEmpty()) {
            var d = discounts.get(0);
            player.m_5661_(Component.m_237113_(getMessage("discount_detail", d.oldCount() + "×", d.newCount() + "×")), false);
        }
    }

    // === 网络通道 ===
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Stays null until the common-setup work in ModBusEvents runs, and onMerchantGuiOpen sends
     * through it, so setup must come first.
     */
    public static SimpleChannel CHANNEL;
    private static int PACKET_ID = 0;

    // 已打开菜单中替换的交易 → 原基础成本A数量，关闭时恢复
    private static final Map<AbstractContainerMenu, Map<MerchantOffer, Integer>> DISCOUNTED_COSTS = new HashMap<>();

    // === 折扣计算 ===
    private static int getTotalNeighborlyLevel(Player player) {
        int total = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.m_6844_(slot);
            total += EnchantmentHelper.m_44843_(
                    ElementallovesongModEnchantments.NEIGHBORLY.get(), stack);
        }
        return total;
    }

    // 通过反射获取 MerchantMenu 内部的 Merchant 交易者
    private static Merchant getTraderFromMenu(MerchantMenu mm) {
        // Tries a public getTrader method first. Any failure there moves on to reading field
        // f_40027_ directly, and if both fail the error is logged and null is returned, which
        // every caller checks.
        try {
            // 优先尝试 getTrader() 方法
            Method method = MerchantMenu.class.getMethod("getTrader");
            return (Merchant) method.invoke(mm);
        } catch (Exception e) {
            // 回退到私有字段 trader
            try {
                Field f = MerchantMenu.class.getDeclaredField("f_40027_");
                f.setAccessible(true);
                return (Merchant) f.get(mm);
            } catch (Exception e2) {
                System.err.println("[Neighbor] 反射 MerchantMenu.trader 失败: " + e2.getMessage());
                return null;
            }
        }
    }

    // 安全获取 MerchantOffers（严格验证，避免空列表）
    private static MerchantOffers getMerchantOffers(AbstractContainerMenu container) {
        // 如果是 MerchantMenu，直接通过 trader 获取（最准确）
        if (container instanceof MerchantMenu mm) {
            // The trader's list is preferred. If it is missing or fails isValidOffers, the
            // reflective field scan below is tried.
            Merchant trader = getTraderFromMenu(mm);
            if (trader != null) {
                MerchantOffers offers = trader.m_6616_();
                if (isValidOffers(offers)) {
                    System.out.println("[Neighbor] 成功通过 trader 获取交易，数量=" + offers.size());
                    return offers;
                }
            }
        }

        // 反射查找 MerchantOffers 字段（仅接受包含有效物品的 offers）
        try {
            // Checks each declared field of the runtime class: a Merchant contributes its offers,
            // a MerchantOffers value is used directly, and the first one passing isValidOffers
            // wins.
            for (Field f : container.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(container);
                if (v instanceof Merchant m) {
                    MerchantOffers o = m.m_6616_();
                    if (isValidOffers(o)) return o;
                }
                if (v instanceof MerchantOffers o && isValidOffers(o)) {
                    return o;
                }
            }
            // 搜索父类字段
            Class<?> parent = container.getClass().getSuperclass();
            // Repeats the scan up the superclass chain, stopping before Object. Any reflection
            // exception ends the whole search and falls through to the null return.
            while (parent != null && parent != Object.class) {
                for (Field f : parent.getDeclaredFields()) {
                    f.setAccessible(true);
                    Object v = f.get(container);
                    if (v instanceof Merchant m) {
                        MerchantOffers o = m.m_6616_();
                        if (isValidOffers(o)) return o;
                    }
                    if (v instanceof MerchantOffers o && isValidOffers(o)) {
                        return o;
                    }
                }
                parent = parent.getSuperclass();
            }
        } catch (Exception ignored) {}

        System.err.println("[Neighbor] 无法获取有效的 MerchantOffers");
        return null;
    }

    private static boolean isValidOffers(MerchantOffers offers) {
        // One offer with an empty cost A or an empty result rejects the whole list.
        if (offers == null || offers.isEmpty()) return false;
        // 每个 offer 的成本A和结果都必须非空，否则视为数据无效
        for (MerchantOffer offer : offers) {
            if (offer.m_45358_().m_41619_() || offer.m_45368_().m_41619_()) {
                return false;
            }
        }
        return true;
    }

    // === 监听村民交易 GUI 打开，应用折扣 ===
    @SubscribeEvent
    public static void onMerchantGuiOpen(PlayerContainerEvent.Open event) {
        Player player = event.getEntity();
        // Discounts are applied only on the server side; the client learns of them through the
        // menu sync and the notify packet.
        if (player == null || player.m_9236_().m_5776_()) return;

        var menu = event.getContainer();
        if (!(menu instanceof MerchantMenu)) {
            if (menu.m_6772_() != MenuType.f_39975_) return;
        }

        int totalLv = getTotalNeighborlyLevel(player);
        // A zero total leaves the trader untouched, so nothing is recorded for the close handler.
        if (totalLv <= 0) {
            System.out.println("[Neighbor] 睦邻等级=" + totalLv + "，不触发折扣");
            return;
        }

        // 获取原始 offers（用于 cloned 映射）
        MerchantOffers originalOffers = getMerchantOffers(menu);
        if (originalOffers == null) {
            System.err.println("[Neighbor] originalOffers 为 null，退出");
            return;
        }

        // Copies every offer with copied stacks and the same four numeric values, so the loop
        // below edits only copies.
        MerchantOffers clonedOffers = new MerchantOffers();
        for (MerchantOffer offer : originalOffers) {
            MerchantOffer copy = new MerchantOffer(
                    offer.m_45358_().m_41777_(),        // 成本A（物品拷贝）
                    offer.m_45364_().m_41777_(),        // 成本B（物品拷贝）
                    offer.m_45368_().m_41777_(),        // 结果（物品拷贝）
                    offer.m_45371_(),
                    offer.m_45373_(),
                    offer.m_45379_(),
                    offer.m_45378_()
            );
            clonedOffers.add(copy);
        }

        double factor = Math.pow(0.88, totalLv);
        List<NeighborlyDiscountNotifyPacket.OfferDiscount> discountList = new ArrayList<>();
        Map<MerchantOffer, Integer> originalCounts = new HashMap<>();

        // 应用折扣逻辑
        for (int i = 0; i < clonedOffers.size(); i++) {
            MerchantOffer old = clonedOffers.get(i);
            if (old.m_45358_().m_41619_() || old.m_45368_().m_41619_()) continue;

            ItemStack costA = old.m_45358_().m_41777_();
            int oldCount = costA.m_41613_();
            // Rounds up and never goes below one item. With factor 0.7744, a cost of 10 becomes
            // ceil(7.744) = 8, while a cost of 1 at level 1 stays ceil(0.88) = 1 and counts as no
            // discount.
            int newCount = Math.max(1, (int) Math.ceil(oldCount * factor));
            // Only offers whose count really drops are replaced and reported, each with its index
            // in the list.
            if (newCount < oldCount) {
                costA.m_41764_(newCount);
                MerchantOffer newOffer = new MerchantOffer(
                        costA,
                        old.m_45364_().m_41777_(),
                        old.m_45368_().m_41777_(),
                        old.m_45371_(),
                        old.m_45373_(),
                        old.m_45379_(),
                        old.m_45378_()
                );
                clonedOffers.set(i, newOffer);
                discountList.add(new NeighborlyDiscountNotifyPacket.OfferDiscount(i, oldCount, newCount));
            }
        }

        // Returning here, before the trader is touched, leaves nothing in DISCOUNTED_COSTS, so
        // closing restores nothing.
        if (discountList.isEmpty()) {
            System.out.println("[Neighbor] 无交易获得折扣");
            return;
        }

        // 使用反射获取 trader 并替换交易
        Merchant trader = getTraderFromMenu((MerchantMenu) menu);
        if (trader != null) {
            // Every copy carries the cost it was made from (the price of this trade only), so each
            // gets its original base cost back when the menu closes.
            for (int i = 0; i < clonedOffers.size(); i++) {
                // Maps each copy object, discounted or not, to the m_45352_ count of the original
                // at the same index; the indexes line up because the copies were built in order.
                // The counts are read before the clear below, which matters if originalOffers is
                // the same list object the trader returns.
                originalCounts.put(clonedOffers.get(i), originalOffers.get(i).m_45352_().m_41613_());
            }
            MerchantOffers existing = trader.m_6616_();
            // The trader's own offer list is emptied and refilled in place, so the discounted
            // copies replace the originals for this trader until this menu closes.
            existing.clear();
            for (MerchantOffer discounted : clonedOffers) {
                existing.add(discounted);
            }
            // Keyed by this menu instance so that the close event for the same menu finds the
            // entry; the inner map is keyed by the copies now in the trader's list.
            DISCOUNTED_COSTS.put(menu, originalCounts);
            menu.m_38946_(); // 通知客户端交易已变更
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new NeighborlyDiscountNotifyPacket(totalLv, discountList));
        } else {
            System.err.println("[Neighbor] 无法获取 trader 实例，折扣未应用");
        }
    }

    // === 关闭交易 GUI 时恢复原价 ===
    @SubscribeEvent
    public static void onMerchantGuiClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() == null || event.getEntity().m_9236_().m_5776_()) return;
        // Removing the entry first makes the restore run at most once per menu. A null result
        // means this menu was never discounted.
        Map<MerchantOffer, Integer> originalCounts = DISCOUNTED_COSTS.remove(event.getContainer());
        if (originalCounts == null) return;
        Merchant trader = getTraderFromMenu((MerchantMenu) event.getContainer());
        if (trader == null) return;
        MerchantOffers offers = trader.m_6616_();
        // Rebuilds only the offers found as keys, which are the copies placed there on open,
        // setting cost A back to the stored count, for example a discounted 8 back to 10. Any
        // other offer is left as it is.
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer offer = offers.get(i);
            Integer oldCount = originalCounts.get(offer);
            if (oldCount == null) continue;
            ItemStack costA = offer.m_45358_().m_41777_();
            costA.m_41764_(oldCount);
            offers.set(i, new MerchantOffer(costA, offer.m_45364_().m_41777_(), offer.m_45368_().m_41777_(),
                    offer.m_45371_(), offer.m_45373_(), offer.m_45379_(), offer.m_45378_()));
        }
    }

    // === 网络包注册 ===
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void init(FMLCommonSetupEvent event) {
            // Creation and registration are queued with enqueueWork. Both acceptance checks accept
            // only protocol version "1".
            event.enqueueWork(() -> {
                CHANNEL = NetworkRegistry.newSimpleChannel(
                        new ResourceLocation("elementallovesong", "neighbor_channel"),
                        () -> PROTOCOL_VERSION,
                        version -> PROTOCOL_VERSION.equals(version),
                        version -> PROTOCOL_VERSION.equals(version)
                );
                CHANNEL.registerMessage(
                        PACKET_ID++,
                        NeighborlyDiscountNotifyPacket.class,
                        NeighborlyDiscountNotifyPacket::encode,
                        NeighborlyDiscountNotifyPacket::decode,
                        NeighborlyDiscountNotifyPacket::handle
                );
                System.out.println("[Neighbor] 网络通道注册成功");
            });
        }
    }
}
