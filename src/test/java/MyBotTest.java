/*
 * Runs the bot end to end: game-state text is fed to its standard input and each printed line, an
 * order "source destination ships" or a closing "go", becomes a list entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MyBotTest {
	@Before
	public void resetTurns() {
		// The counter is static and outlives a test, so each game starts again from zero.
		PlanetWars.numberOfTurns = 0;
	}

	private static List<String> play(String input) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			System.setOut(new PrintStream(answer, true));
			MyBot.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return Arrays.asList(answer.toString().split("\n"));
	}

	@Test
	public void openingTurnTakesNearbyNeutralPlanets() {
		List<String> answer = play("P 0 0 1 100 5\nP 20 20 2 100 5\nP 3 0 0 10 3\nP 0 4 0 8 2\ngo\n");
		// Each neutral gets two ships more than it holds: 10 + 2, 8 + 2.
		assertEquals(List.of("0 2 12", "0 3 10", "go"), answer);
	}

	@Test
	public void laterTurnRescuesAndAttacks() throws Exception {
		List<String> answer = play(new String(Files.readAllBytes(Paths.get("stubs/engine-turns.txt"))));
		// Skipping the final "go" finds the one before it, leaving just the last turn's orders and
		// "go".
		List<String> thirdTurn = answer.subList(answer.subList(0, answer.size() - 1).lastIndexOf("go") + 1, answer.size());
		// Planet 2 (5 ships, growth 3) faces 40 ships in 6 turns: 40 - 5 - 18 = 17 are sent to it.
		assertTrue(thirdTurn.contains("0 2 17"));
		assertTrue(thirdTurn.contains("0 6 34"));
		assertEquals("go", thirdTurn.get(thirdTurn.size() - 1));
	}

	@Test
	public void unreadableTurnIsLoggedAndAnswered() throws Exception {
		File log = new File("runlog.txt");
		try {
			// "many" is no integer, so parsing throws, yet a bare "go" is still printed and the
			// error logged to runlog.txt.
			assertEquals(List.of("go"), play("P 0 0 1 many 5\ngo\n"));
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("NumberFormatException"));
		} finally {
			log.delete();
		}
	}
}
