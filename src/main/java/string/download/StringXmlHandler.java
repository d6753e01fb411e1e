/*
 * SAX handler that copies the text of the elements summary, summary1, summary2 and so on into the
 * StringStore, one key per element. Only the next expected name is collected, so an element out of
 * sequence is ignored; e.g. <summary>A</summary><summary2>C</summary2><summary1>B</summary1>
 * stores summary=A and summary1=B.
 */
package string.download;

import localization.StringStore;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StringXmlHandler extends DefaultHandler {


    public StringStore store;
    public String currentElement;

    public String currentKey;

    public int summaryIndex = 0;

    private final StringBuilder text = new StringBuilder();


    public  StringXmlHandler( StringStore store) {
        this.store = store;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String value = new String(ch, start, length);
        // Expected keys run in order: summary, summary1, summary2, ...
        if(summaryIndex == 0){
            currentKey = "summary";
        }else{
            currentKey = "summary"+summaryIndex;
        }
        if (currentElement.equals(currentKey)) {
            // characters may arrive in several chunks for one element, so the text is accumulated
            // until the end tag.
            text.append(value);
        }
        currentKey = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        currentElement = localName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String key = summaryIndex == 0 ? "summary" : "summary" + summaryIndex;
        if (localName.equals(key)) {
            store.putString(key, text.toString());
            // Advancing the index moves the expectation to the next numbered key, and the buffer
            // is cleared for it.
            summaryIndex = summaryIndex + 1;
            text.setLength(0);
        }
    }
}
