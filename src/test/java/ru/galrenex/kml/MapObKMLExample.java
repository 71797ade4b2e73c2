/*
 * Builds one map object of each kind the KML writer handles, colors each one through its marker,
 * and puts them all in one graphic list. It then prints MapObKML's styles and placemarks wrapped
 * in a single KML document. The styles must sit in that same document because the placemarks refer
 * to them by id. The hand-written "point" style supplies the id passed to mapObStyles as the
 * fallback.
 */
package ru.galrenex.kml;

import com.bbn.openmap.omGraphics.OMGraphicList;

import edu.stanford.smi.protege.model.Instance;

import java.awt.Color;

import ru.igis.omtab.Link;
import ru.igis.omtab.NavOb;
import ru.igis.omtab.OMTCircle;
import ru.igis.omtab.OMTPoly;

/**
 * Prints a whole KML document for a ship, a route, a zone and an area.
 */
public class MapObKMLExample
{
    public static void main(String[] args)
    {
        Instance ship = new Instance();
        ship.setOwnSlotValue("url", "file:ship.png");
        // Course 90 becomes the icon heading, and the url slot value with its file: prefix
        // dropped, ship.png, becomes the icon href.
        NavOb navOb = new NavOb("Ship", 59.93f, 30.31f, 90, ship);
        navOb.putAttribute("description", "Ship bound east");

        Link route = new Link("Route", 59.93f, 30.31f, 59.90f, 30.50f);
        route.getLocationMarker().setLineColor(Color.red);

        OMTCircle zone = new OMTCircle("Zone", 59.95f, 30.20f, 0.05f);
        // Alpha 128 on pure blue gives the KML color 80ff0000, since colors are written as alpha,
        // blue, green, red.
        zone.getLocationMarker().setFillColor(new Color(0, 0, 255, 128));

        OMTPoly area = new OMTPoly("Area", 59.88f, 30.40f,
                                   new float[] {59.87f, 30.38f, 59.89f, 30.38f, 59.88f, 30.42f});
        area.getLocationMarker().setFillColor(new Color(0, 255, 0, 128));

        OMGraphicList list = new OMGraphicList();
        list.add(navOb);
        list.add(route);
        list.add(zone);
        list.add(area);

        // The polygon's anchor-point placemark is styled with this id, as the tests show.
        String styles = MapObKML.mapObStyles(list, "point");
        String features = MapObKML.mapObFeatures(list);
        System.out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n"
                + "<Style id=\"point\"><IconStyle><Icon><href>point.png</href></Icon></IconStyle></Style>\n"
                + styles + "\n" + features + "\n</Document></kml>");
    }
}
