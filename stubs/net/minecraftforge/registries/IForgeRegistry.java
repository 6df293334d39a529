// Stand-in for Forge's IForgeRegistry (Forge cannot be had here): only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** A registry of game objects by id. */
public interface IForgeRegistry<V> {

    void register(ResourceLocation key, V value);

    /** The id of a registered value, or null if it was never registered. */
    ResourceLocation getKey(V value);
}
