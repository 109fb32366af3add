/*
 * Paints the maze grid tile by tile at col * tileSize, row * tileSize, with tileSize read once
 * from the maze. For each tile it draws the item, then red wall edges, then the letters D, T and C
 * for cage front door, teleport and cage-area tiles. render restores the caller's colour
 * afterwards, because item and wall drawing leave it changed.
 */
package be.lanlelio.ui;

import be.lanlelio.model.Direction;
import be.lanlelio.model.Maze;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class MazeRenderer {
	
	private static final Color BACKGROUND_COLOR = Color.gray;
	private static final Color POWER_UP_COLOR = Color.magenta;
	private static final Color DOT_COLOR = Color.yellow;
	private static final Color WALL_COLOR = Color.red;
	private static final int DOT_SIZE = 5;
	private static final int POWER_UP_SIZE = 10;
	private final Maze maze;
	private final int tileSize;
	
	public MazeRenderer(final Maze maze){
		super();
		this.maze = maze;
		this.tileSize = maze.getTileSize();
	}
	         
	public void render(Graphics g) {
		Color originalColor = g.getColor();
		renderMaze(g);
		// Without this restore, the text and lives the caller draws next would take whatever
		// colour the last tile set, such as wall red.
		g.setColor(originalColor);
	}
	
	private void renderMaze(Graphics g){

		for (int col = 0; col < maze.getCols(); col++) {
			for (int row = 0; row < maze.getRows(); row++) {
				renderItem(g, col, row);
				renderWalls(g, col, row);
				// The letters take the colour left by the item or wall step just before, so they
				// come out red after a wall and gray on an empty tile with no walls.
				if (maze.isCageFrontDoor(col, row)){
					g.drawString("D", col * tileSize, row * tileSize);
				}
				if (maze.isTeleportTile(col, row)){
					g.drawString("T", col * tileSize, row * tileSize);
				}
				if (maze.isInCageArea(col, row)){
					g.drawString("C", col * tileSize, row * tileSize);
				}
			}
		}
	}
	
	private void renderItem(Graphics g, int col, int row) {
		int x = col * tileSize;
		int y = row * tileSize;
		switch (maze.getItem(col, row)) {
		case ENERGIZER:
			g.setColor(POWER_UP_COLOR);
			// Integer halves centre the shapes: with tileSize 20 this square spans x+5 to x+15,
			// and the dot, since 5 / 2 is 2, spans x+8 to x+13.
			g.fillRect(x + tileSize / 2 - POWER_UP_SIZE / 2, y + tileSize / 2
					- POWER_UP_SIZE / 2, POWER_UP_SIZE, POWER_UP_SIZE);
			break;
		case DOT:
			g.setColor(DOT_COLOR);
			g.fillOval(x + tileSize / 2 - DOT_SIZE / 2, y + tileSize / 2
					- DOT_SIZE / 2, DOT_SIZE, DOT_SIZE);
			break;
		case EMPTY:
			// Empty tiles only set the colour and draw nothing, and any other item falls to
			// default and draws nothing either.
			g.setColor(BACKGROUND_COLOR);
			break;
		default:
			break;
		}
	}
	
	private void renderWalls(Graphics g, int col, int row) {
		int x = col * tileSize;
		int y = row * tileSize;

		if (maze.hasWallAt(col, row, Direction.NORTH)) {
			g.setColor(WALL_COLOR);
			g.drawLine(x, y, x + tileSize, y);
		}
		if (maze.hasWallAt(col, row, Direction.EAST)) {
			g.setColor(WALL_COLOR);
			g.drawLine(x + tileSize, y, x + tileSize, y + tileSize);
		}
		if (maze.hasWallAt(col, row, Direction.SOUTH)) {
			g.setColor(WALL_COLOR);
			g.drawLine(x, y + tileSize, x + tileSize, y + tileSize);
		}
		if (maze.hasWallAt(col, row, Direction.WEST)) {
			g.setColor(WALL_COLOR);
			g.drawLine(x, y, x, y + tileSize);
		}
	}

	public int getWidth() {
		return maze.getWidth();
	}

	public int getHeight() {
		return maze.getHeight();
	}
}
