/*
 * Picks a random traversable tile at least five tiles from pacman, as measured by
 * TileMap.getDistanceBetween.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.TileMap;
import be.lanlelio.model.entity.Pacman;

public class ScaredMoveStrategy implements GhostMoveStrategy {

    private final Maze maze;
    private final Pacman pacMan;

    public ScaredMoveStrategy(Maze m, Pacman pm) {
	this.maze = m;
	this.pacMan = pm;
    }

    @Override
    public Location getDestination() {
	// Keeps drawing until a tile passes, with no limit on attempts; pacman's location is read
	// again on each try.
	while (true) {
	    Location t = maze.getRandomTraversableTile();
	    int distance = TileMap.getDistanceBetween(t, pacMan.getLocation());

	    if (distance >= 5) {
		return t;
	    }
	}
    }

}
