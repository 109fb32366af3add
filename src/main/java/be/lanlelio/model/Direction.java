/*
 * Four compass directions plus STILL for no movement, with helpers to reverse a direction and to
 * classify it as horizontal or vertical.
 */
package be.lanlelio.model;

/**
 * Compass directions.
 */
public enum Direction
{
	NORTH,EAST,SOUTH,WEST,STILL;

    /**
     * Holds only the four moving directions, so loops over getDirections never try STILL; the same
     * array is returned each time, so callers must not change it.
     */
    private static final Direction[] DIRECTIONS = { NORTH, EAST, SOUTH, WEST };

    public static Direction getOpposite(Direction direction)
    {
        switch (direction)
        {
            case NORTH:
                return SOUTH;
            case EAST:
                return WEST;
            case SOUTH:
                return NORTH;
            case WEST:
                return EAST;
            case STILL:
                return STILL;
        }
        throw new AssertionError("Could not get opposite direction for " + direction);
    }

    public static Direction[] getDirections()
    {
        return DIRECTIONS;
    }

    public static boolean isHorizontal(Direction direction)
    {
        return direction == EAST || direction == WEST;
    }

    public static boolean isVertical(Direction direction)
    {
        return direction == NORTH || direction == SOUTH;
    }

}
