package string.download;

import localization.StringStore;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StringXmlHandler extends DefaultHandler {


    public StringStore listener;
    public String currentElement;

    public String currentKey;

    public int summaryIndex = 0;


    public  StringXmlHandler( StringStore listener) {
        this.listener = listener;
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
            summaryIndex = summaryIndex+1;
            listener.putString(currentKey, value);
        }
        currentKey = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        currentElement = localName;
    }
}
