package de.zenvarix.xmlreflect.util;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An implementation of SAXHandler that serves as an endpoint for a series of
 * SAX event handlers organized in a stack that react on events of particular
 * parts of the document.
 */
public class SAXHandlerStack extends DefaultHandler {

  /** Stores all base handlers organized in a stack. */
  private Stack handlerStack = new Stack();

  /** This handler is used if no other handler can be found. */
  private final static DefaultHandler defaultHandler = new DefaultHandler();

  /**
   * At every (stack) level the parent handler could define a handler used
   * for the immediate nested structures in the document. For <element1>
   * <element2> ...</element 2> </element 1> this variable is for
   * <element 2>.
   */
  private DefaultHandler handlerForNextElements;

  /** Handles the characters event by delegating to the current handler. */
  public void characters(char[] ch, int start, int length)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.characters(ch, start, length);
  }

  /** Handles the endDocument event by delegating to the current handler. */
  public void endDocument() throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    pop();
    dh.endDocument();
  }

  /** Pops a handler from the stack. */
  private void pop() {
    DefaultHandler handler = (DefaultHandler) handlerStack.pop();
    // Restoring the popped handler gives a following sibling element the same handler as the one
    // just closed, unless that handler changes it.
    setHandlerForNextElements(handler);
  }

  /** Handles the endElement event by delegating to the current handler. */
  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    // The pop happens before delegating, so the ending handler already sees handlerForNextElements
    // reset to itself. It may replace it to choose the handler of the next sibling. Text after
    // this end tag goes to the enclosing handler.
    pop();
    dh.endElement(uri, localName, qName);
  }

  /** Handles the endPrefixMapping event by delegating to the current handler. */
  public void endPrefixMapping(String prefix) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.endPrefixMapping(prefix);
  }

  /** Handles the equals event by delegating to the current handler. */
  public boolean equals(Object obj) {
    // The result follows the current top of the stack, so equals, hashCode and toString change
    // while parsing proceeds.
    DefaultHandler dh = getCurrentHandler();
    return dh.equals(obj);
  }

  /** Handles the error event by delegating to the current handler. */
  public void error(SAXParseException exception) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.error(exception);
  }

  /** Handles the fatalError event by delegating to the current handler. */
  public void fatalError(SAXParseException exception) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.fatalError(exception);
  }

  /** Handles the hashCode event by delegating to the current handler. */
  public int hashCode() {
    DefaultHandler dh = getCurrentHandler();
    return dh.hashCode();
  }

  /** Handles the ignoreableWhitespace event by delegating to the current handler. */
  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.ignorableWhitespace(ch, start, length);
  }

  /** Handles the notationDecl event by delegating to the current handler. */
  public void notationDecl(String name, String publicId, String systemId)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.notationDecl(name, publicId, systemId);
  }

  /** Handles the processingInstruction event by delegating to the current handler. */
  public void processingInstruction(String target, String data)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.processingInstruction(target, data);
  }

  /** Handles the resolveEntity event by delegating to the current handler. */
  public InputSource resolveEntity(String publicId, String systemId)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    try {
      // Any exception, SAXException included, leaves wrapped in an unchecked RuntimeException.
      return dh.resolveEntity(publicId, systemId);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Handles the setDocumentLocator event by delegating to the current handler. */
  public void setDocumentLocator(Locator locator) {
    DefaultHandler dh = getCurrentHandler();
    dh.setDocumentLocator(locator);
  }

  /** Handles the skippedEntity event by delegating to the current handler. */
  public void skippedEntity(String name) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.skippedEntity(name);
  }

  /** Handles the startDocument event by delegating to the current handler. */
  public void startDocument() throws SAXException {
    // handlerForNextElements must be set before parsing starts, because it becomes the bottom
    // entry for the whole document. Each start pushes once and each end pops once. An end event
    // without a matching start makes Stack.pop throw EmptyStackException.
    push();
    DefaultHandler dh = getCurrentHandler();
    dh.startDocument();
  }

  /** Pushes a handler to the stack. */
  private void push() {
    // The pushed handler may be null. getCurrentHandler then falls back to the default handler,
    // whose callbacks do nothing.
    handlerStack.push(handlerForNextElements);
  }

  /** Handles the startElement event by delegating to the current handler. */
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    // Pushing before delegating makes the pushed handler current for its own start tag. During
    // this call it may set handlerForNextElements to choose the handler for its child elements.
    push();
    DefaultHandler dh = getCurrentHandler();
    dh.startElement(uri, localName, qName, attributes);
  }

  /** Handles the startPrefixMapping event by delegating to the current handler. */
  public void startPrefixMapping(String prefix, String uri)
      throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.startPrefixMapping(prefix, uri);
  }

  /** Handles the toString event by delegating to the current handler. */
  public String toString() {
    DefaultHandler dh = getCurrentHandler();
    return dh.toString();
  }

  /** Handles the unparsedEntityDecl event by delegating to the current handler. */
  public void unparsedEntityDecl(String name, String publicId,
      String systemId, String notationName) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.unparsedEntityDecl(name, publicId, systemId, notationName);
  }

  /** Handles the warning event by delegating to the current handler. */
  public void warning(SAXParseException exception) throws SAXException {
    DefaultHandler dh = getCurrentHandler();
    dh.warning(exception);
  }

  /**
   * Returns the current handler, i.e. the one on the top of the stack of
   * handler. If the stack is empty the default handler is returned.
   */
  private DefaultHandler getCurrentHandler() {
    DefaultHandler dh =
        handlerStack.isEmpty() ? null : (DefaultHandler) handlerStack.peek();
    return dh == null ? defaultHandler : dh;
  }

  /** Returns the handler for all further nested elements. */
  public DefaultHandler getHandlerForNextElements() {
    return handlerForNextElements;
  }

  /** Sets the handler used for all further nested elements. */
  public void setHandlerForNextElements(DefaultHandler handlerForNextElements) {
    this.handlerForNextElements = handlerForNextElements;
  }

}
