package com.example.villagerecruits.battles;

/** A battle queued between two factions, not yet fought. */
public final class PendingBattle {

    public final String attackerFactionId;
    public final String defenderFactionId;

    public PendingBattle(String attackerFactionId, String defenderFactionId) {
        this.attackerFactionId = attackerFactionId;
        this.defenderFactionId = defenderFactionId;
    }

    /** Is the faction on either side? */
    public boolean involves(String factionId) {
        return attackerFactionId.equals(factionId) || defenderFactionId.equals(factionId);
    }
}
