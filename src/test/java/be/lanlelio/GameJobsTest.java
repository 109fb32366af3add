package be.lanlelio;

import be.lanlelio.model.Cage;
import be.lanlelio.model.Direction;
import be.lanlelio.model.Item;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.model.Tile;
import be.lanlelio.model.entity.Ghost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * One test for each job of the game, played through keys and updates as a player would.
 */
public class GameJobsTest extends GameTestSupport {

	private static final String ORIGINAL_MAZE_2 = String.join("\n",
			".................",
			".-.--.--.-----.-.",
			".-.-*.......*-.-.",
			".....---.---.....",
			"--.-.-.....-.-.--",
			".......---.......",
			"--.-.-.---.-.-.--",
			"...-.-...-.-.-...",
			".-...--.----.-.-.",
			".-.-*.......*..-.",
			".-.--.---.--.---.",
			".................", "");

	@Test
	public void startBuildsTheGameAndRendersAFrame() throws SlickException {
		MAIN_GAME.init(CONTAINER);
		controller = field(MAIN_GAME, "controller");

		assertEquals(ORIGINAL_MAZE_2, game().getMaze().print());
		assertEquals(ORIGINAL_MAZE_2, RESOURCES.getMaze("firstmap").print());
		assertEquals(3, game().getLives());
		assertEquals(5, game().getMaze().countGhostsInCage());
		for (Ghost ghost : game().getGhosts()) {
			assertTrue(ghost.isWaitingInCage());
		}

		Graphics g = CONTAINER.getGraphics();
		g.clear();
		MAIN_GAME.render(CONTAINER, g);
		g.resetTransform();
		// MainGame shifts the frame by 10 px; tiles are 24 px.
		assertPixel(Color.yellow, 10 + 2, 10 + 2); // Pac-Man on (0,0)
		assertPixel(Color.red, 10 + 8 * 24 + 2, 10 + 6 * 24 + 2); // BLINKY at home on (8,6)
		assertPixel(Color.yellow, 20 + 2, 10 + 12 * 24 + 10 + 2); // the first of the lives
	}

	private static void assertPixel(Color expected, int x, int y) {
		ByteBuffer pixel = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(x, CONTAINER.getHeight() - 1 - y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
		assertEquals(expected.getRedByte(), pixel.get(0) & 0xff);
		assertEquals(expected.getGreenByte(), pixel.get(1) & 0xff);
		assertEquals(expected.getBlueByte(), pixel.get(2) & 0xff);
	}

	@Test
	public void anyKeyStartsPlay() {
		run(10, DELTA);
		assertTrue(game().isWaitingToStart());
		game().movePacman(Direction.EAST);
		assertFalse(pacman().isMoving());

		key(Input.KEY_A);
		assertTrue(game().isStarted());
		assertTrue(game().isPlaying());
	}

	@Test
	public void arrowKeysSteerPacmanAndDotsScore() {
		key(Input.KEY_UP); // a wall
		run(1, DELTA);
		assertFalse(pacman().isMoving());
		assertEquals(10, game().getScore()); // the dot he stands on

		key(Input.KEY_RIGHT);
		run(1, DELTA);
		key(Input.KEY_DOWN); // early: below (1,0) is a wall, so he turns at (2,0)
		runUntil(() -> pacmanStoppedAt(2, 11), 100); // the wall at the bottom stops him
		assertEquals(10 + 13 * 10, game().getScore());
	}

	@Test
	public void tunnelOnRow5TakesPacmanAcrossBothWays() {
		key(Input.KEY_RIGHT);
		run(1, DELTA);
		key(Input.KEY_DOWN);
		runUntil(() -> pacman().getLocation().equals(new Location(2, 4)), 100);
		key(Input.KEY_LEFT); // into row 5, then west through (0,5)
		runUntil(() -> pacman().getLocation().getRow() == 5 && pacman().getLocation().getCol() > 8, 30);

		key(Input.KEY_RIGHT); // back east through (16,5)
		runUntil(() -> pacman().getLocation().getRow() == 5 && pacman().getLocation().getCol() < 8, 30);
	}

	@Test
	public void ghostsLeaveTheCageOnTimeAndTheModeCycles() {
		Maze maze = game().getMaze();
		key(Input.KEY_UP); // the first move, into a wall
		assertTrue(ghost(0).isLeavingCage());

		runUntil(() -> !ghost(0).isInCage(), 100);
		assertEquals(new Location(8, 4), ghost(0).getLocation()); // out through the door on (8,5)
		assertEquals(4, maze.countGhostsInCage());

		run(1, Cage.TRAP_TIME - maze.getGhostReleaseCounter());
		assertTrue(ghost(1).isWaitingInCage());
		assertEquals(PacmanGame.GhostMode.CHASE, field(game(), "currentGhostMode"));
		run(1, 1); // past 5 s
		assertTrue(ghost(1).isLeavingCage());

		run(1, 5998);
		assertEquals(PacmanGame.GhostMode.CHASE, field(game(), "currentGhostMode"));
		run(1, 1); // 6 s
		assertEquals(PacmanGame.GhostMode.RANDOM, field(game(), "currentGhostMode"));
	}

	@Test
	public void energizerScaresTheGhostsThatAreOutAndAScaredGhostIsEaten() {
		// At FAST speed the keys all come while INKY, let out by the first move, is leaving the
		// cage: a move while the cage's head is waiting lets the next ghost out.
		key(Input.KEY_SUBTRACT);
		run(1, DELTA);
		int score = game().getScore();
		// East to (8,0), down to (8,2), west to the energizer on (4,2)
		key(Input.KEY_RIGHT);
		runUntil(() -> pacman().getLocation().equals(new Location(6, 0)), 50);
		key(Input.KEY_DOWN);
		runUntil(() -> pacman().getLocation().equals(new Location(8, 1)), 50);
		key(Input.KEY_LEFT);
		runUntil(() -> pacmanStoppedAt(4, 2), 50);
		assertEquals(score + 13 * 10 + 50, game().getScore());
		score = game().getScore();
		assertTrue(ghost(0).isScared());
		assertFalse(ghost(1).isScared()); // still in the cage

		// Scared ghosts flee at random; this one is put on Pac-Man's tile.
		ghost(0).setLocation(pacman().getLocation());
		run(1, DELTA);
		assertEquals(score + 200, game().getScore());
		assertTrue(ghost(0).isReturningToCage());
		assertFalse(pacman().isDying());
		// 1 ms a step, so that no other ghost is let out meanwhile
		updateUntil(delta -> controller.update(1), () -> ghost(0).isWaitingInCage(), 400);
		assertEquals(5, game().getMaze().countGhostsInCage());

		int timer = field(game(), "timer");
		run(1, 3999 - timer);
		assertEquals(PacmanGame.GhostMode.SCARED, field(game(), "currentGhostMode"));
		run(1, 1); // 4 s
		assertEquals(PacmanGame.GhostMode.RANDOM, field(game(), "currentGhostMode"));
	}

	/**
	 * Lets the head of the cage out, puts it on Pac-Man (a chase would take a random time) and
	 * waits for the death.
	 */
	private void catchPacman() {
		key(Input.KEY_UP);
		Ghost hunter = ghost(0);
		runUntil(() -> !hunter.isInCage(), 100);
		hunter.setLocation(pacman().getLocation());
		runUntil(() -> game().isPacmanDead() || game().isGameOver(), 100);
	}

	@Test
	public void aGhostCatchingPacmanCostsALifeAndSpaceResetsTheLevel() {
		catchPacman();
		assertTrue(game().isPacmanDead());
		assertEquals(2, game().getLives());

		key(Input.KEY_SPACE);
		assertTrue(game().isPlaying());
		assertEquals(new Location(0, 0), pacman().getLocation());
		assertEquals(5, game().getMaze().countGhostsInCage()); // each ghost once
		for (Ghost ghost : game().getGhosts()) {
			assertTrue(ghost.isWaitingInCage());
		}
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndSpaceStartsANewOne() {
		catchPacman();
		key(Input.KEY_SPACE);
		catchPacman();
		key(Input.KEY_SPACE);
		catchPacman();
		assertTrue(game().isGameOver());
		assertEquals(0, game().getLives());
		key(Input.KEY_RIGHT);
		assertFalse(pacman().isMoving());

		PacmanGame over = game();
		key(Input.KEY_SPACE);
		assertNotSame(over, game());
		assertTrue(game().isWaitingToStart());
		assertEquals(3, game().getLives());
	}

	@Test
	public void eatingTheLastDotCompletesTheLevelAndSpaceStartsANewGame() {
		Maze maze = game().getMaze();
		for (Tile tile : maze.getAllTiles()) {
			if (tile.hasItem(Item.DOT) && !tile.equals(new Location(1, 0))) {
				tile.setItem(Item.EMPTY);
			}
		}
		key(Input.KEY_RIGHT);
		runUntil(() -> game().isLevelComplete(), 10);

		key(Input.KEY_SPACE);
		assertTrue(game().isWaitingToStart());
		assertNotEquals(0, game().getMaze().getItemCount(Item.DOT));
	}

	@Test
	public void rRestartsTheGame() {
		key(Input.KEY_RIGHT);
		run(10, DELTA);
		PacmanGame played = game();

		key(Input.KEY_R);
		assertNotSame(played, game());
		assertTrue(game().isWaitingToStart());
		assertEquals(0, game().getScore());
		assertEquals(new Location(0, 0), pacman().getLocation());
	}

	@Test
	public void pPausesAndResumes() throws SlickException {
		MAIN_GAME.init(CONTAINER);
		controller = field(MAIN_GAME, "controller");
		MAIN_GAME.keyPressed(Input.KEY_RIGHT, (char) 0);
		MAIN_GAME.update(CONTAINER, DELTA);

		MAIN_GAME.keyPressed(Input.KEY_P, 'p');
		int x = pacman().getX();
		MAIN_GAME.update(CONTAINER, DELTA);
		assertEquals(x, pacman().getX());

		MAIN_GAME.keyPressed(Input.KEY_P, 'p');
		MAIN_GAME.update(CONTAINER, DELTA);
		assertNotEquals(x, pacman().getX());
	}

	@Test
	public void numpadKeysChangePacmanSpeedWithinSlowToFaster() {
		key(Input.KEY_ADD);
		assertEquals(8f, game().getPacmanSpeed(), 0);
		key(Input.KEY_SUBTRACT);
		key(Input.KEY_SUBTRACT);
		key(Input.KEY_SUBTRACT);
		key(Input.KEY_SUBTRACT);
		assertEquals(1f, game().getPacmanSpeed(), 0);
		key(Input.KEY_ADD);
		assertEquals(2f, game().getPacmanSpeed(), 0);
	}

	@Test
	public void hardCodedMazeMainPrintsTheLayout() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			HardCodedMaze.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(ORIGINAL_MAZE_2 + System.lineSeparator(), printed.toString());
	}
}
