/*
 * Asks the maze for a random traversable tile on each call, so every call can give a new
 * destination.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;

public class RandomMoveStrategy implements GhostMoveStrategy {
    private final Maze maze;

    public RandomMoveStrategy(Maze maze) {
	this.maze = maze;
    }

    @Override
    public Location getDestination() {
	return maze.getRandomTraversableTile();
    }

}
