package com.example.villagerecruits;

import com.example.villagerecruits.config.VRConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's entry point, constructed by Forge's loader: registers the
 * common config.
 */
@Mod(VillageRecruits.MODID)
public final class VillageRecruits {

    public static final String MODID = "villagerecruits";

    public VillageRecruits() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VRConfig.COMMON_SPEC);
    }
}
