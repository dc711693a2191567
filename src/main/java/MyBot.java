import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The class the game engine runs. Each turn it reads the game state up to the line "go" from
 * standard input, and answers with the turn's orders and "go".
 */
public class MyBot {
	public static void main(String[] args) {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		StringBuilder state = new StringBuilder();
		try {
			String line;
			// Ends when the engine closes input; state left without a trailing "go" is dropped.
			while ((line = in.readLine()) != null) {
				if (!line.equals("go")) {
					state.append(line).append('\n');
					continue;
				}
				// Answers "go" even when the state cannot be read, so the engine is not left waiting.
				PlanetWars pw = new PlanetWars(new ArrayList<Planet>(), new ArrayList<Fleet>());
				try {
					pw = new PlanetWars(state.toString());
					for (Attack attack : pw.attackOrders(pw.planetsWithSpareFleets()))
						pw.IssueOrder(attack.homePlanet, attack.target, attack.numShips);
				} catch (Exception e) {
					PlanetWars.log(e);
				}
				pw.FinishTurn();
				// Each turn is read from scratch.
				state.setLength(0);
			}
		} catch (IOException e) {
			PlanetWars.log(e);
		}
	}
}
