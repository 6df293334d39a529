// Stand-in for Minecraft's Item (Minecraft cannot be had here): only what the mod calls.
package net.minecraft.world.item;

/** A kind of item; its id lives in the item registry. */
public class Item {

    public Item(Properties properties) {}

    /** How an item is built. */
    public static class Properties {}
}
