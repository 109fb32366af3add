package be.lanlelio.model;

import be.lanlelio.model.entity.MovingEntity;

import org.newdawn.slick.util.pathfinding.AStarPathFinder;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.PathFinder;

/**
 * The game-logic (or AI) for choosing the next direction for a ghost to walk toward a particular tile.
 * Origin and facing are captured at construction, so create a new instance per decision.
 */
public class GhostDirectionChooser
{
    private final Maze maze;
    private final Location origin;
    private final Direction currentMovingDirection;
    private final MovingEntity ghost;
    private Location destination;
    private Path shortestPath;

    /**
     * Creates a new instance for the given ghost, starting from the ghost's current location.
     * @param maze the maze the ghost moves in
     * @param destination the tile the ghost wants to reach
     * @param ghost the moving ghost
     */
    public GhostDirectionChooser(Maze maze, Location destination, MovingEntity ghost)
    {
        this.maze = maze;
        this.ghost = ghost;
        origin = ghost.getLocation();
        this.destination = destination;
        currentMovingDirection = ghost.getFacingDirection();
    }

    public Direction find()
    {
        final Direction nextDirection;
        // A ghost standing on a non-traversable tile does not move.
        if (!isValidTile(origin))
            nextDirection = Direction.STILL;
        else if (!isValidTile(destination))
        {
            // Search toward the nearest tile that is traversable.
            destination = findNearestValidDestination(destination);
            // Retargets to the closest traversable tile outside the cage. With no such tile, the
            // destination is unchanged.
            nextDirection = findBestNextDirection();
        }
        else
            nextDirection = origin.equals(destination) ? Direction.STILL : findBestNextDirection();
        return nextDirection;
    }

    private boolean isValidTile(Location location)
    {
        return maze.isWithinBounds(location) && maze.isTraversable(location);
    }

    private Location findNearestValidDestination(Location destination)
    {
        Location nearestTile = destination;
        int distance = Integer.MAX_VALUE;

        for (Location tile : maze.getTraversableTiles())
        {
            int tileDistance = TileMap.getDistanceBetween(tile, destination);
            // Strict comparison: on equal distance, the first tile in getAllTiles order wins.
            if (tileDistance < distance)
            {
                nearestTile = tile;
                distance = tileDistance;
            }

        }
        return nearestTile;
    }

    private Direction findBestNextDirection()
    {
        Direction[] openDirs = maze.getOpenDirectionsAround(origin);

        // A dead end is the only case where reversing is chosen. With no open direction at all,
        // the loop below is skipped and STILL is returned.
        if (openDirs.length == 1)
            return openDirs[0]; // fe. dead end

        Direction oppositeDir = Direction.getOpposite(currentMovingDirection);
        Location prevStep = TileMap.getRelativeLocation(origin, oppositeDir); // where we came from

        if (!maze.isTraversable(prevStep))
            return currentMovingDirection; // ghost was placed on a non traversable tile, just continue so moving

        // Search the best direction to get to destination tile.
        Direction bestDirection = Direction.STILL;
        shortestPath = null;
        for (Direction direction : openDirs)
        {
            if (direction == oppositeDir)
                continue;   // never go backward
            Location nextStep = TileMap.getRelativeLocation(origin, direction);

            Path path = buildPath(nextStep);
            // Returns at once, without comparing the remaining directions.
            if (path == null)
                return direction; // no path could be found, so just take this direction
            else if (shortestPath == null || path.getLength() < shortestPath.getLength())
            {
                shortestPath = path;
                bestDirection = direction;
            }
        }

        return bestDirection;
    }
    
    // use the pathfinder to build the shortest path toward destination
    private Path buildPath(Location firstStep)
    {
        if (currentMovingDirection == Direction.STILL)
            ghost.face(TileMap.getDirectionTo(origin, firstStep));   // simulate direction for a better search

        // The search depth is limited to the tile count, with no diagonal steps. Each candidate
        // path starts one step away from the origin, so all lengths share the same offset.
        PathFinder pathFinder = new AStarPathFinder(maze, maze.getTileCount(), false);
        Path path = pathFinder.findPath(ghost, firstStep.getCol(), firstStep.getRow(), destination.getCol(), destination.getRow());

        // Restores the stationary facing so the ghost is unchanged after the search.
        if (currentMovingDirection == Direction.STILL)
            ghost.face(Direction.STILL);

        return path;
    }

    public Path getShortestPath()
    {
        return shortestPath;
    }
}
