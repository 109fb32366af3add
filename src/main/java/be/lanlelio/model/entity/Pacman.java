/*
 * Player-controlled entity that adds buffered turns, eating of dots and energizers, ghost
 * collisions and a life counter to the tile-based movement of MovingEntity. Each update does one
 * of two things. While dying, it only advances the death animation until the state becomes DEAD.
 * Otherwise it runs the base movement step and then updateWhenMoving. At tile centers that applies
 * a buffered turn and eats the item there; it also turns the sprite's body and asks the game to
 * check ghost collisions.
 */
package be.lanlelio.model.entity;

import be.lanlelio.model.Direction;
import be.lanlelio.model.Item;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.ui.Sprite;

import org.apache.log4j.Logger;
import org.newdawn.slick.Graphics;

public class Pacman extends MovingEntity {
    private static final Logger logger = Logger.getLogger(Pacman.class);
    private PacmanGame game;

    private final Maze maze;

    private final int maxLives;

    /**
     * Null until reset() first runs, so isDying and isDead both return false before then.
     */
    private STATE currentState;

    private int lives;
    /**
     * A turn asked for between tiles is kept here; it is applied and cleared at the next tile
     * center where it is open.
     */
    private Direction nextDir;

    private enum STATE {
        ACTIVE, DYING, DEAD; // DYING -> start an animation when pacman dies and then DEAD
    }

    /**
     * Create a new Pacman at the given start location.
     *
     * @param maze the pacman game's maze
     * @param startCol the startCol
     * @param startRow the startRow
     * @param lives the maximum number of lives
     * @param sprite the sprite of pacman
     *
     */
    public Pacman(Maze maze, final int startCol, final int startRow, int lives, Sprite sprite) {
        super(maze, sprite, startCol, startRow);
        this.maze = maze;
        this.lives = lives;
        this.maxLives = lives;
    }

    @Override
    public void reset() {
        super.reset();
        // Replaces the NORMAL speed set by super.reset(); like any setMoveSpeed call, it takes
        // effect at once only at a tile center.
        currentState = STATE.ACTIVE;
        setMoveSpeed(Speed.FASTER);
    }

    public void resetLives() {
        this.lives = maxLives;
    }

    public void setGame(PacmanGame game) {
        this.game = game;
    }

    /**
     * Turns at once when canMoveTo allows it (at a tile center with an open next tile). Otherwise,
     * while moving, it stores the turn in nextDir for the next center, and asking for the current
     * facing clears any stored turn. Example: moving EAST between tiles, move(NORTH) stores NORTH,
     * and a later move(EAST) cancels it.
     */
    @Override
    public void move(final Direction newDirection) {
        // check if reverse or if it can actually move to that direction
        if (isReverse(newDirection) && canMoveTo(newDirection)) {
            super.move(newDirection);
        } else if (isAtCenterOfTile() && canMoveTo(newDirection)) {
            super.move(newDirection);
        } else if (isMoving()) {
            // set the nextDir field
            nextDir = isFacing(newDirection) ? null : newDirection;

        } else {
            logger.warn("Can't move " + newDirection);
        }
    }

    /**
     * True when newDirection is opposite the current facing, e.g. NORTH while facing SOUTH.
     */
    private boolean isReverse(Direction newDirection) {
        return isFacing(Direction.getOpposite(newDirection));
    }

    /**
     * Remove a life
     */
    public void decreaseLife() {
        // Lives stop at zero; with none left this changes nothing.
        if (hasLivesLeft()) {
            this.lives--;
        }
    }
    
    /**
     * While dying, the base step (teleport, stopping, speed changes) and the item and collision
     * checks are skipped, and only the animation advances.
     */
    @Override
    public void update(int delta) {
        // check if dying
        if (isDying()) {
            updateWhenDying();
            sprite.update(delta);
        } else {
            super.update(delta);
            updateWhenMoving();
        }
    }

    /**
     * Runs the center checks on the destination tile right after a teleport. update calls
     * updateWhenMoving again that frame, but an eaten item is already EMPTY, so it scores once.
     */
    @Override
    protected void teleportPerformedEvent() {
        updateWhenMoving();
    }

    private void updateWhenDying() {
        if (isDying() && sprite.isDyingAnimComplete()) {
            currentState = STATE.DEAD;
        }
    }

    /**
     * setGame must have been called first, as the collision check uses game with no null check.
     */
    private void updateWhenMoving() {
        if (isAtCenterOfTile()) {
            checkNextDir();
            checkItem();
        }

        if (sprite.canFaceTo(getFacingDirection())) {
            sprite.faceBody(getFacingDirection());
        }

        // check collision with each ghost
        game.checkCollision(this);
    }

    private void checkNextDir() {
        // check for user input
        if (nextDir != null && canMoveTo(nextDir)) {
            // canMoveTo has just passed at a center, so move turns at once and the buffered turn
            // can be dropped.
            move(nextDir);
            // reset direction
            nextDir = null;
        }
    }

    /**
     * An energizer sets the game's ghosts to SCARED; both an energizer and a dot add their points
     * and leave EMPTY behind. Other items stay in place.
     */
    private void checkItem() {
        Location pacmanLocation = getLocation();
        Item item = maze.getItem(pacmanLocation);
        switch (item) {
            case ENERGIZER:
                game.setGhostMode(PacmanGame.GhostMode.SCARED);
                game.increaseScore(Item.ENERGIZER.getPoints());
                maze.setItem(pacmanLocation, Item.EMPTY);
                break;
            case DOT:
                maze.setItem(pacmanLocation, Item.EMPTY);
                game.increaseScore(Item.DOT.getPoints());
                break;
        }
    }

    @Override
    public void render(Graphics g) {
        super.render(g);
    }

    /**
     * Collisions are ignored while dying and with ghosts already returning to the cage, so a ghost
     * heading back can't be eaten again or kill pacman.
     */
    @Override
    public void onCollision(Entity otherEntity) {
        if (!isDying() && otherEntity instanceof Ghost) {
            Ghost ghost = (Ghost) otherEntity;
            if (!ghost.isReturningToCage()) {
                logger.info("collision between pacman and " + otherEntity);
                if (ghost.isScared()) {
                    pacmanEatsGhost(ghost);
                } else {
                    pacmanHitsGhost();
                }
            }
        }
    }

    /**
     * Each eaten ghost is worth a flat 200 points.
     */
    private void pacmanEatsGhost(Ghost ghost) {
        // Return to monster cage
        ghost.returnToCage();

        // Increase score
        game.increaseScore(200);
    }

    /**
     * Only starts the dying state and animation; lives change separately through decreaseLife.
     */
    private void pacmanHitsGhost() {
        currentState = STATE.DYING;
        sprite.changeAnim("dying");
    }

    public boolean hasLivesLeft() {
        return lives > 0;
    }

    public boolean isDying() {
        return currentState == STATE.DYING;
    }

    public boolean isDead() {
        return currentState == STATE.DEAD;
    }

    public int getLives() {
        return lives;
    }

    @Override
    public String toString() {
        // %-6s left-aligns "Pacman" in a six-character field.
        return String.format("%-6s %s State:%s Lives:%s/%s", "Pacman", super.toString(), currentState, lives, maxLives);
    }
}
