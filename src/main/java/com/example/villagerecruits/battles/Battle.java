package com.example.villagerecruits.battles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/**
 * One fight between two armies: who is in it, how many are alive, and when
 * it ends.
 */
public final class Battle {

    public enum State { FIGHTING, ATTACKER_WON, DEFENDER_WON, EXPIRED }

    /**
     * The id is random per instance, so two battles between the same factions still get distinct
     * ids.
     */
    public final UUID id = UUID.randomUUID();
    public final BattleKind kind;
    public final String attackerFactionId;
    public final String defenderFactionId;
    /** Chosen battle site. */
    public final BlockPos site;

    /** Centers of the two sides. */
    public final BlockPos attackerCenter;
    public final BlockPos defenderCenter;

    public final List<UUID> attackers = new ArrayList<>();
    public final List<UUID> defenders = new ArrayList<>();

    /** Recruits who died during this battle. */
    public final Set<UUID> fallen = new HashSet<>();

    public int attackerStart;
    public int defenderStart;
    public int attackersAlive;
    public int defendersAlive;

    public final long startedAt;
    public final long deadline;
    public State state = State.FIGHTING;

    public Battle(BattleKind kind, String attackerFactionId, String defenderFactionId,
                  BlockPos site, BlockPos attackerCenter, BlockPos defenderCenter,
                  long startedAt, long deadline) {
        this.kind = kind;
        this.attackerFactionId = attackerFactionId;
        this.defenderFactionId = defenderFactionId;
        this.site = site;
        this.attackerCenter = attackerCenter;
        this.defenderCenter = defenderCenter;
        this.startedAt = startedAt;
        this.deadline = deadline;
    }

    /** Has this side dropped to at most {@code threshold} living troops (but not zero)? */
    public boolean attackersRouted(int threshold) {
        // A side at zero is wiped out, not routed. With threshold 3, a side with 3 alive is routed
        // and one with 0 is not.
        return attackersAlive > 0 && attackersAlive <= threshold;
    }

    public boolean defendersRouted(int threshold) {
        return defendersAlive > 0 && defendersAlive <= threshold;
    }

    public boolean isOver() {
        // Any end state counts as over, including EXPIRED.
        return state != State.FIGHTING;
    }

    /** Every combatant, attackers first. */
    public List<UUID> everyone() {
        // Returns a fresh list; changing it leaves attackers and defenders untouched.
        List<UUID> out = new ArrayList<>(attackers.size() + defenders.size());
        out.addAll(attackers);
        out.addAll(defenders);
        return out;
    }
}
