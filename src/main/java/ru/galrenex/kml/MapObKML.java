/*
 * Turns a list of map objects into KML text in two passes. mapObStyles emits Style elements and
 * records the aabbggrr marker for each color it sees in the static lineColors and fillColors maps.
 * mapObFeatures then emits Placemarks whose styleUrl points back to those ids. mapObStyles must
 * run first, because the init methods for circles, polygons and links read those maps, and the
 * maps stay null until it has been called. Navigation objects become one point Placemark styled by
 * their own name, circles and polygons become a point plus a polygon Placemark, and links become a
 * LineString.
 */
package ru.galrenex.kml;

import com.bbn.openmap.LatLonPoint;
import com.bbn.openmap.omGraphics.OMCircle;
import com.bbn.openmap.omGraphics.OMGraphic;
import com.bbn.openmap.omGraphics.OMGraphicList;
import com.bbn.openmap.omGraphics.OMLine;
import com.bbn.openmap.proj.GreatCircle;
import com.bbn.openmap.proj.ProjMath;

import edu.stanford.smi.protege.model.ModelUtilities;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.igis.omtab.Link;
import ru.igis.omtab.MapOb;
import ru.igis.omtab.NavOb;
import ru.igis.omtab.OMTCircle;
import ru.igis.omtab.OMTPoly;

/**
 * KML representation of a MapOb.
 */
public class MapObKML
{
    /**
     * Prefixes that are joined with a color marker to form style ids, so the fill style for opaque
     * red is FillColorff0000ff.
     */
    private static String FILL_COLOR = "FillColor";
    private static String LINE_COLOR = "LineColor";
    
    /**
     * Per-feature values, escaped where they come from names or descriptions, set by an init
     * overload and read by the kml overload for the same type.
     */
    private String name;
    private String description;
    private String pointCoordinates;
    private String shapeCoordinates;
    
    /**
     * Full style id, prefix plus marker, referenced by polygon and line Placemarks; it stays unset
     * for navigation objects.
     */
    private String color_marker; 
    
    /**
     * Number of segments in a circle outline; the coordinate buffer built from it holds 2*numVerts
     * + 2 floats.
     */
    private static int numVerts = 32;
    /**
     * Style id given to mapObStyles and used as the styleUrl of the point Placemark for circles
     * and polygons; no Style for this id is produced in this class.
     */
    private static String point_icon;
    
    private static boolean debug = false;
    /**
     * Color-to-marker caches rebuilt by each mapObStyles call and read later by init, so the
     * marker a feature uses for a color matches the one in the styles.
     */
    private static Map<Color, String> lineColors;
    private static Map<Color, String> fillColors;

    /**
     * Generate KML style definitions for MapObs.
     */
    public static String mapObStyles(OMGraphicList mapobs,
                                     String point_icon)
    {
        String kml = "";
        // A null list returns before point_icon and the maps are replaced, so the state from the
        // previous call stays in place.
        if (mapobs == null)
            return kml;
        MapObKML.point_icon = point_icon;
        // Fresh maps for each call; getColorMarker fills them as the styles are generated.
        lineColors = new HashMap<Color, String>();
        fillColors = new HashMap<Color, String>();
        for (Iterator iter = mapobs.iterator(); iter.hasNext();)
        {
            MapOb mo = (MapOb) iter.next();
            // Objects of any other MapOb type add no style, and an element that is not a MapOb
            // fails the cast above.
            if (mo instanceof NavOb)
                kml += getIconStyle((NavOb) mo);
            else if (mo instanceof Link)
                kml += getLineStyle(mo, lineColors);
            else if (mo instanceof OMTPoly)
                kml += getPolyStyle(mo, fillColors);
            else if (mo instanceof OMTCircle)
                kml += getPolyStyle(mo, fillColors);
        }
        if (debug)
            System.out.println(kml);
        return kml;
    }

    /**
     * Generate KML feature definitions for MapObs.
     */
    public static String mapObFeatures(OMGraphicList mapobs)
    {
        String kml = "";
        if (mapobs == null)
            return kml;
        for (Iterator iter = mapobs.iterator(); iter.hasNext();)
        {
            MapOb mo = (MapOb) iter.next();
            // A new instance per object keeps one feature's fields from carrying over into the
            // next.
            MapObKML mok = new MapObKML();
            kml += mok.getKml(mo);
        }
        if (debug)
            System.out.println(kml);
        return kml;
    }
    
    /**
     * Generate KML line style from the line color of a MapOb.
     */
    public static String getLineStyle(MapOb mo, Map<Color, String> lineColors)
    {
        OMGraphic lm = mo.getLocationMarker();
        Color color = lm.getLineColor();
        // Because the map returns the cached marker, links of the same color get the same style id
        // text.
        String color_marker = getColorMarker(color, lineColors);
        
        return "<Style id=\"" + LINE_COLOR + color_marker + "\">" +
                    "<LineStyle><color>" + color_marker + "</color></LineStyle>" +
                    "</Style>" ;
    }

    /**
     * Generate KML polygon style from the fill color of a MapOb.
     */
    public static String getPolyStyle(MapOb mo, Map<Color, String> fillColors)
    {
        OMGraphic lm = mo.getLocationMarker();
        // Circles and polygons both use the fill color, so their polygon Placemarks resolve
        // through a FillColor id.
        Color color = lm.getFillColor();
        String color_marker = getColorMarker(color, fillColors);
        
        return "<Style id=\"" + FILL_COLOR + color_marker + "\">" +
                    "<PolyStyle><color>" + color_marker + "</color></PolyStyle>" +
                    "</Style>" ;
    }
    
    
    
    /**
     * Get KML color marker (aabbggrr) for a Color.
     */
    public static String getColorMarker(Color c, Map<Color, String> colors)
    {
        String cm = colors.get(c);
        // Colors are compared with Color.equals, so equal RGBA values share one cached marker.
        if (cm == null)
        {
            // KML orders the channels alpha, blue, green, red; for example, new Color(0x12, 0x34,
            // 0x56, 0x80) gives 80563412.
            cm = String.format("%02x%02x%02x%02x", 
                                c.getAlpha(), c.getBlue(), c.getGreen(), c.getRed());
            colors.put(c, cm);
        }
        return cm;
    }
    

    /**
     * Generate KML style for NavOb icon.
     * KML <ns>:<tag> <type>
     * Style id="..." IconStyle:
     *   heading float
     *   scale float
     *   Icon:
     *      href anyUri
     * @param no NavOb object
     * @return KML string with icon style for this NavOb
     */
    public static String getIconStyle(NavOb no)
    {
        String name = escape(no.getName());
        // The course is written as the KML heading, as an integer and unconverted.
        int heading = no.getCourse();
        
        // The scale attribute is copied as text, and an absent attribute means 1.
        String scale = (String) no.getAttribute("scale");
        if (scale == null)
            scale = "1";
        
        // The icon location comes from the Protégé instance's own slot named url; a null value
        // would throw at startsWith below.
        String url = (String) ModelUtilities.getOwnSlotValue(no.getInstance(), "url");
        
        // Only the scheme is stripped, so file:/icons/ship.png becomes /icons/ship.png.
        if (url.startsWith("file:"))
            url = url.substring(5);
        
        // The style id is the escaped name, the same text kml(NavOb) writes after # in styleUrl,
        // and that shared text is what links the two.
        String kml = "<Style id=\"" + name + "\">"
                   + "<IconStyle>"
                   + "<heading>";
            // 1
            kml += heading;
            kml += "</heading>"
                + "<scale>";
            // 2
            kml += scale;
            kml += "</scale>"
                + "<Icon>"
                + "<href>";
            // 3
            kml += escape(url);
            kml += "</href>"
                + "</Icon>"
                + "</IconStyle>"
                + "</Style>";
        return kml;
    }

    /**
     * Generate KML for a MapOb.
     * 
     * KML Placemarks:
     * 
     *   For NavObs:
     * KML <ns>:<tag> <type>
     * Placemark:
     *   name                               string
     *   description                        string
     *   styleUrl                           anyUri
     *   Point:                                    
     *     coordinates                      [x,y,z] (no brackets)
     *     
     *  For OMTCircle, OMTPoly:
     *  Two KML placemarks - Point and Polygon, same name
     *  
     *  For Link:
     *  KML placemark
     *  
     * @param mo MapOb
     * @return KML definition for this MapOb
     */
    public String getKml(MapOb mo)
    {
        // An object of any other type yields an empty string and leaves the fields unset.
        if (mo instanceof NavOb)
        {
            init((NavOb) mo);
            return kml((NavOb) mo);
        }
        else if (mo instanceof Link)
        {
            init((Link) mo);
            return kml((Link) mo);
        }
        else if (mo instanceof OMTCircle)
        {
            init((OMTCircle) mo);
            return kml((OMTCircle) mo);
        }
        else if (mo instanceof OMTPoly)
        {
            init((OMTPoly) mo);
            return kml((OMTPoly) mo);
        }
        return "";
    }
    
    /**
     * Init KML data for NavOb.
     * @param no
     */
    private void init(NavOb no)
    {
        name = escape(no.getName());
        // KML wants lon,lat,alt, with altitude fixed at 0 here; latitude 55.7 and longitude 37.6
        // give 37.6,55.7,0.
        pointCoordinates = no.getLongitude() + "," + no.getLatitude() + ",0";
        description = getDescription(no);
    }
    
    /**
     * Init KML data for OMTCircle.
     * @param circ
     */
    private void init(OMTCircle circ)
    {
        name = escape(circ.getName());
        description = getDescription(circ);
        pointCoordinates = circ.getLongitude() + "," + circ.getLatitude() + ",0";
        
        OMCircle omc = (OMCircle) circ.getLocationMarker();
        // The marker is looked up, not computed, so mapObStyles must already have processed this
        // object; a color it never saw gives the text FillColornull.
        color_marker = FILL_COLOR + fillColors.get(omc.getFillColor());
        
        LatLonPoint center = omc.getCenter();
        float radius = omc.getRadius();
        float[] llp = new float[2*numVerts + 2];
        // earth_circle works in radians, so the center's radian fields are passed and the radius
        // is converted from degrees; llp is then read as lat,lon pairs.
        GreatCircle.earth_circle(center.radlat_, center.radlon_, ProjMath.degToRad(radius), numVerts, llp);
        
        // All numVerts + 1 pairs are written, the last repeating the first to close the ring. With
        // the default of 32, that gives 33 vertices.
        shapeCoordinates = "";
        // Each pair is swapped to lon,lat and converted to degrees, and unlike polygon vertices no
        // altitude is appended.
        for (int i = 0; i < llp.length; i += 2)
            shapeCoordinates += ProjMath.radToDeg(llp[i + 1]) + "," + ProjMath.radToDeg(llp[i]) + " ";
    }
    
    /**
     * Init KML data for OMTPoly.
     * @param poly
     */
    private void init(OMTPoly poly)
    {
        name = escape(poly.getName());
        description = getDescription(poly);
        pointCoordinates = poly.getLongitude() + "," + poly.getLatitude() + ",0";
        
        OMGraphic lm = poly.getLocationMarker();
        color_marker = FILL_COLOR + fillColors.get(lm.getFillColor());
        
        float[] llp = poly.getLLPoints();

        shapeCoordinates = "";
        // Points are read as radian lat,lon pairs, converted to degrees and swapped, so the pair
        // (π/4, π/2) gives 90.0,45.0,0.
        for (int i = 0; i < llp.length; i += 2)
            shapeCoordinates += ProjMath.radToDeg(llp[i + 1]) + "," + ProjMath.radToDeg(llp[i]) + ",0 ";
    }
    
    /**
     * Init KML data for Link.
     * @param link
     */
    private void init(Link link)
    {
        name = escape(link.getName());

        OMLine lm = (OMLine) link.getLocationMarker();
        // The id is LineColor plus the marker that getLineStyle cached for the same color.
        color_marker = LINE_COLOR + lineColors.get(lm.getLineColor());
        
        float[] ll = lm.getLL();
        // getLL holds lat1, lon1, lat2, lon2, written as is without conversion. For example,
        // [55,37,60,30] becomes "37,55,0 30,60,0". description and pointCoordinates are left unset
        // for links.
        shapeCoordinates = ll[1] + "," + ll[0] + ",0 " + ll[3] + "," + ll[2] + ",0";
    }

    private String getDescription(MapOb mo)
    {
        // When there is no description, the fully qualified runtime class name is used, and it
        // needs no escaping.
        String desc = (String) mo.getAttribute("description");
        if (desc != null)
            return escape(desc);
        else
            return mo.getClass().getName();
    }

    /**
     * Escape text for XML content and attribute values. A null gives "null", as concatenation would.
     */
    private static String escape(String text)
    {
        // The ampersand is replaced first so the & in entities added by later replacements is not
        // escaped again; for example, a<b&c becomes a&lt;b&amp;c. Quotes are escaped because names
        // also go into the id attribute.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /**
     * Generate KML for NavOb.
     * @param no
     * @return
     */
    private String kml(NavOb no)
    {
        String kml = "";
        // Builds one Point Placemark from the fields set by init(NavOb); the styleUrl reuses the
        // name so it matches the id written by getIconStyle.
        kml += "<Placemark>"
                   + "<name>";
            // 1
            kml += name;
        kml +=  "</name>"
                + "<description>";
            // 2
            kml += description;
        kml +=  "</description>"
                + "<styleUrl>#";
            // 3
            kml += name;
        kml +=  "</styleUrl>"
                + "<Point>"
                + "<coordinates>";
            // 4
            kml += pointCoordinates;
        kml +=     "</coordinates>" 
                + "</Point>"
                + "</Placemark>";
        return kml;
    }
    
    /**
     * Generate KML for OMTCircle.
     * @param circ
     * @return
     */
    private String kml(OMTCircle circ)
    {
        String kml = "";

        // Point
        kml += "<Placemark>"
                + "<name>";
        // 1
        kml += name;
        kml +=  "</name>"
                + "<description>";
        // 2
        kml += description;
        kml +=  "</description>"
                + "<styleUrl>#";
        // 3        
        kml += point_icon;
        kml +=  "</styleUrl>"
                + "<Point>"
                + "<coordinates>";
        // 4
        kml += pointCoordinates;
        kml +=     "</coordinates>" 
                + "</Point>"
                + "</Placemark>";

        // Polygon
        kml += "<Placemark>"
                   + "<name>";
            // 1
            kml += name;
        kml +=  "</name>"
                + "<styleUrl>#";
            // 2
            kml += color_marker;
        kml +=  "</styleUrl>"
                + "<Polygon>" 
                + "<tessellate>1</tessellate>"
                + "<outerBoundaryIs>"
                + "<LinearRing>"
                + "<coordinates>";
            // 3
            kml += shapeCoordinates;
        kml +=     "</coordinates>" 
                + "</LinearRing>"
                + "</outerBoundaryIs>"
                + "</Polygon>"
                + "</Placemark>";
        return kml;
    }

    /**
     * Generate KML for OMTPoly.
     * @param poly
     * @return
     */
    private String kml(OMTPoly poly)
    {
        String kml = "";
        
        // Point
        kml += "<Placemark>"
                   + "<name>";
            // 1
            kml += name;
        kml +=  "</name>"
                + "<description>";
            // 2
            kml += description;
        kml +=  "</description>"
                + "<styleUrl>#";
            // 3        
            kml += point_icon;
        kml +=  "</styleUrl>"
                + "<Point>"
                + "<coordinates>";
            // 4
            kml += pointCoordinates;
        kml +=     "</coordinates>" 
                + "</Point>"
                + "</Placemark>";
        
        // Polygon
        kml += "<Placemark>"
                   + "<name>";
            // 1
            kml += name;
        kml +=  "</name>"
                + "<styleUrl>#";
            // 2
            kml += color_marker;
        kml +=  "</styleUrl>"
                + "<Polygon>" 
                + "<tessellate>1</tessellate>"
                + "<outerBoundaryIs>"
                + "<LinearRing>"
                + "<coordinates>";
            // 3
            kml += shapeCoordinates;
        kml +=     "</coordinates>" 
                + "</LinearRing>"
                + "</outerBoundaryIs>"
                + "</Polygon>"
                + "</Placemark>";

        return kml;
    }
    
    /**
     * Generate KML for Link.
     * @param link
     * @return
     */
    private String kml(Link link)
    {
        String kml = "";
        
        // Writes one LineString through the two endpoints; links get no description and no point.
        kml += "<Placemark>"
                   + "<name>";
            // 1
            kml += name;
        kml +=  "</name>"
                + "<styleUrl>#";
            // 2
            kml += color_marker;
        kml +=  "</styleUrl>"
                + "<LineString>" 
                + "<tessellate>1</tessellate>"
                + "<coordinates>";
            // 3
            kml += shapeCoordinates;
        kml +=     "</coordinates>" 
                + "</LineString>"
                + "</Placemark>";
        
        return kml;
    }
    
    public static void setDebug(boolean debug)
    {
        // When set, the whole styles and features strings are printed to standard output after
        // they are built.
        MapObKML.debug = debug;
    }
    
    public static void setNumVerts(int numVerts)
    {
        // Applies to circles initialised afterwards, since init reads it when sizing the
        // coordinate buffer.
        MapObKML.numVerts = numVerts;
    }
}
