// Stand-in for Forge's ForgeRegistries (Forge cannot be had here): only what the mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The game's registries. */
public class ForgeRegistries {

    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>() {
        private final Map<Item, ResourceLocation> keys = new HashMap<>();

        @Override
        public void register(ResourceLocation key, Item value) {
            keys.put(value, key);
        }

        @Override
        public ResourceLocation getKey(Item value) {
            return keys.get(value);
        }
    };
}
