// Stand-in for Minecraft's ResourceLocation (Minecraft cannot be had here): only what the mod calls.
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:oak_log}. */
public class ResourceLocation {

    private final String namespace;
    private final String path;

    /** Parses {@code namespace:path}; without a ':' the namespace is {@code minecraft}. */
    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : location.substring(0, colon);
        this.path = location.substring(colon + 1);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
