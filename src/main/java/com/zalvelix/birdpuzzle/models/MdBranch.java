/*
 * Plain data for a shop branch item and its status.
 */
package com.zalvelix.birdpuzzle.models;

public class MdBranch {
    public int id;
    public int branch;
    public int type;
    public int status;
}
