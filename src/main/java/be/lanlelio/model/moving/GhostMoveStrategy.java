package be.lanlelio.model.moving;

import be.lanlelio.model.Location;

public interface GhostMoveStrategy {
    /**
     * Returns the ghost destination
     * 
     * @return x,y location
     */
    Location getDestination();

    /**
     * MOVE_TO has no case in GhostMoveStrategyFactory.create, which throws
     * IllegalArgumentException for it.
     */
    public static enum MoveStrategy {
	RANDOM, SCARED, CHASE, MOVE_TO, NULL, RETURN_TO_CAGE;
    }
}
