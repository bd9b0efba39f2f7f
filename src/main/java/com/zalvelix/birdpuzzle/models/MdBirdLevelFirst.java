/*
 * Pairs a type with a level number, both set at construction.
 */
package com.zalvelix.birdpuzzle.models;

public class MdBirdLevelFirst {
    public int type;
    public int level;

    public MdBirdLevelFirst(int type, int level) {
        this.type = type;
        this.level = level;
    }
}
