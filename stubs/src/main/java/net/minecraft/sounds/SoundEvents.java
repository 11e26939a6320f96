// Stand-in for Minecraft's SoundEvents (see README): the UI click the mod's cues use.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> f_12490_ = new Holder<>(new SoundEvent(new ResourceLocation("ui.button.click")));

    private SoundEvents() {}
}
