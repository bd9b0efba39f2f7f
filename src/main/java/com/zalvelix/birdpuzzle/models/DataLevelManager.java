/*
 * Generates a random bird puzzle level. It picks 9 or 11 branches and creates four birds of each
 * type, enough to fill all but two branches. It then deals them at random into positions 1-4 on
 * branches 1 to numBranch-2, leaving the last two branches with no pieces.
 */
package com.zalvelix.birdpuzzle.models;

import java.util.ArrayList;

public class DataLevelManager {

    private MdBirdLevel mGameLevel = new MdBirdLevel();
    public MdBirdLevel GenerateNewLevel(int level){
        mGameLevel = new MdBirdLevel();
        ArrayList<MdBird> mBirdSource = new ArrayList<>();
        int numBranch;
        // The cast gives 1-10, so 6-10 (about half the time) chooses 9 branches.
        if((int)(Math.random() * 10 + 1) > 5){
            numBranch = 9;
        } else {
            numBranch = 11;
        }

        mGameLevel.max = 4;
        mGameLevel.branch = numBranch;
        int max = 1;
        //Create the source list of birds for the upcoming level
        for(int i=0; i < 4*(numBranch-2); i++){
            if(max > 4) max = 1;
            MdBird mBird = new MdBird();
            mBird.id = i + 1;
            mBird.type = i/4 + 1;
            mBird.possition = max;
            mBirdSource.add(mBird);
            ++max;
        }

        for(int i=1;i<=numBranch-2; i++){
            for(int j=0; j < 4; j++){
                // The draw is made without replacement from a shrinking source, so each bird is
                // placed once and the source is empty after the loops.
                MdBird birdObj = mBirdSource.get((int) (Math.random() * mBirdSource.size()));
                birdObj.branch = i;
                birdObj.possition = j + 1;
                MdBird mItemNew = new MdBird();
                mItemNew.branch = birdObj.branch;
                mItemNew.id = birdObj.id;
                mItemNew.possition = birdObj.possition;
                mItemNew.type = birdObj.type;
                mGameLevel.pieces.add(mItemNew);
                //remove the randomly picked bird from the source
                mBirdSource.remove(birdObj);
            }
        }

        return mGameLevel;
    }
}
