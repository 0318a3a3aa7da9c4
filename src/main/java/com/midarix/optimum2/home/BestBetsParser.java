/*
 * Parses a best-bets XML response into BestBetsBean items by running a namespace-aware SAX parser
 * with BestBetsXMLHandler over the string and returning the handler's list. The result is kept in
 * the instance's itemsList field, so after a failure the method returns whatever an earlier
 * successful call stored, or null if none did.
 */
package com.midarix.optimum2.home;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BestBetsParser {

    private List<BestBetsBean> itemsList;
    @SuppressWarnings("unused")
    private String bestBetsUrl;
    static final String TAG_CLASS = "BestBetsParser";

    /**
     * A null input leaves the source with no character stream; any resulting exception, like every
     * other, is logged and not rethrown.
     */
    public List<BestBetsBean> parseXML(String xmlInputData) {
        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Android's parser reports local names by default; the handler matches on them.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();
            // External entities are never resolved
            xr.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Returning an empty source rather than null keeps the parser from falling
                    // back to opening the system id itself.
                    return new InputSource(new StringReader(""));
                }
            });

            BestBetsXMLHandler myXMLHandler = new BestBetsXMLHandler();
            xr.setContentHandler(myXMLHandler);

            InputSource inStream = new InputSource();
            Logging.p("best bets xml response received and sent to parser");

            if (xmlInputData != null) {
                inStream.setCharacterStream(new StringReader(xmlInputData));
            }
            xr.parse(inStream);
            itemsList = myXMLHandler.getItemsList();

        } catch (Exception e) {
            Logging.e(TAG_CLASS, TAG_CLASS + "-parseXML", e);
            Logging.exceptionLogger(TAG_CLASS + "-parseXML", e,
                    OptimumConstants.LOGGING_LEVEL.ERROR,
                    OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
                    ModuleId.HOME);

        }
        return itemsList;
    }
}
