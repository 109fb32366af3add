package be.lanlelio;

import be.lanlelio.model.Cage;
import be.lanlelio.model.Direction;
import be.lanlelio.model.GhostDirectionChooser;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;
import be.lanlelio.model.entity.Pacman;
import be.lanlelio.model.moving.GhostMoveStrategyFactory;
import be.lanlelio.ui.Sprite;
import be.lanlelio.ui.SpriteFactory;

import java.util.Arrays;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;
import org.newdawn.slick.util.pathfinding.AStarPathFinder;

import static be.lanlelio.model.Direction.EAST;
import static be.lanlelio.model.Direction.NORTH;
import static be.lanlelio.model.Direction.SOUTH;
import static be.lanlelio.model.Direction.WEST;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the jobs rest on: walls and cage doors, the cage's sequence, the ghosts' choice
 * of direction, speed steps and collisions.
 */
public class GameRulesTest extends GameTestSupport {

	@Test
	public void wallsCloseTheMazeAndTheCageDoorsOpenOneWayAtATime() {
		Maze maze = HardCodedMaze.getOriginalMaze2();
		assertFalse(maze.isTraversable(-1, 0));
		assertFalse(maze.isTraversable(0, 12));
		assertArrayEquals(new Direction[] { EAST, SOUTH }, maze.getOpenDirectionsAround(new Location(0, 0)));
		assertArrayEquals(new Direction[] { WEST }, maze.getOpenDirectionsAround(new Location(16, 5)));
		// Pac-Man's side of the cage door, (8,4), leads everywhere but into the cage.
		assertFalse(Arrays.asList(maze.getOpenDirectionsAround(new Location(8, 4))).contains(SOUTH));

		AStarPathFinder finder = new AStarPathFinder(maze, maze.getTileCount(), false);
		assertNull(finder.findPath(null, 8, 4, 8, 6));
		maze.removeWalls(new Location(8, 4), SOUTH); // what the cage opens for a ghost entering
		assertNotNull(finder.findPath(null, 8, 4, 8, 6));
		assertNull(finder.findPath(null, 8, 6, 8, 3));
	}

	@Test
	public void anEatenGhostEntersThroughTheDoorToItsHomeAndIsLetOutAgain() {
		// A game with one ghost, built as PacmanController builds one with five.
		Maze maze = HardCodedMaze.getOriginalMaze2();
		SpriteFactory sprites = new SpriteFactory(RESOURCES);
		Pacman pacman = new Pacman(maze, 0, 0, 3, sprites.createPacmanSprite());
		Ghost inky = new Ghost(GhostName.INKY, Color.blue, maze, sprites.createGhostSprite("blue"));
		GhostMoveStrategyFactory.get().init(maze, pacman, new Ghost[] { inky });
		PacmanGame game = new PacmanGame(maze, pacman, inky);
		game.init();
		game.start();
		game.movePacman(NORTH); // into the wall: Pac-Man stays and the ghost is let out
		updateUntil(game::update, () -> !inky.isInCage(), 100);
		assertTrue(maze.hasWallAt(8, 5, NORTH)); // the door is closed behind it

		updateUntil(game::update, () -> !inky.getLocation().equals(new Location(8, 4)), 100);

		game.returnToCage(GhostName.INKY); // as when eaten; it never turns back, so it may go round
		updateUntil(game::update, inky::isEnteringCage, 1000);
		assertEquals(new Location(8, 4), inky.getLocation());
		updateUntil(game::update, inky::isWaitingInCage, 200);
		assertEquals(new Location(7, 6), inky.getLocation());
		assertTrue(maze.hasWallAt(8, 4, SOUTH));
		assertEquals(1, maze.countGhostsInCage());

		game.update(Cage.TRAP_TIME - maze.getGhostReleaseCounter());
		assertTrue(inky.isWaitingInCage());
		game.update(1);
		assertTrue(inky.isLeavingCage());
	}

	@Test
	public void aGhostTakesTheShortestWayAndTurnsBackOnlyInADeadEnd() {
		Maze maze = HardCodedMaze.getOriginalMaze2();
		Ghost ghost = new Ghost(GhostName.BLINKY, Color.red, maze, new SpriteFactory(RESOURCES).createGhostSprite("red"));
		ghost.setLocation(new Location(2, 0));
		ghost.face(EAST);
		assertEquals(SOUTH, new GhostDirectionChooser(maze, new Location(2, 3), ghost).find());
		assertEquals(EAST, new GhostDirectionChooser(maze, new Location(12, 2), ghost).find()); // 11 steps, not 13
		// West is the shortest way to (0,0), but it is back the way the ghost came.
		assertNotEquals(WEST, new GhostDirectionChooser(maze, new Location(0, 0), ghost).find());

		ghost.setLocation(new Location(10, 7));
		ghost.face(SOUTH);
		assertEquals(NORTH, new GhostDirectionChooser(maze, new Location(16, 11), ghost).find());
	}

	@Test
	public void aSpeedChangeBetweenTilesWaitsForTheNextTile() {
		key(Input.KEY_SUBTRACT); // FAST: 4 px a step
		key(Input.KEY_RIGHT);
		run(3, DELTA);
		key(Input.KEY_ADD);
		assertEquals(4f, game().getPacmanSpeed(), 0);
		run(4, DELTA);
		assertEquals(8f, game().getPacmanSpeed(), 0);
		assertEquals(32, pacman().getX());
		runUntil(() -> pacmanStoppedAt(16, 0), 100); // still on the grid, so the wall stops him

		Sprite sprite = new Sprite(10, 10); // a fractional speed steps as far each way
		sprite.setMoveSpeed(1.5f);
		sprite.startMoving(EAST);
		sprite.update(DELTA);
		sprite.startMoving(WEST);
		sprite.update(DELTA);
		assertEquals(10, sprite.getX());
	}

	@Test
	public void onlyAGhostOnPacmansTileThatIsNotGoingHomeCatchesHim() {
		key(Input.KEY_UP);
		runUntil(() -> !ghost(0).isInCage(), 100);
		ghost(0).setLocation(new Location(1, 0));
		assertFalse(game().checkCollision(pacman()));

		game().returnToCage(GhostName.INKY);
		ghost(0).setLocation(pacman().getLocation());
		int score = game().getScore();
		run(1, DELTA);
		assertFalse(pacman().isDying());
		assertEquals(score, game().getScore());
	}
}
