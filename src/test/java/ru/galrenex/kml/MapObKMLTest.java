/*
 * Tests the KML writer MapObKML. It checks one style per map object and placemarks that point at
 * those styles. It also covers XML escaping, the cache of alpha-blue-green-red color ids, circle
 * vertex count and radius, and debug printing. MapObKML keeps its vertex count and debug flag in
 * static settings, so restore resets them and System.out after every test to keep one test from
 * leaking into the next.
 */
package ru.galrenex.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbn.openmap.omGraphics.OMGraphic;
import com.bbn.openmap.omGraphics.OMGraphicList;

import edu.stanford.smi.protege.model.Instance;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import ru.igis.omtab.Link;
import ru.igis.omtab.MapOb;
import ru.igis.omtab.NavOb;
import ru.igis.omtab.OMTCircle;
import ru.igis.omtab.OMTPoly;

public class MapObKMLTest
{
    /**
     * This is captured when the test instance is created, before any test replaces System.out, so
     * restore can put the real stream back.
     */
    private final PrintStream out = System.out;

    @After
    public void restore()
    {
        // 32 and false are the settings every test assumes on entry.
        MapObKML.setNumVerts(32);
        MapObKML.setDebug(false);
        System.setOut(out);
    }

    /**
     * Course 45 at a fixed position. The url goes into the instance's url slot, which MapObKML
     * turns into the icon href.
     */
    private static NavOb ship(String name, String url)
    {
        Instance instance = new Instance();
        instance.setOwnSlotValue("url", url);
        return new NavOb(name, 55.75f, 37.62f, 45, instance);
    }

    /**
     * The red line gives the style id LineColorff0000ff.
     */
    private static Link route()
    {
        Link link = new Link("Route", 55f, 37f, 60f, 30f);
        link.getLocationMarker().setLineColor(Color.red);
        return link;
    }

    private static OMGraphicList list(OMGraphic... graphics)
    {
        OMGraphicList list = new OMGraphicList();
        for (OMGraphic graphic : graphics)
            list.add(graphic);
        return list;
    }

    @Test
    public void stylesGiveIconLineAndPolyStyles()
    {
        NavOb ship = ship("Ship", "file:/icons/ship.png");
        ship.putAttribute("scale", "2");
        Link link = route();
        OMTPoly poly = new OMTPoly("Area", 1f, 2f, new float[] {1f, 2f, 3f, 4f});
        poly.getLocationMarker().setFillColor(new Color(0, 255, 0, 128));
        OMTCircle circle = new OMTCircle("Zone", 1f, 2f, 0.5f);
        circle.getLocationMarker().setFillColor(Color.blue);

        // Styles come in list order, one per object. The ship's icon style is keyed by its name
        // and carries its course as heading and its scale attribute. Line and fill styles get ids
        // built from the alpha, blue, green, red hex color, so red becomes ff0000ff and green with
        // alpha 128 becomes 8000ff00.
        assertEquals("<Style id=\"Ship\"><IconStyle><heading>45</heading><scale>2</scale>"
                + "<Icon><href>/icons/ship.png</href></Icon></IconStyle></Style>"
                + "<Style id=\"LineColorff0000ff\"><LineStyle><color>ff0000ff</color></LineStyle></Style>"
                + "<Style id=\"FillColor8000ff00\"><PolyStyle><color>8000ff00</color></PolyStyle></Style>"
                + "<Style id=\"FillColorffff0000\"><PolyStyle><color>ffff0000</color></PolyStyle></Style>",
                MapObKML.mapObStyles(list(ship, link, poly, circle), "point"));
    }

    @Test
    public void iconStyleWithoutScaleOrFilePrefixKeepsScaleOneAndTheUrl()
    {
        // Without a scale attribute the scale is 1, and a url without a file: prefix is used
        // unchanged.
        assertEquals("<Style id=\"Boat\"><IconStyle><heading>45</heading><scale>1</scale>"
                + "<Icon><href>icons/boat.png</href></Icon></IconStyle></Style>",
                MapObKML.mapObStyles(list(ship("Boat", "icons/boat.png")), "point"));
    }

    @Test
    public void nullListsAndUnknownMapObsGiveNothing()
    {
        // A null list gives an empty string, not an exception.
        assertEquals("", MapObKML.mapObStyles(null, "point"));
        assertEquals("", MapObKML.mapObFeatures(null));
        // A plain MapOb has no KML form, so it adds neither a style nor a placemark.
        OMGraphicList unknown = list(new MapOb("Plain", 1f, 2f));
        assertEquals("", MapObKML.mapObStyles(unknown, "point"));
        assertEquals("", MapObKML.mapObFeatures(unknown));
    }

    @Test
    public void featuresGivePlacemarksThatReferenceTheStyles()
    {
        NavOb ship = ship("Ship", "ship.png");
        ship.putAttribute("description", "Tanker");
        Link link = route();
        OMTPoly poly = new OMTPoly("Area", 10f, 20f, new float[] {10f, 20f, 11f, 20f, 10f, 21f});
        poly.getLocationMarker().setFillColor(Color.green);
        OMGraphicList list = list(ship, link, poly);
        String styles = MapObKML.mapObStyles(list, "point");

        String kml = MapObKML.mapObFeatures(list);

        // The ship's placemark uses its own icon style, and coordinates are written as longitude,
        // latitude, 0. The polygon gives two placemarks: first a point at its position, described
        // by its class name and styled with the fallback id; then the polygon itself, with
        // vertices turned back to degrees and each followed by a space.
        assertEquals("<Placemark><name>Ship</name><description>Tanker</description>"
                + "<styleUrl>#Ship</styleUrl><Point><coordinates>37.62,55.75,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Route</name><styleUrl>#LineColorff0000ff</styleUrl><LineString>"
                + "<tessellate>1</tessellate><coordinates>37.0,55.0,0 30.0,60.0,0</coordinates></LineString></Placemark>"
                + "<Placemark><name>Area</name><description>ru.igis.omtab.OMTPoly</description>"
                + "<styleUrl>#point</styleUrl><Point><coordinates>20.0,10.0,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Area</name><styleUrl>#FillColorff00ff00</styleUrl><Polygon>"
                + "<tessellate>1</tessellate><outerBoundaryIs><LinearRing>"
                + "<coordinates>20.0,10.0,0 20.0,11.0,0 21.0,10.0,0 </coordinates>"
                + "</LinearRing></outerBoundaryIs></Polygon></Placemark>", kml);
        // Every styleUrl must name either the fallback or a Style emitted by mapObStyles, so no
        // placemark points at a missing style.
        Matcher url = Pattern.compile("<styleUrl>#(\\w+)</styleUrl>").matcher(kml);
        while (url.find())
            assertTrue(url.group(1), url.group(1).equals("point")
                                     || styles.contains("<Style id=\"" + url.group(1) + "\">"));
    }

    @Test
    public void namesDescriptionsAndUrlsAreEscapedForXml()
    {
        NavOb ship = ship("Tug & <Barge>", "icon?size=2&x=1");
        ship.putAttribute("description", "\"A\" & B");
        OMGraphicList list = list(ship, new Link("A&B", 1f, 2f, 3f, 4f));

        // Ampersands, angle brackets and quotes are escaped in style ids, hrefs, names and
        // descriptions. The link keeps the default black line, so its id is LineColorff000000.
        assertEquals("<Style id=\"Tug &amp; &lt;Barge&gt;\"><IconStyle><heading>45</heading><scale>1</scale>"
                + "<Icon><href>icon?size=2&amp;x=1</href></Icon></IconStyle></Style>"
                + "<Style id=\"LineColorff000000\"><LineStyle><color>ff000000</color></LineStyle></Style>",
                MapObKML.mapObStyles(list, "point"));
        String kml = MapObKML.mapObFeatures(list);
        assertTrue(kml, kml.startsWith("<Placemark><name>Tug &amp; &lt;Barge&gt;</name>"
                + "<description>&quot;A&quot; &amp; B</description><styleUrl>#Tug &amp; &lt;Barge&gt;</styleUrl>"));
        assertTrue(kml, kml.contains("<Placemark><name>A&amp;B</name>"));
    }

    @Test
    public void colorMarkerIsAlphaBlueGreenRedAndKeptInTheMap()
    {
        Map<Color, String> colors = new HashMap<Color, String>();
        // Color(1, 2, 3, 128) gives alpha 80, blue 03, green 02 and red 01, and the result is
        // stored in the given map under that color.
        assertEquals("80030201", MapObKML.getColorMarker(new Color(1, 2, 3, 128), colors));
        assertEquals("80030201", colors.get(new Color(1, 2, 3, 128)));
        // A color already in the map returns its stored string as is, even a string that is not a
        // hex color.
        colors.put(Color.red, "kept");
        assertEquals("kept", MapObKML.getColorMarker(Color.red, colors));
    }

    @Test
    public void setNumVertsGivesCircleVerticesAtItsRadius()
    {
        OMTCircle circle = new OMTCircle("Zone", 55f, 37f, 2f);
        circle.getLocationMarker().setFillColor(Color.blue);
        MapObKML.mapObStyles(list(circle), "point");
        // The vertex count is set after the styles call and before getKml, and restore puts it
        // back to 32.
        MapObKML.setNumVerts(8);

        String kml = new MapObKML().getKml(circle);

        assertTrue(kml, kml.startsWith("<Placemark><name>Zone</name><description>ru.igis.omtab.OMTCircle"
                + "</description><styleUrl>#point</styleUrl><Point><coordinates>37.0,55.0,0</coordinates>"));
        // Opaque blue gives FillColorffff0000 in alpha, blue, green, red order.
        assertTrue(kml, kml.contains("<styleUrl>#FillColorffff0000</styleUrl><Polygon>"));
        // Keeps only the LinearRing coordinate text without its trailing space, then splits it
        // into lon,lat,0 vertices.
        String[] vertices = kml.replaceAll(".*<LinearRing><coordinates>(.*) </coordinates>.*", "$1").split(" ");
        // Eight vertices give nine points, because the first point is repeated to close the ring.
        assertEquals(9, vertices.length);
        double lat0 = Math.toRadians(55), lon0 = Math.toRadians(37);
        for (String vertex : vertices)
        {
            String[] lonLat = vertex.split(",");
            double lon = Math.toRadians(Double.parseDouble(lonLat[0]));
            double lat = Math.toRadians(Double.parseDouble(lonLat[1]));
            // The spherical law of cosines gives each vertex's angular distance from the centre.
            // That distance must match the 2-degree radius within 0.001 degree, which allows for
            // float rounding.
            double arc = Math.acos(Math.sin(lat) * Math.sin(lat0)
                                   + Math.cos(lat) * Math.cos(lat0) * Math.cos(lon - lon0));
            assertEquals(vertex, 2.0, Math.toDegrees(arc), 1e-3);
        }
    }

    @Test
    public void setDebugPrintsEachKmlString()
    {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes into a buffer, and restore brings back the saved stream.
        System.setOut(new PrintStream(printed));
        OMGraphicList list = list(ship("Ship", "ship.png"));
        MapObKML.mapObStyles(list, "point");
        // With debug off, nothing is printed.
        assertEquals("", printed.toString());

        MapObKML.setDebug(true);
        String styles = MapObKML.mapObStyles(list, "point");
        String features = MapObKML.mapObFeatures(list);
        // With debug on, each call prints exactly the string it returns, followed by a line
        // separator.
        assertEquals(styles + System.lineSeparator() + features + System.lineSeparator(), printed.toString());
    }
}
