/*
 * Holds shop state: the selected branch and background ids, plus lists of branch, background, bird
 * and skin items. Each update method scans its list for the first item matching the key, sets the
 * value on that item and stops.
 */
package com.zalvelix.birdpuzzle.models;

import java.util.ArrayList;

public class MdShopData {

    public int branchid = 1;
    public ArrayList<MdBranch> itembranches = new ArrayList<>();

    public int backgroundid = 1;
    public ArrayList<MdBackground> itembackgrounds = new ArrayList<>();

    public ArrayList<MdBird> itembirds = new ArrayList<>();
    public ArrayList<MdBirdSkin> birdskins = new ArrayList<>();

    /**
     * Returns true whether or not a match was found; only the first item whose branch equals the
     * argument is changed.
     */
    public boolean updateStatusBranch(int branch, int status){
        for(MdBranch item: itembranches){
            if(item.branch == branch){
                item.status = status;
                return true;
            }
        }
        return true;
    }

    public boolean updateStatusBackground(int background, int status){
        for(MdBackground item: itembackgrounds){
            if(item.background == background){
                item.status = status;
                return true;
            }
        }
        return true;
    }

    public  boolean updateStatusBird(int skinid, int status){
        for(MdBird item: itembirds){
            if(item.skinid == skinid){
                item.status = status;
                return true;
            }
        }
        return true;
    }

    /**
     * Matches on type and overwrites that entry's skinid. If no entry has that type, none is
     * added, and true is still returned.
     */
    public  boolean updateBirdSkin(int type, int skinid){
        for(MdBirdSkin item: birdskins){
            if(item.type == type){
                item.skinid = skinid;
                return true;
            }
        }
        return true;
    }
}
