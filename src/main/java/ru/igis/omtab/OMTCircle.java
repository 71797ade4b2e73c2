/*
 * Map object whose marker is an OMCircle centred on the object's own position. The radius is
 * passed to OMCircle unchanged, and circle colors must be set on the result of getLocationMarker.
 */
package ru.igis.omtab;

import com.bbn.openmap.omGraphics.OMCircle;
import com.bbn.openmap.omGraphics.OMGraphic;

/**
 * Map object drawn as a circle around its own position, with a radius in degrees of arc.
 */
public class OMTCircle extends MapOb
{
    private final OMCircle circle;

    public OMTCircle(String name, float latitude, float longitude, float radius)
    {
        super(name, latitude, longitude);
        circle = new OMCircle(latitude, longitude, radius);
    }

    public OMGraphic getLocationMarker()
    {
        return circle;
    }
}
