package com.example.villagerecruits.structures.production;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Production counter keys for items outside ArmorySourcing's fixed table.
 */
public final class ProductionYields {

    private ProductionYields() {}

    /**
     * The counter key derived for an item, written like the fixed table's ore
     * keys: an ingot under its bare path ("tin_ingot"), a raw ore under its full
     * id ("mymod:raw_tin"). Null for anything else or an unregistered item.
     */
    public static String counterKeyFor(Item item) {
        ResourceLocation rl = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        if (rl == null) return null;
        String id = rl.toString();
        String path = id.substring(id.indexOf(':') + 1);
        if (path.endsWith("_ingot")) return path;
        if (path.startsWith("raw_")) return id;
        return null;
    }
}
