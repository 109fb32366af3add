package be.lanlelio.ui;

import be.lanlelio.model.Direction;

import java.awt.Point;
import java.util.EnumMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.util.pathfinding.Mover;

/**
 * Position, movement and animation state for one on-screen entity. Implements Slick's pathfinding
 * Mover so it can be passed to the path finder.
 */
public class Sprite implements Mover {

	private static final Logger logger = Logger.getLogger(Sprite.class);

	private static final int OVAL_SIZE = 20;

	/** 
	 * This property stores the up/down/left/right state of this sprite at the moment.
	 */
	private Direction moveDirection;

	/** Have we already logged a message that an illegal rendering attempt has been made */
	private boolean illegalRenderingLogged;
	/** If visible or not. Elements who are invisible are not rendered*/
	private boolean visible = true;

	/**the current position Point of this Sprite*/
	private Point position;
	/**the number of pixels to move in the X axis*/
	private int dx;
	/** the number of pixels to move in the Y axis*/
	private int dy;
	/**
	 * Pixels moved per update call, scaled by dx and dy.
	 */
	private float moveSpeed = 1f;
	/** All colors are normally rendered. By setting this Color we can filter how our sprite is being rendered*/
	private Color filter = Color.white;

	/** The body animations of this sprite, one per direction*/
	private final Map<Direction, Animation> bodyAnims;
	/**
	 * One animation per direction. Ghosts use these when only their eyes are shown.
	 */
	private final Map<Direction, Animation> eyeAnims;
	private Animation dyingAnim;
	private Animation scaredAnim;

	/** this is the Animation currently being shown*/
	private Animation anim;

	/**
	 * A constructor which sets the position of this Sprite to (x,y)
	 */
	public Sprite(final int x, final int y) {
		this.position = new Point(x, y);
		this.bodyAnims = new EnumMap<>(Direction.class);
		this.eyeAnims = new EnumMap<>(Direction.class);
	}

	/**
	 * Constructor which takes an animation and creates a sprite representing this animation.
	 * The position is set to the origin by default.
	 * @param anim the animation representing this Sprite
	 */
	public Sprite(final Animation anim) {
		this(0, 0);
		this.anim = anim;
	}

	/**
	 * Creates a new still Animation (consisting of one frame) from this Sprite
	 * @param img this Sprite's Image representation
	 */
	public Sprite(final Image img) {
		this(0, 0);
		if (img != null) {
			// One frame that lasts 1 ms, with auto update off. A null image leaves anim null, so
			// the yellow placeholder is drawn.
			this.anim = new Animation(false);
			anim.addFrame(img, 1);
		}
	}

	/**
	 * Moving an object means changing its position.
	 * @param elapsedTime the time that has elapsed since the last update call
	 */
	public void update(final long elapsedTime) {

		if (anim != null) {
			// The animation is advanced here, because animations made with autoUpdate false do not
			// advance by themselves.
			anim.update(elapsedTime);
		}
		// The speed is rounded to whole pixels before the direction is applied, so a step is as long
		// both ways: at speed 1.5 a sprite moves 2 px east or west. Movement per call does not
		// depend on elapsedTime.
		this.position.x += dx * Math.round(moveSpeed);
		this.position.y += dy * Math.round(moveSpeed);
	}

	/**
	 * Reset the state of this sprite.
	 * Put back in looking North
	 */
	public void reset() {
		// Both calls replace anim, so the body animation set last is the one shown. Both maps need
		// a NORTH entry, or this throws.
		lookAt(Direction.NORTH);
		faceBody(Direction.NORTH);
	}

	/**
	 * Render this Sprite to the screen
	 * @param g
	 */
	public void render(final Graphics g) {
		// An invisible sprite draws nothing. Any problem with the animation draws a yellow
		// placeholder in its place.
		if (visible && canRenderAnim(g)) {
			anim.draw(position.x, position.y, filter);
		}
	}

	/**
	 * Check to see if the center of another sprite lies within the bounding
	 * rectangle of this sprite.
	 * 
	 * @param otherSprite another sprite to check collision with 
	 * @return true if the sprites are intersecting. false otherwise
	 */
	public boolean isCollidingWith(final Sprite otherSprite) {
		int centerX = otherSprite.getCenter().x;
		int centerY = otherSprite.getCenter().y;

		return isCollidingWith(centerX, centerY);
	}

	public boolean isCollidingWith(int x, int y) {
		float boundingX = position.x + getWidth();
		float boundingY = position.y + getHeight();
		// The test includes both edges, so a sprite w px wide covers w + 1 columns.
		return x >= position.x && (x <= (boundingX))
				&& y >= position.y && (y <= (boundingY));
	}

	/**
	 * Verify if an animation is suitable for rendering to the screen
	 * If the animation is missing or has no images it cannot be
	 * painted.
	 */
	boolean canRenderAnim(final Graphics g) {
		if (anim == null) {
			renderYellowOval(g);
			logIllegalRendering("tried to paint a Null Animation, indicated on the screen by a yellow filled circle.");
			return false;
		} else if (anim.getFrameCount() > 0) {
			Image img = anim.getCurrentFrame();
			if (img == null) {
				renderYellowOval(g);
				logIllegalRendering("Empty Image paint attempt");
				return false;
			}
		} else {
			renderYellowOval(g);
			logIllegalRendering("anim contains no images");
			return false;
		}
		return true;
	}

	private void renderYellowOval(final Graphics g) {
		Color originalColor = g.getColor();
		g.setColor(Color.yellow);
		g.fillOval(position.x, position.y, OVAL_SIZE, OVAL_SIZE);
		g.setColor(originalColor);
	}

	private void logIllegalRendering(final String errMessage) {
		// Only the first bad render of each sprite is logged.
		if (this.illegalRenderingLogged) {
			// do not flood the log
			return;
		}
		logger.warn(errMessage);
		this.illegalRenderingLogged = true;
	}

	public void addBodyAnim(Animation bodyAnim, Direction direction) {
		this.bodyAnims.put(direction, bodyAnim);
	}

	public void addEyeAnim(Animation eyeAnim, Direction direction) {
		this.eyeAnims.put(direction, eyeAnim);
	}

	public void setDyingAnim(Animation dyingAnim) {
		this.dyingAnim = dyingAnim;
		// Non-looping, so the animation stops after its last frame. isDyingAnimComplete depends on
		// this.
		dyingAnim.setLooping(false);
	}

	public void setScaredAnim(Animation scaredAnim) {
		this.scaredAnim = scaredAnim;
	}

	public void setLocation(int x, int y) {
		position.setLocation(x, y);
	}

	public void setX(int x) {
		this.setLocation(x, position.y);
	}

	public void setY(int y) {
		this.setLocation(position.x, y);
	}

	public void startMoving(Direction direction) {
		moveDirection = direction;
		// Sets a unit step. STILL keeps moveDirection as STILL but zeroes dx and dy. Any other
		// value throws.
		switch (direction) {
		case NORTH:
			dx = 0;
			dy = -1;
			break;
		case EAST:
			dx = 1;
			dy = 0;
			break;
		case SOUTH:
			dx = 0;
			dy = 1;
			break;
		case WEST:
			dx = -1;
			dy = 0;
			break;
		case STILL:
			stopMoving();
			break;
		default:
			throw new IllegalArgumentException("Can't move to direction " + direction);
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void enableFilter(Color filter) {
		this.filter = filter;
	}

	public void disableFilter() {
		this.filter = Color.white;
	}

	public int getX() {
		return position.x;
	}

	public int getY() {
		return position.y;
	}

	/**
	 * @return true if this Sprite is/was moving to the Left or Right
	 */
	public boolean isMovingHorizontally() {
		return Direction.isHorizontal(moveDirection);
	}

	/**
	 * @return true if this Sprite is/was moving Up or Down
	 */
	public boolean isMovingVertically() {
		return Direction.isVertical(moveDirection);
	}

	/**
	 * Retrieve the height of the image represented by this Sprite.
	 * @return int the Image height
	 */
	public int getHeight() {
		// Without an animation, the size of the 20 px placeholder oval is used, so collision and
		// centre still work.
		return (anim == null) ? OVAL_SIZE : anim.getCurrentFrame().getHeight();
	}

	/**
	 * Retrieve the width of the image represented by this Sprite.
	 * @return int the Image width
	 */
	public int getWidth() {
		return (anim == null) ? OVAL_SIZE : anim.getCurrentFrame().getWidth();
	}

	public boolean contains(int x, int y) {
		float boundingX = position.x + getWidth();
		float boundingY = position.y + getHeight();
		return x >= position.x && (x <= (boundingX))
				&& y >= position.y && (y <= (boundingY));
	}

	/**
	 * Retrieve the current visibility value of this Sprite.
	 * @return true the current visibility of this Sprite is visible. false otherwise.
	 */
	public boolean isVisible() {
		return visible;
	}

	public Point getCenter() {
		return new Point(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	public boolean canFaceTo(Direction direction) {
		return bodyAnims.containsKey(direction);
	}

	public void faceBody(final Direction direction) {
		if (bodyAnims.containsKey(direction)) {
			this.anim = bodyAnims.get(direction);
		} else {
			throw new IllegalArgumentException("Can't face body to " + direction);
		}
	}

	public void lookAt(final Direction direction) {
		// STILL leaves the current animation unchanged.
		if (direction == Direction.STILL) {
			return;
		}
		if (eyeAnims.containsKey(direction)) {
			this.anim = eyeAnims.get(direction);
		} else {
			throw new IllegalArgumentException("Can't look at " + direction);
		}
	}

	public void changeAnim(final String animType) {
		// setDyingAnim must have been called first. The dying animation is restarted only once it
		// has finished, so repeated calls don't rewind it mid-play.
		if (animType.equalsIgnoreCase("dying")) {
			if (dyingAnim.isStopped()) {
				dyingAnim.restart();
			}
			anim = dyingAnim;
		} else
			if (animType.equalsIgnoreCase("scared")) {
				anim = scaredAnim;
			}
		// An unknown animType still starts the current animation.
		anim.start();
	}

	/**
	 * Stop the movement of this Sprite.  This does NOT stop the animation of the Sprite.
	 */
	public void stopMoving() {
		this.dx = 0;
		this.dy = 0;
	}

	/**
	 * Sets the speed at which this Sprite will move. A speed of zero will cause
	 * the Sprite to not move.
	 * @param speed the new speed at which this Sprite will move
	 */
	public void setMoveSpeed(float speed) {
		this.moveSpeed = speed;
	}

	public boolean isDyingAnimComplete() {
		return dyingAnim.isStopped();
	}

	public boolean isMoving() {
		return dx != 0 || dy != 0;
	}
}
