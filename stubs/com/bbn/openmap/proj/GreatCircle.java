// Stand-in for OpenMap's GreatCircle, which no reachable registry serves.
package com.bbn.openmap.proj;

public class GreatCircle
{
    /**
     * Writes n points on the circle at angular distance c around (phi1, lambda0), then the first
     * point again to close the ring, as latitude, longitude pairs in radians.
     */
    public static void earth_circle(float phi1, float lambda0, float c, int n, float[] ret_val)
    {
        for (int i = 0; i <= n; i++)
        {
            double az = 2 * Math.PI * i / n;
            double lat = Math.asin(Math.sin(phi1) * Math.cos(c)
                                   + Math.cos(phi1) * Math.sin(c) * Math.cos(az));
            double lon = lambda0 + Math.atan2(Math.sin(az) * Math.sin(c) * Math.cos(phi1),
                                              Math.cos(c) - Math.sin(phi1) * Math.sin(lat));
            ret_val[2*i] = (float) lat;
            ret_val[2*i + 1] = (float) lon;
        }
    }
}
