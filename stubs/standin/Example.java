// The README's example: the stand-in server with the mod loaded, one player, a few ticks, and what the mod registered.
package standin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistry;

public class Example {
	public static void main(String[] args) {
		MinecraftServer server = Loader.start();
		System.out.println("Loaded mod: " + Loader.mod().getClass().getName());
		for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
			var own = registry.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).map(k -> k.m_135815_()).toList();
			if (!own.isEmpty())
				System.out.println("Registry " + registry.getRegistryKey().m_135782_() + ": " + own.size() + " entries " + own);
		}
		GameRules rules = server.m_129900_();
		GameRules.rules().keySet().forEach(k -> System.out.println("Game rule " + k + " = " + rules.m_46170_((GameRules.Key) k).m_5831_()));
		for (ModConfig c : ModLoadingContext.get().getConfigs())
			System.out.println("Config " + c.getFileName() + ": " + c.getSpec().getValues().size() + " values");
		for (net.minecraft.server.level.ServerLevel level : server.m_129785_())
			System.out.println("Level " + level.m_46472_().m_135782_());
		System.out.println("Event subscribers: " + Loader.subscribers().size());
		System.out.println("Mixins applied so far: " + standin.mixin.StandinMixinService.applied());
		ServerPlayer player = server.addPlayer(new ServerPlayer(server.m_129783_(), "Dev"), server.m_129783_());
		server.tick(20);
		System.out.println("Player " + player.getScoreboardName() + " ticked " + player.f_19797_ + " times; game time " + server.m_129783_().m_46467_());
	}
}
