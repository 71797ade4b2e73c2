// Stand-in for OpenMap's LatLonPoint (4.x API), which no reachable registry serves.
package com.bbn.openmap;

import com.bbn.openmap.proj.ProjMath;

public class LatLonPoint
{
    public float radlat_;
    public float radlon_;

    /**
     * Unlike OpenMap's LatLonPoint, this one neither clamps the latitude nor wraps the longitude
     * before converting.
     */
    public LatLonPoint(float lat, float lon)
    {
        radlat_ = ProjMath.degToRad(lat);
        radlon_ = ProjMath.degToRad(lon);
    }
}
