/*
 * Tests ArmorySourcing's lookups on items registered through item(): fixed counter keys, opt-in
 * derived keys, resource families and units, conversions, mob drops and world-only flags, each
 * from built-in rows and from config rows that merge over them. Tests change the shared
 * VRConfig.COMMON values directly, and restoreConfig() puts back the defaults after each test and
 * clears ArmorySourcing's caches, so one test's rows never reach the next.
 */
package com.example.villagerecruits.armory.cost;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagerecruits.VillageRecruits;
import com.example.villagerecruits.armory.cost.ArmorySourcing.Conversion;
import com.example.villagerecruits.armory.cost.ArmorySourcing.MobDrop;
import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.economy.materials.ResourceFamily;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ArmorySourcingTest {

    /**
     * One static instance for every test, so a set() here stays visible until restoreConfig()
     * runs.
     */
    static final VRConfig.Common CFG = VRConfig.COMMON;

    /**
     * The registry maps each Item object to its id, and Item has no equals, so several tests can
     * register the same id on fresh items without clashing; an Item never passed here has no id,
     * which is how the null and default paths are tested.
     */
    static Item item(String id) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }

    @AfterEach
    void restoreConfig() {
        CFG.MODDED_ORE_ARMORY_SOURCING.set(false);
        CFG.ARMORY_MOB_DROPS.set(List.of());
        CFG.ARMORY_CONVERSIONS.set(List.of());
        CFG.ARMORY_WORLD_ONLY.set(List.of());
        // Cleared after the values are reset, because parsed rows stay cached (see configCaching)
        // and would otherwise outlive this test's config.
        ArmorySourcing.clearCaches();
    }

    @Test
    void startRegistersCommonConfig() {
        new VillageRecruits();
        assertSame(VRConfig.COMMON_SPEC, ModLoadingContext.get().configs().get(ModConfig.Type.COMMON));
    }

    @Test
    void fixedCounterKeys() {
        // Ingots are keyed by bare path, other items by full id, and beef and mutton share one
        // key.
        assertEquals("iron_ingot", ArmorySourcing.counterFor(item("minecraft:iron_ingot")));
        assertEquals("minecraft:diamond", ArmorySourcing.counterFor(item("minecraft:diamond")));
        assertEquals("food_meat", ArmorySourcing.counterFor(item("minecraft:beef")));
        assertEquals("food_meat", ArmorySourcing.counterFor(item("minecraft:mutton")));
        // Both an item missing from the table and an unregistered item give null.
        assertNull(ArmorySourcing.counterFor(item("minecraft:stick")));
        assertNull(ArmorySourcing.counterFor(new Item(new Item.Properties())));
    }

    @Test
    void derivedCounterKeys() {
        Item tin = item("mymod:tin_ingot");
        // Derivation is off until the opt-in flag is set.
        assertNull(ArmorySourcing.derivedCounterFor(tin));
        CFG.MODDED_ORE_ARMORY_SOURCING.set(true);
        assertEquals("tin_ingot", ArmorySourcing.derivedCounterFor(tin));
        assertEquals("mymod:raw_tin", ArmorySourcing.derivedCounterFor(item("mymod:raw_tin")));
        // Minecraft ingots get no derived key, and a world-only listing also blocks derivation.
        assertNull(ArmorySourcing.derivedCounterFor(item("minecraft:iron_ingot")));
        assertNull(ArmorySourcing.derivedCounterFor(item("minecraft:netherite_ingot")));
        CFG.ARMORY_WORLD_ONLY.set(List.of("mymod:raw_lead"));
        assertNull(ArmorySourcing.derivedCounterFor(item("mymod:raw_lead")));
        assertNull(ArmorySourcing.derivedCounterFor(item("mymod:gem")));
    }

    @Test
    void familiesAndUnits() {
        // Wood is recognised by planks, stem, hyphae and wood endings in any namespace.
        for (String id : List.of("minecraft:oak_planks", "minecraft:crimson_stem", "mymod:maple_hyphae", "mymod:palm_wood"))
            assertEquals(ResourceFamily.WOOD, ArmorySourcing.familyFor(item(id)), id);
        // A log counts as 4 units and a plank as 1; an unregistered item also counts 1.
        assertEquals(4, ArmorySourcing.perFamilyUnit(item("mymod:palm_log")));
        assertEquals(1, ArmorySourcing.perFamilyUnit(item("minecraft:oak_planks")));
        assertEquals(ResourceFamily.WOOL, ArmorySourcing.familyFor(item("minecraft:red_wool")));
        for (String id : List.of("minecraft:sand", "minecraft:red_sand", "minecraft:smooth_sandstone"))
            assertEquals(ResourceFamily.SAND, ArmorySourcing.familyFor(item(id)), id);
        assertEquals(ResourceFamily.STONE, ArmorySourcing.familyFor(item("minecraft:cobbled_deepslate")));
        assertNull(ArmorySourcing.familyFor(item("minecraft:stone_bricks")));
        assertEquals(1, ArmorySourcing.perFamilyUnit(new Item(new Item.Properties())));
    }

    @Test
    void conversions() {
        Item string = item("minecraft:string");
        assertEquals(new Conversion("WOOL", 4), ArmorySourcing.conversionFor(string));
        assertEquals(new Conversion("STONE", 2), ArmorySourcing.conversionFor(item("minecraft:flint")));
        // The first row shows that ids are trimmed and matched case-insensitively and override the
        // built-in string; the yield follows the last colon, so "mymod:cog:3" gives source
        // mymod:cog and yield 3; rows with no '=', an empty id, no yield, or a yield of 0, -2 or x
        // are all dropped.
        CFG.ARMORY_CONVERSIONS.set(List.of(" Minecraft:String = WOOL:8", "mymod:gear=mymod:cog:3",
                "noequals", "=WOOL:1", "mymod:a=WOOL", "mymod:b=WOOL:0", "mymod:c=WOOL:-2", "mymod:d=WOOL:x"));
        assertEquals(new Conversion("WOOL", 8), ArmorySourcing.conversionFor(string));
        assertEquals(new Conversion("mymod:cog", 3), ArmorySourcing.conversionFor(item("mymod:gear")));
        for (String id : List.of("mymod:a", "mymod:b", "mymod:c", "mymod:d"))
            assertNull(ArmorySourcing.conversionFor(item(id)), id);
        // Gravel's built-in row survives, since config rows merge over the table rather than
        // replacing it.
        assertEquals(new Conversion("STONE", 1), ArmorySourcing.conversionFor(item("minecraft:gravel")));
    }

    @Test
    void mobDrops() {
        Item bone = item("minecraft:bone");
        Item star = item("minecraft:nether_star");
        assertEquals(new MobDrop("skeletons", false, 1), ArmorySourcing.mobDropFor(bone));
        assertEquals(new MobDrop("the Wither", true, 0), ArmorySourcing.mobDropFor(star));
        CFG.ARMORY_MOB_DROPS.set(List.of("minecraft:bone=strays,0", "minecraft:nether_star=withers,5",
                "mymod:fang=BOSS: wolves,9", "mymod:claw=bears", "mymod:horn=goats,lots"));
        // A price of 0 falls back to 1, a missing price gives 1, and so does a non-numeric one,
        // which keeps the row.
        assertEquals(new MobDrop("strays", false, 1), ArmorySourcing.mobDropFor(bone));
        // A config row replaces the built-in boss flag entirely: withers is not a boss and costs
        // 5.
        assertEquals(new MobDrop("withers", false, 5), ArmorySourcing.mobDropFor(star));
        // A case-insensitive "boss:" prefix sets the flag and trims the source; boss drops come
        // out at price 0 whatever price is written.
        assertEquals(new MobDrop("wolves", true, 0), ArmorySourcing.mobDropFor(item("mymod:fang")));
        assertEquals(new MobDrop("bears", false, 1), ArmorySourcing.mobDropFor(item("mymod:claw")));
        assertEquals(new MobDrop("goats", false, 1), ArmorySourcing.mobDropFor(item("mymod:horn")));
    }

    @Test
    void worldOnly() {
        assertTrue(ArmorySourcing.isWorldOnly(item("minecraft:obsidian")));
        assertFalse(ArmorySourcing.isWorldOnly(item("minecraft:dirt")));
        // Unlike conversions, world-only ids are matched case-sensitively, so "MyMod:Adamant" does
        // not cover mymod:adamant.
        CFG.ARMORY_WORLD_ONLY.set(List.of("mymod:mithril", "MyMod:Adamant"));
        assertTrue(ArmorySourcing.isWorldOnly(item("mymod:mithril")));
        assertFalse(ArmorySourcing.isWorldOnly(item("mymod:adamant")));
    }

    @Test
    void configCaching() {
        Item gear = item("mymod:gear");
        List<String> rows = new ArrayList<>(List.of("mymod:gear=STONE:2"));
        CFG.ARMORY_CONVERSIONS.set(rows);
        assertEquals(new Conversion("STONE", 2), ArmorySourcing.conversionFor(gear));
        rows.set(0, "mymod:gear=STONE:5");
        assertEquals(new Conversion("STONE", 2), ArmorySourcing.conversionFor(gear));
        ArmorySourcing.clearCaches();
        assertEquals(new Conversion("STONE", 5), ArmorySourcing.conversionFor(gear));
        CFG.ARMORY_CONVERSIONS.set(List.of("mymod:gear=WOOL:7"));
        assertEquals(new Conversion("WOOL", 7), ArmorySourcing.conversionFor(gear));
    }
}
