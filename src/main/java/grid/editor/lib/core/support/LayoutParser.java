/*
 * Turns a layouts XML stream into a list of LayoutParamsSet, one per layout element, each filled
 * with GridCell objects built from the cell elements after it. parse walks the pull parser's start
 * tags in document order, so a cell joins the most recent layout before it. The helpers number and
 * points turn attribute text into floats and supply defaults when an attribute is absent.
 */
package grid.editor.lib.core.support;

import android.util.Xml;

import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.LayoutParamsSet;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the grid layouts of one image count:
 * <pre>
 * &lt;layouts&gt;
 *   &lt;layout space="4"&gt;
 *     &lt;cell left="0" top="0" right="0.5" bottom="1"/&gt;
 *     &lt;cell left="0.5" top="0" right="1" bottom="1" type="polygon" points="0,0 1,0 1,1" inverse="false"/&gt;
 *   &lt;/layout&gt;
 * &lt;/layouts&gt;
 * </pre>
 * Fractions are of the grid (cell bounds) or of the cell (polygon points); space is in dp.
 */
public class LayoutParser {
    public List<LayoutParamsSet> parse(InputStream stream, float density) throws Exception {
        List<LayoutParamsSet> sets = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        LayoutParamsSet current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("layout".equals(parser.getName())) {
                // The space attribute is scaled by density and rounded, e.g. space="4" at density
                // 2.5 gives round(10.0) = 10 px; a missing space gives 0.
                current = new LayoutParamsSet(Math.round(number(parser, "space", 0) * density));
                sets.add(current);
            } else if ("cell".equals(parser.getName()) && current != null) {
                String type = parser.getAttributeValue(null, "type");
                // Absent bounds default to the whole grid (0, 0, 1, 1) and an absent type to
                // "rect"; an absent inverse gives false, since Boolean.parseBoolean(null) is
                // false.
                current.addCell(new GridCell(new CellParam(type == null ? "rect" : type,
                        number(parser, "left", 0), number(parser, "top", 0),
                        number(parser, "right", 1), number(parser, "bottom", 1),
                        points(parser.getAttributeValue(null, "points")),
                        Boolean.parseBoolean(parser.getAttributeValue(null, "inverse")))));
            }
        }
        return sets;
    }

    private static float number(XmlPullParser parser, String name, float fallback) {
        String value = parser.getAttributeValue(null, name);
        // Text that is not a float makes Float.parseFloat throw NumberFormatException, which
        // leaves parse without returning any sets.
        return value == null ? fallback : Float.parseFloat(value);
    }

    private static float[] points(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // Runs of whitespace and commas both separate values, so "0,0 1,0 1,1" yields six floats,
        // the x,y pairs flattened in order.
        String[] parts = value.trim().split("[\\s,]+");
        float[] points = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            points[i] = Float.parseFloat(parts[i]);
        }
        return points;
    }
}
