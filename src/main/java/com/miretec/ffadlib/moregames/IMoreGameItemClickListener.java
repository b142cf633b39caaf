/*
 * Callback that receives the tapped more-games entry as its data object.
 */
package com.miretec.ffadlib.moregames;

public interface IMoreGameItemClickListener
{
    public void onItemClicked(MoreGameData data);
}
