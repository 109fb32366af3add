/*
 * Builds Sprite objects for ghosts and pacman from animations in a shared ResourceManager, looked
 * up by a base name plus a Direction. Each factory method passes the east animation to the Sprite
 * constructor, then registers one body animation per compass direction. Ghosts also get eye and
 * scared animations, and pacman gets a dying animation.
 */
package be.lanlelio.ui;

import static be.lanlelio.model.Direction.EAST;
import static be.lanlelio.model.Direction.NORTH;
import static be.lanlelio.model.Direction.SOUTH;
import static be.lanlelio.model.Direction.WEST;

import be.lanlelio.res.ResourceManager;

import org.newdawn.slick.Animation;

public class SpriteFactory {

    private final ResourceManager resources;

    private static final String PACMAN_SPRITE_NAME = "pacman";

    public SpriteFactory(ResourceManager resources) {
        this.resources = resources;
    }

    /**
     * The color name is joined to "_ghost" to form the body key, so "red" looks up "red_ghost";
     * the eye and scared keys are fixed, so every color shares them.
     */
    public Sprite createGhostSprite(String colorName) {
        // Body
        Animation animRight = resources.getAnim(colorName + "_ghost", EAST);
        Animation animLeft  = resources.getAnim(colorName + "_ghost", WEST);
        Animation animNorth = resources.getAnim(colorName + "_ghost", NORTH);
        Animation animSouth = resources.getAnim(colorName + "_ghost", SOUTH);
        // The east animation goes to the constructor and is also registered under EAST below.
        Sprite ghost = new Sprite(animRight);
        ghost.addBodyAnim(animRight, EAST);
        ghost.addBodyAnim(animLeft, WEST);
        ghost.addBodyAnim(animNorth, NORTH);
        ghost.addBodyAnim(animSouth, SOUTH);
        // Eyes
        Animation eyeAnimRight = resources.getAnim("ghost_eyes", EAST);
        Animation eyeAnimLeft  = resources.getAnim("ghost_eyes", WEST);
        Animation eyeAnimNorth = resources.getAnim("ghost_eyes", NORTH);
        Animation eyeAnimSouth = resources.getAnim("ghost_eyes", SOUTH);
        ghost.addEyeAnim(eyeAnimRight, EAST);
        ghost.addEyeAnim(eyeAnimLeft, WEST);
        ghost.addEyeAnim(eyeAnimNorth, NORTH);
        ghost.addEyeAnim(eyeAnimSouth, SOUTH);
        // Scared
        Animation animScaredEast = resources.getAnim("ghost_scared", EAST);
        // Only the east-facing scared animation is fetched and set, with no per-direction
        // variants.
        ghost.setScaredAnim(animScaredEast);
        return ghost;
    }

    public Sprite createPacmanSprite() {
        // Body
        Animation animRight = resources.getAnim(PACMAN_SPRITE_NAME, EAST);
        Animation animLeft  = resources.getAnim(PACMAN_SPRITE_NAME, WEST);
        Animation animUp    = resources.getAnim(PACMAN_SPRITE_NAME, NORTH);
        Animation animDown  = resources.getAnim(PACMAN_SPRITE_NAME, SOUTH);
        // The dying animation is looked up by name alone, "pacman_dying", with no Direction.
        Animation animDying = resources.getAnim(PACMAN_SPRITE_NAME + "_dying");
        Sprite pacman = new Sprite(animRight);
        pacman.addBodyAnim(animRight, EAST);
        pacman.addBodyAnim(animLeft, WEST);
        pacman.addBodyAnim(animUp, NORTH);
        pacman.addBodyAnim(animDown, SOUTH);
        pacman.setDyingAnim(animDying);
        return pacman;
    }
}
