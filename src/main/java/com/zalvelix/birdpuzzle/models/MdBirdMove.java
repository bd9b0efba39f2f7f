/*
 * Records one move: the bird actors moved, plus their source and destination branches.
 */
package com.zalvelix.birdpuzzle.models;

import app.shop.CharacterActor;

import java.util.ArrayList;

public class MdBirdMove {
    public ArrayList<CharacterActor> movedBird = new ArrayList<>();
    public int fromBranch = 0;
    public int toBranch = 0;
}
