// Stand-in for OpenMap's ProjMath, which no reachable registry serves.
package com.bbn.openmap.proj;

public class ProjMath
{
    public static float degToRad(float deg)
    {
        return (float) Math.toRadians(deg);
    }

    public static float radToDeg(float rad)
    {
        return (float) Math.toDegrees(rad);
    }
}
