// Stand-in for Forge's ModLoadingContext (Forge cannot be had here): only what the mod calls.
// It keeps what was registered, readable through configs(), where Forge would load the files.
package net.minecraftforge.fml;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The loading mod's context. */
public class ModLoadingContext {

    private static final ModLoadingContext CONTEXT = new ModLoadingContext();

    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, spec);
    }

    /** Stand-in only: the configs registered so far, by type. */
    public Map<ModConfig.Type, ForgeConfigSpec> configs() {
        return configs;
    }
}
