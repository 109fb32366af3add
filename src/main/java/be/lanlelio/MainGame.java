/*
 * Runs the game in a Slick window. init loads all resources and builds the PacmanController;
 * update advances it by the frame delta unless the container is paused. render and key presses are
 * passed straight to the controller. main sets log4j to INFO and opens an 800 by 600 window with
 * vsync and an FPS counter.
 */
package be.lanlelio;

import be.lanlelio.res.ResourceManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

/**
 * Game loop
 */
public class MainGame extends BasicGame
{
	/**
	 * Created in init, so it is null until Slick calls init.
	 */
	private PacmanController controller;

	public MainGame()
	{
		super("Pacman");
	}

	@Override
	public void init(GameContainer gameContainer) throws SlickException 
	{
		ResourceManager resources = new ResourceManager();
		resources.loadAll();
		
		controller = new PacmanController(gameContainer,resources);
	}

	@Override
	public void update(GameContainer gameContainer, int delta) throws SlickException 
	{
		if ( !gameContainer.isPaused() )
		{
			controller.update(delta);
		}
	}

	public void render(GameContainer gameContainer, Graphics g) throws SlickException 
	{
		// Shifts the origin 10 right and 10 down before the controller draws, leaving a margin.
		g.translate(10, 10);
		controller.render(g);
	}

	@Override
	public void keyPressed(int key, char c) 
	{
		controller.keyPressed(key);
	}
	
	public static void main(String[] args) throws SlickException 
	{
		BasicConfigurator.configure();
		Category.getRoot().setLevel(Level.INFO);
	
		AppGameContainer app = new AppGameContainer( new MainGame() );
		app.setDisplayMode(800, 600, false);
		app.setVSync(true);
		app.setShowFPS(true);
		app.start();
	}
}
