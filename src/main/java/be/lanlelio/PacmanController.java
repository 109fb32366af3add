/*
 * Owns one running game and its UI and rebuilds both on demand. createGame builds the maze,
 * Pac-Man and five ghosts with sprites, and registers them with the ghost move strategy factory.
 * It then wires up a PacmanGame and a GameUI and calls game.init. update and render only delegate,
 * while keyPressed decides what a key means from the game's state. gameContainer and resources are
 * kept so each restart can build fresh objects.
 */
package be.lanlelio;

import be.lanlelio.model.Direction;
import be.lanlelio.model.Maze;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.GhostName;
import be.lanlelio.model.entity.Pacman;
import be.lanlelio.model.moving.GhostMoveStrategyFactory;
import be.lanlelio.res.ResourceManager;
import be.lanlelio.ui.GameUI;
import be.lanlelio.ui.Sprite;
import be.lanlelio.ui.SpriteFactory;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;

/**
 * Render 
 * Update
 * Input -> Update
 * Controlling Movement
 */
public class PacmanController 
{
	private final GameContainer gameContainer;
	private final ResourceManager resources;
	
	
	private GameUI gameUI;
	private PacmanGame game;
	private Ghost[] ghosts;

	public PacmanController(GameContainer gameContainer, ResourceManager resources) 
	{
		this.gameContainer = gameContainer;
		this.resources = resources;
		
		createGame("firstmap");
	}
	
	private void createGame(final String mapName)
	{
		
		// Built from getOriginalMaze2 on each call, including restarts and level changes.
		Maze maze = new Maze(HardCodedMaze.getOriginalMaze2());
		
		SpriteFactory spriteFactory = new SpriteFactory(resources);

		Sprite pacmanSprite = spriteFactory.createPacmanSprite();
		Pacman pacman = new Pacman(maze, 0,0, 3, pacmanSprite);
		
		Sprite inkySprite = spriteFactory.createGhostSprite("blue");
		Ghost inky = new Ghost(GhostName.INKY, Color.blue, maze, inkySprite);
		Sprite pinkySprite = spriteFactory.createGhostSprite("pink");
		Ghost pinky = new Ghost(GhostName.PINKY, Color.pink, maze, pinkySprite);
		
		Sprite blinkySprite = spriteFactory.createGhostSprite("red");
		Ghost blinky = new Ghost(GhostName.BLINKY, Color.red, maze, blinkySprite);
		// CLYDE uses the same sprite name and Color as INKY ("blue"), and SEB the same as BLINKY
		// ("red").
		Sprite clydeSprite = spriteFactory.createGhostSprite("blue");
		Ghost clyde = new Ghost(GhostName.CLYDE, Color.blue, maze, clydeSprite);
		
		Sprite sebSprite = spriteFactory.createGhostSprite("red");
		Ghost seb = new Ghost(GhostName.SEB, Color.red, maze, sebSprite);
		
		ghosts = new Ghost[] {inky, pinky, blinky, clyde, seb};
		
		// Called before the PacmanGame is created, with the same maze, pacman and ghosts array the
		// game receives.
		GhostMoveStrategyFactory.get().init(maze, pacman, ghosts);
		
		game = new PacmanGame(maze, pacman, ghosts);
		
		gameUI = new GameUI(gameContainer, game);
		
		
		gameUI.loadResources(resources);
		
		game.init();
		
	}

	public void update(final int delta) 
	{
		game.update(delta);
	}


	public void render(Graphics g) 
	{
		gameUI.render(g);
	}


	public void keyPressed(final int key) 
	{

		// All keys are ignored while the game reports Pac-Man dying.
		if ( game.isPacmanDying() )
		{
			return;
		}
		
		// The key that starts the game is also handled below, so an arrow key that starts play
		// also moves Pac-Man.
		if ( !game.isStarted() )
		{
			game.start();
		}
		
		if ( game.isPacmanDead() )
		{
			pacmanDiedInput(key);
		}
		else
		{
			inGameInput(key);
		}
		
	}

	private void pacmanDiedInput(final int key) 
	{
		switch (key) 
		{
		// After death only SPACE has an effect. If the game is neither over nor waiting to start,
		// it continues; otherwise a fresh game is built.
		case Input.KEY_SPACE:
			if ( !game.isGameOver() && !game.isWaitingToStart() ) 
			{
				continueGame();
			} 
			else 
			{
				createGame("firstmap");
			}
			break;
		}
	}
	
	private void inGameInput(final int key) 
	{
		switch (key) 
		{
		// R throws away the current game and builds a new one at once.
		case Input.KEY_R:
			createGame("firstmap");
			break;
		case Input.KEY_P:
			togglePause();
			break;
		case Input.KEY_DOWN:
			game.movePacman(Direction.SOUTH);
			break;
		case Input.KEY_UP:
			game.movePacman(Direction.NORTH);
			break;
		case Input.KEY_LEFT:
			game.movePacman(Direction.WEST);
			break;
		case Input.KEY_RIGHT:
			game.movePacman(Direction.EAST);
			break;
		// Numeric keypad plus and minus change Pac-Man's speed.
		case Input.KEY_ADD:
			game.increasePacmanSpeed();
			break;
		case Input.KEY_SUBTRACT:
			game.decreasePacmanSpeed();
			break;
		// While Pac-Man is alive and the level is not complete, continueGame does nothing, so
		// SPACE only matters once the level is finished.
		case Input.KEY_SPACE:
			if ( !game.isGameOver() && !game.isWaitingToStart() ) 
			{
				continueGame();
			} 
			else 
			{
				createGame("firstmap");
			}
			break;
		}
	}
	
	/**
	 * Death is checked first: it resets the level. A completed level builds a new game, and any
	 * other state leaves everything unchanged.
	 */
	private void continueGame() 
	{
		if ( game.isPacmanDead() ) 
		{
			game.resetLevel();
		} 
		else if ( game.isLevelComplete() ) 
		{
			createGame("nextmap");
		}
	}

	/**
	 * Flips the pause flag held by GameUI.
	 */
	private void togglePause() 
	{

		gameUI.setPaused(!gameUI.isPaused());
	}
}
