/*
 * Test helpers that drive a PacmanController as the player and the frame loop would: key() passes
 * a key press, run() and updateUntil() feed it update deltas, and field() reads private state by
 * reflection so that game(), pacman() and ghost() reach through the current controller on each
 * call.
 */
package be.lanlelio;

import be.lanlelio.model.Location;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.model.entity.Pacman;
import be.lanlelio.res.ResourceManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import org.junit.Before;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

import static org.junit.Assert.assertTrue;

/**
 * Opens one real game container for the whole test run (its setup creates the OpenGL display and
 * calls MainGame.init, as start() does before its loop), then gives each test a new
 * PacmanController on the resources that init loaded.
 */
public abstract class GameTestSupport {

	static final int DELTA = 16;

	static final MainGame MAIN_GAME = new MainGame();
	static final Container CONTAINER = Container.open(MAIN_GAME);
	/**
	 * Declared after CONTAINER because static fields initialize in order, and the controller
	 * exists only once setup has run init.
	 */
	static final ResourceManager RESOURCES = field(field(MAIN_GAME, "controller"), "resources");

	PacmanController controller;

	static class Container extends AppGameContainer {
		Container(MainGame game) throws SlickException {
			super(game, 800, 600, false);
		}

		/**
		 * Wraps SlickException as an unchecked exception so that it can initialize a static field.
		 */
		static Container open(MainGame game) {
			try {
				Container container = new Container(game);
				container.setup();
				return container;
			} catch (SlickException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void newController() {
		controller = new PacmanController(CONTAINER, RESOURCES);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Read afresh each time, so after a key that swaps in a new game (R, space) it returns the new
	 * one.
	 */
	PacmanGame game() {
		return field(controller, "game");
	}

	Pacman pacman() {
		return field(game(), "pacman");
	}

	Ghost ghost(int index) {
		return game().getGhosts()[index];
	}

	void key(int key) {
		controller.keyPressed(key);
	}

	void run(int updates, int delta) {
		for (int i = 0; i < updates; i++) {
			controller.update(delta);
		}
	}

	void runUntil(BooleanSupplier condition, int maxUpdates) {
		updateUntil(controller::update, condition, maxUpdates);
	}

	/**
	 * Updates by DELTA until the condition holds, failing after maxUpdates.
	 */
	static void updateUntil(IntConsumer update, BooleanSupplier condition, int maxUpdates) {
		// The condition is checked before each update, so none runs if it already holds; 100
		// updates of DELTA span 1.6 s.
		for (int i = 0; i < maxUpdates && !condition.getAsBoolean(); i++) {
			update.accept(DELTA);
		}
		assertTrue("condition not reached in " + maxUpdates + " updates", condition.getAsBoolean());
	}

	boolean pacmanStoppedAt(int col, int row) {
		return !pacman().isMoving() && pacman().getLocation().equals(new Location(col, row));
	}
}
