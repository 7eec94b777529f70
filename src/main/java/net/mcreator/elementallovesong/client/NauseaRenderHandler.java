/*
 * Shakes the client camera while a simulated nausea level from 1 to 5 is set. setSimulatedNausea
 * stores the level. On the end phase of each client tick, onClientTick adds a small sine/cosine
 * yaw and pitch offset to the camera. It does this through a Camera method looked up by reflection
 * once. A level of 0 turns the effect off.
 */
package net.mcreator.elementallovesong.client;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "elementallovesong", value = Dist.CLIENT)
public class NauseaRenderHandler {
    /**
     * Level from 0 to 5, where 0 means off; written by setSimulatedNausea and read on each client
     * tick.
     */
    private static int simulatedLevel = 0;
    /**
     * Counts only the ticks that pass the early checks, so the wave phase pauses while the effect
     * is off.
     */
    private static long tickCounter = 0;
    private static Method setRotationMethod = null;
    private static boolean reflectInit = false;

    /**
     * Runs the lookup at most once; after a failure setRotationMethod stays null and no later tick
     * retries it.
     */
    private static void ensureReflect() {
        if (reflectInit) return;
        reflectInit = true;
        try {
            Method m = Camera.class.getDeclaredMethod("m_90572_", float.class, float.class); // setRotation
            m.setAccessible(true);
            setRotationMethod = m;
            System.out.println("[NauseaRender] 反射 Camera.setRotation 成功");
        } catch (Exception e) {
            System.err.println("[NauseaRender] 反射 Camera.setRotation 失败: " + e.getMessage());
            setRotationMethod = null;
        }
    }

    /**
     * Clamps the level, so -3 becomes 0 and 9 becomes 5.
     */
    public static void setSimulatedNausea(int level) {
        simulatedLevel = Math.max(0, Math.min(5, level));
        if (simulatedLevel > 0) {
            System.out.println("[NauseaRender] 设置恶心等级: " + simulatedLevel);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || simulatedLevel <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91063_ == null) return;

        tickCounter++;
        // Higher levels shake more often: level 1 gives period 5 (every fifth counted tick), and
        // level 5 gives period 1 (every counted tick).
        int period = Math.max(1, 6 - simulatedLevel);
        if (tickCounter % period != 0) return;

        // Level 1 gives 1.0 and level 5 gives 3.8, so each nudge is at most 3.8 × 0.015 = 0.057 in
        // yaw or pitch.
        float intensity = 0.3f + simulatedLevel * 0.7f;
        double t = tickCounter * 0.12;
        float dx = (float) Math.sin(t) * intensity * 0.015f;
        float dy = (float) Math.cos(t * 1.3 + 0.5) * intensity * 0.015f;

        Camera cam = mc.f_91063_.m_109153_();
        if (cam == null) return;

        ensureReflect();
        if (setRotationMethod != null) {
            try {
                float currentYaw = cam.m_90590_();
                float currentPitch = cam.m_90589_();
                // The offset is added to the camera's current angles, so each nudge builds on
                // whatever rotation the camera already has.
                setRotationMethod.invoke(cam, currentYaw + dx, currentPitch + dy);
            } catch (Exception ignored) {}
        }
    }
}
