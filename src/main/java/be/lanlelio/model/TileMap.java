package be.lanlelio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A grid of cols by rows tiles, each tileSize pixels wide and high. Subclasses create the tiles in
 * init(), which the constructor calls once the storage exists.
 */
public abstract class TileMap<T>
{
    private final int cols;
    private final int rows;
    private final int tileSize;

    /**
     * Row by row: the tile at (col, row) is at index row * cols + col.
     */
    private final List<T> tiles;
    private final Random random = new Random();

    public TileMap(int cols, int rows, int tileSize)
    {
        this.cols = cols;
        this.rows = rows;
        this.tileSize = tileSize;
        tiles = new ArrayList<T>(cols * rows);
        for (int i = 0; i < cols * rows; i++)
            tiles.add(null);
        init();
    }

    abstract void init();

    /**
     * Returns the tile at (col, row), or null off the map.
     */
    public T getTile(int col, int row)
    {
        return isWithinBounds(col, row) ? tiles.get(row * cols + col) : null;
    }

    public T getTile(Location location)
    {
        return getTile(location.getCol(), location.getRow());
    }

    public void setTile(int col, int row, T tile)
    {
        tiles.set(row * cols + col, tile);
    }

    public List<T> getAllTiles()
    {
        return tiles;
    }

    public T getRandomTile()
    {
        return tiles.get(random.nextInt(tiles.size()));
    }

    public boolean isWithinBounds(int col, int row)
    {
        return col >= 0 && col < cols && row >= 0 && row < rows;
    }

    public boolean isWithinBounds(Location location)
    {
        return isWithinBounds(location.getCol(), location.getRow());
    }

    public int getCols()
    {
        return cols;
    }

    public int getRows()
    {
        return rows;
    }

    public int getTileSize()
    {
        return tileSize;
    }

    public int getWidth()
    {
        return cols * tileSize;
    }

    public int getHeight()
    {
        return rows * tileSize;
    }

    public int getTileCount()
    {
        return cols * rows;
    }

    /**
     * True when the pixel (x, y), a sprite's top-left corner, sits exactly on a tile.
     */
    public boolean isAtCenterOfTile(int x, int y)
    {
        return x % tileSize == 0 && y % tileSize == 0;
    }

    /**
     * Returns the location of the tile that holds the pixel (x, y).
     */
    public Location pixelsToTile(int x, int y)
    {
        return new Location(Math.floorDiv(x, tileSize), Math.floorDiv(y, tileSize));
    }

    /**
     * Returns the location one step from the given one in the given direction; it may lie off the
     * map. STILL gives the same location.
     */
    public static Location getRelativeLocation(Location location, Direction direction)
    {
        int col = location.getCol();
        int row = location.getRow();
        switch (direction)
        {
            case NORTH:
                return new Location(col, row - 1);
            case EAST:
                return new Location(col + 1, row);
            case SOUTH:
                return new Location(col, row + 1);
            case WEST:
                return new Location(col - 1, row);
            default:
                return new Location(location);
        }
    }

    /**
     * Returns the direction from a location to a neighbouring one, STILL for the same location.
     */
    public static Direction getDirectionTo(Location from, Location to)
    {
        int colDiff = to.getCol() - from.getCol();
        int rowDiff = to.getRow() - from.getRow();
        if (colDiff > 0)
            return Direction.EAST;
        if (colDiff < 0)
            return Direction.WEST;
        if (rowDiff > 0)
            return Direction.SOUTH;
        if (rowDiff < 0)
            return Direction.NORTH;
        return Direction.STILL;
    }

    /**
     * Returns the distance in tiles, counting steps along columns and rows.
     */
    public static int getDistanceBetween(Location from, Location to)
    {
        return Math.abs(to.getCol() - from.getCol()) + Math.abs(to.getRow() - from.getRow());
    }
}
