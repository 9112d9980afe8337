package q2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads the child elements of a parsed XML element. */
public final class XmlUtils {

    private XmlUtils() {
    }

    /** The first direct child element named tag, or null. */
    public static Element findChild(Element parent, String tag) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
                return (Element) child;
            }
        }
        return null;
    }

    /** The trimmed text of the first direct child element named tag, or null. */
    public static String getText(Element parent, String tag) {
        Element child = findChild(parent, tag);
        return child == null ? null : child.getTextContent().trim();
    }
}
