// Stand-in for OpenMap's OMGraphic, which no reachable registry serves.
package com.bbn.openmap.omGraphics;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is concrete and has no drawing methods, unlike OpenMap's abstract OMGraphic.
 */
public class OMGraphic
{
    private Color lineColor = Color.black;
    private Color fillColor = new Color(0, 0, 0, 0);
    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    public Color getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(Color lineColor)
    {
        this.lineColor = lineColor;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color fillColor)
    {
        this.fillColor = fillColor;
    }

    public Object getAttribute(Object key)
    {
        return attributes.get(key);
    }

    public void putAttribute(Object key, Object value)
    {
        attributes.put(key, value);
    }
}
