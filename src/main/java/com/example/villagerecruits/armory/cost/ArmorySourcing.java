package com.example.villagerecruits.armory.cost;

import com.example.villagerecruits.config.VRConfig;
import com.example.villagerecruits.economy.materials.ResourceFamily;
import com.example.villagerecruits.structures.production.ProductionYields;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * <b>Where equipment parts come from.</b>
 * <ul>
 *   <li>{@link #counterFor}  — fixed counter key for an item.</li>
 *   <li>{@link #familyFor}  — resource family by item name (logs, planks, wool, sand, stone).</li>
 *   <li>{@link #conversionFor} — a conversion from another parts category
 *       (string → wool, gravel → stone).</li>
 *   <li>{@link #mobDropFor} — parts dropped by mobs or bosses (bone, string, spider eye…).</li>
 *   <li>{@link #isWorldOnly} — parts that only come from the world
 *       (ancient debris, obsidian).</li>
 * </ul>
 * Conversions, mob drops and world-only parts are built-in defaults merged
 * with config entries (config wins).
 */
public final class ArmorySourcing {

    private ArmorySourcing() {}

    /** Where a needed part comes from. */
    public enum Origin {
        /** A structure's own output. */
        PRODUCED,
        /** A conversion from another parts category. */
        CONVERTED,
        /** A mob drop. */
        MOB,
        /** A boss drop. */
        BOSS,
        /** Only found in the world. */
        WORLD,
        UNKNOWN
    }

    /** item registry id -> counter key. */
    private static final Map<String, String> COUNTER_BY_ITEM = new HashMap<>();

    static {
        // Values are used as counter keys exactly as written, some short and some full ids. Beef
        // and mutton share "food_meat", so both feed one counter.
        COUNTER_BY_ITEM.put("minecraft:iron_ingot", "iron_ingot");
        COUNTER_BY_ITEM.put("minecraft:copper_ingot", "copper_ingot");
        COUNTER_BY_ITEM.put("minecraft:gold_ingot", "gold_ingot");
        COUNTER_BY_ITEM.put("minecraft:diamond", "minecraft:diamond");
        COUNTER_BY_ITEM.put("minecraft:emerald", "minecraft:emerald");
        COUNTER_BY_ITEM.put("minecraft:coal", "minecraft:coal");
        COUNTER_BY_ITEM.put("minecraft:redstone", "minecraft:redstone");
        COUNTER_BY_ITEM.put("minecraft:lapis_lazuli", "minecraft:lapis_lazuli");
        COUNTER_BY_ITEM.put("minecraft:raw_iron", "minecraft:raw_iron");
        COUNTER_BY_ITEM.put("minecraft:raw_copper", "minecraft:raw_copper");
        COUNTER_BY_ITEM.put("minecraft:raw_gold", "minecraft:raw_gold");
        COUNTER_BY_ITEM.put("minecraft:leather", "leather");
        COUNTER_BY_ITEM.put("minecraft:beef", "food_meat");
        COUNTER_BY_ITEM.put("minecraft:mutton", "food_meat");
        COUNTER_BY_ITEM.put("minecraft:wheat", "food_grain");
    }

    /** The fixed counter key for an item, or null if it has none. */
    public static String counterFor(Item item) {
        String id = idOf(item);
        return id == null ? null : COUNTER_BY_ITEM.get(id);
    }

    /**
     * OPT-IN (config): a derived counter key for items outside the fixed table,
     * taken from {@link ProductionYields#counterKeyFor}. Returns null for items
     * in the fixed table, for world-only items, and when
     * {@link com.example.villagerecruits.config.VRConfig.Common#MODDED_ORE_ARMORY_SOURCING}
     * is off.
     */
    public static String derivedCounterFor(Item item) {
        // This check runs before the config gate, so items in the fixed table never get a derived
        // key, even when modded sourcing is on.
        if (COUNTER_BY_ITEM.containsKey(idOf(item))) return null; // the fixed table owns these
        if (!moddedSourcingEnabled()) return null;
        if (isWorldOnly(item)) return null;
        return ProductionYields.counterKeyFor(item);
    }

    /** The gate for the modded derivation (config). */
    private static boolean moddedSourcingEnabled() {
        try {
            // Any throw, including an Error, turns modded sourcing off.
            return VRConfig.COMMON.MODDED_ORE_ARMORY_SOURCING.get();
        } catch (Throwable ignored) {
            return false; // config unavailable -> stay off
        }
    }

    /**
     * Resource family an item belongs to, by its registry path (minecraft and
     * modded names alike). Null = no family.
     */
    public static ResourceFamily familyFor(Item item) {
        String id = idOf(item);
        if (id == null) return null;
        // ResourceLocation ids always carry a namespace, so "minecraft:oak_log" gives "oak_log".
        // The checks below run in order, and any path ending in "sandstone", such as
        // "smooth_sandstone", is SAND.
        String path = id.substring(id.indexOf(':') + 1);
        // WOOD — any "_planks".
        if (path.endsWith("_planks")) return ResourceFamily.WOOD;
        // WOOD — any trunk ("_log", "_wood", "_stem", "_hyphae").
        if (path.endsWith("_log") || path.endsWith("_wood")
                || path.endsWith("_stem") || path.endsWith("_hyphae"))
            return ResourceFamily.WOOD;
        // WOOL — any "_wool".
        if (path.endsWith("_wool")) return ResourceFamily.WOOL;
        // SAND — sand / red_sand / anything ending in "sandstone".
        if (path.equals("sand") || path.equals("red_sand") || path.endsWith("sandstone"))
            return ResourceFamily.SAND;
        // STONE — the generic rock pool.
        if (path.equals("stone") || path.equals("cobblestone") || path.equals("cobbled_deepslate")
                || path.equals("deepslate") || path.equals("granite") || path.equals("diorite")
                || path.equals("andesite") || path.equals("tuff") || path.equals("calcite"))
            return ResourceFamily.STONE;
        return null;
    }

    /**
     * How many family units ONE of this input counts as: 4 for a trunk
     * ("_log", "_wood", "_stem", "_hyphae"), otherwise 1.
     */
    public static int perFamilyUnit(Item item) {
        String id = idOf(item);
        if (id == null) return 1;
        String path = id.substring(id.indexOf(':') + 1);
        // This suffix list mirrors the trunk test in familyFor; keep them in step so every 4-unit
        // item is WOOD. For example, 3 oak logs count as 12 WOOD units.
        if (path.endsWith("_log") || path.endsWith("_wood")
                || path.endsWith("_stem") || path.endsWith("_hyphae"))
            return 4;
        return 1;
    }

    // ── CONVERSIONS from another parts category ──

    /**
     * A conversion: the input item is obtained from the parts category
     * {@code sourceKey} with the given {@code yield}.
     */
    public record Conversion(String sourceKey, int yield) {}

    /** Conversion for an item: config entries first, then the built-ins. */
    public static Conversion conversionFor(Item item) {
        String id = idOf(item);
        if (id == null) return null;
        // A config entry replaces the built-in as a whole. Config ids are lowercased when parsed,
        // so only a lowercase registry id can match one.
        Conversion c = configConversions().get(id);
        return c != null ? c : BUILTIN_CONVERSIONS.get(id);
    }

    /**
     * Built-in: item → (source parts category, yield). Config
     * {@code armoryConversions} merges over these.
     */
    private static final Map<String, Conversion> BUILTIN_CONVERSIONS = Map.of(
            "minecraft:string",  new Conversion("WOOL", 4),
            "minecraft:gravel",  new Conversion("STONE", 1),
            "minecraft:flint",   new Conversion("STONE", 2)
    );

    // ── MOB drops ──

    /**
     * A mob drop: {@code source} is the label of what drops it (e.g. "zombies"),
     * {@code boss} marks a boss drop (price always 0).
     */
    public record MobDrop(String source, boolean boss, int price) {}

    /** Registry id → mob drop. */
    private static final Map<String, MobDrop> BUILTIN_DROPS = new LinkedHashMap<>();

    /**
     * A later call for the same path overwrites the earlier entry. The LinkedHashMap keeps
     * insertion order.
     */
    private static void put(String path, String source, int price) {
        BUILTIN_DROPS.put("minecraft:" + path, new MobDrop(source, false, price));
    }

    private static void bossDrop(String path, String source) {
        BUILTIN_DROPS.put("minecraft:" + path, new MobDrop(source, true, 0));
    }

    static {
        // This block must stay after the BUILTIN_DROPS field, because static initializers run in
        // source order and put writes into that map.
        put("bone", "skeletons", 1);
        put("rotten_flesh", "zombies", 1);
        // String also has a built-in conversion from WOOL. The two tables are looked up
        // independently.
        put("string", "spiders", 1);
        put("spider_eye", "spiders", 1);
        put("gunpowder", "creepers", 2);
        put("feather", "chickens", 1);
        put("ink_sac", "squid", 1);
        put("glow_ink_sac", "glow squid", 2);
        put("rabbit_hide", "rabbits", 1);
        put("rabbit_foot", "rabbits", 3);
        put("slime_ball", "slimes", 2);
        put("magma_cream", "magma cubes", 3);
        put("blaze_rod", "blazes", 4);
        put("ender_pearl", "endermen", 4);
        put("ghast_tear", "ghasts", 8);
        put("phantom_membrane", "phantoms", 4);
        put("prismarine_shard", "guardians", 3);
        put("prismarine_crystals", "guardians", 4);
        put("nautilus_shell", "drowned", 6);
        put("shulker_shell", "shulkers", 8);
        put("wither_skeleton_skull", "wither skeletons", 12);
        put("totem_of_undying", "evokers", 24);
        // BOSS DROPS — flagged as boss, price 0.
        bossDrop("nether_star", "the Wither");
        bossDrop("dragon_egg", "the Ender Dragon");
        bossDrop("dragon_breath", "the Ender Dragon");
        bossDrop("elytra", "the End City ships");
        bossDrop("heart_of_the_sea", "buried treasure");
    }

    /** Config mob drops merged over the built-ins (config wins). */
    public static MobDrop mobDropFor(Item item) {
        String id = idOf(item);
        if (id == null) return null;
        // A config row replaces the built-in entry entirely, so a row without "boss:" turns a
        // built-in boss drop into a priced drop.
        MobDrop c = configDrops().get(id);
        return c != null ? c : BUILTIN_DROPS.get(id);
    }

    // ── WORLD-ONLY parts ──

    private static final Set<String> BUILTIN_WORLD = Set.of(
            "minecraft:ancient_debris", "minecraft:netherite_scrap", "minecraft:netherite_ingot",
            "minecraft:glowstone_dust", "minecraft:glowstone", "minecraft:quartz",
            "minecraft:amethyst_shard", "minecraft:echo_shard", "minecraft:obsidian",
            "minecraft:crying_obsidian", "minecraft:clay_ball", "minecraft:nether_wart",
            "minecraft:end_stone", "minecraft:chorus_fruit", "minecraft:sculk",
            "minecraft:sea_lantern", "minecraft:prismarine");

    public static boolean isWorldOnly(Item item) {
        String id = idOf(item);
        if (id == null) return false;
        if (BUILTIN_WORLD.contains(id)) return true;
        // Config world-only ids are compared exactly, without the trimming and lowercasing used
        // for drops and conversions. They are read from config on every call rather than cached.
        for (String s : list(VRConfig.COMMON.ARMORY_WORLD_ONLY)) if (s.equals(id)) return true;
        return false;
    }

    // ── config parsing (cached until the config list changes or clearCaches) ──

    private static Map<String, MobDrop> dropCache;
    private static List<? extends String> dropCacheSource;

    private static synchronized Map<String, MobDrop> configDrops() {
        List<? extends String> raw = list(VRConfig.COMMON.ARMORY_MOB_DROPS);
        // The cache is keyed by list identity, not contents. A different list object from config
        // forces a re-parse, while the same object returns the cached map.
        if (dropCache != null && raw == dropCacheSource) return dropCache;
        Map<String, MobDrop> out = new HashMap<>();
        // "id=source[,price]" and optional "id=boss:source[,price]".
        for (String row : raw) {
            // Limit 2 keeps any further '=' inside the value. Rows without '=' are skipped.
            String[] eq = row.split("=", 2);
            if (eq.length != 2) continue;
            String id = eq[0].trim().toLowerCase(Locale.ROOT);
            // An empty value still splits into one element, so parts[0] always exists.
            String[] parts = eq[1].split(",");
            String src = parts[0].trim();
            // The "boss:" prefix is matched case-insensitively, and 5 is its length.
            boolean boss = src.toLowerCase(Locale.ROOT).startsWith("boss:");
            if (boss) src = src.substring(5).trim();
            int price = 1;
            if (parts.length > 1) {
                // Price defaults to 1 and is raised to at least 1. "bone=skeletons,0" gives 1, and
                // an unparsable price also keeps 1.
                try { price = Math.max(1, Integer.parseInt(parts[1].trim())); }
                catch (NumberFormatException ignored) {}
            }
            // boss drops always get price 0
            if (!id.isEmpty()) out.put(id, new MobDrop(src, boss, boss ? 0 : price));
        }
        dropCacheSource = raw;
        dropCache = out;
        return out;
    }

    private static Map<String, Conversion> convCache;
    private static List<? extends String> convCacheSource;

    private static synchronized Map<String, Conversion> configConversions() {
        List<? extends String> raw = list(VRConfig.COMMON.ARMORY_CONVERSIONS);
        if (convCache != null && raw == convCacheSource) return convCache;
        Map<String, Conversion> out = new HashMap<>();
        // "id=SourceKey:yield" (e.g. "minecraft:string=WOOL:4")
        for (String row : raw) {
            String[] eq = row.split("=", 2);
            if (eq.length != 2) continue;
            String id = eq[0].trim().toLowerCase(Locale.ROOT);
            // Split drops trailing empty pieces, so "WOOL:" gives one piece and the row is
            // skipped.
            String[] value = eq[1].split(":");
            if (value.length < 2 || id.isEmpty()) continue;
            int yield;
            try { yield = Integer.parseInt(value[value.length - 1].trim()); }
            catch (NumberFormatException e) { continue; }
            // Zero, negative and non-numeric yields drop the row.
            if (yield <= 0) continue;
            // sourceKey may itself contain ':' — strip ONLY the trailing ":yield".
            String sourceKey = eq[1].substring(0, eq[1].lastIndexOf(':')).trim();
            if (!sourceKey.isEmpty()) out.put(id, new Conversion(sourceKey, yield));
        }
        convCacheSource = raw;
        convCache = out;
        return out;
    }

    /**
     * A null list from config, or any throw while reading it, becomes an empty list, so callers
     * never see null.
     */
    private static List<? extends String> list(ForgeConfigSpec.ConfigValue<List<? extends String>> cfg) {
        try {
            List<? extends String> v = cfg.get();
            return v == null ? List.of() : v;
        } catch (Throwable ignored) {
            return List.of(); // config unavailable -> safe empty
        }
    }

    /** Drop the cached config maps so the next lookup re-parses. */
    public static synchronized void clearCaches() {
        // This holds the same class lock as the parsers, so a reset cannot interleave with a parse
        // in progress.
        dropCache = null;
        dropCacheSource = null;
        convCache = null;
        convCacheSource = null;
    }

    static String idOf(Item item) {
        // Returns null for a null item or one with no registry key. Every lookup here treats that
        // as "not listed".
        if (item == null) return null;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(item);
        return rl == null ? null : rl.toString();
    }
}
