/*
 * Targets the ghost's own current tile, so the destination is always where the ghost already
 * stands.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.entity.Ghost;

public class NULLMoveStrategy implements GhostMoveStrategy {
    private final Ghost ghost;

    public NULLMoveStrategy(Ghost ghost) {
	this.ghost = ghost;
    }

    @Override
    public Location getDestination() {
	return ghost.getLocation();
    }

}
