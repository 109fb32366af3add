/*
 * A ghost driven by a GHOST_STATE state machine that sets how it picks its next direction whenever
 * it reaches the center of a tile. In RANDOM state it takes a random open direction at
 * intersections without turning back; in the other moving states it asks a move strategy for a
 * destination and lets GhostDirectionChooser pick the direction along the shortest path. The cage
 * is shared with Maze: reset puts the ghost back in the cage, and a ghost returning to the cage
 * calls maze.enterCage once it reaches the front door. PacmanGame drives the state changes through
 * changeToState and returnToCage, and render draws the destination marker and path in the ghost's
 * color.
 */
package be.lanlelio.model.entity;

import be.lanlelio.model.Direction;
import be.lanlelio.model.GhostDirectionChooser;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.moving.GhostMoveStrategy;
import be.lanlelio.model.moving.GhostMoveStrategyFactory;
import be.lanlelio.model.moving.MoveToTileMoveStrategy;
import be.lanlelio.ui.PathRenderer;
import be.lanlelio.ui.Sprite;

import java.util.Random;

import org.apache.log4j.Logger;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.util.pathfinding.Path;

public class Ghost extends MovingEntity {

	private final static Logger	  logger	   = Logger.getLogger(Ghost.class);
	private PathRenderer		  pathRenderer;
	private GHOST_STATE			  currentState;
	private final Maze			  maze;
	private final GhostName		  name;

	private final Color			  color;
	private GhostMoveStrategy	  moveStrategy;
	private Location			  destination;

	/**
	 * Seeded by the default Random constructor, so random paths differ from run to run.
	 */
	private Random				  randomGenerator;

	// ------------------------------------------------------------------------------------
	// enumerations
	// ------------------------------------------------------------------------------------
	public enum GHOST_STATE {
		CHASING, RANDOM, SCARED, RETURNING_TO_CAGE, ENTERING_CAGE, WAIT_IN_CAGE, LEAVING_CAGE
	};

	// ------------------------------------------------------------------------------------
	// constructors
	// ------------------------------------------------------------------------------------
	public Ghost(final GhostName ghost, final Color color, final Maze maze, Sprite sprite) {
		this(ghost, color, 0, 0, maze, sprite);
	}

	public Ghost(final GhostName ghost, final Color color, Location startLocation, final Maze maze, Sprite sprite) {
		this(ghost, color, startLocation.getCol(), startLocation.getRow(), maze, sprite);
	}

	public Ghost(final GhostName ghost, final Color color, int startCol, int startRow, final Maze maze, Sprite sprite) {
		super(maze, sprite, startCol, startRow);

		this.name = ghost;
		this.color = color;
		this.maze = maze;
		// reset later sets this to null, which hides the destination marker and path in render.
		this.destination = new Location();
		this.pathRenderer = new PathRenderer(maze, color);

		this.randomGenerator = new Random();
	}

	// ------------------------------------------------------------------------------------
	// state methods
	// ------------------------------------------------------------------------------------
	@Override
	public void reset() {
		super.reset();
		// The state is set directly rather than through changeToState, so none of its guards can
		// block a reset.
		this.destination = null;
		maze.addToCage(this);
		currentState = GHOST_STATE.WAIT_IN_CAGE;
		this.sprite.reset();
	}

	public void returnToCage() {
		if (isWaitingInCage() || isLeavingCage() || isEnteringCage()) {
			return;
		}

		changeToState(GHOST_STATE.RETURNING_TO_CAGE);
	}

	public void gotoLocation(Location location) {
		// This swaps only the strategy and leaves currentState unchanged.
		moveStrategy = new MoveToTileMoveStrategy(location);
	}

	/**
	 * The guards work in three steps: a repeated state is ignored; a ghost returning to the cage
	 * may only switch to ENTERING_CAGE; and a ghost in the cage but not at the front door may only
	 * switch between cage states. For example, SCARED sent to a ghost in WAIT_IN_CAGE away from
	 * the door is logged and dropped.
	 */
	public void changeToState(GHOST_STATE newState) {
		// prevent multiple invocations
		if (currentState == newState)
			return;

		if (isReturningToCage() && (newState != GHOST_STATE.ENTERING_CAGE)) {
			logger.warn("Cannot change ghost state to " + newState + " when returning to the cage.");
			return;
		}

		if (!isAtCageFrontDoor() && isInCage() && newState != GHOST_STATE.ENTERING_CAGE
				&& newState != GHOST_STATE.WAIT_IN_CAGE && newState != GHOST_STATE.LEAVING_CAGE) {
			logger.warn("Cannot change ghost state to " + newState + " when in the cage.");
			return;
		}

		logger.info(name + " changing state from " + currentState + " to " + newState);
		currentState = newState;

		// The three cage states only record the new state here and keep whatever moveStrategy was
		// set before, for example by gotoLocation.
		switch (newState) {
			case CHASING:
				moveStrategy = createGhostMoveStrategy(name, GhostMoveStrategy.MoveStrategy.CHASE);
				break;

			case RANDOM:
				// With no strategy, getNewDirections takes the random branch; an empty Location
				// and Path replace the previous target and route.
				moveStrategy = null;
				destination = new Location();
				pathRenderer.setPath(new Path());
				break;

			case SCARED:
				moveStrategy = createGhostMoveStrategy(name, GhostMoveStrategy.MoveStrategy.SCARED);
				break;

			case RETURNING_TO_CAGE:
				moveStrategy = createGhostMoveStrategy(name, GhostMoveStrategy.MoveStrategy.RETURN_TO_CAGE);
				break;

		}
	}

	private GhostMoveStrategy createGhostMoveStrategy(GhostName name, GhostMoveStrategy.MoveStrategy moveStrategy) {
		return GhostMoveStrategyFactory.get().create(name, moveStrategy);
	}

	// ------------------------------------------------------------------------------------
	// render methods
	// ------------------------------------------------------------------------------------
	@Override
	public void render(Graphics g) {
		Color origColor = g.getColor();
		super.render(g);
		if (destination != null) {
			g.setColor(color);
			// This gives the pixel center of the destination tile; for example, with a tile size
			// of 16, column 3 gives 3*16+8 = 56, and a 2x2 box is drawn around it.
			int centerX = destination.getCol() * maze.getTileSize() + maze.getTileSize() / 2;
			int centerY = destination.getRow() * maze.getTileSize() + maze.getTileSize() / 2;
			g.drawRect(centerX - 1, centerY - 1, 2, 2);

			pathRenderer.render(g);

			g.setColor(origColor);
		}
	}

	// ------------------------------------------------------------------------------------
	// update methods
	// ------------------------------------------------------------------------------------
	@Override
	public void update(int delta) {
		// Directions are only chosen at a tile's center, so a ghost keeps moving between tiles
		// without turning, and a ghost waiting in the cage picks nothing.
		if (!isWaitingInCage() && isAtCenterOfTile()) {
			checkForEnteringCageDoor();

			// only get new directions if not currently leaving or entering the cage
			if (!isEnteringCage() && !isLeavingCage()) {
				getNewDirections();
			} else if (!getLocation().equals(moveStrategy.getDestination())) {
				determineNextDirection();
				System.out.println(getName() + " Reached " + getLocation());
			}
		}

		super.update(delta);
		updateSprite();
	}

	private void checkForEnteringCageDoor() {
		if (isReturningToCage() && isAtCageFrontDoor()) {
			maze.enterCage(this);
		}
	}

	private boolean isAtCageFrontDoor() {
		return maze.isCageFrontDoor(getLocation());
	}

	private void getNewDirections() {
		final Location currentLocation = getLocation();
		// In a corridor a moving ghost keeps its direction; it only picks a new one when stopped
		// or at an intersection.
		if (!isMoving() || maze.isIntersection(currentLocation)) {
			if (currentState == GHOST_STATE.RANDOM) {
				determineNextRandomDirection();
			} else {
				determineNextDirection();
			}

		}
	}

	private void determineNextRandomDirection() {
		Direction[] openDirs = maze.getOpenDirectionsAround(getLocation());
		Direction randomDir;

		// A single open direction is taken even if it reverses the ghost, which lets it back out
		// of a dead end; with two or more options the loop ends once it draws one that is not a
		// reversal, and an empty array would make nextInt throw.
		if (openDirs.length == 1) {
			move(openDirs[0]);
		} else {
			do {
				// get random dir, never turning back
				randomDir = openDirs[randomGenerator.nextInt(openDirs.length)];
			} while (randomDir == Direction.getOpposite(getFacingDirection()));

			move(randomDir);
		}
	}

	private void determineNextDirection() {
		// get destination, optionally updating the path
		destination = moveStrategy.getDestination();

		// At the destination no move is issued, so the ghost keeps its current movement.
		if (destination.equals(getLocation())) {
			return;
		}

		GhostDirectionChooser directionChooser = new GhostDirectionChooser(maze, destination, this);
		Direction direction = directionChooser.find();
		pathRenderer.setPath(directionChooser.getShortestPath());

		move(direction);
	}

	@Override
	public void stopMoving() {
		super.stopMoving();
		// Clearing the path stops the renderer from drawing a route the ghost is no longer
		// following.
		pathRenderer.setPath(null);
	}

	private void updateSprite() {
		Direction facingDirection = getFacingDirection();

		// The scared animation takes priority; a ghost returning to the cage only turns its look,
		// and otherwise the body turns only to directions the sprite supports.
		if (isScared()) {
			sprite.changeAnim("scared");
		} else if (isReturningToCage()) {
			this.sprite.lookAt(facingDirection);
		} else if (sprite.canFaceTo(facingDirection)) {
			sprite.faceBody(facingDirection);
		}
	}

	// ------------------------------------------------------------------------------------
	// status methods
	// ------------------------------------------------------------------------------------
	public boolean isWaitingInCage() {
		return currentState == GHOST_STATE.WAIT_IN_CAGE;
	}

	/**
	 * A ghost that is RETURNING_TO_CAGE does not count as in the cage until it switches to
	 * ENTERING_CAGE.
	 */
	public boolean isInCage() {
		return isEnteringCage() || isWaitingInCage() || isLeavingCage();
	}

	public boolean isScared() {
		return currentState == GHOST_STATE.SCARED;
	}

	public boolean isReturningToCage() {
		return currentState == GHOST_STATE.RETURNING_TO_CAGE;
	}

	public boolean isEnteringCage() {
		return currentState == GHOST_STATE.ENTERING_CAGE;
	}

	public boolean isLeavingCage() {
		return currentState == GHOST_STATE.LEAVING_CAGE;
	}

	public GhostName getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.format("%s %s State:%s Destination:%s ", name, super.toString(), currentState,
				destination == null ? "" : destination.getLocationString());
	}
}
