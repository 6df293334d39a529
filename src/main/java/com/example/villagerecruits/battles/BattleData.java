package com.example.villagerecruits.battles;

import com.example.villagerecruits.faction.VillageFaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/**
 * All battle runtime state, held in memory only. {@code reset()} clears it.
 */
public final class BattleData {

    private BattleData() {}

    /** Tag marking an entity as a battle participant. */
    public static final String TAG_BATTLE = "VR_Battle";

    /** Live fights. */
    public static final List<Battle> ACTIVE = new ArrayList<>();

    /** Queued battles. */
    public static final List<PendingBattle> PENDING = new ArrayList<>();

    /** "attacker|defender" -> game time until which the pair is on cooldown. */
    private static final Map<String, Long> COOLDOWN = new HashMap<>();

    /** "attacker|defenderCenterKey" -> game time until which this attacker may
     *  not besiege this village. */
    private static final Map<String, Long> SIEGE_BLOCK = new HashMap<>();

    /** "attacker|defenderCenterKey" -> game time until which an attack on this
     *  village is authorized. */
    private static final Map<String, Long> SIEGE_AUTH = new HashMap<>();

    /**
     * True if the faction is in a live battle or a pending one.
     */
    public static boolean isEngaged(String factionId) {
        for (Battle b : ACTIVE) {
            if (b.isOver()) continue;
            if (b.attackerFactionId.equals(factionId) || b.defenderFactionId.equals(factionId))
                return true;
        }
        for (PendingBattle p : PENDING) {
            if (p.involves(factionId)) return true;
        }
        return false;
    }

    /** The fight a recruit belongs to, if any. */
    public static Battle battleOf(UUID recruitId) {
        // Unlike isEngaged, finished battles still in ACTIVE match here. The first match in list
        // order wins.
        for (Battle b : ACTIVE) {
            if (b.attackers.contains(recruitId) || b.defenders.contains(recruitId)) return b;
        }
        return null;
    }

    /**
     * Living troops of a faction in ongoing battles whose side center matches
     * {@code center}, summed over attacker and defender sides.
     */
    public static int troopsAwayFrom(String factionId, BlockPos center) {
        if (factionId == null || center == null) return 0;
        // Centers are compared by centerKey, so any position with the same key counts as the same
        // village.
        long key = VillageFaction.centerKey(center);
        int n = 0;
        for (Battle b : ACTIVE) {
            if (b.isOver()) continue;
            if (factionId.equals(b.attackerFactionId) && b.attackerCenter != null
                    && VillageFaction.centerKey(b.attackerCenter) == key) {
                // Negative alive counts are clamped so they never reduce the total.
                n += Math.max(0, b.attackersAlive);
            }
            if (factionId.equals(b.defenderFactionId) && b.defenderCenter != null
                    && VillageFaction.centerKey(b.defenderCenter) == key) {
                n += Math.max(0, b.defendersAlive);
            }
        }
        return n;
    }

    /** Record a death against whatever battle the recruit was in. */
    public static void noteFallen(UUID recruitId) {
        Battle b = battleOf(recruitId);
        if (b != null) b.fallen.add(recruitId);
    }

    private static String pair(String a, String b) {
        // Order matters: A attacking B and B attacking A are separate cooldowns.
        return a + "|" + b;
    }

    public static boolean onCooldown(String attacker, String defender, long now) {
        Long until = COOLDOWN.get(pair(attacker, defender));
        // The bound is exclusive, so at now == until the pair is free again.
        return until != null && now < until;
    }

    public static void setCooldown(String attacker, String defender, long until) {
        // This overwrites unconditionally, so a later call can shorten a cooldown. authorizeSiege,
        // by contrast, only extends.
        COOLDOWN.put(pair(attacker, defender), until);
    }

    // ── Per-target siege block ─────────────────────

    /**
     * Is {@code attacker} blocked from besieging this specific village at {@code now}?
     */
    public static boolean siegeBlocked(String attacker, BlockPos defenderCenter, long now) {
        Long until = SIEGE_BLOCK.get(siegeKey(attacker, defenderCenter));
        return until != null && now < until;
    }

    /** Block {@code attacker} from this village until {@code until}. */
    public static void blockSiege(String attacker, BlockPos defenderCenter, long until) {
        SIEGE_BLOCK.put(siegeKey(attacker, defenderCenter), until);
    }

    private static String siegeKey(String attacker, BlockPos center) {
        return attacker + "|" + VillageFaction.centerKey(center);
    }

    // ── Ordered troops and siege authorization ──

    /** "attacker|defenderCenterKey" -> troops ordered for an assault on that village. */
    private static final Map<String, Integer> ORDERED_TROOPS = new HashMap<>();

    /** Record an order of {@code troops} to march on this village; ignored
     *  for null keys or a non-positive count. */
    public static void rememberOrderedTroops(String attacker, BlockPos defenderCenter,
                                       int troops) {
        if (attacker == null || defenderCenter == null || troops <= 0) return;
        // A new order replaces any earlier one for the same village rather than adding to it.
        ORDERED_TROOPS.put(siegeKey(attacker, defenderCenter), troops);
    }

    /** The ordered troops for this assault, removing the order, or 0 if none. */
    public static int takeOrderedTroops(String attacker, BlockPos defenderCenter) {
        if (attacker == null || defenderCenter == null) return 0;
        // Removing the entry makes each order one-shot; a second take returns 0.
        Integer n = ORDERED_TROOPS.remove(siegeKey(attacker, defenderCenter));
        return n == null ? 0 : n;
    }

    /** Is an attack on this village authorized for {@code attacker} at
     *  {@code now}? */
    public static boolean siegeAuthorized(String attacker, BlockPos defenderCenter, long now) {
        if (attacker == null || defenderCenter == null) return false;
        Long until = SIEGE_AUTH.get(siegeKey(attacker, defenderCenter));
        return until != null && now < until;
    }

    /** Authorize {@code attacker} to attack this village until {@code until}. */
    public static void authorizeSiege(String attacker, BlockPos defenderCenter, long until) {
        if (attacker == null || defenderCenter == null) return;
        // Only ever extend an existing authorization, never shorten it.
        String key = siegeKey(attacker, defenderCenter);
        Long prev = SIEGE_AUTH.get(key);
        // An equal or earlier until leaves the stored time unchanged.
        if (prev == null || prev < until) SIEGE_AUTH.put(key, until);
    }

    /** Live authorizations as {@code "key -> Ns"} lines (seconds left).
     *  Removes expired entries first. */
    public static List<String> authSummary(long now) {
        List<String> out = new ArrayList<>();
        // This uses the same exclusive bound as siegeAuthorized, so an entry ending exactly at now
        // is removed.
        SIEGE_AUTH.entrySet().removeIf(e -> e.getValue() <= now);
        for (Map.Entry<String, Long> e : SIEGE_AUTH.entrySet()) {
            // Converts at 20 ticks per second, rounded down: 130 ticks left prints "6s".
            out.add(e.getKey() + " -> " + ((e.getValue() - now) / 20L) + "s");
        }
        return out;
    }

    /** Ticks remaining on an authorization, or 0 if none or expired. */
    public static long siegeAuthRemaining(String attacker, BlockPos defenderCenter, long now) {
        if (attacker == null || defenderCenter == null) return 0L;
        Long until = SIEGE_AUTH.get(siegeKey(attacker, defenderCenter));
        // Expired entries read as 0 but stay in the map until authSummary prunes them.
        return until == null ? 0L : Math.max(0L, until - now);
    }

    /** Clears all battle state. */
    public static void reset() {
        // Nothing here is persisted, so cooldowns, blocks, authorizations and orders are all lost
        // along with the battles.
        ACTIVE.clear();
        PENDING.clear();
        COOLDOWN.clear();
        SIEGE_BLOCK.clear();
        SIEGE_AUTH.clear();
        ORDERED_TROOPS.clear();
    }
}
