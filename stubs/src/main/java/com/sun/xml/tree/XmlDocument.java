/*
 * Stand-in for the XML document class of the old Sun parser (com.sun.xml.tree.XmlDocument), which
 * no registry serves. It parses with the JDK's javax.xml.parsers, without validation.
 */
package com.sun.xml.tree;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A parsed XML document.
 */
public class XmlDocument
{
  private final Document m_document;

  private XmlDocument(Document document)
  {
    m_document = document;
  }

  /**
   * Parses a stream.
   * @param in the XML text
   * @param validate ignored: the document is never validated
   * @return the document
   * @throws IOException when the stream cannot be read
   * @throws SAXException when the text is no well-formed XML
   */
  public static XmlDocument createXmlDocument(InputStream in, boolean validate)
          throws IOException, SAXException
  {
    try
    {
      return new XmlDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
    }
    catch (ParserConfigurationException exc)
    {
      throw new SAXException(exc);
    }
  }

  /**
   * @return the root element
   */
  public Element getDocumentElement()
  {
    return m_document.getDocumentElement();
  }
}
