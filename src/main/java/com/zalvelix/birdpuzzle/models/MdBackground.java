/*
 * Plain data for a shop background item and its status.
 */
package com.zalvelix.birdpuzzle.models;

public class MdBackground {
    public int id;
    public int background;
    public int type;
    public int status;
}
