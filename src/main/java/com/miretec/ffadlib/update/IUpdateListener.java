/*
 * Callback with no arguments, fired when an update step finishes.
 */
package com.miretec.ffadlib.update;

public interface IUpdateListener
{
    public void onUpdateEnd();
}
