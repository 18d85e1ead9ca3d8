package com.galsavan.birdhunt.engine;

/**
 * A rectangle in world units, given by its centre (x, y) and its size.
 */
public class Box {
    /**
     * Edges lie half the size from the centre: left is x - width / 2.
     */
    public float x;
    public float y;
    public float width;
    public float height;

    public Box() {
    }

    public Box(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
