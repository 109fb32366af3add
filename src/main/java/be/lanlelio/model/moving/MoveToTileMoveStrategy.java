/*
 * Returns the same fixed tile on every call; the factory uses it to send a ghost to the cage's
 * front door.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;

public class MoveToTileMoveStrategy implements GhostMoveStrategy {
    private final Location destination;

    public MoveToTileMoveStrategy(Location destination) {
	this.destination = destination;
    }

    @Override
    public Location getDestination() {
	return destination;
    }

}
