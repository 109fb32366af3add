/*
 * A maze cell at a column and row that records a wall flag for each of four directions, whether it
 * can be walked on, the item it holds, and teleport targets keyed by direction. The wall array is
 * indexed by Direction ordinal in addWalls and hasWallAt but by fixed indices 0 to 3 in the
 * has*Wall methods, so the two agree only if Direction declares north, east, south and west in
 * that order. The copy constructor duplicates the walls and the teleport map, so walls and
 * teleports can be changed on the copy without touching the original.
 */
package be.lanlelio.model;

import java.util.EnumMap;
import java.util.Map;

public class Tile extends Location {

    private final boolean[] walls;
    private boolean traversable;
    private Map<Direction, Location> teleports;
    private Item item;

    public Tile(int col, int row) {
        this(col, row, Item.EMPTY);
    }

    public Tile(int col, int row, Item item) {
        this(col, row, item, false);
    }

    /**
     * The shorter constructors pass false here, so a tile is not walkable unless setTraversable or
     * this constructor says so.
     */
    public Tile(int col, int row, Item item, boolean traversable) {
        super(col, row);
        this.item = item;
        this.traversable = traversable;

        walls = new boolean[4];
        teleports = new EnumMap<>(Direction.class);
    }

    public Tile(Tile otherTile) {
        this(otherTile.getCol(), otherTile.getRow(), otherTile.item, otherTile.traversable);

        System.arraycopy(otherTile.walls, 0, walls, 0, walls.length);
        // The new map holds the same Location objects as the original; only the map itself is new.
        teleports = new EnumMap<>(otherTile.teleports);
    }

    public void addWalls(Direction... directions) {
        for (Direction direction : directions) {
            walls[direction.ordinal()] = true;
        }
    }

    public void removeWalls(Direction... directions) {
        for (Direction direction : directions) {
            walls[direction.ordinal()] = false;
        }
    }

    public void setTraversable(boolean traversable) {
        this.traversable = traversable;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void enableTeleport(Direction direction, Location teleportTo) {
        // A second call with the same direction replaces the earlier target.
        teleports.put(direction, teleportTo);
    }

    public boolean isTraversable() {
        return traversable;
    }

    public boolean hasNorthWall() {
        return walls[0];
    }

    public boolean hasEastWall() {
        return walls[1];
    }

    public boolean hasSouthWall() {
        return walls[2];
    }

    public boolean hasWestWall() {
        return walls[3];
    }

    public boolean hasWallAt(Direction direction) {
        return walls[direction.ordinal()];
    }

    public boolean hasItem(Item item) {
        return this.item == item;
    }

    public Item getItem() {
        return item;
    }

    public boolean canTeleport() {
        return !teleports.isEmpty();
    }

    public boolean hasTeleportFor(Direction direction) {
        return teleports.containsKey(direction);
    }

    /**
     * Returns a new Location built from the stored one, so changing the result leaves this tile's
     * target unchanged; call hasTeleportFor first, because a missing direction throws.
     */
    public Location getTeleport(Direction direction) {
        if (hasTeleportFor(direction)) {
            Location teleportLocation = teleports.get(direction);
            return new Location(teleportLocation.getCol(), teleportLocation.getRow());
        } else {
            throw new IllegalArgumentException("No teleport for " + direction + " at " + super.toString());
        }
    }

    @Override
    public String toString() {
        return super.toString() + " walls=" + printWalls() + ", traversable=" + traversable + ", item=" + item.name()
                + ", teleport= " + teleports;
    }

    private String printWalls() {
        StringBuilder walls = new StringBuilder("");
        if (hasNorthWall()) {
            walls.append("N");
        }
        if (hasEastWall()) {
            walls.append("E");
        }
        if (hasSouthWall()) {
            walls.append("S");
        }
        if (hasWestWall()) {
            walls.append("W");
        }
        return walls.toString();
    }

    /**
     * A wall tile prints as "/", and a walkable tile prints its item, so a grid of these gives a
     * text view of the maze.
     */
    public String print() {
        return traversable ? item.toString() : "/";
    }
}
