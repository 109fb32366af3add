/*
 * Shared single instance that turns a ghost name and a MoveStrategy value into a new
 * GhostMoveStrategy, bound to the maze, pacman or ghost it needs. init must run before create,
 * because each strategy keeps the maze and pacman references held at the moment it is built. CHASE
 * picks a strategy per ghost; the other values give one kind of strategy for every ghost.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Maze;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;
import be.lanlelio.model.entity.Pacman;

import java.util.EnumMap;
import java.util.Map;

public class GhostMoveStrategyFactory {
    
    private Maze maze;
    private Pacman pacMan;
    /**
     * Keyed by ghost name. init adds to it without clearing, so a later ghost with the same name
     * replaces the earlier one.
     */
    private final Map<GhostName, Ghost> ghosts = new EnumMap<GhostName, Ghost>(GhostName.class);

    private final static GhostMoveStrategyFactory instance = new GhostMoveStrategyFactory();

    public void init(Maze m, Pacman pm, Ghost[] allGhosts) {
	this.maze = m;
	this.pacMan = pm;
	for (Ghost ghost : allGhosts) {
	    ghosts.put(ghost.getName(), ghost);
	}
    }

    public static GhostMoveStrategyFactory get() {
	return instance;
    }

    /**
     * Any value without a case, such as MOVE_TO, throws IllegalArgumentException. NULL needs the
     * ghost to have been registered by init, or its strategy holds null.
     */
    public GhostMoveStrategy create(GhostName ghost, GhostMoveStrategy.MoveStrategy newMoveStrategy) {
	switch (newMoveStrategy) {
	case RANDOM:
	    return new RandomMoveStrategy(maze);
	case SCARED:
	    return new ScaredMoveStrategy(maze, pacMan);
	case CHASE:
	    return createChaseMoveStrategy(ghost);
	case RETURN_TO_CAGE:
	    return new MoveToTileMoveStrategy(maze.getCageFrontDoor());
	case NULL:
	    return new NULLMoveStrategy(ghosts.get(ghost));
	default:
	    throw new IllegalArgumentException("No move strategy for " + newMoveStrategy);
	}
    }

    private GhostMoveStrategy createChaseMoveStrategy(GhostName ghost) {
	switch (ghost) {
	case BLINKY:
	    return new ChasePacmanMoveStrategy(pacMan);
	case PINKY:
	    return new ChaseAheadOfPacmanMoveStrategy(pacMan);
	case INKY:
	    // BLINKY must be among the ghosts given to init, or INKY's strategy is built with null.
	    Ghost blinky = ghosts.get(GhostName.BLINKY);
	    return new InkyMoveStrategy(blinky, pacMan);
	case CLYDE:
	    return new RandomMoveStrategy(maze) ;
	case SEB:
	    return new RandomMoveStrategy(maze) ;
	default:
	    throw new IllegalArgumentException("Unknown ghost: " + ghost);
	}
    }

}
