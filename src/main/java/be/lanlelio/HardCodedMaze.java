/*
 * Builds fixed mazes by hand for testing and play. Each static factory creates a Maze of the given
 * size, sometimes around a Cage that holds the ghosts' home tiles. It then marks single tiles or
 * straight runs as traversable, places energizers, and calls addDots before addWalls. Each call
 * builds a new Maze, so a caller can change the result without affecting later calls. Coordinates
 * follow the order of the size arguments: the first stays below the first size and the second
 * below the second, so (13, 6) is the far corner of a 14 by 7 maze.
 */
package be.lanlelio;

import be.lanlelio.model.Cage;
import be.lanlelio.model.Direction;
import be.lanlelio.model.Item;
import be.lanlelio.model.Location;
import be.lanlelio.model.Maze;
import be.lanlelio.model.entity.GhostName;

public class HardCodedMaze 
{
	/**
	 * Tile size given to Maze by the factories that take no size argument; getSmallMazeWithCage
	 * also falls back to it when passed -1.
	 */
	private static final int TILE_SIZE = 24;

	/**
	 * 4 by 4 maze whose traversable tiles form a ring along the border: row 0, column 3, column 0
	 * and the bottom row 3. The centre tiles (1..2, 1..2) stay closed, and one energizer sits at
	 * (2,3) on the bottom edge.
	 */
	public static Maze getSmallMaze()
	{
		Maze maze = new Maze(4, 4, TILE_SIZE);

		maze.setTraversable(0, 0,   true);
		maze.setTraversable(1, 0,   true);
		maze.setTraversable(2, 0,   true);
		maze.setTraversable(3, 0,   true);
		maze.setTraversable(3, 1,   true);
		maze.setTraversable(3, 2,   true);
		maze.setTraversable(3, 3,   true);
		maze.setTraversable(0, 1,   true);
		maze.setTraversable(0, 2,   true);
		maze.setTraversable(0, 3,   true);
		maze.setTraversable(1, 3,   true);
		maze.setTraversable(2, 3,   true);
		maze.setItem(2, 3,          Item.ENERGIZER);
		
		// Dots and walls are added only after the whole layout is set; every factory calls addDots
		// before addWalls.
		maze.addDots();
		maze.addWalls();
		
		return maze;
	}
	
	/**
	 * 5 by 3 maze built around a cage whose door is at (0,2) and faces NORTH.
	 */
	public static Maze getSmallMazeWithCage(int tileSize)
	{
		Cage cage = new Cage(new Location(0, 2), Direction.NORTH);
		// Ghost homes lie along row 2 in columns 0 to 3; PINKY and SEB both use (0,2), which is
		// also the cage door tile.
		cage.setGhostHomeLocation(GhostName.PINKY, 0, 2);
		cage.setGhostHomeLocation(GhostName.BLINKY, 1, 2);
		cage.setGhostHomeLocation(GhostName.CLYDE, 2, 2);
		cage.setGhostHomeLocation(GhostName.INKY, 3, 2);
		cage.setGhostHomeLocation(GhostName.SEB, 0, 2);
		
		// -1 means "use the default": getSmallMazeWithCage(-1) builds tiles of size 24, while
		// getSmallMazeWithCage(16) keeps 16.
		tileSize = tileSize == -1? TILE_SIZE : tileSize;
		Maze maze = new Maze(cage, 5, 3, tileSize);

		
		// Each fillTraversable call names the two ends of a straight run. Here the runs are all of
		// row 0, column 4 from row 0 to row 2, and column 0 for rows 0 and 1. The runs overlap at
		// (0,0) and (4,0).
		maze.fillTraversable(0, 0,   4, 0,   true);
		maze.fillTraversable(4, 0,   4, 2,   true);
		maze.fillTraversable(0, 0,   0, 1,   true);

		maze.addDots();
		maze.addWalls();
		
		return maze;
	}

	/**
	 * 14 by 7 maze with no cage, using the same tile list as the first seven rows of
	 * getOriginalMaze. Row 6 is open end to end and column 13 top to bottom, and energizers sit at
	 * (0,1) and (13,4).
	 */
	public static Maze getLargeMaze()
	{
		Maze maze = new Maze(14, 7, TILE_SIZE);

		maze.setTraversable(0, 0,   true);
		maze.setTraversable(1, 0,   true);
		maze.setTraversable(2, 0,   true);
		maze.setTraversable(3, 0,   true);
		maze.setTraversable(3, 1,   true);
		maze.setTraversable(3, 2,   true);
		maze.setTraversable(3, 3,   true);
		maze.setTraversable(2, 2,   true);
		maze.setTraversable(1, 2,   true);
		maze.setTraversable(0, 2,   true);
		maze.setTraversable(0, 1,   true);
		maze.setItem(0, 1,          Item.ENERGIZER);
		maze.setTraversable(0, 3,   true);
		maze.setTraversable(0, 4,   true);
		maze.setTraversable(0, 5,   true);
		maze.setTraversable(0, 6,   true);
		maze.setTraversable(1, 6,   true);
		maze.setTraversable(2, 6,   true);
		maze.setTraversable(3, 6,   true);
		maze.setTraversable(4, 6,   true);
		maze.setTraversable(5, 4,   true);
		maze.setTraversable(5, 6,   true);
		maze.setTraversable(6, 6,   true);
		maze.setTraversable(7, 6,   true);
		maze.setTraversable(8, 6,   true);
		maze.setTraversable(9, 6,   true);
		maze.setTraversable(10, 6,  true);
		maze.setTraversable(11, 6,  true);
		maze.setTraversable(12, 6,  true);
		maze.setTraversable(13, 6,  true);
		maze.setTraversable(7, 2,   true);
		maze.setTraversable(8, 2,   true);
		maze.setTraversable(4, 3,   true);
		maze.setTraversable(4, 4,   true);
		maze.setTraversable(4, 5,   true);
		maze.setTraversable(4, 1,   true);
		maze.setTraversable(5, 1,   true);
		maze.setTraversable(6, 1,   true);
		maze.setTraversable(6, 0,   true);
		maze.setTraversable(6, 2,   true);
		maze.setTraversable(6, 3,   true);
		maze.setTraversable(6, 4,   true);
		maze.setTraversable(6, 5,   true);
		maze.setTraversable(7, 0,   true);
		maze.setTraversable(8, 0,   true);
		maze.setTraversable(9, 0,   true);
		maze.setTraversable(9, 1,   true);
		maze.setTraversable(9, 2,   true);
		maze.setTraversable(9, 3,   true);
		maze.setTraversable(9, 4,   true);
		maze.setTraversable(9, 5,   true);
		maze.setTraversable(11, 5,  true);
		maze.setTraversable(11, 4,  true);
		maze.setTraversable(11, 3,  true);
		maze.setTraversable(11, 2,  true);
		maze.setTraversable(10, 2,  true);
		maze.setTraversable(10, 0,  true);
		maze.setTraversable(11, 0,  true);
		maze.setTraversable(12, 0,  true);
		maze.setTraversable(13, 0,  true);
		maze.setTraversable(13, 1,  true);
		maze.setTraversable(13, 2,  true);
		maze.setTraversable(13, 3,  true);
		maze.setTraversable(13, 4,  true);
		maze.setItem(13, 4,         Item.ENERGIZER);
		maze.setTraversable(13, 5,  true);
		maze.setTraversable(13, 6,  true);
		
		maze.addDots();
		maze.addWalls();
		
		return maze;
	}

	/**
	 * Uses the same 14 by 7 tiles as getLargeMaze, plus rows 7 and 8 for a cage, which is why the
	 * height is 9. The door (7,7) lies next to (7,6) on the fully open row 6, so it is the only
	 * tile joining the cage to the corridors.
	 */
	public static Maze getOriginalMaze()
	{
		Cage cage = new Cage(new Location(7, 7), Direction.NORTH);
		cage.setGhostHomeLocation(GhostName.PINKY, 5, 8);
		cage.setGhostHomeLocation(GhostName.BLINKY, 6, 8);
		cage.setGhostHomeLocation(GhostName.CLYDE, 7, 8);
		cage.setGhostHomeLocation(GhostName.INKY, 8, 8);
		
		Maze maze = new Maze(cage, 14, 9, TILE_SIZE);

		maze.setTraversable(0, 0,   true);
		maze.setTraversable(1, 0,   true);
		maze.setTraversable(2, 0,   true);
		maze.setTraversable(3, 0,   true);
		maze.setTraversable(3, 1,   true);
		maze.setTraversable(3, 2,   true);
		maze.setTraversable(3, 3,   true);
		maze.setTraversable(2, 2,   true);
		maze.setTraversable(1, 2,   true);
		maze.setTraversable(0, 2,   true);
		maze.setTraversable(0, 1,   true);
		maze.setItem(0, 1,          Item.ENERGIZER);
		maze.setTraversable(0, 3,   true);
		maze.setTraversable(0, 4,   true);
		maze.setTraversable(0, 5,   true);
		maze.setTraversable(0, 6,   true);
		maze.setTraversable(1, 6,   true);
		maze.setTraversable(2, 6,   true);
		maze.setTraversable(3, 6,   true);
		maze.setTraversable(4, 6,   true);
		maze.setTraversable(5, 4,   true);
		maze.setTraversable(5, 6,   true);
		maze.setTraversable(6, 6,   true);
		maze.setTraversable(7, 6,   true);
		maze.setTraversable(8, 6,   true);
		maze.setTraversable(9, 6,   true);
		maze.setTraversable(10, 6,  true);
		maze.setTraversable(11, 6,  true);
		maze.setTraversable(12, 6,  true);
		maze.setTraversable(13, 6,  true);
		maze.setTraversable(7, 2,   true);
		maze.setTraversable(8, 2,   true);
		maze.setTraversable(4, 3,   true);
		maze.setTraversable(4, 4,   true);
		maze.setTraversable(4, 5,   true);
		maze.setTraversable(4, 1,   true);
		maze.setTraversable(5, 1,   true);
		maze.setTraversable(6, 1,   true);
		maze.setTraversable(6, 0,   true);
		maze.setTraversable(6, 2,   true);
		maze.setTraversable(6, 3,   true);
		maze.setTraversable(6, 4,   true);
		maze.setTraversable(6, 5,   true);
		maze.setTraversable(7, 0,   true);
		maze.setTraversable(8, 0,   true);
		maze.setTraversable(9, 0,   true);
		maze.setTraversable(9, 1,   true);
		maze.setTraversable(9, 2,   true);
		maze.setTraversable(9, 3,   true);
		maze.setTraversable(9, 4,   true);
		maze.setTraversable(9, 5,   true);
		maze.setTraversable(11, 5,  true);
		maze.setTraversable(11, 4,  true);
		maze.setTraversable(11, 3,  true);
		maze.setTraversable(11, 2,  true);
		maze.setTraversable(10, 2,  true);
		maze.setTraversable(10, 0,  true);
		maze.setTraversable(11, 0,  true);
		maze.setTraversable(12, 0,  true);
		maze.setTraversable(13, 0,  true);
		maze.setTraversable(13, 1,  true);
		maze.setTraversable(13, 2,  true);
		maze.setTraversable(13, 3,  true);
		maze.setTraversable(13, 4,  true);
		maze.setItem(13, 4,         Item.ENERGIZER);
		maze.setTraversable(13, 5,  true);
		maze.setTraversable(13, 6,  true);
		// cage
		maze.setTraversable(7, 7,   true);
		// Home tiles on row 8, columns 5 to 8, match the cage home locations set above; only (7,8)
		// touches the door.
		maze.setTraversable(5, 8,   true);
		maze.setTraversable(6, 8,   true);
		maze.setTraversable(7, 8,   true);
		maze.setTraversable(8, 8,   true);
		
		maze.addDots();
		
		// Placed after addDots so that whatever addDots put on the door tile is overwritten with
		// EMPTY, and before addWalls as in the other factories.
		maze.setItem(7, 7, Item.EMPTY);		// cage door without dot

		maze.addWalls();
		
		return maze;
	}
	
	/**
	 * 17 by 12 maze whose cage door is at (8,5), facing NORTH, with five ghost homes. It is built
	 * from a border ring with a wrap-around tunnel on row 5, then the inner corridors area by
	 * area, then four energizers. PacmanController builds each new game from this maze.
	 */
	public static Maze getOriginalMaze2()
	{
		Location cageDoor = new Location(8, 5);
		Cage cage = new Cage(cageDoor, Direction.NORTH);
		cage.setGhostHomeLocation(GhostName.INKY, 7, 6);
		cage.setGhostHomeLocation(GhostName.BLINKY, 8, 6);
		cage.setGhostHomeLocation(GhostName.CLYDE, 9, 6);
		// PINKY's home is the door tile (8,5) itself. The others sit at (7..9, 6), and SEB's home
		// is at (9,7).
		cage.setGhostHomeLocation(GhostName.PINKY, 8, 5);
		cage.setGhostHomeLocation(GhostName.SEB, 9, 7);
		
		Maze maze = new Maze(cage, 17, 12, TILE_SIZE);

		// outer border
		maze.fillTraversable(0, 0,   16, 0, true);
		// Both side columns (0 and 16) run from row 0 to row 3, have a lone tile on row 5 and
		// resume from row 7 to row 11. Rows 4 and 6 stay closed, so row 5 is the only opening on
		// each side.
		maze.fillTraversable(16, 0,   16, 3, true);
		maze.setTraversable(16, 5, true);
		maze.fillTraversable(16, 7,   16, 11, true);
		maze.fillTraversable(0, 11,   16, 11, true);
		maze.setTraversable(0, 5, true);
		maze.fillTraversable(0, 7,   0, 11, true);
		maze.fillTraversable(0, 0,   0, 3, true);
		
		// teleporting
		maze.enableTeleport(16, 5, Direction.EAST, 0, 5);
		// Together with the call above, this links the two edges both ways: EAST from (16,5) leads
		// to (0,5), and WEST from (0,5) leads to (16,5). Both end tiles are made traversable in
		// the border step.
		maze.enableTeleport(0, 5, Direction.WEST, 16, 5);

		// left part
		maze.setTraversable(2, 1, true);
		// Column 2 runs from row 1 to row 4 and meets row 3, which spans columns 1 to 4. Column 4
		// runs from row 2 to row 5.
		maze.setTraversable(2, 2, true);
		maze.setTraversable(2, 3, true);
		maze.setTraversable(1, 3, true);
		maze.setTraversable(3, 3, true);
		maze.setTraversable(3, 3, true);
		maze.setTraversable(4, 3, true);
		maze.setTraversable(4, 4, true);
		maze.setTraversable(4, 5, true);
		maze.setTraversable(2, 4, true);
		maze.setTraversable(4, 2, true);
		
		// middle part
		maze.setTraversable(5, 2, true);
		// Row 2 is open from column 5 to column 10, with spurs up to row 1 at columns 5 and 8. The
		// right part continues row 2 to column 12.
		maze.setTraversable(5, 1, true);
		maze.setTraversable(6, 2, true);
		maze.setTraversable(7, 2, true);
		maze.setTraversable(8, 2, true);
		maze.setTraversable(8, 1, true);
		maze.setTraversable(9, 2, true);
		maze.setTraversable(10, 2, true);
		
		// right part
		maze.setTraversable(11, 2, true);
		maze.setTraversable(12, 2, true);
		maze.setTraversable(12, 3, true);
		maze.setTraversable(13, 3, true);
		maze.setTraversable(14, 3, true);
		maze.setTraversable(14, 2, true);
		maze.setTraversable(14, 1, true);
		maze.setTraversable(15, 3, true);
		maze.setTraversable(14, 4, true);
		maze.setTraversable(14, 5, true);
		maze.setTraversable(12, 4, true);
		maze.setTraversable(12, 5, true);
		maze.setTraversable(13, 5, true);
		
		// second part
		maze.setTraversable(11, 5, true);
		// This path runs from (11,5) along row 4 (columns 6 to 10) to (5,5). It passes (8,3) and
		// (8,4), the tile next to the cage door at (8,5).
		maze.setTraversable(10, 5, true);
		maze.setTraversable(10, 4, true);
		maze.setTraversable(9, 4, true);
		maze.setTraversable(8, 4, true);
		maze.setTraversable(8, 3, true);
		maze.setTraversable(7, 4, true);
		maze.setTraversable(6, 4, true);
		maze.setTraversable(6, 5, true);
		maze.setTraversable(5, 5, true);
		
		// lower part
		maze.setTraversable(2, 5, true);
		// Column 2 from row 5 to row 10 joins the left part to the bottom border row 11. (1,5)
		// connects it to the tunnel tile (0,5), and (3,5) connects it to column 4.
		maze.setTraversable(2, 6, true);
		maze.setTraversable(2, 7, true);
		maze.setTraversable(2, 8, true);
		maze.setTraversable(2, 9, true);
		maze.setTraversable(2, 10, true);
		
		maze.setTraversable(1, 5, true);
		maze.setTraversable(3, 5, true);

		maze.setTraversable(3, 8, true);
		maze.setTraversable(1, 7, true);
		
		maze.setTraversable(3, 8, true);
		maze.setTraversable(4, 6, true);
		maze.setTraversable(4, 7, true);
		maze.setTraversable(4, 8, true);
		maze.setTraversable(4, 9, true);
		maze.setTraversable(5, 9, true);
		maze.setTraversable(5, 10, true);
		
		// Tiles around and below the ghost homes; (9,7) is also SEB's home tile.
		maze.setTraversable(6, 7, true);
		maze.setTraversable(6, 6, true);
		maze.setTraversable(7, 7, true);
		maze.setTraversable(7, 8, true);
		maze.setTraversable(7, 9, true);
		maze.setTraversable(6, 9, true);
		maze.setTraversable(8, 7, true);
		maze.setTraversable(9, 7, true);
		
		maze.setTraversable(8, 9, true);
		maze.setTraversable(9, 9, true);
		maze.setTraversable(10, 9, true);
		maze.setTraversable(11, 9, true);
		
		maze.setTraversable(12, 8, true);
		maze.setTraversable(12, 9, true);
		maze.setTraversable(12, 10, true);
		
		maze.setTraversable(9, 10, true);
		
		maze.setTraversable(10, 7, true);
		
		maze.setTraversable(10, 6, true);
		maze.setTraversable(12, 6, true);
		maze.setTraversable(12, 7, true);
		maze.setTraversable(14, 7, true);
		
		maze.setTraversable(14, 6, true);
		maze.setTraversable(14, 8, true);
		maze.setTraversable(14, 9, true);
		
		maze.setTraversable(13, 9, true);
		
		maze.setTraversable(15, 7, true);
		
		// path to the right teleport
		maze.setTraversable(15, 5, true);
		// (15,5) links (14,5) to the east tunnel tile; (16,5) was already opened in the border
		// step.
		maze.setTraversable(16, 5, true);
		
		// Energizers go on four tiles already opened above: (4,2), (4,9), (12,2) and (12,9), near
		// the corners of the inner area.
		maze.setItem(4, 2, Item.ENERGIZER);
		maze.setItem(4, 9, Item.ENERGIZER);
		maze.setItem(12, 2, Item.ENERGIZER);
		maze.setItem(12, 9, Item.ENERGIZER);
		
		maze.addDots();
		maze.addWalls();
		
		return maze;
	}
	

	/**
	 * Prints getOriginalMaze2 as text so its layout can be checked without starting the game.
	 */
	public static void main(String[] args) 
	{
		System.out.println(HardCodedMaze.getOriginalMaze2().print());
	}
}
