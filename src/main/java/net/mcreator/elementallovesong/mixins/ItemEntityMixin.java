/*
 * Changes how dropped item entities whose stack carries the FIREPROOF enchantment handle fire,
 * lava and damage. fireImmune reports true, hurt refuses four listed damage types, lavaHurt is
 * skipped, and tick calls m_20095_ while m_6060_ holds. Each hook reads the stack through the
 * shadowed m_32055_ and asks hasFireproofEnchantment first, so stacks without the enchantment keep
 * the vanilla path untouched.
 */
package net.mcreator.elementallovesong.mixins;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
	/**
	 * Bound by Mixin to ItemEntity's own m_32055_, which every hook here uses to fetch the carried
	 * stack.
	 */
	@Shadow
	public abstract ItemStack m_32055_();

	@Inject(method = "fireImmune", at = @At("HEAD"), cancellable = true)
	private void onFireImmune(CallbackInfoReturnable<Boolean> cir) {
		ItemStack stack = m_32055_();
		if (hasFireproofEnchantment(stack)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
	private void onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		ItemStack stack = m_32055_();
		if (!hasFireproofEnchantment(stack)) {
			return;
		}
		// Only these four damage types are refused; any other source falls through to vanilla
		// hurt, even for an enchanted stack.
		if (source.m_276093_(DamageTypes.f_268546_) || source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268434_)) {
			ItemEntity item = (ItemEntity) (Object) this;
			item.m_20095_();
			// Setting the return value at HEAD cancels vanilla hurt, so the entity takes no damage
			// and reports false.
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "lavaHurt", at = @At("HEAD"), cancellable = true)
	private void onLavaHurt(CallbackInfo ci) {
		ItemStack stack = m_32055_();
		if (hasFireproofEnchantment(stack)) {
			ItemEntity item = (ItemEntity) (Object) this;
			item.m_20095_();
			// Cancelling at HEAD skips the whole vanilla lavaHurt body for enchanted stacks.
			ci.cancel();
		}
	}

	/**
	 * This injection is not cancellable, so vanilla tick still runs after the check on every tick.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void onTick(CallbackInfo ci) {
		ItemStack stack = m_32055_();
		if (hasFireproofEnchantment(stack)) {
			ItemEntity item = (ItemEntity) (Object) this;
			if (item.m_6060_()) {
				item.m_20095_();
			}
		}
	}

	/**
	 * Returns false instead of throwing when the stack is null or m_41619_ is true, or when
	 * FIREPROOF is null, absent or holds null, so the hooks fall back to vanilla until the
	 * enchantment is available. Otherwise any level above zero counts.
	 */
	private boolean hasFireproofEnchantment(ItemStack stack) {
		if (stack == null || stack.m_41619_()) {
			return false;
		}
		if (ElementallovesongModEnchantments.FIREPROOF == null) {
			return false;
		}
		if (!ElementallovesongModEnchantments.FIREPROOF.isPresent()) {
			return false;
		}
		Enchantment enchantment = ElementallovesongModEnchantments.FIREPROOF.get();
		if (enchantment == null) {
			return false;
		}
		return net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}
}
