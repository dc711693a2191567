/**
 * Holds one planet's id, owner, ship count, growth rate and map position for a turn, behind
 * read-only accessors.
 */
public class Planet {
	private int planetID;
	/**
	 * 0 marks a neutral planet, 1 this bot and 2 the opponent.
	 */
	private int owner;
	private int numShips;
	private int growthRate;
	private double x;
	private double y;

	public Planet(int planetID, int owner, int numShips, int growthRate, double x, double y) {
		this.planetID = planetID;
		this.owner = owner;
		this.numShips = numShips;
		this.growthRate = growthRate;
		this.x = x;
		this.y = y;
	}

	public int PlanetID() {
		return planetID;
	}

	public int Owner() {
		return owner;
	}

	public int NumShips() {
		return numShips;
	}

	public int GrowthRate() {
		return growthRate;
	}

	public double X() {
		return x;
	}

	public double Y() {
		return y;
	}
}
