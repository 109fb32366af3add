package be.lanlelio.ui;

import be.lanlelio.model.Maze;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.util.pathfinding.Path;

/**
 * Renderer of paths, using the Slick representation.
 * Draws each step of the current path as a small square in one colour.
 */
public class PathRenderer {

    private final Color color;
    private final Maze maze;
    private Path path;

    /**
     * New PathRenderer using the specified color.
     * 
     * @param maze
     * @param color
     */
    public PathRenderer(final Maze maze, final Color color) {
        super();
        this.color = color;
        this.maze = maze;
    }

    /**
     * Paint the path.
     * 
     * @param g
     *            The paint area.
     */
    public void render(final Graphics g) {
        Color origColor = g.getColor();
        int tileSize = maze.getTileSize();
        g.setColor(color);
        // With no path set, nothing is drawn and only the colour is restored.
        if (path != null) {
            for (int i = 0; i < path.getLength(); i++) {
                Path.Step step = path.getStep(i);
                // Step coordinates are tile indices. The 5x5 square starts at the tile centre, so
                // it sits below and to the right of it.
                g.fillRect(step.getX() * tileSize + tileSize / 2, step.getY() * tileSize + tileSize / 2, 5,
                        5);
            }
        }
        g.setColor(origColor);
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
