/*
 * Keeps a per-player counter keyed by UUID, which callers raise with incrementBlockCount and read
 * with getBlockCount. The logout handler discards a player's count.
 */
package net.mcreator.elementallovesong;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the default Forge bus under this mod id, so the logout handler below receives
 * events.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class VintageBlock {

    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    private static class PlayerData {
        int totalBlocks = 0;
    }

    /**
     * Creates the entry on first use, so the counter starts at zero.
     */
    private static PlayerData getPlayerData(Player player) {
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    public static void incrementBlockCount(Player player) {
        // A null player is ignored. The first call for a player creates the entry and raises it to
        // 1.
        if (player != null) getPlayerData(player).totalBlocks++;
    }

    public static int getBlockCount(Player player) {
        if (player == null) return 0;
        // Reads with get rather than getPlayerData, so querying never creates an entry, and
        // unknown players read 0.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        return data != null ? data.totalBlocks : 0;
    }
}
