/*
 * Checks that the TPS monitor prints a low-TPS warning for slow server ticks and prints nothing
 * for fast ones. printedWhile captures standard output while it runs a block of ticks.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;

class TpsMonitorTest {
	private static String printedWhile(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so that the non-ASCII warning text compares correctly.
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			run.run();
		} finally {
			// Restored in finally, so a failing tick does not leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	@Test
	void slowServerTicksAreLoggedAndFastOnesAreNot() throws InterruptedException {
		// Twenty untimed ticks first, so that the next window is measured on its own.
		TestWorld.server().tick(20); // a TPS measurement falls in these 20 ticks
		assertFalse(printedWhile(() -> TestWorld.server().tick(20)).contains("TPS偏低"));
		// Worked: 20 ticks over more than 1.2 seconds is under 20 / 1.2 ≈ 16.7 TPS, below 18.
		Thread.sleep(1200); // the next 20 ticks then take over a second: under 18 TPS
		assertTrue(printedWhile(() -> TestWorld.server().tick(20)).contains("TPS偏低"));
	}
}
