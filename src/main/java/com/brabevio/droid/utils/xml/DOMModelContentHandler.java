/*
 * Builds an in-memory DOM from SAX callbacks. startDocument creates an empty document, each
 * startElement appends an element under the current node and descends into it, endElement climbs
 * back to the parent, and characters adds text to the current element. startDocument must run
 * first, because the other callbacks use the document it creates.
 */
package com.brabevio.droid.utils.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX content handler that builds a DOM of the elements, attributes and text it is given.
 */
public class DOMModelContentHandler extends DefaultHandler
{
    /**
     * Null until startDocument runs; getDOM returns the tree as built so far.
     */
    protected Document fDOM;
    /** The element that new children are appended to; the document itself before the root. */
    protected Node fCurrent;

    @Override
    public void startDocument() throws SAXException
    {
        try
        {
            fDOM = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch(ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
        fCurrent = fDOM;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Falls back to the local name when the parser reports an empty qualified name.
        Element element = fDOM.createElement(qName.length() > 0 ? qName : localName);
        for(int i = 0; i < attributes.getLength(); i++)
        {
            element.setAttribute(attributes.getQName(i), attributes.getValue(i));
        }
        fCurrent.appendChild(element);
        fCurrent = element;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Correct only while start and end calls pair up; after the root closes, the current node
        // is the document again.
        fCurrent = fCurrent.getParentNode();
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // Text outside the root element is not part of the DOM.
        if(fCurrent != fDOM)
        {
            // Each callback adds its own text node, so one run of text split across several
            // callbacks becomes several adjacent nodes.
            fCurrent.appendChild(fDOM.createTextNode(new String(ch, start, length)));
        }
    }

    public Document getDOM()
    {
        return fDOM;
    }
}
