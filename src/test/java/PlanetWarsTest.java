/*
 * Checks PlanetWars directly: state parsing, ownership, distance, ship-total and winner queries,
 * and the ships attackOrders plans.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlanetWarsTest {
	private static List<Integer> ids(List<Planet> planets) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Planet p : planets)
			ids.add(p.PlanetID());
		return ids;
	}

	@Test
	public void readsGameStateAndAnswersQuestions() {
		// Lines from # on are skipped; planets are numbered 0 to 3 in order as "P x y owner ships
		// growth", the fleet is "F owner ships source destination trip remaining".
		PlanetWars pw = new PlanetWars("# a comment line\nP 0 0 1 30 5\nP 3 4 2 20 5 # enemy home\nP 1 1 0 7 1\nP 0 2 1 4 2\nF 1 6 0 1 5 3\n");
		assertEquals(List.of(0, 3), ids(pw.MyPlanets()));
		assertEquals(List.of(1), ids(pw.EnemyPlanets()));
		assertEquals(List.of(2), ids(pw.NeutralPlanets()));
		assertEquals(5, pw.Distance(0, 1));
		// (0,0) to (1,1), about 1.41, comes back as 2, so distances round up.
		assertEquals(2, pw.Distance(0, 2));
		assertEquals(30 + 4 + 6, pw.totalShips(1));
		assertEquals(-1, pw.Winner());
		assertTrue(pw.IsAlive(2));
		assertFalse(pw.IsAlive(3));

		// Player 2 owns neither planet nor fleet, so player 1 wins.
		PlanetWars won = new PlanetWars("P 0 0 1 30 5\nF 1 6 0 0 5 3\n");
		assertEquals(1, won.Winner());
	}

	@Test
	public void combinedAttackCountsTheShipsAlreadyOrdered() {
		// Neither planet 0 (30 spare) nor planet 1 (40 spare) can take planet 3 (50 ships) alone;
		// planet 2 is given up to the enemy fleet and spares nothing.
		PlanetWars.numberOfTurns = 2;
		PlanetWars pw = new PlanetWars("P 0 0 1 31 1\nP 0 2 1 41 1\nP 0 -30 1 100 0\nP 5 0 0 50 5\nP 30 30 2 10 1\nF 2 200 4 2 40 10\n");
		int sent = 0;
		for (Attack attack : pw.attackOrders(pw.planetsWithSpareFleets()))
			if (attack.target.PlanetID() == 3)
				sent += attack.numShips;
		// Planet 1 adds only the 22 that, with planet 0's 30, reach 52, two above the garrison.
		assertEquals(30 + 22, sent);
	}

	@Test
	public void attacksWhenTheEnemyHoldsNoPlanetButHasAFleet() {
		PlanetWars.numberOfTurns = 2;
		// The enemy's only force is a 20-ship fleet from planet 1 to planet 0.
		PlanetWars pw = new PlanetWars("P 0 0 1 50 5\nP 3 0 0 10 2\nF 2 20 1 0 10 8\n");
		List<Attack> attacks = pw.attackOrders(pw.planetsWithSpareFleets());
		assertEquals(1, attacks.size());
		assertEquals(1, attacks.get(0).target.PlanetID());
		assertEquals(10 + 2, attacks.get(0).numShips);
	}
}
