/*
 * Targets pacman's current tile, read again on every call, so the destination follows pacman as it
 * moves.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.entity.Pacman;

public class ChasePacmanMoveStrategy implements GhostMoveStrategy {
	private final Pacman pacMan;

	public ChasePacmanMoveStrategy(Pacman pacMan) {
		this.pacMan = pacMan;
	}

	@Override
	public Location getDestination() {
		return pacMan.getLocation();
	}

}
