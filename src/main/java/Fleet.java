public class Fleet {
	/**
	 * Player number; the tests count owner 1 as this bot.
	 */
	private int owner;
	private int numShips;
	private int destinationPlanet;
	/**
	 * Turns left until arrival at destinationPlanet.
	 */
	private int turnsRemaining;

	// The source planet and the total trip length are read from the game state but not used.
	public Fleet(int owner, int numShips, int sourcePlanet, int destinationPlanet, int totalTripLength, int turnsRemaining) {
		this.owner = owner;
		this.numShips = numShips;
		this.destinationPlanet = destinationPlanet;
		this.turnsRemaining = turnsRemaining;
	}

	public int Owner() {
		return owner;
	}

	public int NumShips() {
		return numShips;
	}

	public int DestinationPlanet() {
		return destinationPlanet;
	}

	public int TurnsRemaining() {
		return turnsRemaining;
	}
}
