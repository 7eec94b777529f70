// Stand-in for Minecraft's TextureAtlasSprite: one image on a texture atlas (the stand-in loads none).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
