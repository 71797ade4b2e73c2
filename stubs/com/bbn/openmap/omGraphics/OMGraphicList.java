// Stand-in for OpenMap's OMGraphicList, which no reachable registry serves.
package com.bbn.openmap.omGraphics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This list is not itself an OMGraphic, unlike OpenMap's.
 */
public class OMGraphicList
{
    private final List<OMGraphic> graphics = new ArrayList<OMGraphic>();

    public void add(OMGraphic graphic)
    {
        graphics.add(graphic);
    }

    public Iterator<OMGraphic> iterator()
    {
        return graphics.iterator();
    }
}
