/*
 * Wraps a two-point OMLine as a map object whose MapOb position is the line's first end.
 * getLocationMarker hands out that line, so colors set through it go onto the line and not onto
 * the Link itself.
 */
package ru.igis.omtab;

import com.bbn.openmap.omGraphics.OMGraphic;
import com.bbn.openmap.omGraphics.OMLine;

/**
 * Map object drawn as a line between two points in degrees; it stands at the first point.
 */
public class Link extends MapOb
{
    private final OMLine line;

    public Link(String name, float lat1, float lon1, float lat2, float lon2)
    {
        super(name, lat1, lon1);
        line = new OMLine(lat1, lon1, lat2, lon2);
    }

    public OMGraphic getLocationMarker()
    {
        return line;
    }
}
