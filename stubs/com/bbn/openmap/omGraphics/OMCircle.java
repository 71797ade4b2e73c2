// Stand-in for OpenMap's OMCircle, which no reachable registry serves.
package com.bbn.openmap.omGraphics;

import com.bbn.openmap.LatLonPoint;

public class OMCircle extends OMGraphic
{
    private final LatLonPoint center;
    private final float radius;

    /** The radius is in degrees of arc. */
    public OMCircle(float lat, float lon, float radius)
    {
        center = new LatLonPoint(lat, lon);
        this.radius = radius;
    }

    public LatLonPoint getCenter()
    {
        return center;
    }

    public float getRadius()
    {
        return radius;
    }
}
