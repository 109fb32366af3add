package be.lanlelio.model.entity;

import be.lanlelio.model.Direction;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.TileMap;
import be.lanlelio.ui.Sprite;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.util.pathfinding.Mover;

/**
 * Base for grid-bound entities. Position lives in the sprite in pixels; the tile is derived from
 * the sprite centre. Direction and speed changes are committed only at a tile centre, so the
 * sprite stays aligned to the tile grid.
 */
public abstract class MovingEntity implements Entity, Mover {
    private static final Logger logger = Logger.getLogger(MovingEntity.class);

    private final Location startLocation;
    private final Maze maze;

    private Direction facingDirection;

    private Speed moveSpeed;
    private Speed requestedMoveSpeed;

    Sprite sprite;

    /**
     * Only use when having a custom sprite. The MovingEntity starts at col 0, row 0.
     *
     * @param maze      the game's Maze
     * @param sprite    make sure the sprite position matches up with the start position
     */
    protected MovingEntity(Maze maze, Sprite sprite) {
        // Starts at col 0, row 0, so the given sprite should already sit at pixel 0,0.
        this(maze, sprite, 0, 0);
    }


    /**
     * Only use when having a custom sprite. Normally the other constructor is used, which creates the sprite for the MovingEntity
     *
     * @param maze      the game's Maze
     * @param sprite    make sure the sprite position matches up with the start position
     * @param startCol  the startposition col (x)
     * @param startRow  the startPosition row (y)
     */
    protected MovingEntity(Maze maze, Sprite sprite, final int startCol, final int startRow) {
        this.maze = maze;
        this.sprite = sprite;

        this.startLocation = new Location(startCol, startRow);
        this.facingDirection = Direction.STILL;

        this.moveSpeed = Speed.NORMAL;
    }

    /**
     * Create the MovingEntity at the startposition, with a sprite placed on that position
     *
     * @param maze      The game's maze
     * @param startCol  the startposition col (x)
     * @param startRow  the startPosition row (y)
     */
    protected MovingEntity(Maze maze, int startCol, int startRow) {
        // The sprite is placed at the start tile's top-left pixel, e.g. col 3 with tile size 16
        // gives x = 48.
        this(maze, new Sprite(startCol * maze.getTileSize(), startRow * maze.getTileSize()), startCol, startRow);
    }

    @Override
    public void reset() {
        // Moving the sprite to the start tile before stopMoving() keeps the alignment check there
        // from throwing.
        setLocation(startLocation);
        // A request still pending from before the reset is dropped.
        requestedMoveSpeed = null;
        setMoveSpeed(Speed.NORMAL);
        stopMoving();
        face(Direction.STILL);
    }

    @Override
    public void onCollision(Entity otherEntity) {
    }

    /**
     * Set custom location in tiles <b>Will overwrite the position</b> To move the entity simply use
     * <source>move(direction)</source>
     *
     * @param startLocation the location in tiles
     */
    public void setLocation(Location startLocation) {
        int x = startLocation.getCol() * maze.getTileSize();
        int y = startLocation.getRow() * maze.getTileSize();
        sprite.setLocation(x, y);
    }

    public void increaseSpeed() {
        setMoveSpeed(Speed.increase(moveSpeed));
    }

    public void decreaseSpeed() {
        setMoveSpeed(Speed.decrease(moveSpeed));
    }

    /**
     * A new speed takes effect at once only at a tile centre. Otherwise it waits in
     * requestedMoveSpeed until update() reaches the next centre. Asking for the current speed
     * leaves any pending request untouched.
     */
    public void setMoveSpeed(final Speed newSpeed) {
        if (moveSpeed == newSpeed) {
            // do nothing
        } else {
            requestedMoveSpeed = newSpeed;

            if (isAtCenterOfTile()) {
                // change speed immediately
                applyMoveSpeed();
            }
        }
    }

    private void applyMoveSpeed() {
        moveSpeed = requestedMoveSpeed;
        sprite.setMoveSpeed(moveSpeed.getSpeedValue());
        // Clearing the request stops checkRequestedMoveSpeed from applying it again.
        requestedMoveSpeed = null;
    }

    @Override
    public void move(Direction newDirection) {
        if (canMoveTo(newDirection)) {
            changeMovingDirection(newDirection);
            logger.debug("Moving " + newDirection);
        } else {
            logger.warn("Can't move " + newDirection + " AtCenter=" + isAtCenterOfTile() + " Traversable=" + isNextLocationTraversable(newDirection));
        }
    }

    @Override
    public void update(int delta) {
        // Teleport, stop and speed changes run only at a tile centre while moving. Teleport comes
        // first, so the stop check sees the landing tile.
        if (isMoving() && isAtCenterOfTile()) {
            checkTeleport();
            checkStopMoving();
            checkRequestedMoveSpeed();
        }

        if (sprite != null) {
            sprite.update(delta);
        }
    }

    private void checkTeleport() {
        Location currentLocation = getLocation();
        if (maze.canTeleportTo(currentLocation, facingDirection)) {
            Location teleportTo = maze.getTeleport(currentLocation, facingDirection);
            teleport(teleportTo);
        }
    }

    private void teleport(Location to) {
        setLocation(to);

        // If the facing direction is not open at the landing tile, the entity moves off along the
        // first open direction instead. An empty array makes get(0) throw
        // IndexOutOfBoundsException.
        List<Direction> dirs = Arrays.asList(maze.getOpenDirectionsAround(to));
        if (!dirs.contains(facingDirection)) {
            move(dirs.get(0));
        }

        teleportPerformedEvent();
    }

    protected void teleportPerformedEvent() {
    }

    private void checkRequestedMoveSpeed() {
        if (requestedMoveSpeed != null) {
            applyMoveSpeed();
        }
    }

    private void checkStopMoving() {
        if (!canMoveTo(facingDirection)) {
            logger.debug("Arrived @ " + getLocation());
            stopMoving();
        }
    }

    /**
     * stop moving and check the alignment with the tilemap
     */
    public void stopMoving() {
        // After stopping, the pixel position must be a multiple of the tile size. For example,
        // with tile size 16 and x = 40, this throws with offset 8.
        sprite.stopMoving();

        // the x and y position should be on the tilemap
        int tileSize = maze.getTileSize();
        int x = sprite.getX();
        int y = sprite.getY();

        if (x % tileSize != 0) {
            throw new AssertionError("offsetx found! " + (x % tileSize));
        }
        if (y % tileSize != 0) {
            throw new AssertionError("offsety found! " + (y % tileSize));
        }
    }

    public boolean canMoveTo(Direction direction) {
        // False for null or STILL, and false anywhere except a tile centre.
        return direction != null && direction != Direction.STILL && isAtCenterOfTile() && isNextLocationTraversable(direction);
    }

    private boolean isNextLocationTraversable(Direction direction) {
        if (direction == Direction.STILL) {
            return false;
        }
        Location currentLocation = getLocation();
        Location nextLocation = TileMap.getRelativeLocation(currentLocation, direction);

        boolean blockedByWall = maze.hasWallAt(currentLocation.getCol(), currentLocation.getRow(), direction);

        // The target tile must be traversable, and no wall may sit on the current tile's edge in
        // that direction.
        return maze.isTraversable(nextLocation) && !blockedByWall;
    }

    private void changeMovingDirection(Direction newDirection) {
        facingDirection = newDirection;
        sprite.startMoving(newDirection);
    }

    @Override
    public void render(Graphics g) {
        if (sprite != null) {
            sprite.render(g);
        }
    }

    /**
     * Change the direction the MovingEntity is facing(eyes of ghost/mouth of pacman). Doesn't change the movingDirection!! Overwritten by move(direction)
     *
     * @param direction the direction to face
     */
    @Override
    public void face(Direction direction) {
        // Only the stored facing changes, and the sprite keeps moving. Teleport and stop checks
        // use this facing, so changing it mid-tile redirects them.
        this.facingDirection = direction;
    }

    public boolean isAtCenterOfTile() {
        return maze.isAtCenterOfTile(getX(), getY());
    }

    public boolean isMoving() {
        return sprite.isMoving();
    }

    public int getX() {
        return sprite.getX();
    }

    public int getY() {
        return sprite.getY();
    }

    public int getCenterX() {
        return sprite.getCenter().x;
    }

    public int getCenterY() {
        return sprite.getCenter().y;
    }

    public int getWidth() {
        return maze.getTileSize();
    }

    public int getHeight() {
        return maze.getTileSize();
    }

    public Speed getMoveSpeed() {
        return moveSpeed;
    }

    public Location getLocation() {
        // Taken from the sprite centre, not its top-left corner.
        return maze.pixelsToTile(getCenterX(), getCenterY());
    }

    @Override
    public boolean isFacing(Direction direction) {
        return facingDirection == direction;
    }

    public Direction getFacingDirection() {
        return facingDirection;
    }

    @Override
    public boolean isCollidingWith(Entity otherEntity) {
        // note: we use the center, NOT the 'location' (which is top,left i.e. not what to expect)
        int centerX = otherEntity.getCenterX();
        int centerY = otherEntity.getCenterY();

        return sprite.isCollidingWith(centerX, centerY);
    }

    @Override
    public String toString() {
        String location = getLocation().getLocationString();
        return String.format("Location:%s Speed:%s Facing:%s", location, moveSpeed, facingDirection);
    }

}
