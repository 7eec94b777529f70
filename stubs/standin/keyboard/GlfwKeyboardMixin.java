// The stand-in's keyboard: GLFW's keyboard query answers from the stand-in Window's keys (there is no native GLFW library or window to ask).
package standin.keyboard;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.SharedLibrary;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import com.mojang.blaze3d.platform.Window;

@Mixin(value = GLFW.class, remap = false)
public abstract class GlfwKeyboardMixin {
	/** GLFW's native library is not loaded: the stand-in has none. */
	@Redirect(method = "<clinit>", at = @At(value = "INVOKE", target = "Lorg/lwjgl/system/Library;loadNative(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;Z)Lorg/lwjgl/system/SharedLibrary;"), remap = false)
	private static SharedLibrary standin$noNativeLibrary(Class<?> context, String module, String name, boolean bundledWithLWJGL) {
		return null;
	}

	/**
	 * @author stand-in
	 * @reason the key state comes from the stand-in window
	 */
	@Overwrite(remap = false)
	public static int glfwGetKey(long window, int key) {
		return Window.keyState(window, key);
	}
}
