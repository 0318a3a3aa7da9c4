/*
 * SAX handler that turns a best bets XML response into a list of BestBetsBean objects. Each
 * body.content element starts a new bean. When a classifier element closes, its type attribute
 * chooses which bean field receives the element's text. The closing body.content appends the bean
 * to the list returned by getItemsList.
 */
package com.midarix.optimum2.home;

import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BestBetsXMLHandler extends DefaultHandler {
    private List<BestBetsBean> itemsList = new ArrayList<BestBetsBean>();
    private BestBetsBean item = null;
    /**
     * True from an opening tag until the next closing tag, so whitespace between a closing tag and
     * the next tag is not captured.
     */
    private Boolean currentElement = false;
    private String currentValue = "";
    /**
     * Type attribute of the most recent classifier tag, kept until endElement dispatches on it.
     */
    public String type = "";

    public List<BestBetsBean> getItemsList() {
        return itemsList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {    //setting the flag true when any tag is opened
        currentElement = true;
        // Cleared on every opening tag, so an element's value is only the text after its own start
        // tag.
        currentValue = "";
        if ("body.content".equals(localName)) {
            item = new BestBetsBean();
        }
        if ("classifier".equals(localName)) {        //remembering the type of the *classifier* tag
            this.type = attributes.getValue("type");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        currentElement = false;
        if (localName.equalsIgnoreCase("classifier")) {                //checking classifier tag value-closing tag is found                            
            // Type names match case-insensitively, so ProgramTitle and programtitle both reach
            // setProgramTitle; a type not listed leaves the bean unchanged.
            if (this.type.equalsIgnoreCase("ContentType")) {
                item.setContentType(currentValue);
            } else if (this.type.equalsIgnoreCase("ProgramTitle")) {
                item.setProgramTitle(currentValue);
            } else if (this.type.equalsIgnoreCase("ProgramId")) {
                item.setProgramId(currentValue);
            } else if (this.type.equalsIgnoreCase("Callsign")) {
                item.setCallsign(currentValue);
            } else if (this.type.equalsIgnoreCase("Duration")) {
                item.duration = currentValue;
            } else if (this.type.equalsIgnoreCase("AirDateTime")) {
                item.startTime = currentValue;
            } else if (this.type.equalsIgnoreCase("EventID")) {
                item.eventId = currentValue;
            } else if (this.type.equalsIgnoreCase("tvrating")) {
                item.tvrating = currentValue;
            } else if (this.type.equalsIgnoreCase("mpaa")) {
                item.mpaa = currentValue;
            } else if (this.type.equalsIgnoreCase("Channelnumber")) {
                item.channelnumber = currentValue;
            } else if (this.type.equalsIgnoreCase("ProgramType")) {
                item.programType = currentValue;
            }
        } else if (localName.equalsIgnoreCase("body.content")) {    //checking the closing body.content tag value and add to list
            // The next body.content assigns a new bean to the field rather than reusing this one,
            // so entries already in the list are not overwritten.
            itemsList.add(item);
        } else if (localName.equalsIgnoreCase("bestbets")) {       //checking the closing bestbets tag value
            Logging.p("best bets response parsing complete");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        //Whenever the flag is set to true, appending string with values
        if (currentElement) {
            // SAX may deliver one text node in several chunks, so pieces are concatenated rather
            // than replaced: chunks "ab" and "cd" give "abcd".
            currentValue = currentValue + new String(ch, start, length);
        }


    }
}
