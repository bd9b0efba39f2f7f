/*
 * Generated level: branch count, per-branch capacity, and the placed birds.
 */
package com.zalvelix.birdpuzzle.models;

import java.util.ArrayList;

public class MdBirdLevel {
    public int branch = 0;
    public int max = 0;
    public ArrayList<MdBird> pieces = new ArrayList<>();
}
