package be.lanlelio.model.entity;

import be.lanlelio.model.Direction;

import org.newdawn.slick.Graphics;

/**
 * Something in the game that is updated, drawn and can collide with other entities.
 */
public interface Entity {

    void reset();

    void update(int delta);

    void render(Graphics g);

    void onCollision(Entity otherEntity);

    boolean isCollidingWith(Entity otherEntity);

    void move(Direction direction);

    void face(Direction direction);

    boolean isFacing(Direction direction);

    int getCenterX();

    int getCenterY();
}
