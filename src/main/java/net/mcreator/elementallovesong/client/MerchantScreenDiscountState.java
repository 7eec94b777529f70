/*
 * Keeps a client-side list of per-offer discount entries, each holding an offer index and an old
 * and a new count. setDiscounts replaces the whole list, getActive hands out a read-only view of
 * it, and forOffer looks up one offer's entry by index.
 */
package net.mcreator.elementallovesong.client;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MerchantScreenDiscountState {
    public record NeighborlyOfferDiscount(int offerIndex, int oldCount, int newCount) {}
    private static final List<NeighborlyOfferDiscount> ACTIVE = new CopyOnWriteArrayList<>();
    /**
     * Clears first, then copies the given entries in, so a null argument leaves no discounts at
     * all.
     */
    public static void setDiscounts(List<NeighborlyOfferDiscount> list) {
        ACTIVE.clear();
        if (list != null) ACTIVE.addAll(list);
    }
    public static List<NeighborlyOfferDiscount> getActive() {
        return Collections.unmodifiableList(ACTIVE);
    }
    /**
     * Scans in insertion order and returns the first entry with a matching index, or null if there
     * is none, so callers must check for null.
     */
    public static NeighborlyOfferDiscount forOffer(int offerIndex) {
        for (NeighborlyOfferDiscount d : ACTIVE) {
            if (d.offerIndex() == offerIndex) return d;
        }
        return null;
    }
}
