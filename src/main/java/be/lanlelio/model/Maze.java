package be.lanlelio.model;

import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.newdawn.slick.util.pathfinding.PathFindingContext;
import org.newdawn.slick.util.pathfinding.TileBasedMap;

/**
 * The maze is the most lowest model level in the game and represents the movable area for the pacman and walls. It has support for
 * pathfinding and provides a representation for an internal TileMap. Items and walls are added externally and during creation.
 */
public class Maze extends TileMap<Tile> implements TileBasedMap
{
    private final Cage cage;

    public Maze(int cols, int rows, int tileSize)
    {
        this(new Cage(), cols, rows, tileSize);
    }

    public Maze(Cage cage, int cols, int rows, int tileSize)
    {
        super(cols, rows, tileSize);
        this.cage = cage;
        // Cage tiles are marked traversable only here. Cage locations added after construction are
        // not marked.
        cage.setMaze(this);
        // mark all cage tiles as being traversable
        for (Tile t : getAllTiles())
            if (cage.isInArea(t))
                t.setTraversable(true);
    }

    public Maze(Maze otherMaze)
    {
        // The cage is rebuilt from the copy, and the tiles below replace the fresh ones.
        // Traversability and walls therefore come from the copied tiles.
        this(new Cage(otherMaze.cage), otherMaze.getCols(), otherMaze.getRows(), otherMaze.getTileSize());

        // clone all tiles
        for (Tile t : otherMaze.getAllTiles())
            setTile(t.getCol(), t.getRow(), new Tile(t));
    }

    @Override
    void init()
    {
        for (int col = 0; col < getCols(); col++)
            for (int row = 0; row < getRows(); row++)
            {
                Tile t = new Tile(col, row);
                setTile(col, row, t);
            }
    }
    
	/**
	 * Adds a dot to every empty traversable tile that is not a ghost home.
     */
	public void addDots()
    {
        // Only EMPTY tiles get a dot, so items placed earlier are kept, and ghost home tiles stay
        // empty.
        for (Tile tile : getAllTiles())
            if (tile.isTraversable() && tile.hasItem(Item.EMPTY))
            {
                // ignore ghost home tiles
                if (!cage.isGhostHomeLocation(tile))
                    tile.setItem(Item.DOT);
            }
	}

    /**
     * Iterates over each traversable tile in this map and adds a wall to every side that does not lead to a traversable
     * neighbour. Tiles inside the cage are walled off from the tiles outside of it.
     */
    public void addWalls()
    {
        // Call this once traversable tiles and the cage area are set. The two walls placed between
        // the cage door tile and its front tile are the ones Cage opens one side at a time.
        for (Tile tile: getAllTiles())
        {
            if (tile.isTraversable())
            {
                //search if a wall is to be added to this tile
                int col = tile.getCol();
                int row = tile.getRow();

                Tile northTile = getTile(col, row - 1);
                Tile eastTile = getTile(col + 1, row);
                Tile southTile = getTile(col, row + 1);
                Tile westTile = getTile(col - 1, row);

                //tiles inside the cage may only lead to cage tiles, tiles outside never lead into the cage
                boolean inCage = cage.isInArea(tile);
                // A cage tile connects only to cage tiles; an outside tile connects only to
                // traversable tiles outside the cage.
                boolean canMoveUp = inCage?
                        northTile != null && cage.isInArea(northTile):
                        northTile != null && !cage.isInArea(northTile) && isTraversable(northTile);
                boolean canMoveDown = inCage?
                        southTile != null && cage.isInArea(southTile):
                        southTile != null && !cage.isInArea(southTile) && isTraversable(southTile);
                boolean canMoveLeft = inCage?
                        westTile != null && cage.isInArea(westTile):
                        westTile != null && !cage.isInArea(westTile) && isTraversable(westTile);
                boolean canMoveRight = inCage?
                        eastTile != null && cage.isInArea(eastTile):
                        eastTile != null && !cage.isInArea(eastTile) && isTraversable(eastTile);

                //actually add walls
                if (!canMoveUp)     // no way north, so draw wall to the north, also on the tile above
                {
                    tile.addWalls(Direction.NORTH);
                    if (northTile != null)
                        northTile.addWalls(Direction.SOUTH);
                }
                if (!canMoveDown)   // no way south, so draw wall to the south, also on the tile below
                {
                    tile.addWalls(Direction.SOUTH);
                    if (southTile != null)
                        southTile.addWalls(Direction.NORTH);
                }
                if (!canMoveRight)   // no way east, so draw wall to the east, also on the tile on the right
                {
                    tile.addWalls(Direction.EAST);
                    if (eastTile != null)
                        eastTile.addWalls(Direction.WEST);
                }
                if (!canMoveLeft)   // no way west, so draw wall to the west, also on the tile on the left
                {
                    tile.addWalls(Direction.WEST);
                    if (westTile != null)
                        westTile.addWalls(Direction.EAST);
                }
            }
        }
    }

    /**
     * Adds wall to the given location. One or more walls can be place at once as indicated by the given <tt>direction(s)</tt>.
     *
     * @param location the location to add walls to.
     * @param directions the direction(s) indicating where walls are to be placed.
     */
    public void addWalls(Location location, Direction... directions)
    {
        addWalls(location.getCol(), location.getRow(), directions);
    }

    /**
     * Adds wall to the given location. One or more walls can be place at once as indicated by the given <tt>direction(s)</tt>.
     *
     * @param col column of the location to add walls to.
     * @param row row of the location to add walls to.
     * @param directions the direction(s) indicating where walls are to be placed.
     */
    public void addWalls(int col, int row, Direction... directions)
    {
        boundsCheck(col, row);
        Tile t = getTile(col, row);
        t.addWalls(directions);
    }

    /**
     * Removes wall(s) from the given location. One or more walls can be removed at once as indicated by the given <tt>direction(s)</tt>.
     *
     * @param location the location to remove walls from.
     * @param directions the direction(s) indicating where walls are to be removed.
     */
    public void removeWalls(Location location, Direction... directions)
    {
        removeWalls(location.getCol(), location.getRow(), directions);
    }

    /**
     * Removes wall(s) from the given location. One or more walls can be removed at once as indicated by the given <tt>direction(s)</tt>.
     *
     * @param col column of the location to remove a wall from.
     * @param row row of the location to remove a wall from.
     * @param directions the direction(s) indicating where walls are to be removed.
     */
    public void removeWalls(int col, int row, Direction... directions)
    {
        // Only this tile's side is removed; the matching wall on the neighbouring tile stays.
        Tile t = getTile(col, row);
        t.removeWalls(directions);
    }

    public void fillTraversable(Location from, Location to, boolean traversable)
    {
        fillTraversable(from.getCol(), from.getRow(), to.getCol(), to.getRow(), traversable);
    }

    public void fillTraversable(int fromCol, int fromRow, int toCol, int toRow, boolean traversable)
    {
        // Both corners are inclusive: (1,1)–(3,2) sets 6 tiles. Each tile is bounds-checked in
        // turn, so an out-of-bounds corner throws after part of the rectangle has changed.
        if (toCol < fromCol)
            throw new IllegalArgumentException("from Col cannot be greater then to");

        if (toRow < fromRow)
            throw new IllegalArgumentException("from Row cannot be greater then to");

        for (int col = fromCol; col <= toCol; col++)
            for (int row = fromRow; row <= toRow; row++)
                setTraversable(col, row, traversable);
    }

    public void setTraversable(Location location, boolean traversable)
    {
        setTraversable(location.getCol(), location.getRow(), traversable);
    }

	public void setTraversable(int col, int row, boolean traversable)
    {
        boundsCheck(col, row);
        Tile t = getTile(col, row);
        t.setTraversable(traversable);
	}

    public void setItem(Location location, Item item)
    {
        setItem(location.getCol(), location.getRow(), item);
    }

    public void setItem(int col, int row, Item item)
    {
        boundsCheck(col, row);
        Tile t = getTile(col, row);
        t.setItem(item);
    }

    public void enableTeleport(Location from, Direction direction, Location to)
    {
        enableTeleport(from.getCol(), from.getRow(), direction, to.getCol(), to.getRow());
    }

    /**
     * Enables the teleporter from the given <tt>from</tt> tile to the given <tt>destination</tt> in the given direction.
     *
     * @param fromCol from the column that leaves into a teleporter.
     * @param fromRow from the row that leaves into a teleporter.
     * @param direction the direction out of the 'from' tile.
     * @param toCol the column to where the pacman enters the 'to' tile.
     * @param toRow the row to where the pacman enters the 'to' tile.
     */
    public void enableTeleport(int fromCol, int fromRow, Direction direction, int toCol, int toRow)
    {
        boundsCheck(fromCol, fromRow);
        boundsCheck(toCol, toRow);

        Tile t = getTile(fromCol, fromRow);
        // One-way: only leaving this tile in this direction teleports. The way back needs its own
        // call.
        t.enableTeleport(direction, new Location(toCol, toRow));
    }

    private void boundsCheck(int col, int row)
    {
        if (! isWithinBounds(col, row))
            throw new IllegalArgumentException("(col,row) (" + col + ',' + row + ") out of map bounds");
    }

    public void update(int delta)
    {
        cage.update(delta);
    }

    public void addToCage(Ghost ghost)
    {
        cage.putOnHomeLocation(ghost);
        ghost.changeToState(Ghost.GHOST_STATE.WAIT_IN_CAGE);
    }

    public void enterCage(Ghost ghost)
    {
        cage.enter(ghost);
    }

    public void releaseGhost()
    {
        cage.releaseFirstGhost();
    }

    public void enableGhostReleaseTimer(boolean enable)
    {
        if (enable)
            cage.enableGhostReleaseTimer();
        else
            cage.disableGhostReleaseTimer();
    }

    public void clearCage()
    {
        cage.clear();
    }

	public boolean isIntersection(Location location)
    {
        // Corridors have 2 open directions and dead ends 1.
        return countOpenDirections(location) >= 3;
    }

    /**
     * Returns a list of directions this maze allows clients to move in from the specified center location. Directions
     * are not allowed when they lead out of bounds or when they are directly or indirectly blocked by a wall.
     *
     * @param center the location to look around.
     * @return a list of directions indicating which neighbour tiles are accessible.
     */
    public Direction[] getOpenDirectionsAround(Location center)
    {
        List<Direction> dirs = new ArrayList<Direction>(4);
        for (Direction direction : Direction.getDirections())
        {
            Location nextStep = TileMap.getRelativeLocation(center, direction);
            // A wall on the neighbour's side is not checked, only the one on the center tile. The
            // order follows getDirections, which the ghost's tie-breaking relies on.
            if (isTraversable(nextStep) && !hasWallAt(center, direction))
                dirs.add(direction);
        }
        return dirs.toArray(new Direction[dirs.size()]);
    }

    public int countOpenDirections(Location center)
    {
        int openDirs = 0;   // number of open directions
        for (Direction direction : Direction.getDirections())
        {
            Location relativeLocation = getRelativeLocation(center, direction);
            if (isTraversable(relativeLocation) && !hasWallAt(center, direction))
                openDirs++;
        }
        return openDirs;
    }

	public boolean isTraversable(Location location)
    {
        // A null location is never traversable.
        return location != null && isTraversable(location.getCol(), location.getRow());
    }

    public boolean isTraversable(int col, int row)
    {
		Tile t = getTile(col, row);
		return isWithinBounds(col, row) && t.isTraversable();
	}

    public Item getItem(Location location)
    {
        return getItem(location.getCol(), location.getRow());
    }

    public Item getItem(int col, int row)
    {
        boundsCheck(col, row);
        return getTile(col, row).getItem();
    }

	public int getItemCount(Item item)
    {
		int itemCount = 0;
		for (Tile t : getAllTiles())
			if (t.hasItem(item))
				itemCount++;

		return itemCount;
	}

    public boolean hasWallAt(Location location, Direction direction)
    {
        return hasWallAt(location.getCol(), location.getRow(), direction);
    }

	public boolean hasWallAt(int col, int row, Direction direction)
    {
        // Out of bounds, no wall is reported.
        return isWithinBounds(col, row) && getTile(col, row).hasWallAt(direction);
	}

    // ### BEGIN PATHFINDER INTEGRATION AREA ###

    @Override
    public int getWidthInTiles()
    {
        return getCols();
    }

    @Override
    public int getHeightInTiles()
    {
        return getRows();
    }

    @Override
    public void pathFinderVisited(int x, int y)
    {
    }

    @Override
    public boolean blocked(PathFindingContext pathFindingContext, int nextCol, int nextRow)
    {
        int currentCol = pathFindingContext.getSourceX();
        int currentRow = pathFindingContext.getSourceY();

        final Direction dir = TileMap.getDirectionTo(new Location(currentCol, currentRow), new Location(nextCol, nextRow));
        // blocked if we cannot move from current to next direction
        return dir != Direction.STILL && (!isWithinBounds(currentCol, currentRow) || hasWallAt(currentCol, currentRow, dir));
    }

    @Override
    public float getCost(PathFindingContext pathFindingContext, int col, int row)
    {
        // Every step costs the same.
        return 1;
    }

    // ### END PATHFINDER INTEGRATION AREA ###
    
    /**
     * Returns an iterable object over all tiles in this maze that can be traversed
     *
     * @return an iterable object
     */
    public Iterable<Location> getTraversableTiles()
    {
        Collection<Location> traversableTiles = new ArrayList<Location>();
        for (Tile t : this.getAllTiles())
            if (t.isTraversable() && !cage.isInArea(t))
                traversableTiles.add(t);

        return traversableTiles;
    }

    /**
     * Returns a random tile within this maze that is traversable.
     * 
     * @return a random traversable tile within the map
     */
    public Location getRandomTraversableTile()
    {
        Tile t;
        do
            t = getRandomTile();
        while (!t.isTraversable() && !cage.isGhostHomeLocation(t));
        return t;
    }

    public boolean isTeleportTile(int col, int row)
    {
        return isTeleportTile(new Location(col, row));
    }

    public boolean isTeleportTile(Location location)
    {
        return getTile(location).canTeleport();
    }

    public boolean canTeleportTo(Location location, Direction direction)
    {
        return getTile(location).hasTeleportFor(direction);
    }

    public Location getTeleport(Location location, Direction direction)
    {
        return getTile(location).getTeleport(direction);
    }

    public boolean isCageFrontDoor(int col, int row)
    {
        return isCageFrontDoor(new Location(col, row));
    }

    public boolean isCageFrontDoor(Location location)
    {
        return cage.getFrontDoorLocation().equals(location);
    }

    public Location getCageFrontDoor()
    {
        return cage.getFrontDoorLocation();
    }

    public boolean isInCageArea(int col, int row)
    {
        return cage.isInArea(new Location(col, row));
    }

    protected boolean isGhostHomeLocation(Location location)
    {
        return cage.isGhostHomeLocation(location);
    }

    public boolean isGhostHomeLocation(GhostName ghostName, Location location)
    {
        return cage.isGhostHomeLocation(ghostName, location);
    }

    /**
     * Returns a string representation of this map for debugging purposes.
     *
     * @return the items of the map, one row per line
     */
    public String print()
    {
        // Row by row, one item notation per column, with a newline after each row.
        StringBuilder stringBuilder = new StringBuilder(100);
        for (int row = 0; row < getRows(); row++)
        {
            for (int col = 0; col < getCols(); col++)
                stringBuilder.append(getTile(col, row).getItem());
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }

    public int countGhostsInCage()
    {
        return cage.countGhosts();
    }

    public int getGhostReleaseCounter()
    {
        return cage.getGhostReleaseCounter();
    }

}
