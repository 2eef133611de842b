/*
 * Writes a DOM Document to a stream as indented UTF-8 XML through Android's XmlPull serializer,
 * and reads XML from a stream back into a Document. Writing starts the document, walks the tree
 * from the root element with the recursive serializeNode, then ends the document and closes the
 * stream. Reading drives a SAX XMLReader whose events go to a DOMModelContentHandler, then takes
 * the Document it built; failures give null instead of an exception.
 */
package com.brabevio.droid.utils.xml;

import android.util.Xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class XMLUtils
{
    protected static final String SERIALIZER_DEFAULT_ENCODING = "UTF-8";
    protected static final String SERIALIZER_INDENT_OPTION = "http://xmlpull.org/v1/doc/features.html#indent-output";
    
    /**
     * Only the document element and its descendants are written; the stream is closed either way.
     * An IOException is passed on to the caller.
     */
    public static void serializeDocument(FileOutputStream fos, Document dom) throws IOException
    {
        XmlSerializer serializer = Xml.newSerializer();
        /**
         * Set indent option to true so file is easier to read
         */
        serializer.setFeature(SERIALIZER_INDENT_OPTION, true);
        
        try
        {
            serializer.setOutput(fos, SERIALIZER_DEFAULT_ENCODING);
            // Writes the XML declaration with standalone set to yes.
            serializer.startDocument(null, true);
            
            serializeNode(dom.getDocumentElement(), serializer);
            
            serializer.endDocument();
        }
        finally
        {
            fos.close();
        }
    }
    
    /**
     * Writes one node and its subtree: Text nodes become character data, and any other node
     * becomes a start tag, its attributes, each child in document order through recursion, then
     * the end tag.
     */
    protected static void serializeNode(Node aNode, XmlSerializer serializer) throws IOException
    {
        // A null node writes nothing; for example, an empty Document has no document element, so
        // only the declaration is written.
        if(aNode == null)
            return;
        
        // CDATA sections also pass this test, since CDATASection extends Text, and are written as
        // escaped text with no tags.
        if(aNode instanceof Text)
        {
            serializer.text(((Text)aNode).getData());
            return;
        }
        
        /**
         * Output start element
         */
        serializer.startTag(aNode.getNamespaceURI(), aNode.getNodeName());
        
        /**
         * If there are attributes for this node, output them along with the start element
         */
        NamedNodeMap attributes = aNode.getAttributes();
        // Attributes must follow startTag before any child output, because the serializer accepts
        // attribute calls only while the start tag is still open; getAttributes is null for
        // non-element nodes.
        if(attributes != null)
        {
            Node anAttribute;
            for(int i = 0; i < attributes.getLength(); i++)
            {
                anAttribute = attributes.item(i);
                serializer.attribute(anAttribute.getNamespaceURI(), anAttribute.getNodeName(),
                        anAttribute.getNodeValue());
            }
        }
        
        /**
         * Loop through this node's children
         */
        Node aChild;
        NodeList children = aNode.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            aChild = children.item(i);
            /**
             * Recursively serialize this node and its children
             */
            serializeNode(aChild, serializer);
        }
        
        /**
         * Output end element
         */
        serializer.endTag(aNode.getNamespaceURI(), aNode.getNodeName());
    }
    
    /**
     * Returns null when parser setup, parsing or reading fails; only SAX errors print a stack
     * trace, and whatever a failed parse had built is discarded.
     */
    public static Document parseCompleteDocument(InputStream fis)
    {
        Document result = null;
        DOMModelContentHandler handler = new DOMModelContentHandler();
        
        InputSource is = new InputSource(fis);
        
        try
        {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XMLReader reader;
            
            reader = parser.getXMLReader();
            
            /**
             * External entities resolve to empty content instead of being loaded
             */
            reader.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    // Each external entity or DTD reference is read as an empty source, so a
                    // DOCTYPE naming a remote DTD does not cause a fetch.
                    return new InputSource(new StringReader(""));
                }
            });
            
            reader.setContentHandler(handler);
            reader.parse(is);
            
            result = handler.getDOM();
        }
        catch(ParserConfigurationException e)
        {
        }
        catch(SAXException se)
        {
            se.printStackTrace();
        }
        catch(IOException e)
        {
        }
        
        return result;
    }
}
