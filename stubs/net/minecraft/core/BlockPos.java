// Stand-in for Minecraft's BlockPos (Minecraft cannot be had here): only what the mod calls.
package net.minecraft.core;

/** A block position in the world. */
public class BlockPos {

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The position packed into one long: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }
}
