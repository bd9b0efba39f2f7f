/*
 * One bird's identity, skin, type, branch placement and status.
 */
package com.zalvelix.birdpuzzle.models;

public class MdBird {
    public int id;
    public int skinid;
    public int type;
    public int branch;
    public int possition;
    public int status;
}
