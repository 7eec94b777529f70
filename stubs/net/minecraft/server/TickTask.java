// Stand-in for Minecraft's TickTask: work handed to the server for the tick it names.
package net.minecraft.server;

public class TickTask implements Runnable {
	private final int tick;
	private final Runnable runnable;

	public TickTask(int tick, Runnable runnable) {
		this.tick = tick;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
