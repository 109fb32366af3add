package be.lanlelio.res;

import be.lanlelio.HardCodedMaze;
import be.lanlelio.model.Direction;
import be.lanlelio.model.Maze;
import be.lanlelio.util.UpperCaseMap;

import org.apache.log4j.Logger;
import org.newdawn.slick.Animation;
import org.newdawn.slick.Font;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.UnicodeFont;
import org.newdawn.slick.font.effects.ColorEffect;

/**
 * Loads, stores and retrieves game resources (images, animations, fonts).
 * 
 * Loader and registry for images, sprite sheets, animations, fonts and mazes. Lookups use the
 * same name strings as the puts, and direction variants are keyed as name + "_" + direction.
 */
public class ResourceManager {
	
	private static final Logger logger = Logger.getLogger(ResourceManager.class);

	private static final String[] GHOST_COLORS = { "red", "pink", "blue",
			"yellow" };

	private static final int DYING_ANIM_FRAME_DURATION = 100;
	private static final int ANIM_DURATION = 100;
	private static final int IMG_TILE_SIZE = 22;

	/**
	 * Images and sprite sheets indexed by their resource name.
	 */
	private final UpperCaseMap<Image> images;

	/**
	 * Animations indexed by their resource name, usually post-fixed by a
	 * direction (e.g. red_ghost_east, pacman_NORTH).
	 */
	private final UpperCaseMap<Animation> animations;

	/**
	 * Fonts indexed by their name.
	 */
	private final UpperCaseMap<Font> fonts;

	/**
	 * Maze levels indexed by their name.
	 */
	private final UpperCaseMap<Maze> mazeLevels;

	private final boolean autoUpdate;

	/**
	 * Create a new resource manager with auto-updating set to false.
	 * 
	 * @see Animation#setAutoUpdate(boolean)
	 */
	public ResourceManager() {
		this(false);
	}

	/**
	 * Create a new resource manager with custom auto-updating setting for
	 * newly-created animation resources.
	 * 
	 * @param animAutoUpdate
	 *            Auto update value to set for newly-loaded animations.
	 * 
	 * @see Animation#setAutoUpdate(boolean)
	 * 
	 */
	public ResourceManager(boolean animAutoUpdate) {
		autoUpdate = animAutoUpdate;
		images = new UpperCaseMap<Image>();
		animations = new UpperCaseMap<Animation>();
		fonts = new UpperCaseMap<Font>();
		mazeLevels = new UpperCaseMap<Maze>(2);
	}

	/**
	 * Load all resources.
	 */
	public void loadAll() {
		// Fonts first, then ghosts, then Pac-Man, then the maze levels. Each animation step reads
		// sheets stored by the image step just before it.
		try {
			loadFonts();
			loadGhostsResources();
			loadPacmanResources();
			loadMazes();
		} catch (SlickException e) {
			logger.error("Could not load resource", e);
			// A SlickException is logged and then rethrown unchecked, so a missing file stops
			// startup instead of leaving holes in the maps.
			throw new RuntimeException(e); //Throw a Runtime exception when resources are not found
		}
	}

	private void loadFonts() {
		Font defaultFont = loadTtfFont("resources/fonts/crackman.ttf");
		fonts.put("default", defaultFont);

	}

	/**
	 * UnicodeFont.getEffects() returns a raw List, so adding to it gives an unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	private Font loadTtfFont(String fontPath) {
		try {
			// Size 13, not bold, not italic.
			UnicodeFont unicodeFont = new UnicodeFont(fontPath, 13, false, false);
			unicodeFont.getEffects().add(new ColorEffect());
			// Only the ASCII range is queued and loaded here.
			unicodeFont.addAsciiGlyphs(); // Add the standard ASCII character
											// set
			unicodeFont.loadGlyphs(); // Load the above characters
			unicodeFont.setDisplayListCaching(false);
			return unicodeFont;
		} catch (SlickException e) {
			// A font failure is rethrown without the log entry that loadAll writes.
			throw new RuntimeException(e);
		}
	}

	private void loadMazes() {
		// The level names PacmanController gives its games; it builds this layout for both. One
		// maze serves both names, since getMaze hands out copies.
		Maze originalMaze2 = HardCodedMaze.getOriginalMaze2();
		mazeLevels.put("firstmap", originalMaze2);
		mazeLevels.put("nextmap", originalMaze2);
	}

	public void loadGhostsResources() throws SlickException {
		loadGhostImages();
		createGhostAnims();
	}

	private void loadGhostImages() throws SlickException {
		// Every sheet is cut into 22x22 tiles. Sheet coordinates below count tiles, not pixels.
		images.put("ghosts_red", new SpriteSheet("resources/images/redghosts.png",
				IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("ghosts_blue", new SpriteSheet("resources/images/blueghosts.png",
				IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("ghosts_yellow", new SpriteSheet(
				"resources/images/yellowghosts.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("ghosts_pink", new SpriteSheet("resources/images/pinkghosts.png",
				IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("ghost_scared", new SpriteSheet(
				"resources/images/scaredghost.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("ghost_eyes", new SpriteSheet("resources/images/eyes.png",
				IMG_TILE_SIZE, IMG_TILE_SIZE));
	}

	private void createGhostAnims() {

		// Each colour sheet holds 8 tiles on row 0, two frames per direction: east 0-1, south 2-3,
		// west 4-5, north 6-7. That makes it at least 8 * 22 = 176 px wide.
		for (String colorName : GHOST_COLORS) {
			SpriteSheet ghostSheet = getSpriteSheet("ghosts_" + colorName);
			Animation ghostAnimEast = new Animation(ghostSheet, 0, 0, 1, 0,
					true, ANIM_DURATION, autoUpdate);
			animations.put(colorName + "_ghost_east", ghostAnimEast);

			Animation ghostAnimSouth = new Animation(ghostSheet, 2, 0, 3, 0,
					true, ANIM_DURATION, autoUpdate);
			animations.put(colorName + "_ghost_south", ghostAnimSouth);

			Animation ghostAnimWest = new Animation(ghostSheet, 4, 0, 5, 0,
					true, ANIM_DURATION, autoUpdate);
			animations.put(colorName + "_ghost_west", ghostAnimWest);

			Animation ghostAnimNorth = new Animation(ghostSheet, 6, 0, 7, 0,
					true, ANIM_DURATION, autoUpdate);
			animations.put(colorName + "_ghost_north", ghostAnimNorth);
		}

		// scared ghost
		SpriteSheet scaredGhostSheet = getSpriteSheet("ghost_scared");
		// The scared sheet has one tile per animation: column 0 for east and column 1 for west. No
		// north or south keys are created.
		Animation scaredGhostAnimRight = new Animation(scaredGhostSheet, 0, 0,
				0, 0, true, ANIM_DURATION, autoUpdate);
		animations.put("ghost_scared_east", scaredGhostAnimRight);

		Animation scaredGhostAnimLeft = new Animation(scaredGhostSheet, 1, 0,
				1, 0, true, ANIM_DURATION, autoUpdate);
		animations.put("ghost_scared_west", scaredGhostAnimLeft);

		// ghost eyes
		SpriteSheet ghostEyesSheet = getSpriteSheet("ghost_eyes");
		Animation eyeAnimEast = new Animation(ghostEyesSheet, 0, 0, 1, 0, true,
				ANIM_DURATION, autoUpdate);
		animations.put("ghost_eyes_east", eyeAnimEast);

		Animation eyeAnimSouth = new Animation(ghostEyesSheet, 2, 0, 3, 0,
				true, ANIM_DURATION, autoUpdate);
		animations.put("ghost_eyes_south", eyeAnimSouth);

		Animation eyeAnimWest = new Animation(ghostEyesSheet, 4, 0, 5, 0, true,
				ANIM_DURATION, autoUpdate);
		animations.put("ghost_eyes_west", eyeAnimWest);

		Animation eyeAnimNorth = new Animation(ghostEyesSheet, 6, 0, 7, 0,
				true, ANIM_DURATION, autoUpdate);
		animations.put("ghost_eyes_north", eyeAnimNorth);
	}

	/**
	 * Get a sprite sheet resource identified by its name.
	 */
	public SpriteSheet getSpriteSheet(String imgName) {
		// Returns null for an unknown name. Throws ClassCastException if the name holds a plain
		// Image, such as "pacman".
		return (SpriteSheet) images.get(imgName);
	}

	/**
	 * Get a sprite sheet resource with a direction modifier.
	 * 
	 * @see #getImage(String, Direction)
	 */
	public SpriteSheet getSpriteSheet(String imgName, Direction direction) {
		return getSpriteSheet(imgName + "_" + direction);
	}

	public void loadPacmanResources() throws SlickException {
		loadPacmanImages();
		createPacmanAnim();
	}

	private void loadPacmanImages() throws SlickException {
		images.put("pacman", new Image("resources/images/pacMan.png"));

		images.put("pacman_NORTH", new SpriteSheet(
				"resources/images/pacmanNorth.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("pacman_SOUTH", new SpriteSheet(
				"resources/images/pacmanSouth.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("pacman_EAST", new SpriteSheet(
				"resources/images/pacmanEast.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
		images.put("pacman_WEST", new SpriteSheet(
				"resources/images/pacmanWest.png", IMG_TILE_SIZE, IMG_TILE_SIZE));
	}

	private void createPacmanAnim() {
		// Each direction gets 4 frames: the shared "pacman" image, then columns 0-2 of that
		// direction's sheet.
		for (Direction direction : Direction.getDirections()) {
			Animation pacManAnim = new Animation(autoUpdate);
			pacManAnim.addFrame(images.get("pacman"), ANIM_DURATION);
			SpriteSheet anim = getSpriteSheet("pacman", direction);
			for (int x = 0; x < 3; x++) {
				Image img = anim.getSubImage(x, 0);
				pacManAnim.addFrame(img, ANIM_DURATION);
			}
			animations.put("pacman_" + direction, pacManAnim);
		}
		Animation dyingAnim = new Animation(autoUpdate);
		// Frame 1 of each direction animation is column 0 of its sheet. The dying animation shows
		// these in the order north, east, south, west, so the pacman animations must exist first.
		dyingAnim.addFrame(getAnim("pacman", Direction.NORTH).getImage(1),
				DYING_ANIM_FRAME_DURATION);
		dyingAnim.addFrame(getAnim("pacman", Direction.EAST).getImage(1),
				DYING_ANIM_FRAME_DURATION);
		dyingAnim.addFrame(getAnim("pacman", Direction.SOUTH).getImage(1),
				DYING_ANIM_FRAME_DURATION);
		dyingAnim.addFrame(getAnim("pacman", Direction.WEST).getImage(1),
				DYING_ANIM_FRAME_DURATION);
		animations.put("pacman_dying", dyingAnim);
	}

	public Image getImage(String imgName, Direction direction) {
		return images.get(imgName + "_" + direction);
	}

	public Animation getAnim(String animName) {
		return animations.get(animName);
	}

	public Animation getAnim(String animName, Direction direction) {
		return getAnim(animName + "_" + direction);
	}

	public Font getFont(String fontName) {
		return fonts.get(fontName);
	}

	public Maze getMaze(String mazeName) {
		// Each call builds a new Maze from the stored level.
		return new Maze(mazeLevels.get(mazeName));
	}

}
