// Stand-in for OpenMap's OMLine, which no reachable registry serves.
package com.bbn.openmap.omGraphics;

public class OMLine extends OMGraphic
{
    private final float[] ll;

    /** The ends are in degrees. */
    public OMLine(float lat1, float lon1, float lat2, float lon2)
    {
        ll = new float[] {lat1, lon1, lat2, lon2};
    }

    public float[] getLL()
    {
        return ll;
    }
}
