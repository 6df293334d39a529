/*
 * Tests Battle's bookkeeping and BattleData's static state: active and pending battles, cooldowns,
 * siege blocks, remembered troop orders and siege authorizations. battle() adds a siege straight
 * to BattleData.ACTIVE and every call passes explicit times, so no game loop is needed; reset()
 * after each test empties all of it, which resetClearsEverything checks.
 */
package com.example.villagerecruits.battles;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BattleDataTest {

    /**
     * Lookups given a new BlockPos with the same coordinates still match, so positions are
     * compared by value.
     */
    static final BlockPos A = new BlockPos(10, 64, -20);
    static final BlockPos D = new BlockPos(-300, 70, 45);

    static Battle battle(String attacker, String defender) {
        Battle b = new Battle(BattleKind.SIEGE, attacker, defender, D, A, D, 0, 100);
        BattleData.ACTIVE.add(b);
        return b;
    }

    @AfterEach
    void reset() {
        BattleData.reset();
    }

    @Test
    void bookkeeping() {
        Battle b = battle("a", "d");
        b.attackersAlive = 3;
        b.defendersAlive = 0;
        // Routed needs a count at or below the threshold: 3 of 3 attackers is routed and 3 of 2 is
        // not, while 0 defenders is not routed and 1 is.
        assertTrue(b.attackersRouted(3));
        assertFalse(b.attackersRouted(2));
        assertFalse(b.defendersRouted(3));
        b.defendersAlive = 1;
        assertTrue(b.defendersRouted(3));
        assertFalse(b.isOver());
        for (Battle.State s : List.of(Battle.State.ATTACKER_WON, Battle.State.DEFENDER_WON, Battle.State.EXPIRED)) {
            b.state = s;
            assertTrue(b.isOver());
        }
        UUID x = UUID.randomUUID(), y = UUID.randomUUID();
        b.defenders.add(y);
        b.attackers.add(x);
        // Attackers come before defenders whatever the order they were added, and clearing the
        // returned list leaves b.attackers intact.
        List<UUID> all = b.everyone();
        assertEquals(List.of(x, y), all);
        all.clear();
        assertEquals(List.of(x), b.attackers);
    }

    @Test
    void engagementAndMembership() {
        Battle done = battle("a", "d");
        done.state = Battle.State.EXPIRED;
        // An expired battle does not count as engagement.
        assertFalse(BattleData.isEngaged("a"));
        Battle live = battle("a", "d");
        UUID r = UUID.randomUUID();
        done.defenders.add(r);
        live.defenders.add(r);
        // battleOf returns the first battle in ACTIVE that holds the id, even one that is over,
        // and noteFallen marks only that battle.
        assertSame(done, BattleData.battleOf(r));
        assertNull(BattleData.battleOf(UUID.randomUUID()));
        BattleData.noteFallen(r);
        assertEquals(java.util.Set.of(r), done.fallen);
        assertTrue(live.fallen.isEmpty());

        assertTrue(BattleData.isEngaged("d"));
        BattleData.PENDING.add(new PendingBattle("p", "q"));
        // A pending battle engages both of its sides.
        assertTrue(BattleData.isEngaged("p"));
        assertTrue(BattleData.isEngaged("q"));
        assertFalse(BattleData.isEngaged("z"));
    }

    @Test
    void troopsAwayFrom() {
        Battle one = battle("a", "d");
        one.attackersAlive = 5;
        one.defendersAlive = 7;
        Battle two = new Battle(BattleKind.SIEGE, "d", "a", A, D, A, 0, 100);
        BattleData.ACTIVE.add(two);
        two.attackersAlive = 2;
        two.defendersAlive = -4;
        Battle over = battle("a", "d");
        over.attackersAlive = 100;
        over.state = Battle.State.ATTACKER_WON;
        // Only live battles count and a negative count adds nothing: "a" gets 5 from one's
        // attackers alone, while "d" gets 7 defenders from one plus 2 attackers from two, 9.
        assertEquals(5, BattleData.troopsAwayFrom("a", new BlockPos(10, 64, -20)));
        assertEquals(9, BattleData.troopsAwayFrom("d", new BlockPos(-300, 70, 45)));
        assertEquals(0, BattleData.troopsAwayFrom("a", D));
        assertEquals(0, BattleData.troopsAwayFrom(null, A));
        assertEquals(0, BattleData.troopsAwayFrom("a", null));
    }

    @Test
    void cooldownsAndSiegeBlocks() {
        BattleData.setCooldown("a", "d", 100);
        // Cooldowns hold strictly before their end time, apply only to the ordered pair, and a
        // later setCooldown replaces an earlier one even with a sooner end.
        assertTrue(BattleData.onCooldown("a", "d", 99));
        assertFalse(BattleData.onCooldown("a", "d", 100));
        assertFalse(BattleData.onCooldown("d", "a", 50));
        BattleData.setCooldown("a", "d", 10);
        assertFalse(BattleData.onCooldown("a", "d", 50));

        BattleData.blockSiege("a", D, 100);
        // Siege blocks follow the same strict end time and are keyed by faction and position.
        assertTrue(BattleData.siegeBlocked("a", new BlockPos(-300, 70, 45), 99));
        assertFalse(BattleData.siegeBlocked("a", D, 100));
        assertFalse(BattleData.siegeBlocked("a", A, 50));
        assertFalse(BattleData.siegeBlocked("b", D, 50));
    }

    @Test
    void orderedTroops() {
        BattleData.rememberOrderedTroops("a", D, 5);
        BattleData.rememberOrderedTroops("a", D, 3);
        BattleData.rememberOrderedTroops("a", D, 0);
        BattleData.rememberOrderedTroops(null, D, 9);
        // 3 replaced 5, the 0 and the null faction changed nothing, and a take removes the entry,
        // so the second take is 0.
        assertEquals(3, BattleData.takeOrderedTroops("a", D));
        assertEquals(0, BattleData.takeOrderedTroops("a", D));
        assertEquals(0, BattleData.takeOrderedTroops("a", null));
    }

    @Test
    void siegeAuthorization() {
        BattleData.authorizeSiege("a", D, 200);
        BattleData.authorizeSiege("a", D, 150);
        BattleData.authorizeSiege("b", A, 70);
        // The second call at 150 does not shorten the first one at 200; remaining at 70 is 200 -
        // 70 = 130.
        assertTrue(BattleData.siegeAuthorized("a", D, 199));
        assertFalse(BattleData.siegeAuthorized("a", D, 200));
        assertFalse(BattleData.siegeAuthorized(null, D, 0));
        assertEquals(130, BattleData.siegeAuthRemaining("a", D, 70));
        assertEquals(0, BattleData.siegeAuthRemaining("b", A, 70));
        assertEquals(List.of("a|" + D.asLong() + " -> 6s"), BattleData.authSummary(70));
        // Still one row at time 0: b's entry, found expired at 70, does not come back.
        assertEquals(1, BattleData.authSummary(0).size());
    }

    @Test
    void resetClearsEverything() {
        battle("a", "d");
        BattleData.PENDING.add(new PendingBattle("p", "q"));
        BattleData.setCooldown("a", "d", 100);
        BattleData.blockSiege("a", D, 100);
        BattleData.authorizeSiege("a", D, 100);
        BattleData.rememberOrderedTroops("a", D, 4);
        BattleData.reset();
        assertTrue(BattleData.ACTIVE.isEmpty() && BattleData.PENDING.isEmpty());
        assertFalse(BattleData.onCooldown("a", "d", 0));
        assertFalse(BattleData.siegeBlocked("a", D, 0));
        assertEquals(0, BattleData.siegeAuthRemaining("a", D, 0));
        assertEquals(0, BattleData.takeOrderedTroops("a", D));
    }
}
