/*
 * Plans one turn of orders for a planet-and-fleet game in which owner 1 is this side, owner 0 is
 * neutral and higher owners are enemies. The game state is parsed from text lines of "P" planets
 * and "F" fleets. attackOrders then takes a map of spare ships per own planet, as built by
 * planetsWithSpareFleets, and runs the planners in a fixed order: rescue, single-planet attacks,
 * combined attacks and reinforcement, or an early burst in the first two turns. Every planner
 * orders through addAttack, which appends a simulated fleet and shrinks the source's spare count,
 * so later planners and later estimates see the earlier orders. The turn counter is static and
 * shared by all instances; output helpers print orders and "go" to standard output.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PlanetWars {
	/**
	 * Ships every own planet keeps at home; sparableShips subtracts it from the garrison.
	 */
	public final static int MINIMUM_PLANET_SIZE = 1;
	private List<Planet> planets;
	private List<Fleet> fleets;
	/**
	 * Orders made so far, in the order addAttack recorded them; attackOrders returns this same
	 * list, and nothing in the class clears it.
	 */
	List<Attack> attacks = new ArrayList<Attack>();
	/**
	 * Ships each own planet can still send this turn. attackOrders replaces it with the caller's
	 * map, and addAttack removes a planet once its count reaches zero or less.
	 */
	Map<Planet, Integer> planetsToSpareFleets = new LinkedHashMap<Planet, Integer>();
	/**
	 * Incremented once per attackOrders call across all instances; turns 1 and 2 select the burst
	 * planner, and combined attacks run only while it is below 40.
	 */
	public static int numberOfTurns = 0;
	public static List<Integer> productionHistory = new ArrayList<Integer>();

	/**
	 * Parsing stops at the first malformed line and keeps what was read before it.
	 */
	public PlanetWars(String gameState) {
		planets = new ArrayList<Planet>();
		fleets = new ArrayList<Fleet>();
		ParseGameState(gameState);
	}

	/**
	 * Keeps the given lists themselves, so orders made through addAttack append to the caller's
	 * fleet list.
	 */
	public PlanetWars(List<Planet> planets, List<Fleet> fleets) {
		this.planets = planets;
		this.fleets = fleets;
	}

	/**
	 * One entry per recorded attack, so a planet attacked twice appears twice.
	 */
	private List<Planet> attackedPlanets() {
		List<Planet> list = new ArrayList<Planet>();
		for (Attack attack : attacks) {
			list.add(attack.target);
		}
		return list;
	}

	private List<Planet> remainingHomePlanets() {
		return new ArrayList<Planet>(planetsToSpareFleets.keySet());
	}

	/**
	 * The new fleet gets trip length and turns remaining both equal to the distance, so later
	 * fleet queries treat it as just launched. The source must be a key of planetsToSpareFleets,
	 * or unboxing the missing count throws NullPointerException. Example: spare 10, send 4 leaves
	 * 6; send 10 removes the planet.
	 */
	private void addAttack(Planet source, Planet target, int numShips) {
		fleets.add(new Fleet(source.Owner(), numShips, source.PlanetID(), target.PlanetID(), distance(source, target), distance(source, target)));
		int remaining = planetsToSpareFleets.get(source).intValue() - numShips;
		if (remaining > 0)
			planetsToSpareFleets.put(source, remaining);
		else
			planetsToSpareFleets.remove(source);
		attacks.add(new Attack(source, target, numShips));
	}

	/**
	 * removeAll drops every occurrence of an attacked planet, so planners that use this pick each
	 * target at most once.
	 */
	private List<Planet> remainingOtherPlanets(List<Planet> planets) {
		List<Planet> remaining = new ArrayList<Planet>(planets);
		remaining.removeAll(attackedPlanets());
		return remaining;
	}

	/**
	 * A target qualifies if this planet's spare ships cover the need and the target is no farther
	 * than the nearest enemy planet, or at any distance when the enemy holds no planet.
	 */
	private List<Planet> attackable(Planet holder, List<Planet> queryList) {
		List<Planet> list = new ArrayList<Planet>();
		int closestEnemyDistance = minDistanceToPlanets(holder, EnemyPlanets());
		for (Planet candidate : queryList) {
			// Uses the current fleet lists, so orders already made lower the need; the holder must
			// still have a spare count.
			if (shipsNeededToWin(holder, candidate, EnemyFleets(), MyFleets()) <= planetsToSpareFleets.get(holder)) {
				if (distance(holder, candidate) <= closestEnemyDistance)
					list.add(candidate);
			}

		}
		return list;
	}

	// each remaining home planet, closest to the enemy first, attacks the most
	// valuable target it can take on its own
	public void attackPlanetsWithShipsFromSinglePlanets(List<Planet> queryList, List<Fleet> MyFleets, List<Fleet> EnemyFleets) {
		// A fresh copy, so sorting it leaves the map untouched.
		List<Planet> homePlanets = remainingHomePlanets();
		// Home planets with the smallest average distance to enemy planets act first; with no
		// enemy planets every average is Integer.MAX_VALUE and the stable sort keeps the map
		// order.
		sortByStrategicLocation(homePlanets, EnemyPlanets());
		for (Planet planet : homePlanets) {
			// Recomputed for each home planet because the previous one may have claimed a target.
			List<Planet> potentialTargets = remainingOtherPlanets(queryList);
			List<Planet> attackable = attackable(planet, potentialTargets);
			if (attackable.size() > 0) {
				sortByValue(attackable, EnemyFleets, MyFleets);
				Planet target = attackable.get(0);
				// Adds a two-ship margin; a target needing zero ships gives 2 and is skipped.
				// Example: a need of 8 becomes 10 and is sent only if 10 is below half of this
				// side's total, say 15 for 30 ships.
				int shipsNeededToWin = 2 + shipsNeededToWin(planet, target, EnemyFleets, MyFleets);
				if (shipsNeededToWin > 2 &&
						shipsNeededToWin < totalShips(1) / 2) {
					Integer shipsToSend = planetsToSpareFleets.get(planet);
					// Enemy-owned targets receive every spare ship of the planet; others receive
					// exactly the padded need, and only when the spare ships cover it.
					if (target.Owner() == 2)
						addAttack(planet, target, shipsToSend);
					else if (shipsToSend >= shipsNeededToWin)
						addAttack(planet, target, shipsNeededToWin);
				}
			}
		}
	}

	private void sortByStrategicLocation(List<Planet> planets, final List<Planet> otherPlanets) {
		Collections.sort(planets, new Comparator<Planet>() {
			public int compare(Planet p, Planet o) {
				// Averages use integer division, so close values can tie and keep their order.
				int average1 = averageDistanceToPlanets(p, otherPlanets);
				int average2 = averageDistanceToPlanets(o, otherPlanets);
				return Integer.compare(average1, average2);
			}
		});
	}

	private int averageDistanceToPlanets(Planet p, List<Planet> otherPlanets) {
		int totalDistance = 0;
		// An empty list yields Integer.MAX_VALUE instead of dividing by zero.
		if (otherPlanets.size() == 0)
			return Integer.MAX_VALUE;
		for (Planet candidate : otherPlanets) {
			totalDistance += distance(candidate, p);
		}
		return totalDistance / otherPlanets.size();
	}

	private int minDistanceToPlanets(Planet p, List<Planet> otherPlanets) {
		// Stays Integer.MAX_VALUE when the list is empty, which makes every distance comparison
		// against it pass.
		int minDistance = Integer.MAX_VALUE;
		if (otherPlanets.size() > 0)
			for (Planet candidate : otherPlanets) {
				if (minDistance > distance(p, candidate))
					minDistance = distance(p, candidate);
			}
		return minDistance;
	}

	// reinforce planets close to an enemy with all spare ships of the nearest
	// remaining home planet
	public void moveRemainingFederationToMostStrategicPlanet() {
		List<Planet> planetsCloseToAnEnemy = planetsCloseToAnEnemy();
		// Holds the source planet of each order so far, with repeats when a planet ordered more
		// than once.
		List<Planet> attackedPlanets = new ArrayList<Planet>();
		for (Attack attack : attacks) {
			attackedPlanets.add(attack.homePlanet);
		}

		// First pass: each planet that already sent ships and lies near an enemy gets all spare
		// ships of the nearest remaining home planet that has not sent any.
		for (Planet p : attackedPlanets) {
			if (planetsCloseToAnEnemy.contains(p)) {
				List<Planet> remainingHomePlanets = remainingHomePlanets();
				sortByDistance(p, remainingHomePlanets);
				for (Planet o : remainingHomePlanets) {
					if (!attackedPlanets.contains(o)) {
						addAttack(o, p, planetsToSpareFleets.get(o));
						break;
					}
				}
			}
		}
		// Second pass covers every own planet near an enemy, but helpers must themselves be
		// neither a source of earlier orders nor near an enemy.
		for (Planet p2 : MyPlanets()) {
			if (planetsCloseToAnEnemy.contains(p2)) {
				List<Planet> remainingHomePlanets = remainingHomePlanets();
				sortByDistance(p2, remainingHomePlanets);
				for (Planet o : remainingHomePlanets) {
					if (!attackedPlanets.contains(o) && !planetsCloseToAnEnemy.contains(o)) {
						addAttack(o, p2, planetsToSpareFleets.get(o));
						break;
					}
				}
			}
		}

		// Only when no own planet is near an enemy are ships gathered toward the front instead.
		if (planetsCloseToAnEnemy.isEmpty())
			moveShipsToPlanetClosestToAllEnemyPlanets();
	}

	/**
	 * Picks the remaining home planet with the smallest average distance to enemies as
	 * destination; the nearest other remaining planet then sends all its spare ships, one transfer
	 * per call.
	 */
	private void moveShipsToPlanetClosestToAllEnemyPlanets() {
		List<Planet> remainingHomePlanets = remainingHomePlanets();
		sortByStrategicLocation(remainingHomePlanets, EnemyPlanets());
		if (remainingHomePlanets.isEmpty())
			return;
		Planet destination = remainingHomePlanets.get(0);
		sortByDistance(destination, remainingHomePlanets);
		for (Planet o : remainingHomePlanets) {
			// The destination sorts first at distance zero, so it is skipped by identity.
			if (o != destination) {
				addAttack(o, destination, planetsToSpareFleets.get(o));
				break;
			}
		}
	}

	private List<Planet> planetsCloseToAnEnemy() {
		List<Planet> planetsCloseToAnEnemy = new ArrayList<Planet>();
		for (Planet p : MyPlanets()) {
			// The threshold is a third of the largest pair distance, by integer division: with a
			// maximum of 24 a planet counts when an enemy is within 8. With no enemy planets no
			// planet qualifies.
			if (minDistanceToPlanets(p, EnemyPlanets()) <= maximumDistanceBetweenAnyTwoPlanets() / 3) {
				planetsCloseToAnEnemy.add(p);
			}
		}
		return planetsCloseToAnEnemy;
	}

	private int totalShipRemainingToBeOrdered() {
		int sum = 0;
		for (Planet planet : remainingHomePlanets())
			sum += planetsToSpareFleets.get(planet);
		return sum;
	}

	private int fleetShips(List<Fleet> fleets) {
		int sum = 0;
		for (Fleet f : fleets)
			sum += f.NumShips();
		return sum;
	}

	private void sortByDistance(final Planet h, List<Planet> holderplanets) {
		Collections.sort(holderplanets, new Comparator<Planet>() {

			public int compare(Planet p, Planet o) {
				return Integer.compare(distance(h, p), distance(h, o));
			}

		});
	}

	/**
	 * Estimates the ships a holder must add to take a planet: its garrison, plus enemy fleets
	 * heading there, minus own fleets heading there, plus the garrisons of other enemy planets
	 * that are no farther from it than our closest planet. The result never drops below zero.
	 * MyPlanets must be non-empty, since a null closest planet fails in distance.
	 */
	private int shipsNeededToWin(Planet holder, Planet planet, List<Fleet> EnemyFleets, List<Fleet> MyFleets) {
		Planet closestMyPlanet = findClosest(planet, MyPlanets());
		List<Planet> enemyPlanetsWithoutTargetPlanet = EnemyPlanets();
		enemyPlanetsWithoutTargetPlanet.remove(planet);
		// The "+ 1" turns the strict test in closerThan into at-most-as-far.
		int shipsComingFromEnemyPlanets = planetShips(closerThan(planet, enemyPlanetsWithoutTargetPlanet, distance(closestMyPlanet, planet) + 1));

		if (planet.Owner() == 2) {
			// Enemy-owned targets also grow while the holder's ships travel. Example: 10 ships,
			// growth 2, 5 turns away, 3 enemy and 0 own ships incoming, no nearby enemy planets:
			// 10 + 10 + 3 = 23.
			int shipsNeeded = planet.NumShips() + planet.GrowthRate() * distance(planet, holder) + fleetShips(fleetsAttacking(planet, EnemyFleets)) - fleetShips(fleetsAttacking(planet, MyFleets)) + shipsComingFromEnemyPlanets;
			return (shipsNeeded > 0) ? shipsNeeded : 0;
		}
		int shipsNeeded = planet.NumShips() + fleetShips(fleetsAttacking(planet, EnemyFleets)) - fleetShips(fleetsAttacking(planet, MyFleets)) + shipsComingFromEnemyPlanets;
		return (shipsNeeded > 0) ? shipsNeeded : 0;
	}

	private int planetShips(List<Planet> planets) {
		int sum = 0;
		for (Planet p : planets)
			sum += p.NumShips();
		return sum;
	}

	/**
	 * Planets other than source that are strictly closer to source than destination is.
	 */
	private List<Planet> planetsCloserThan(Planet destination, Planet source, List<Planet> planets) {
		List<Planet> closerThan = new ArrayList<Planet>();
		for (Planet planet : planets)
			if (planet != source)
				if (distance(planet, source) < distance(destination, source))
					closerThan.add(planet);
		return closerThan;
	}

	private int shipsNeededToSave(Planet source, Planet destination, List<Fleet> EnemyFleets, List<Fleet> MyFleets) {
		// Incoming enemy ships minus the garrison and incoming own ships, floored at zero.
		// Example: 20 incoming against 8 on the planet leaves 12.
		int shipsNeeded = fleetShips(fleetsAttacking(source, EnemyFleets)) - source.NumShips() - fleetShips(fleetsAttacking(source, MyFleets));
		return (shipsNeeded > 0) ? shipsNeeded : 0;
	}

	/**
	 * Returns 0 when nothing is attacking, so growth terms built on it vanish.
	 */
	private int distanceToClosestFleet(Planet source, List<Fleet> EnemyFleets) {
		int distance = 0;
		List<Fleet> attacking = fleetsAttacking(source, EnemyFleets);
		if (!attacking.isEmpty()) {
			distance = attacking.get(0).TurnsRemaining();
			for (Fleet fleet : attacking)
				if (fleet.TurnsRemaining() < distance)
					distance = fleet.TurnsRemaining();
		}

		return distance;
	}

	/**
	 * For each planet, highest rescue value first, helpers are tried nearest first and each sends
	 * the smaller of its spare ships and the remaining need. The need is recomputed with
	 * MyFleets() every round, so fleets just ordered reduce it. Planets not under attack need
	 * nothing and stop at once.
	 */
	public void rescuablePlanets(List<Planet> rescuablePlanets, List<Fleet> EnemyFleets) {
		sortByRescueValue(rescuablePlanets);
		for (Planet source : rescuablePlanets) {
			List<Planet> potentialSaviours = new ArrayList<Planet>(planetsToSpareFleets.keySet());
			potentialSaviours.remove(source);
			while (!potentialSaviours.isEmpty()) {
				Planet destination = findClosest(source, potentialSaviours);
				potentialSaviours.remove(destination);
				// Subtracts the planet's own production until the nearest attacker lands. Example:
				// need 12, growth 2, nearest fleet 3 turns away: 12 - 6 = 6.
				int shipsNeeded = shipsNeededToSave(source, destination, EnemyFleets, MyFleets()) - growthWhileWaiting(EnemyFleets, source);
				int shipsThatCanBeDoneSomething = shipsNeeded > 0 ? shipsNeeded : 0;
				// Gives up on this planet when the need is met or is not below all remaining spare
				// ships plus what the untried helpers produce before the attack lands.
				if (shipsThatCanBeDoneSomething > 0 && shipsThatCanBeDoneSomething < totalShipRemainingToBeOrdered() + futureRescueCapacity(EnemyFleets, source, potentialSaviours)) {
					Integer shipsToSend = planetsToSpareFleets.get(destination);
					if (shipsToSend > shipsThatCanBeDoneSomething)
						shipsToSend = shipsThatCanBeDoneSomething;
					addAttack(destination, source, shipsToSend);
				} else
					break;
			}
		}
	}

	/**
	 * Ships the planet grows before the nearest attacking fleet arrives; 0 when none attacks.
	 */
	private int growthWhileWaiting(List<Fleet> EnemyFleets, Planet source) {
		int distance = distanceToClosestFleet(source, fleetsAttacking(source, EnemyFleets));
		return source.GrowthRate() * distance;
	}

	// ships the given planets produce before the nearest attacking fleet arrives
	private int futureRescueCapacity(List<Fleet> EnemyFleets, Planet source, List<Planet> potentialDestinations) {
		int distance = distanceToClosestFleet(source, fleetsAttacking(source, EnemyFleets));
		int growth = 0;
		for (Planet planet : potentialDestinations) {
			growth += planet.GrowthRate() * distance;
		}
		return growth;
	}

	/**
	 * Total ships of the given fleets whose destination is the target, whatever their owner.
	 */
	int shipsAttacking(Planet target, List<Fleet> fleets) {
		int total = 0;
		List<Fleet> fleetsAttacking = fleetsAttacking(target, fleets);
		for (Fleet fleet : fleetsAttacking) {
			total += fleet.NumShips();
		}
		return total;
	}

	/**
	 * Matches by destination planet ID only; the caller's list decides which owners count.
	 */
	List<Fleet> fleetsAttacking(Planet target, List<Fleet> fleets) {
		List<Fleet> attacking = new ArrayList<Fleet>();
		for (Fleet fleet : fleets) {
			if (fleet.DestinationPlanet() == target.PlanetID()) {
				attacking.add(fleet);
			}
		}
		return attacking;
	}

	/**
	 * Integer.MAX_VALUE when no enemy fleet targets the planet.
	 */
	int distanceOfNearestAttackingFleet(Planet target) {
		int distance = Integer.MAX_VALUE;
		for (Fleet fleet : fleetsAttacking(target, EnemyFleets())) {
			if (fleet.TurnsRemaining() < distance) {
				distance = fleet.TurnsRemaining();
			}
		}
		return distance;
	}

	/**
	 * Euclidean distance rounded up to whole turns: offsets 3 and 4 give 5, offsets 1 and 1 give
	 * ceil(1.414) = 2.
	 */
	private int distance(Planet source, Planet destination) {
		double x = source.X() - destination.X();
		double y = source.Y() - destination.Y();
		return (int) Math.ceil(Math.sqrt(x * x + y * y));
	}

	private int numberOfShipsAttacking(Planet source) {
		int count = 0;
		for (Fleet fleet : EnemyFleets()) {
			if (fleet.DestinationPlanet() == source.PlanetID())
				count += fleet.NumShips();
		}
		return count;
	}

	private int sparableShips(Planet planet) {
		// computed as long: without attackers the distance is Integer.MAX_VALUE
		long shipsLeft = numberOfShipsAttacking(planet) - (long) distanceOfNearestAttackingFleet(planet) * planet.GrowthRate();
		shipsLeft = shipsLeft > 0 ? shipsLeft : 0;
		// The result can be negative when the garrison is too small; callers keep only positive
		// values.
		return planet.NumShips() - MINIMUM_PLANET_SIZE - (int) shipsLeft;
	}

	public Map<Planet, Integer> planetsWithSpareFleets() {
		// A HashMap, so later planners walk the planets in hash order rather than list order.
		Map<Planet, Integer> map = new HashMap<Planet, Integer>();
		for (Planet planet : MyPlanets()) {
			int sparableShips = sparableShips(planet);
			if (sparableShips > 0)
				map.put(planet, sparableShips);
		}
		return map;
	}

	public List<Attack> attackOrders(Map<Planet, Integer> planetsWithSpareFleets) {
		numberOfTurns++;
		planetsToSpareFleets = planetsWithSpareFleets;
		// Enemy and neutral planets together form the candidate targets.
		List<Planet> queryList = EnemyPlanets();
		queryList.addAll(NeutralPlanets());
		// most valuable targets first
		sortByValue(queryList, EnemyFleets(), MyFleets());
		
		
		// From turn 3 on, rescue runs first, so defense claims spare ships before any attack does.
		if (!(numberOfTurns == 1 || numberOfTurns == 2)) {

			rescuablePlanets(MyPlanets(), EnemyFleets());

			attackPlanetsWithShipsFromSinglePlanets(queryList, MyFleets(), EnemyFleets());
			if(numberOfTurns<40)
				attackWithRemainingFederation(queryList, MyFleets(), EnemyFleets());
			moveRemainingFederationToMostStrategicPlanet();
		} else
			// in the first two turns expand quickly to nearby planets
			burstToClosePlanets(queryList, MyFleets(), EnemyFleets());

		return attacks;
	}

	/**
	 * Keeps the first of equally near candidates and returns null for an empty collection.
	 */
	private Planet findClosest(Planet planet, Collection<Planet> candidates) {
		Planet closest = null;
		for (Planet candidate : candidates) {
			if (closest == null) {
				closest = candidate;
				continue;
			}
			if (distance(planet, candidate) >= distance(planet, closest))
				continue;
			closest = candidate;
		}
		return closest;
	}

	/**
	 * Strictly closer than the given distance.
	 */
	private List<Planet> closerThan(Planet source, List<Planet> planets, int distance) {
		List<Planet> closerThan = new ArrayList<Planet>();
		for (Planet candidate : planets)
			if (distance(source, candidate) < distance)
				closerThan.add(candidate);
		return closerThan;
	}

	/**
	 * Repeats passes over the remaining home planets until a pass orders nothing or home planets
	 * or targets run out. A planet orders only when the target is no closer to any enemy planet
	 * than to it, the need is positive, fits the total remaining spare, is below a third of this
	 * side's ships, and its spare ships exceed the need plus 2. Example: a need of 5 sends 7 and
	 * requires at least 8 spare.
	 */
	public void burstToClosePlanets(List<Planet> queryList, List<Fleet> MyFleets, List<Fleet> EnemyFleets) {
		boolean attackMade = true;
		while (!remainingHomePlanets().isEmpty() && !remainingOtherPlanets(queryList).isEmpty() && attackMade) {
			attackMade = false;

			List<Planet> list = remainingHomePlanets();
			for (Planet planet : list) {
				List<Planet> potentialTargets = remainingOtherPlanets(queryList);
				List<Planet> attackable = attackable(planet, potentialTargets);
				if (attackable.size() > 0) {
					sortByValue(attackable, EnemyFleets, MyFleets);
					if (attackable.size() > 0) {
						Planet target = attackable.get(0);
						int shipsNeededToWin = shipsNeededToWin(planet, target, EnemyFleets, MyFleets);
						if (distance(target, planet) <= minDistanceToPlanets(target, EnemyPlanets())) {
							if (shipsNeededToWin <= totalShipRemainingToBeOrdered()) {
								if ((shipsNeededToWin > 0) && (shipsNeededToWin < totalShips(1) / 3)) {
									if (planetsToSpareFleets.get(planet) > shipsNeededToWin + 2) {
										addAttack(planet, target, shipsNeededToWin + 2);
										attackMade = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Repeats passes while any order was made. For each target whose garrison fits the remaining
	 * spare ships, home planets send ships nearest first, each up to the need plus 2, until one of
	 * them covers the need.
	 */
	public void attackWithRemainingFederation(List<Planet> queryList, List<Fleet> MyFleets, List<Fleet> EnemyFleets) {
		boolean allShipsRequiredAreSentWhenTheyExist = false;
		while (!remainingHomePlanets().isEmpty() && !allShipsRequiredAreSentWhenTheyExist) {
			allShipsRequiredAreSentWhenTheyExist = true;
			List<Planet> potentialTargets = new ArrayList<Planet>(queryList);
			sortByValue(potentialTargets, EnemyFleets, MyFleets);
			for (Planet target : potentialTargets) {
				if (target.NumShips() > totalShipRemainingToBeOrdered())
					continue;
				List<Planet> holderplanets = remainingHomePlanets();
				sortByDistance(target, holderplanets);
				int neededToWin = 0;
				for (Planet holder : holderplanets) {
					// MyFleets() is re-read, so the ships this loop has already ordered shrink the need.
					neededToWin = shipsNeededToWin(holder, target, EnemyFleets, MyFleets());
					int shipsToSend = neededToWin > 0 ? neededToWin : 0;
					Integer shipsAvailable = planetsToSpareFleets.get(holder);
					if (shipsToSend > 0) {
						// Orders only when the padded need is below the remaining spare total and
						// the need is below half of this side's total ships.
						if ((shipsToSend + 2 < totalShipRemainingToBeOrdered()) && (shipsToSend < totalShips(1) / 2)) {
							allShipsRequiredAreSentWhenTheyExist = false;
							if (shipsAvailable > shipsToSend + 2)
								shipsAvailable = shipsToSend + 2;
							addAttack(holder, target, shipsAvailable);
							// Once this holder's ships cover the need, the target is served and
							// the next one is tried.
							if (shipsAvailable >= shipsToSend) {
								log("Found neededToWin < shipsToSend (" + shipsToSend + " < " + shipsAvailable + ") for planet " + target + " owned by " + target.Owner());
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts by descending score, recomputed on every comparison against the current fleets and
	 * spare map.
	 */
	private void sortByValue(List<Planet> remainingPlanets, final List<Fleet> EnemyFleets, final List<Fleet> MyFleets) {
		Collections.sort(remainingPlanets, new Comparator<Planet>() {

			public int compare(Planet p, Planet o) {
				return Integer.compare(value(o), value(p));
			}

			private int value(Planet p) {

				double growthRatio = ((double) p.GrowthRate()) / maxGrowthRate();
				// Ratio of the distance to the nearest planet with spare ships to the largest pair
				// distance; distanceScore is 100 at zero distance and 0 at the largest.
				double distanceRatio = ((double) minimumDistanceFromAvailableFederation(p)) / maximumDistanceBetweenAnyTwoPlanets();
				int enemyScore = 0;
				if (p.Owner() == 2) {
					Planet myClosestPlanet = findClosest(p, MyPlanets());
					// Enemy planets get 50, or 100 when nearer to our closest planet than that
					// planet's average distance to all non-own planets.
					enemyScore = 50;
					if (distance(myClosestPlanet, p) < averageDistanceToPlanets(myClosestPlanet, NotMyPlanets()))
						enemyScore = 100;
				}
				int distanceScore = 100 - (int) (100 * distanceRatio);

				int averageDistanceScore = 100 - 100 * averageDistanceToPlanets(p, MyPlanets()) / averageDistanceFromFederationForPlanets(NotMyPlanets()); //TODO: this is an integer division
				//TODO: refactor the below to 'countEnemyShip' and 'countMyShips'
				int defense = p.NumShips() + shipsAttacking(p, EnemyFleets) - shipsAttacking(p, MyFleets);

				// Growth scores up to 150 for the fastest-growing planet.
				int growth = (int) (150 * growthRatio);
				int possibleEnemyHomePlanetWasteCaution = 0;
				// Neutral planets whose ships exceed 20 turns of growth lose 500: 42 ships with
				// growth 1 gives 42 / 2 = 21, so the penalty applies.
				if (NeutralPlanets().contains(p) && (p.NumShips() / (p.GrowthRate() + 1)) > 20)
					possibleEnemyHomePlanetWasteCaution = 500;
				return averageDistanceScore + distanceScore + growth + enemyScore - defense - possibleEnemyHomePlanetWasteCaution;
			}
		});
	}

	private void sortByRescueValue(List<Planet> remainingPlanets) {
		// Sorts by descending score: planets near the rest of our planets and with high growth
		// come first; growth adds up to 100.
		Collections.sort(remainingPlanets, new Comparator<Planet>() {

			public int compare(Planet p, Planet o) {
				return Integer.compare(value(o), value(p));
			}

			private int value(Planet p) {

				double growthRatio = ((double) p.GrowthRate()) / maxGrowthRate();
				return 50 - 50 * averageDistanceToPlanets(p, MyPlanets()) / averageDistanceFromFederationForPlanets(MyPlanets()) + (int) (100 * growthRatio);
			}
		});
	}

	public int maxCost() {
		// Highest effective garrison over all planets: ships plus incoming enemy minus incoming
		// own.
		int maxCost = Integer.MIN_VALUE;
		for (Planet planet : planets) {
			int planetCost = planet.NumShips() + shipsAttacking(planet, EnemyFleets()) - shipsAttacking(planet, MyFleets());
			if (planetCost > maxCost)
				maxCost = planetCost;
		}
		return maxCost;

	}

	public int maxGrowthRate() {
		// Integer.MIN_VALUE when there are no planets, which makes growth ratios in the sorts
		// small negatives.
		int maxGrowthRate = Integer.MIN_VALUE;
		for (Planet planet : planets) {
			if (planet.GrowthRate() > maxGrowthRate)
				maxGrowthRate = planet.GrowthRate();
		}
		return maxGrowthRate;
	}

	public int averageGrowthRate() {
		int sum = 0;
		for (Planet planet : planets) {
			sum += planet.GrowthRate();
		}
		// Integer division; throws ArithmeticException when there are no planets.
		return sum / planets.size();
	}

	/**
	 * Distance to the nearest planet still holding spare ships; Integer.MAX_VALUE when none
	 * remain.
	 */
	public int minimumDistanceFromAvailableFederation(Planet source) { // TODO:
																		// incorporate
																		// ships
																		// available
		int minimumDistance = Integer.MAX_VALUE;
		for (Planet planet : planetsToSpareFleets.keySet()) {
			if (distance(planet, source) < minimumDistance)
				minimumDistance = distance(planet, source);
		}
		return minimumDistance;
	}

	public int maximumDistanceFromAvailableFederation(Planet source) {
		// Integer.MIN_VALUE when no planet holds spare ships.
		int maximumDistance = Integer.MIN_VALUE;
		for (Planet planet : planetsToSpareFleets.keySet()) {
			if (distance(planet, source) > maximumDistance)
				maximumDistance = distance(planet, source);
		}
		return maximumDistance;
	}

	public int averageDistanceFromFederationForPlanets(List<Planet> list) {
		int sum = 0;
		for (Planet p : list)
			sum += averageDistanceToPlanets(p, MyPlanets());
		// Integer division; an empty list throws ArithmeticException.
		return sum / list.size();
	}

	public int maximumDistanceBetweenAnyTwoPlanets() {
		// Compares every ordered pair, so cost grows with the square of the planet count.
		int max = 0;
		for (Planet source : planets) {
			for (Planet dest : planets) {
				if (distance(source, dest) > max)
					max = distance(source, dest);
			}
		}
		return max;
	}

	public int enemyProduction() {
		// Summed growth of enemy planets per turn.
		int rate = 0;
		for (Planet p : EnemyPlanets()) {
			rate += p.GrowthRate();
		}
		return rate;
	}

	public int myProduction() {
		int rate = 0;
		for (Planet p : MyPlanets()) {
			rate += p.GrowthRate();
		}
		return rate;
	}

	public int NumPlanets() {
		return planets.size();
	}

	/**
	 * Indexes by list position, which matches the IDs ParseGameState hands out in line order.
	 */
	public Planet GetPlanet(int planetID) {
		return planets.get(planetID);
	}

	public int NumFleets() {
		return fleets.size();
	}

	public Fleet GetFleet(int fleetID) {
		return fleets.get(fleetID);
	}

	public List<Planet> Planets() {
		return planets;
	}

	public List<Planet> MyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() == 1) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> NeutralPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() == 0) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> EnemyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			// Any owner above 1 counts as enemy.
			if (p.Owner() >= 2) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> NotMyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() != 1) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Fleet> Fleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			r.add(f);
		}
		return r;
	}

	public List<Fleet> MyFleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			if (f.Owner() == 1) {
				r.add(f);
			}
		}
		return r;
	}

	public List<Fleet> EnemyFleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			// Every fleet not owned by 1 counts here, neutral owner included.
			if (f.Owner() != 1) {
				r.add(f);
			}
		}
		return r;
	}

	/**
	 * Same rounding as distance, but looks planets up by index.
	 */
	public int Distance(int source, int destination) {
		Planet sourcePlanet = planets.get(source);
		Planet destinationPlanet = planets.get(destination);
		double dx = sourcePlanet.X() - destinationPlanet.X();
		double dy = sourcePlanet.Y() - destinationPlanet.Y();
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}

	/**
	 * Counts garrisons and fleets, including fleets added by addAttack this turn.
	 */
	public int totalShips(int owner) {
		int r = 0;
		for (Planet p : planets) {
			if (p.Owner() == owner) {
				r += p.NumShips();
			}
		}
		for (Fleet f : fleets) {
			if (f.Owner() == owner) {
				r += f.NumShips();
			}
		}
		return r;
	}

	public void IssueOrder(int sourcePlanetID, int destinationPlanetID, int numShips) {
		// One order per line: source ID, destination ID, ship count.
		System.out.println("" + sourcePlanetID + " " + destinationPlanetID + " " + numShips);
		System.out.flush();
	}

	public void IssueOrder(Planet source, Planet destination, int numShips) {
		System.out.println("" + source.PlanetID() + " " + destination.PlanetID() + " " + numShips);
		System.out.flush();
	}

	public void FinishTurn() {
		// Ends the turn's output.
		System.out.println("go");
		System.out.flush();
	}

	public boolean IsAlive(int someID) {
		for (Planet p : planets) {
			if (p.Owner() == someID) {
				return true;
			}
		}
		for (Fleet f : fleets) {
			if (f.Owner() == someID) {
				return true;
			}
		}
		return false;
	}

	public int Winner() {
		// Neutral owner 0 counts too, so neutral and one player together give -1.
		Set<Integer> remainingPlayers = new TreeSet<Integer>();
		for (Planet p : planets) {
			remainingPlayers.add(p.Owner());
		}
		for (Fleet f : fleets) {
			remainingPlayers.add(f.Owner());
		}
		// 0 with nothing left, the sole owner when one remains, -1 otherwise.
		switch (remainingPlayers.size()) {
		case 0:
			return 0;
		case 1:
			return (Integer) remainingPlayers.toArray()[0];
		default:
			return -1;
		}
	}

	private int ParseGameState(String s) {
		planets.clear();
		fleets.clear();
		int planet_id = 0;
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			int commentBegin = line.indexOf('#');
			if (commentBegin >= 0) {
				line = line.substring(0, commentBegin);
			}
			if (line.trim().length() == 0) {
				continue;
			}
			String[] tokens = line.split(" ");
			if (tokens.length == 0) {
				continue;
			}
			if (tokens[0].equals("P")) {
				if (tokens.length != 6) {
					return 0;
				}
				double x = Double.parseDouble(tokens[1]);
				double y = Double.parseDouble(tokens[2]);
				int owner = Integer.parseInt(tokens[3]);
				int numShips = Integer.parseInt(tokens[4]);
				int growthRate = Integer.parseInt(tokens[5]);
				Planet p = new Planet(planet_id++, owner, numShips, growthRate, x, y);
				planets.add(p);
			} else if (tokens[0].equals("F")) {
				if (tokens.length != 7) {
					return 0;
				}
				int owner = Integer.parseInt(tokens[1]);
				int numShips = Integer.parseInt(tokens[2]);
				int source = Integer.parseInt(tokens[3]);
				int destination = Integer.parseInt(tokens[4]);
				int totalTripLength = Integer.parseInt(tokens[5]);
				int turnsRemaining = Integer.parseInt(tokens[6]);
				Fleet f = new Fleet(owner, numShips, source, destination, totalTripLength, turnsRemaining);
				fleets.add(f);
			} else {
				return 0;
			}
		}
		return 1;
	}

	public static void log(String aMessage) {

		try {
			// Opens in append mode each call; an IOException is silently swallowed.
			BufferedWriter out = new BufferedWriter(new FileWriter("runlog.txt", true));
			out.write(aMessage);
			out.newLine();
			out.close();
		} catch (IOException e) {
		}
	}

	public static void log(Exception e) {
		// Renders the stack trace to a string and appends it through the text log.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		pw.flush();
		sw.flush();
		log(sw.toString());
	}
}
