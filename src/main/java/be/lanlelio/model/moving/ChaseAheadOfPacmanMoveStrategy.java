/*
 * Targets the tile two ahead of pacman in its facing direction, or pacman's own tile when it faces
 * STILL.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.entity.Pacman;

public class ChaseAheadOfPacmanMoveStrategy implements GhostMoveStrategy {
	private final Pacman pacMan;

	public ChaseAheadOfPacmanMoveStrategy(Pacman pacMan) {
		this.pacMan = pacMan;
	}

	@Override
	public Location getDestination() {
		int col = pacMan.getLocation().getCol();
		int row = pacMan.getLocation().getRow();

		// 2 Ahead of target
		switch (pacMan.getFacingDirection()) {
		// Rows grow southward and cols eastward, so at (10,5) facing NORTH the target is (10,3).
		// Near an edge the target can fall outside the maze, e.g. col 1 facing WEST gives col -1.
		case NORTH:
			return new Location(col, row - 2);
		case EAST:
			return new Location(col + 2, row);
		case SOUTH:
			return new Location(col, row + 2);
		case WEST:
			return new Location(col - 2, row);
		case STILL:
			return pacMan.getLocation();
		default:
			throw new AssertionError("Illegal direction " + pacMan.getFacingDirection());
		}
	}
}
