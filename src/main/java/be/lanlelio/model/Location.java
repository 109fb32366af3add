package be.lanlelio.model;

/**
 * A tile position on the maze, in columns and rows. Equal to any other location, a Tile
 * included, that has the same column and row.
 */
public class Location
{
    private final int col;
    private final int row;

    public Location()
    {
        this(0, 0);
    }

    public Location(int col, int row)
    {
        this.col = col;
        this.row = row;
    }

    public Location(Location otherLocation)
    {
        this(otherLocation.col, otherLocation.row);
    }

    public int getCol()
    {
        return col;
    }

    public int getRow()
    {
        return row;
    }

    public String getLocationString()
    {
        return "(" + col + "," + row + ")";
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Location))
            return false;
        Location otherLocation = (Location) other;
        return col == otherLocation.col && row == otherLocation.row;
    }

    @Override
    public int hashCode()
    {
        return 31 * col + row;
    }

    @Override
    public String toString()
    {
        return "Location" + getLocationString();
    }
}
