/*
 * Map object holding polygon vertices that are converted once from degrees to radians. It does not
 * override getLocationMarker, so the polygon itself is its marker and takes its fill color.
 */
package ru.igis.omtab;

import com.bbn.openmap.proj.ProjMath;

/**
 * Map object drawn as a polygon.
 */
public class OMTPoly extends MapOb
{
    private final float[] llPoints;

    /**
     * @param llDegrees vertices as latitude, longitude pairs in degrees
     */
    public OMTPoly(String name, float latitude, float longitude, float[] llDegrees)
    {
        super(name, latitude, longitude);
        llPoints = new float[llDegrees.length];
        // Each entry is converted on its own, so pairing is never checked; for example, {10, 20}
        // becomes about {0.1745, 0.3491}.
        for (int i = 0; i < llDegrees.length; i++)
            llPoints[i] = ProjMath.degToRad(llDegrees[i]);
    }

    /** Vertices as latitude, longitude pairs in radians. */
    public float[] getLLPoints()
    {
        return llPoints;
    }
}
