/*
 * Callback that receives the whole list of more-games entries once loading ends.
 */
package com.miretec.ffadlib.moregames;

import java.util.ArrayList;

public interface IMoreGameLoadListener
{
    public void onMoreGameLoadEnd(ArrayList<MoreGameData> gameList);
}
