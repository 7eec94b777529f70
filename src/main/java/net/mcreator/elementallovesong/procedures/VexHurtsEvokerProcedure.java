/*
 * Awards the contrary_to_natural_law advancement when a Vex damages an Evoker. A HIGH-priority
 * server-side hurt listener passes the damage source's entity and the hurt entity to execute.
 * execute checks both types, then completes every outstanding criterion of that advancement for
 * each listed player that passes the alive checks.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Vex;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "elementallovesong"
)
public class VexHurtsEvokerProcedure {
   /**
    * If no advancement with this id is loaded, execute returns without effect.
    */
   private static final ResourceLocation CONTRARY_ADVANCEMENT_ID = new ResourceLocation("elementallovesong:contrary_to_natural_law");

   @SubscribeEvent(
      priority = EventPriority.HIGH
   )
   public static void onLivingHurt(LivingHurtEvent event) {
      if (!event.getEntity().m_9236_().m_5776_()) {
         Entity target = event.getEntity();
         DamageSource damageSource = event.getSource();
         // Can be null; execute returns at once when it is.
         Entity attacker = damageSource.m_7639_();
         execute(attacker, target);
      }
   }

   public static void execute(Entity attacker, Entity target) {
      if (attacker != null && target != null) {
         if (attacker instanceof Vex) {
            if (target instanceof Evoker) {
               if (!target.m_9236_().m_5776_()) {
                  // With no server instance there is no advancement registry or player list to
                  // use.
                  if (target.m_9236_().m_7654_() == null) {
                     return;
                  }

                  Advancement advancement = target.m_9236_().m_7654_().m_129889_().m_136041_(CONTRARY_ADVANCEMENT_ID);
                  if (advancement == null) {
                     return;
                  }

                  // Grants the advancement to every living player on the server
                  for (ServerPlayer player : target.m_9236_().m_7654_().m_6846_().m_11314_()) {
                     if (player != null && player.m_6084_() && !player.m_213877_()) {
                        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
                        // Players who have already completed the advancement are skipped; for the
                        // others, each remaining criterion is awarded, which completes it.
                        if (!progress.m_8193_()) {
                           for (String criteria : progress.m_8219_()) {
                              player.m_8960_().m_135988_(advancement, criteria);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
