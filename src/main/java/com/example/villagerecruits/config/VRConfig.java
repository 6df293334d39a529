package com.example.villagerecruits.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The mod's common config.
 */
public final class VRConfig {

    private VRConfig() {}

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final Common COMMON = new Common(BUILDER);

    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    /** Common values. The armory lists merge over ArmorySourcing's built-ins (config wins). */
    public static final class Common {

        /** OPT-IN: derive counter keys for modded ores and ingots outside the fixed table. */
        public final ForgeConfigSpec.BooleanValue MODDED_ORE_ARMORY_SOURCING;

        /** Rows {@code id=source[,price]} or {@code id=boss:source[,price]}. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMORY_MOB_DROPS;

        /** Rows {@code id=SourceKey:yield}. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMORY_CONVERSIONS;

        /** Item ids that only come from the world. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ARMORY_WORLD_ONLY;

        Common(ForgeConfigSpec.Builder b) {
            MODDED_ORE_ARMORY_SOURCING = b.define("moddedOreArmorySourcing", false);
            ARMORY_MOB_DROPS = b.defineList("armoryMobDrops", List.of(), o -> o instanceof String);
            ARMORY_CONVERSIONS = b.defineList("armoryConversions", List.of(), o -> o instanceof String);
            ARMORY_WORLD_ONLY = b.defineList("armoryWorldOnly", List.of(), o -> o instanceof String);
        }
    }
}
