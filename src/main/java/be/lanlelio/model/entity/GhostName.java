/*
 * Fixed ghost identities; PacmanGame.returnToCage finds ghosts by these values.
 */
package be.lanlelio.model.entity;

public enum GhostName {
	BLINKY, INKY, CLYDE, SEB, PINKY;
}
