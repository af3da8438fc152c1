/*
 * Sticker list entry whose list id is its resource id, carrying optional id, style and scene tags.
 */
package com.lanvevo.model.res.collage;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseInfo;

public class TTieZhiListInfo extends BaseInfo implements Cloneable {
    public boolean isNew = false;

    public List<Integer> ids;
    public ArrayList<Tiezhistyle> styles;
    public ArrayList<TiezhiScene> scenes;

    public TTieZhiListInfo() {

    }

    /**
     * Style tags with ids in the 100s; NotStyle takes 100 while the named styles run from 101 to
     * 107.
     */
    public enum Tiezhistyle {
        Lovely(101),
        Fashion(102),
        Retro(103),
        Funny(104),
        SmallFresh(105),
        Animation(106),
        Realism(107),
        NotStyle(100),
        ;

        public int id;

        Tiezhistyle(int id) {
            this.id = id;
        }
    }

    /**
     * Scene tags with ids in the 200s; NotScene takes 200 while the named scenes run from 201 to
     * 209.
     */
    public enum TiezhiScene {
        Party(201),
        Travel(202),
        Selfie(203),
        Food(204),
        Pets(205),
        Plants(206),
        Festival(207),
        Weather(208),
        Sport(209),
        NotScene(200),
        ;

        public int id;

        TiezhiScene(int id) {
            this.id = id;
        }
    }

    @Override
    public String getTypeListId() {
        return resId;
    }
}
