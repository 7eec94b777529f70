// Stand-in for Brigadier's CommandDispatcher: literal commands by name, run for a source.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> commands = new LinkedHashMap<>();

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command);
		return command;
	}

	public Map<String, LiteralArgumentBuilder<S>> getCommands() {
		return commands;
	}

	/** Runs the command line for the source; fails when it is unknown or the source may not run it. */
	public int execute(String input, S source) {
		// Matches the first word only; Brigadier parses the whole line.
		LiteralArgumentBuilder<S> command = commands.get(input.trim().split(" ")[0]);
		if (command == null || command.getCommand() == null || !command.getRequirement().test(source))
			throw new IllegalArgumentException("Unknown or incomplete command: " + input);
		return command.getCommand().run(new CommandContext<>(source, input));
	}
}
