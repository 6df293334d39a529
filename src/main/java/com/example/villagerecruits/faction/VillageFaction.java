package com.example.villagerecruits.faction;

import net.minecraft.core.BlockPos;

/** A village's faction. */
public final class VillageFaction {

    private VillageFaction() {}

    /** The village's key: its center packed into one long. */
    public static long centerKey(BlockPos center) {
        return center.asLong();
    }
}
