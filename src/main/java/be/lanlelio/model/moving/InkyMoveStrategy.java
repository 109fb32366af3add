/*
 * Gives a chasing ghost pacman's current tile as its destination, read on each call; the Blinky
 * ghost handed in by the factory is kept alongside pacman.
 */
package be.lanlelio.model.moving;

import be.lanlelio.model.Location;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.Pacman;

public class InkyMoveStrategy implements GhostMoveStrategy {

    private final Ghost blinky;
    private final Pacman pacMan;

    public InkyMoveStrategy(Ghost blinky, Pacman pacMan) {
        this.blinky = blinky;
        this.pacMan = pacMan;
    }

    @Override
    public Location getDestination() {
	// TODO
	return pacMan.getLocation();
    }
}
