// Stand-in for the receipt platform: XML on jdom2.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBServiceException;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String root2StringWithoutXMLDeclaration(Element root, String charset) {
        return new XMLOutputter(Format.getCompactFormat().setEncoding(charset).setOmitDeclaration(true)).outputString(root);
    }

    /**
     * The text is already decoded from the charset, so it is parsed as it stands.
     */
    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw new EBServiceException("XML: " + e.getMessage());
        }
    }
}
