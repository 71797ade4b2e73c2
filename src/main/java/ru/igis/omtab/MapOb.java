/*
 * Base map object with a fixed name and position. A plain MapOb is its own marker, so its own
 * colors and attributes are what a writer reads. Subclasses can return a separate graphic instead.
 */
package ru.igis.omtab;

import com.bbn.openmap.omGraphics.OMGraphic;

/**
 * Map object: a named graphic at a latitude and longitude in degrees.
 */
public class MapOb extends OMGraphic
{
    private final String name;
    private final float latitude;
    private final float longitude;

    public MapOb(String name, float latitude, float longitude)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName()
    {
        return name;
    }

    public float getLatitude()
    {
        return latitude;
    }

    public float getLongitude()
    {
        return longitude;
    }

    /**
     * The graphic that draws this map object on the map, with its line and fill colors.
     */
    public OMGraphic getLocationMarker()
    {
        // Link and OMTCircle override this to return a separate graphic, so their colors must be
        // set on the result of this call, not on the object.
        return this;
    }
}
