/*
 * Maze items, each with a one-character notation and a point value; for example, DOT gives 10
 * points and EMPTY none.
 */
package be.lanlelio.model;

/**
 * The various items of the maze.
 */
public enum Item
{
    ENERGIZER("*", 50),
	DOT(".", 10),
	EMPTY("-", 0),
    APPLE("a", 700),
    BELL("b", 3000),
    CHERRIES("c", 100),
    PEACH("p", 500);

    private final String shortNotation;
    private final int points;

    Item(String shortNotation, int points)
    {
        this.shortNotation = shortNotation;
        this.points = points;
    }

    public int getPoints()
    {
        return points;
    }

    /**
     * Maze.print builds its text map from this notation.
     */
    public String toString()
    {
        return shortNotation;
    }
}
