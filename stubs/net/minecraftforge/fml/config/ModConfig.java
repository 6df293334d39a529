// Stand-in for Forge's ModConfig (Forge cannot be had here): only what the mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {

    /** Which side a config belongs to. */
    public enum Type { COMMON }
}
