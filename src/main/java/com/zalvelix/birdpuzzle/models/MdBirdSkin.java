/*
 * Maps a bird type to the skin id chosen for it.
 */
package com.zalvelix.birdpuzzle.models;

public class MdBirdSkin {
    public int skinid;
    public int type;
}
