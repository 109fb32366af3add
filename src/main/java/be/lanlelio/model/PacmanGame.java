/*
 * Runs one game of Pacman over a maze, a Pacman and any number of ghosts, moving through the
 * states IDLE, WAITING_TO_START, PLAYING, PACMAN_DIED, LEVEL_COMPLETE and GAME_OVER. The caller
 * builds it, calls init() to load level 1, calls start() to let Pacman move, and then calls
 * update(delta) and renderEntities each frame. update moves the entities, checks for a cleared
 * maze or a dead Pacman, and only while PLAYING advances the ghost-mode timer and the maze. The
 * ghost mode cycles RANDOM for 5000 then CHASE for 6000 and back to RANDOM, and SCARED returns to
 * RANDOM after 4000; setGhostMode pushes each mode to every ghost outside the cage.
 */
package be.lanlelio.model;

import be.lanlelio.model.entity.Entity;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;
import be.lanlelio.model.entity.Pacman;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.newdawn.slick.Graphics;

public class PacmanGame {

	private final static Logger			logger					= Logger.getLogger(PacmanGame.class);

	/**
	 * These limits are compared in updateGhostMode against timer, which adds up the delta values
	 * passed to update, so delta must use the same unit.
	 */
	private final static int			MAX_RANDOM_TIME			= 5000;										// 5
																											// seconds
	private final static int			MAX_SCARED_TIME			= 4000;										// 4
																											// seconds
	private final static int			MAX_CHASE_TIME			= 6000;										// 6
																											// seconds

	private final Pacman				pacman;
	/**
	 * This is the array passed to the constructor, and getGhosts returns it as it is.
	 */
	private final Ghost[]				ghosts;
	/**
	 * Holds Pacman first, then the ghosts in the order given; update, render, reset and collision
	 * checks all walk this list in that order.
	 */
	private final List<Entity>			entities;

	private Maze						maze;

	// gameplay related
	private boolean						inited;
	/**
	 * Only start() sets this, and nothing here clears it, so once started, Pacman stays allowed to
	 * move until game over.
	 */
	private boolean						started;

	/**
	 * Time spent in the current ghost mode; setGhostMode sets it back to 0.
	 */
	private int							timer;
	private int							score;

	private GhostMode					currentGhostMode;
	private GameState					currentState;
	private int							currentLevel;

	// ------------------------------------------------------------------------------------
	// enumerations
	// ------------------------------------------------------------------------------------
	public enum GhostMode {
		RANDOM, SCARED, CHASE;
	}

	/**
	 * init leaves the game in WAITING_TO_START, start and resetLevel set PLAYING, and updateGame
	 * sets LEVEL_COMPLETE, PACMAN_DIED or GAME_OVER.
	 */
	private enum GameState {
		IDLE, WAITING_TO_START, PLAYING, PACMAN_DIED, GAME_OVER, LEVEL_COMPLETE
	}

	// ------------------------------------------------------------------------------------
	// getter & setter
	// ------------------------------------------------------------------------------------
	public Maze getMaze() {
		return maze;
	}

	public int getLives() {
		return pacman.getLives();
	}

	public Ghost[] getGhosts() {
		return ghosts;
	}

	public float getPacmanSpeed() {
		return pacman.getMoveSpeed().getSpeedValue();
	}

	public void increasePacmanSpeed() {
		pacman.increaseSpeed();
	}

	public void decreasePacmanSpeed() {
		pacman.decreaseSpeed();
	}

	// ------------------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------------------
	public PacmanGame(Maze maze, Pacman pacman, Ghost... ghosts) {
		this.maze = maze;
		this.pacman = pacman;
		this.ghosts = ghosts;
		this.entities = new ArrayList<>();
		this.currentState = GameState.IDLE;

		initEntities(pacman, ghosts);
	}

	private void initEntities(Pacman pacman, Ghost[] ghosts) {
		// Only Pacman is given a reference back to the game; the ghosts reach the maze through
		// their own constructor.
		pacman.setGame(this);

		entities.add(pacman);
		entities.addAll(Arrays.asList(ghosts));
	}

	// ------------------------------------------------------------------------------------
	// init and start the game
	// ------------------------------------------------------------------------------------
	public void init() {
		logger.info("Init game");

		this.currentGhostMode = GhostMode.RANDOM;
		// Starting at 0 means the increment in loadNextLevel makes the first level 1.
		this.currentLevel = 0;

		loadNextLevel();

		// Set after loadNextLevel, whose resetLevel sets PLAYING: a new game waits until start().
		this.currentState = GameState.WAITING_TO_START;
		this.inited = true;
	}

	public void start() {
		// If start() runs before init(), the state becomes PLAYING, but update still does nothing
		// because inited is false.
		if (isGameOver()) {
			logger.info("This game has ended.");
			return;
		}

		logger.info("Start Game");
		this.currentState = GameState.PLAYING;
		this.started = true;
	}

	// ------------------------------------------------------------------------------------
	// loading levels and restarting level
	// ------------------------------------------------------------------------------------
	public void loadNextLevel() {
		if (isGameOver()) {
			logger.info("This game has ended.");
			return;
		}

		logger.info("Next Level");
		// Lives are restored on every new level, not only when a game begins.
		pacman.resetLives();
		// load the next level
		currentLevel += 1;

		resetLevel();
	}

	public void resetLevel() {
		logger.info("Reset Level");

		// Each ghost's reset puts it in the cage again, so the entries from before are dropped.
		maze.clearCage();
		for (Entity entity : entities) {
			entity.reset();
		}

		this.currentState = GameState.PLAYING;
		// The release timer stays off until Pacman actually moves, since movePacman turns it back
		// on.
		maze.enableGhostReleaseTimer(false);
	}

	public void increaseScore(int points) {
		this.score += points;
	}

	// ------------------------------------------------------------------------------------
	// logic for pacman
	// ------------------------------------------------------------------------------------
	public void movePacman(Direction direction) {
		// A dying or dead Pacman is ignored quietly, while the check below logs any other refused
		// move.
		if (isPacmanDying() || isPacmanDead()) {
			// pacman cannot move right now
			return;
		}
		if (!canMovePacman()) {
			logger.info("Trying to move pacman while it is not allowed. started=" + started + " gameover=" + isGameOver()
					+ " dying=" + pacman.isDying() + " died=" + pacman.isDead());
			return;
		}

		pacman.move(direction);
		maze.enableGhostReleaseTimer(true);
	}

	private boolean canMovePacman() {
		boolean canPacmanMove = !pacman.isDying() && !pacman.isDead();

		return started && !isGameOver() && canPacmanMove;
	}

	// ------------------------------------------------------------------------------------
	// logic for ghosts
	// ------------------------------------------------------------------------------------
	public void setGhostMode(GhostMode newGhostMode) {
		// This also resets timer when the mode does not change, so calling SCARED again during
		// SCARED starts its 4000 over.
		if (!started || isGameOver())
			return;

		timer = 0;
		currentGhostMode = newGhostMode;

		switch (newGhostMode) {
			case RANDOM:
				for (Ghost ghost : ghosts) {
					// Ghosts in the cage keep their cage state, and Ghost.changeToState would
					// reject this change for most of them anyway.
					if (ghost.isInCage()) {
						continue;
					}
					ghost.changeToState(Ghost.GHOST_STATE.RANDOM);
				}
				break;

			case SCARED:
				for (Ghost ghost : ghosts) {
					if (ghost.isInCage()) {
						continue;
					}
					ghost.changeToState(Ghost.GHOST_STATE.SCARED);
				}
				break;

			case CHASE:
				for (Ghost ghost : ghosts) {
					if (ghost.isInCage()) {
						continue;
					}
					ghost.changeToState(Ghost.GHOST_STATE.CHASING);
				}
				break;

		}

	}

	public void increaseGhostSpeed() {
		for (Ghost ghost : ghosts) {
			ghost.increaseSpeed();
		}
	}

	public void decreaseGhostSpeed() {
		for (Ghost ghost : ghosts) {
			ghost.decreaseSpeed();
		}
	}

	public void returnToCage(GhostName ghostName) {
		for (Ghost ghost : ghosts) {
			// Every ghost with this name is sent back, so duplicate names all return together.
			if (ghost.getName().equals(ghostName)) {
				ghost.returnToCage();
			}
		}
	}

	public void releaseGhostFromCage() {
		maze.releaseGhost();
	}

	public void update(int delta) {
		// Once the game is over or the level is complete, nothing moves until loadNextLevel or
		// resetLevel sets PLAYING again.
		if (!inited || isGameOver() || isLevelComplete()) {
			return;
		}
		updateEntities(delta);
		updateGame();

		// After a death, the ghost-mode timer and the maze stop until resetLevel puts the game
		// back in PLAYING.
		if (isPacmanDead() || currentState != GameState.PLAYING) {
			return;
		}

		updateGhostMode(delta);

		maze.update(delta);
	}

	private void updateEntities(int delta) {
		// While Pacman is dying only his own animation runs, and once he is dead no entity is
		// updated at all.
		if (pacman.isDead()) {
			return;
		}

		if (pacman.isDying()) {
			pacman.update(delta);
			return;
		}

		for (Entity entity : entities) {
			entity.update(delta);
		}
	}

	private void updateGame() {
		// A level that is cleared on the same frame Pacman dies ends as PACMAN_DIED or GAME_OVER,
		// because the death check below runs later and overwrites the state.
		if (maze.getItemCount(Item.DOT) == 0) {
			currentState = GameState.LEVEL_COMPLETE;
		}
		// The isPacmanDead guard means a life is taken only on the first frame of the death,
		// because the state stays PACMAN_DIED until resetLevel.
		if (!isPacmanDead() && pacman.isDead()) {
			currentState = GameState.PACMAN_DIED;
			pacman.decreaseLife();

			logger.info("pacman is now dead lives left " + pacman.getLives());
			if (!pacman.hasLivesLeft()) {
				currentState = GameState.GAME_OVER;
				logger.info("game over");
			}
			maze.enableGhostReleaseTimer(false);
		}
	}

	/**
	 * For example, with a delta of 16 each frame in RANDOM, the timer reaches 4992 after 312
	 * frames and 5008 after 313, and at that point the mode switches to CHASE.
	 */
	private void updateGhostMode(int delta) {
		switch (currentGhostMode) {
			case RANDOM:
				timer += delta;

				if (timer >= MAX_RANDOM_TIME) {
					setGhostMode(GhostMode.CHASE);
					timer = 0;
				}
				break;

			case SCARED:
				timer += delta;

				if (timer >= MAX_SCARED_TIME) {
					setGhostMode(GhostMode.RANDOM);
					timer = 0;
				}
				break;

			case CHASE:
				timer += delta;

				if (timer >= MAX_CHASE_TIME) {
					setGhostMode(GhostMode.RANDOM);
					timer = 0;
				}
				break;
		}
	}

	public void renderEntities(Graphics g) {
		for (Entity entity : entities) {
			entity.render(g);
		}
	}

	// ------------------------------------------------------------------------------------
	// collision
	// ------------------------------------------------------------------------------------
	public boolean checkCollision(Entity otherEntity) {
		// Entities are compared by identity to skip otherEntity itself; only the first colliding
		// entity in list order is notified, and both sides get onCollision before true is
		// returned.
		for (Entity entity : entities) {
			if (entity == otherEntity) {
				continue;
			}

			if (entity.isCollidingWith(otherEntity)) {
				entity.onCollision(otherEntity);
				otherEntity.onCollision(entity);
				return true;
			}
		}

		return false;
	}

	// ------------------------------------------------------------------------------------
	// status methods
	// ------------------------------------------------------------------------------------
	public boolean isIdle() {
		return currentState == GameState.IDLE;
	}

	public boolean isWaitingToStart() {
		return currentState == GameState.WAITING_TO_START;
	}

	public boolean isInited() {
		return this.inited;
	}

	public boolean isPlaying() {
		return currentState == GameState.PLAYING;
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAME_OVER;
	}

	public boolean isLevelComplete() {
		return currentState == GameState.LEVEL_COMPLETE;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public boolean isPacmanDead() {
		return currentState == GameState.PACMAN_DIED;
	}

	public boolean isPacmanDying() {
		return pacman.isDying();
	}

	public GameState getCurrentState() {
		return currentState;
	}

	public int getScore() {
		return score;
	}
}
