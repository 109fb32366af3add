package be.lanlelio.model;

import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The cage where ghosts are kept.
 */
public class Cage
{
    private static final Logger logger = Logger.getLogger(Cage.class);

    /**
     * Same unit as the delta passed to update; a release fires only once the sum is strictly
     * greater. With a delta of 16 that takes 313 updates (313 × 16 = 5008).
     */
    public static final int TRAP_TIME = 5000;

    // ghosts currently trapped in the cage
    private final LinkedList<Ghost> ghostsInCage;

    /**
     * One home tile per ghost name. setGhostHomeLocation also adds each one to cageLocations, so
     * home tiles count as cage area.
     */
    private final EnumMap<GhostName, Location> ghostHomeLocations;

    private final Location cageDoorLocation;
    private final Direction cageDoorExitDirection;
    private final Location frontDoorLocation;

    /**
     * Leaving ghosts are collected here and removed after the loop in update. Removing from
     * ghostsInCage inside its for-each would throw ConcurrentModificationException.
     */
    private final ArrayList<Ghost> ghostsToRemove;

    /**
     * Tiles that isInArea treats as inside the cage. Maze reads this once in its constructor to
     * mark cage tiles traversable.
     */
    private final List<Location> cageLocations;

    /**
     * Time gathered towards the next timed release. It is reset by every entry, release and
     * disable.
     */
    private int trapTime;

    // the maze that contains the cage door
    private Maze maze;
    // when true, a timer will be started in the cage that will gradually release ghosts
    private boolean ghostReleaseTimerActive;

    public Cage()
    {
        // by default there's no cage door.
        this(new Location(), Direction.STILL);
    }

    public Cage(Location cageDoorLocation, Direction cageDoorExitDirection)
    {
        this.cageDoorLocation = cageDoorLocation;
        this.cageDoorExitDirection = cageDoorExitDirection;
        ghostHomeLocations = new EnumMap<GhostName, Location>(GhostName.class);
        ghostsInCage = new LinkedList<Ghost>();
        // Computed once. Per updateLeavingGhosts, this is the tile a ghost reaches after stepping
        // out of the door tile in the exit direction.
        frontDoorLocation = TileMap.getRelativeLocation(cageDoorLocation, cageDoorExitDirection);
        ghostsToRemove = new ArrayList<Ghost>();
        cageLocations = new ArrayList<Location>();
    }

    public Cage(Cage otherCage)
    {
        // takes only a surface copy of the home locations and cage locations.
        this(new Location(otherCage.cageDoorLocation), otherCage.cageDoorExitDirection);
        // The copy gets no ghosts, no trap time, a stopped timer and no maze until setMaze is
        // called.
        ghostHomeLocations.putAll(otherCage.ghostHomeLocations);
        cageLocations.addAll(otherCage.cageLocations);
    }

    public void putOnHomeLocation(Ghost ghost)
    {
        // Skips the door sequence. A ghost whose name has no home location is given a null
        // location.
        ghostsInCage.add(ghost);
        ghost.changeToState(Ghost.GHOST_STATE.WAIT_IN_CAGE);
        ghost.setLocation(getGhostHomeLocation(ghost));
    }

    /**
     * Adds a ghost to this cage.
     * @param ghost the ghost to be added.
     */
    public void enter(Ghost ghost)
    {
        // Only checked when assertions are enabled. The entering sequence in updateEnteringGhost
        // starts from this tile.
        assert ghost.getLocation().equals(frontDoorLocation) : "Ghost should only enter cage from front of door.";
        ghost.changeToState(Ghost.GHOST_STATE.ENTERING_CAGE);
        ghost.stopMoving();

        ghostsInCage.add(ghost);
        // The next timed release waits a full TRAP_TIME after any entry.
        trapTime = 0;

        logger.info(ghost.getName() + " entered the cage there are now " + ghostsInCage.size() + " ghost(s) in the cage");
    }

    /**
     * Lets the first ghost in the cage leave, if it is waiting in the cage.
     */
    public void releaseFirstGhost()
    {
        // Only the head of the list is considered. If it is still entering or leaving, nobody is
        // released, even if later ghosts are waiting.
        if (!ghostsInCage.isEmpty())
        {
            Ghost firstGhost = ghostsInCage.getFirst();
            if (firstGhost.isWaitingInCage())
            {
                firstGhost.changeToState(Ghost.GHOST_STATE.LEAVING_CAGE);
                // From here updateLeavingGhosts drives the ghost once it stands on the door tile.
                firstGhost.gotoLocation(cageDoorLocation);
            }
        }
    }

    /**
     * Update the cage when one or more ghost has been trapped and it needs to be updated for each iteration loop. This
     * triggers the movement of ghosts in the cage and door opening sequence when one ghost leaves or enters the cage.
     * 
     * @param delta frame time since last update
     */
    public void update(int delta)
    {
        // advance ghosts that are entering or leaving the cage
        for (Ghost ghost : ghostsInCage)
        {
            if (ghost.isAtCenterOfTile())   // wait for ghost to be at a movement-position
            {
                if (ghost.isEnteringCage())
                    updateEnteringGhost(ghost);
                else if (ghost.isLeavingCage())
                    updateLeavingGhosts(ghost);
            }
        }
        // Runs after the movement pass, so a ghost released here only starts moving on the next
        // update.
        if (ghostReleaseTimerActive)
            checkGhostRelease(delta);

        // A leaving ghost stays in ghostsInCage until this point, which is why the leave log
        // subtracts one.
        if (!ghostsToRemove.isEmpty())
        {
            Iterator<Ghost> it = ghostsToRemove.iterator();
            while(it.hasNext())
            {
                Ghost ghost = it.next();
                ghostsInCage.remove(ghost);
                it.remove();
            }
        }
    }

    private void updateEnteringGhost(Ghost ghost)
    {
        Location ghostLocation = ghost.getLocation();
        // Entering runs front door → door tile → home tile. Each branch only fires with the ghost
        // centred on that tile.
        if (ghostLocation.equals(frontDoorLocation))   // ghost is before cage door
        {
            // open door
            openFrontDoor();
            ghost.gotoLocation(cageDoorLocation);
            // Keeps the timer from releasing another ghost while this one is passing the door.
            trapTime = 0;
        }
        else if (isOnHomeLocation(ghost))
        {
            // reached home location
            ghost.changeToState(Ghost.GHOST_STATE.WAIT_IN_CAGE);
            ghost.stopMoving();
        }
        else if (ghostLocation.equals(cageDoorLocation))
        {
            // ghost is at the cage door: close the door behind it and go home
            closeFrontDoor();
            Location ghostHomeLocation = getGhostHomeLocation(ghost);
            ghost.gotoLocation(ghostHomeLocation);
        }
    }

    private void updateLeavingGhosts(Ghost ghost)
    {
        Location ghostLocation = ghost.getLocation();
        if (ghostLocation.equals(cageDoorLocation))     // ghost has arrived in front of the door
        {
            // open door
            openCageDoor();
            // Leaving runs door tile → front door. The cage-door wall is opened here and closed
            // again one tile later.
            ghost.move(cageDoorExitDirection);
        }
        else if (ghostLocation.equals(frontDoorLocation))  // ghost has passed through the door
        {
            // let ghost enter the maze
            closeCageDoor();

            // remove ghost from ghostsInCage list
            ghostsToRemove.add(ghost);

            // From here the ghost belongs to the maze. It is removed from the cage list at the end
            // of update.
            ghost.changeToState(Ghost.GHOST_STATE.RANDOM);

            logger.info(ghost.getName() + " left the cage Remaining ghosts:" + (ghostsInCage.size() - 1));
        }
    }

    private void checkGhostRelease(int delta)
    {
        trapTime += delta;
        // The overshoot is dropped. 4990 + 20 = 5010 releases and restarts at 0, not at 10.
        if (trapTime > TRAP_TIME)
        {
            trapTime = 0;
            releaseFirstGhost();
        }
    }

    private void openFrontDoor()
    {
        // The front door and the cage door are the two walls of one boundary. Maze.blocked only
        // checks the wall on the tile being left, so each open side lets ghosts through one way
        // only. Entering opens this side, leaving opens the cage-door side.
        maze.removeWalls(frontDoorLocation, Direction.getOpposite(cageDoorExitDirection));
    }

    private void openCageDoor()
    {
        maze.removeWalls(cageDoorLocation, cageDoorExitDirection);
    }

    private void closeFrontDoor()
    {
        maze.addWalls(frontDoorLocation, Direction.getOpposite(cageDoorExitDirection));
    }

    private void closeCageDoor()
    {
        maze.addWalls(cageDoorLocation, cageDoorExitDirection);
    }

    /**
     * Releases one ghost at once. The counter is not reset, so time already gathered counts
     * towards the next release.
     */
    public void enableGhostReleaseTimer()
    {
        ghostReleaseTimerActive = true;
        releaseFirstGhost();    // immediately release a single ghost
    }

    public void disableGhostReleaseTimer()
    {
        ghostReleaseTimerActive = false;
        trapTime = 0;
    }

    /**
     * Clears the cage.
     */
    public void clear()
    {
        // Only the ghost list is emptied; pending removals, the counter and the timer flag are
        // kept.
        ghostsInCage.clear();
    }

    public void setGhostHomeLocation(GhostName ghost, int col, int row)
    {
        Location ghostHomeLocation = new Location(col, row);
        ghostHomeLocations.put(ghost, ghostHomeLocation);
        // Calling this again for the same ghost moves its home, but the earlier tile stays in the
        // cage area.
        cageLocations.add(ghostHomeLocation);
    }

    public void setCageLocations(List<Location> cageLocations)
    {
        // This also drops home tiles added by setGhostHomeLocation, so call it before setting home
        // locations. The given list is copied element by element.
        this.cageLocations.clear();
        for (Location cageLocation: cageLocations)
        {
            Location copy = new Location(cageLocation);
            this.cageLocations.add(copy);
        }
    }

    public Location getFrontDoorLocation()
    {
        return frontDoorLocation;
    }


    private Location getGhostHomeLocation(Ghost ghost)
    {
        return ghostHomeLocations.get(ghost.getName());
    }

    public boolean isGhostHomeLocation(Location location)
    {
        return ghostHomeLocations.values().contains(location);
    }

    private boolean isOnHomeLocation(Ghost ghost)
    {
        Location ghostHomeLocation = getGhostHomeLocation(ghost);
        return  ghost.getLocation().equals(ghostHomeLocation);
    }

    public void setMaze(Maze maze)
    {
        this.maze = maze;
        // Maze calls this from its constructor. Door opening and closing in update need the maze
        // set.
        assert maze.isWithinBounds(cageDoorLocation);
        assert maze.isWithinBounds(frontDoorLocation);
    }

    public void setArea(int fromCol, int fromRow, int toCol, int toRow)
    {
        // Both bounds are inclusive: (10,12)–(17,14) adds 8 × 3 = 24 tiles. Nothing is added when
        // a from value exceeds its to value, and duplicates are not filtered.
        for (int col = fromCol; col <= toCol; col++)
            for (int row = fromRow; row <= toRow; row++)
                addCageLocation(new Location(col, row));
    }

    public void addCageLocation(Location location)
    {
        cageLocations.add(location);
    }

    public boolean isInArea(Location location)
    {
        return cageLocations.contains(location);
    }

    public boolean isGhostHomeLocation(GhostName ghostName, Location location)
    {
        // The ghost must have a home location; otherwise this throws NullPointerException.
        Location homeLocation = ghostHomeLocations.get(ghostName);
        return homeLocation.equals(location);
    }

    public int countGhosts()
    {
        return ghostsInCage.size();
    }

    public int getGhostReleaseCounter()
    {
        return trapTime;
    }
}
