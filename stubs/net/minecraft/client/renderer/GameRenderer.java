// Stand-in for Minecraft's GameRenderer: it renders nothing here, but holds the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private final Camera mainCamera = new Camera();

	public Camera m_109153_() { // getMainCamera
		return mainCamera;
	}
}
