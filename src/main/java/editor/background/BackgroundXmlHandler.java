/*
 * SAX handler that turns the backgrounds XML into BackgroundGroup objects. A BackgroundGroup start
 * tag opens a new current group, each Background element is added to that group with the group's
 * name as its folder, and the group's end tag appends it to the ordered list and the name map. At
 * the end of the document the list goes to the listener.
 */
package editor.background;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class BackgroundXmlHandler extends DefaultHandler {

    public interface ParseListener {
        void onBackgroundsParsed(List<BackgroundGroup> groups);
    }

    public ParseListener listener;

    /**
     * Keyed by group name; a repeated name keeps only the last group here while the list keeps
     * both.
     */
    public HashMap<String, BackgroundGroup> groupsByName = new HashMap<>();
    public List<BackgroundGroup> groups = new ArrayList<>();
    public BackgroundGroup currentGroup;
    public BackgroundXmlHandler(ParseListener listener) {
        this.listener = listener;
    }

    @Override
    public void startDocument() {

    }

    @Override
    public void endDocument() {
        if (listener != null) {
            listener.onBackgroundsParsed(groups);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("BackgroundGroup".equals(qName)) {
            if (currentGroup != null && listener != null) {
                groupsByName.put(currentGroup.getName(), currentGroup);
                groups.add(currentGroup);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("BackgroundGroup".equals(qName)) {
            String stringId = attributes.getValue("id");
            // id must be a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException, which propagates out of the parse.
            int id = Integer.valueOf(stringId);
            String name = attributes.getValue("name");
            String icon = attributes.getValue("icon");
            BackgroundGroup group = new BackgroundGroup(id, name, icon);
            currentGroup = group;
        } else if ("Background".equals(qName)) {
            String stringId = attributes.getValue("id");
            int id = Integer.valueOf(stringId);
            String name = attributes.getValue("name");
            String icon = attributes.getValue("icon");
            String highRes= attributes.getValue("highRes");
            String type = attributes.getValue("type");
            // The icon attribute becomes the thumbnail file name, and photoUri is left null.
            Background background = new Background(id, name, icon,highRes,currentGroup.getName(), type,null);
            currentGroup.addBackground(background);
        }
    }
}
