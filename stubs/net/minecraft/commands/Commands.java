// Stand-in for Minecraft's Commands: the server's command dispatcher, the literal builder, and running a command line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { // literal
		return LiteralArgumentBuilder.literal(name);
	}

	public CommandDispatcher<CommandSourceStack> m_82094_() { // getDispatcher
		return dispatcher;
	}

	/** Runs a command line (a leading slash is dropped) for the source; one it can't run is told to the source, as the game reports a failed command. */
	public int performPrefixedCommand(CommandSourceStack source, String command) {
		try {
			return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (IllegalArgumentException e) {
			source.m_81352_(net.minecraft.network.chat.Component.m_237113_(e.getMessage()));
			return 0;
		}
	}
}
