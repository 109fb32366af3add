/*
 * Draws one frame of the game screen and passes the pause flag through to the game container.
 * render paints the maze, then the remaining lives as Pac-Man icons under the board, then the
 * game's entities, then status text to the right of the maze, ghost descriptions below the board
 * and at most one prompt. loadResources must run before render, because renderLives sizes and
 * draws pacmanImg.
 */
package be.lanlelio.ui;

import be.lanlelio.model.Cage;
import be.lanlelio.model.Direction;
import be.lanlelio.model.PacmanGame;
import be.lanlelio.model.entity.Ghost;
import be.lanlelio.res.ResourceManager;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SpriteSheet;

public class GameUI {

	private static final int PACMAN_LIVES_HOR_OFFSET = 10;
	private static final int PACMAN_LIVES_VER_BOARD_OFFSET = 10;
	private final MazeRenderer mazeRenderer;
	private final GameContainer gameContainer;
	private final PacmanGame game;
	private Image pacmanImg;

	public GameUI(final GameContainer gameContainer, final PacmanGame game) {
		super();
		this.gameContainer = gameContainer;
		this.game = game;
		this.mazeRenderer = new MazeRenderer(game.getMaze());
	}

	public void loadResources(final ResourceManager resources) {
		SpriteSheet pacmanSheet = resources.getSpriteSheet("pacman",
				Direction.EAST);
		// The lives icon is the first tile, column 0 and row 0, of the east-facing Pac-Man sheet.
		pacmanImg = pacmanSheet.getSubImage(0, 0);

	}

	public void render(Graphics g) {
		mazeRenderer.render(g);
		renderLives(g);
		game.renderEntities(g);

		int textX = mazeRenderer.getWidth() + PACMAN_LIVES_HOR_OFFSET;
		// Each status line adds 15 before it is drawn, so the nine lines sit at y = 20, 35, 50 and
		// so on down to 140, all at x = maze width + 10.
		int textY = 5;

		String gameOverText = "Game over:" + game.isGameOver();
		textY += 15;
		g.drawString(gameOverText, textX, textY);

		String pacmanDyingText = "Pac man dying:" + game.isPacmanDying();
		textY += 15;
		g.drawString(pacmanDyingText, textX, textY);

		String pacmanDeadText = "Pac man dead:" + game.isPacmanDead();
		textY += 15;
		g.drawString(pacmanDeadText, textX, textY);

		String pacmanSpeedText = "Pac man speed:" + game.getPacmanSpeed();
		textY += 15;
		g.drawString(pacmanSpeedText, textX, textY);
		
		String levelText = "Level:" + game.getCurrentLevel();
		textY += 15;
		g.drawString(levelText, textX, textY);

		String gameStateText = "Game state:" + game.getCurrentState();
		textY += 15;
		g.drawString(gameStateText, textX, textY);

		String scoreText = "score:" + game.getScore();
		textY += 15;
		g.drawString(scoreText, textX, textY);

		String cageText = "Cage:" + game.getMaze().countGhostsInCage();
		textY += 15;
		g.drawString(cageText, textX, textY);

		String releaseTimerText = "Release Timer:"
				+ game.getMaze().getGhostReleaseCounter() + "/"
				+ Cage.TRAP_TIME;
		textY += 15;
		g.drawString(releaseTimerText, textX, textY);

		// render ghost info	
		int ghostY = mazeRenderer.getHeight() + 30;
		// Ghost lines start at maze height + 45 and step 15 down at x = 10, in the order getGhosts
		// returns them.
		for (Ghost ghost : game.getGhosts()) {
			String ghostText = ghost.toString();
			ghostY += 15;
			g.drawString(ghostText, 10, ghostY);
		}

		// Only one prompt is drawn: waiting to start wins over level complete, which wins over a
		// dead Pac-Man.
		if (game.isWaitingToStart()) {
			g.drawString("Press any key to start", 50, 50);
		}else
			if (game.isLevelComplete()) {
				
				g.drawString("Level complete, press space to continue", 50, 50);
			}else
				if (game.isPacmanDead()) {
					g.drawString("Pacman is dead, press space to continue", 50,
							50);
		}
	}

	private void renderLives(Graphics g) {
		int startY = mazeRenderer.getHeight();
		for (int life = 0; life < game.getLives(); life++) {
			// Icons sit one image width apart, so with the 22-pixel tiles the resource manager
			// cuts, three lives land at x = 10, 32 and 54, all at maze height + 10.
			int imgX = life * pacmanImg.getWidth() + PACMAN_LIVES_HOR_OFFSET;
			g.drawImage(pacmanImg, imgX, startY + PACMAN_LIVES_VER_BOARD_OFFSET);
		}
	}

	public boolean isPaused() {
		return gameContainer.isPaused();
	}

	public void setPaused(boolean pause) {
		gameContainer.setPaused(pause);
	}
}
