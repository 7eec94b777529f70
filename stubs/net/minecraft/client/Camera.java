// Stand-in for Minecraft's Camera: where the client looks from, and its rotation.
package net.minecraft.client;

public class Camera {
	private float xRot;
	private float yRot;

	public float m_90589_() { // getXRot
		return xRot;
	}

	public float m_90590_() { // getYRot
		return yRot;
	}

	private void m_90572_(float yRot, float xRot) { // setRotation
		this.yRot = yRot;
		this.xRot = xRot;
	}
}
