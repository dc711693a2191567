/**
 * One order planned this turn: send numShips from homePlanet to target.
 */
public class Attack {
	final Planet homePlanet;
	final Planet target;
	final int numShips;

	/**
	 * Keeps the Planet objects by reference, not copies of their state.
	 */
	public Attack(Planet homePlanet, Planet target, int numShips) {
		this.homePlanet = homePlanet;
		this.target = target;
		this.numShips = numShips;
	}
}
