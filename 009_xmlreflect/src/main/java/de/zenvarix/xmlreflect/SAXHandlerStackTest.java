/*
 * Tests SAXHandlerStack by wiring four SAX handlers through it and parsing a fixed XML change log
 * with a raw XMLReader; each handler writes "+n" on an element start and "-n" on an element end
 * into one shared buffer. While handling an element's start, a handler may call
 * setHandlerForNextElements to choose who receives the nested elements: handler1 picks handler2
 * for the root, handler2 picks handler3 inside each change, and handler3 picks handler4 inside
 * key, newValue, oldValue or cause. The final assertion fixes the exact marker sequence, so it
 * checks which handler the stack gives each start and end event, and that the outer handler gets
 * control back once the element that installed an inner one closes. The stack must be registered
 * on the reader and given its first handler before parse runs.
 */
package de.zenvarix.xmlreflect;

import de.zenvarix.xmlreflect.util.SAXHandlerStack;

import java.io.StringReader;

import junit.framework.TestCase;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * JUnit 3 style test case: the runner finds the single test method by its "test" name prefix, and
 * any exception thrown inside it fails the test.
 */
public class SAXHandlerStackTest
  extends TestCase {

  /**
   * Subclass of JDOM's SAXBuilder used only to reach createParser. The test gets the XMLReader
   * that JDOM sets up and drives it with its own content handler, so JDOM's build methods are
   * never called and no Document is built.
   */
  private static class MySAXBuilder
    extends SAXBuilder {

    /**
     * Overridden with the same protected access. Because the declaring nested class sits in the
     * test's own package, the enclosing test method may call it directly on a new instance.
     */
    protected XMLReader createParser()
      throws JDOMException {
      // Delegates unchanged, so any JDOMException raised while creating the reader propagates out
      // of testStack and fails the test.
      return super.createParser();
    } // makes the parser factory accessible to this test
  }

  /**
   * The handlers are anonymous classes local to this method so they can capture the final locals
   * result and stack, and each other. A local class can only refer to locals declared before it,
   * which is why handler4 comes first and handler1 last.
   */
  public void testStack() throws Exception {

    // Only element nesting matters to the handlers: none of them overrides characters or reads
    // attributes, so text values, attributes and the newlines between change elements leave no
    // trace in the result. The shapes covered are a key with text, values holding a java.awt.Point
    // with both x and y, with only one of them, or with nothing, and self-closing value elements
    // such as the oldValue in change 808187.
    String xml = "<changes>" +
    "<change number=\"808177\" timestamp=\"1095767706897\" object=\"server#136139\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>220</x><y>125</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>317</x><y>179</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808178\" timestamp=\"1095767706897\" object=\"server#95097\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>149</x><y>430</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>158</x><y>191</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808179\" timestamp=\"1095767706897\" object=\"server#95108\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>732</x><y>454</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>567</x><y>181</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808180\" timestamp=\"1095767706897\" object=\"server#95114\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>773</x><y>518</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>700</x><y>291</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808181\" timestamp=\"1095767706897\" object=\"server#95105\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">line</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>393</x><y>494</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>59</x><y>225</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808182\" timestamp=\"1095767706897\" object=\"server#95105\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">textPanel</key><newValue type=\"java.awt.Point\"><java.awt.Point><y>24</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>68</x><y>25</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808183\" timestamp=\"1095767706897\" object=\"server#136067\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">exitGrab</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>1223566264</x></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>1229808949</x></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808184\" timestamp=\"1095767706897\" object=\"server#136067\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">line</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>342</x><y>619</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>370</x><y>-3</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808185\" timestamp=\"1095767706897\" object=\"server#136067\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">textPanel</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>6</x><y>19</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><y>642</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808186\" timestamp=\"1095767706897\" object=\"server#136068\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">textPanel</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>112</x><y>190</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>28</x></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808187\" timestamp=\"1095767706897\" object=\"server#208\" field=\"subStats\" type=\"8\"><oldValue object=\"server#179\" /></change>\n" +
    "<change number=\"808188\" timestamp=\"1095767706897\" object=\"server#208\" field=\"subStats\" type=\"4\"><newValue object=\"server#179\" /></change>\n" +
    "<change number=\"808189\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">bestueckungskostenProKabelschuh</key><oldValue object=\"server#51466\" /></change>\n" +
    "<change number=\"808190\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">bestueckungszeitProKabelschuh</key><newValue object=\"server#51466\" /></change>\n" +
    "<change number=\"808191\" timestamp=\"1095767706897\" object=\"server#51466\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">bestueckungszeitProKabelschuh</newValue><oldValue type=\"java.lang.String\">bestueckungskostenProKabelschuh</oldValue></change>\n" +
    "<change number=\"808192\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">faedelkostenProSteckverbindung</key><oldValue object=\"server#51489\" /></change>\n" +
    "<change number=\"808193\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">faedelzeitProSteckverbindung</key><newValue object=\"server#51489\" /></change>\n" +
    "<change number=\"808194\" timestamp=\"1095767706897\" object=\"server#51489\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">faedelzeitProSteckverbindung</newValue><oldValue type=\"java.lang.String\">faedelkostenProSteckverbindung</oldValue></change>\n" +
    "<change number=\"808195\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">kabelschuhBestueckungskosten</key><oldValue object=\"server#87311\" /></change>\n" +
    "<change number=\"808196\" timestamp=\"1095767706897\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">kabelschuhBestueckungszeit</key><newValue object=\"server#87311\" /></change>\n" +
    "<change number=\"808197\" timestamp=\"1095767706897\" object=\"server#87311\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">kabelschuhBestueckungszeit</newValue><oldValue type=\"java.lang.String\">kabelschuhBestueckungskosten</oldValue></change>\n" +
    "<change number=\"808198\" timestamp=\"1095767706907\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">schraubbefestigungsMontagekosten</key><oldValue object=\"server#88170\" /></change>\n" +
    "<change number=\"808199\" timestamp=\"1095767706907\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">schraubbefestigungsMontagezeit</key><newValue object=\"server#88170\" /></change>\n" +
    "<change number=\"808200\" timestamp=\"1095767706907\" object=\"server#88170\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">schraubbefestigungsMontagezeit</newValue><oldValue type=\"java.lang.String\">schraubbefestigungsMontagekosten</oldValue></change>\n" +
    "<change number=\"808202\" timestamp=\"1095767706917\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">steckbefestigungsMontagekosten</key><oldValue object=\"server#88193\" /></change>\n" +
    "<change number=\"808203\" timestamp=\"1095767706917\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">steckbefestigungsMontagezeit</key><newValue object=\"server#88193\" /></change>\n" +
    "<change number=\"808204\" timestamp=\"1095767706917\" object=\"server#88193\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">steckbefestigungsMontagezeit</newValue><oldValue type=\"java.lang.String\">steckbefestigungsMontagekosten</oldValue></change>\n" +
    "<change number=\"808205\" timestamp=\"1095767706917\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">verlegeKostenfaktor</key><oldValue object=\"server#51462\" /></change>\n" +
    "<change number=\"808208\" timestamp=\"1095767707838\" object=\"server#61046\" field=\"points\" type=\"12\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>39</x><y>647</y></java.awt.Point></newValue><oldValue type=\"java.awt.Point\"><java.awt.Point><x>39</x><y>644</y></java.awt.Point></oldValue></change>\n" +
    "<change number=\"808209\" timestamp=\"1095767706917\" object=\"server#138881\" type=\"1\"><newValue type=\"java.lang.Class\">de.uni_paderborn.fujaba.asg.ASGUnparseInformation</newValue></change>\n" +
    "<change number=\"808210\" timestamp=\"1095767706917\" object=\"server#88148\" field=\"unparseInformations\" type=\"4\"><key object=\"server#32095\" /><newValue object=\"server#138881\" /></change>\n" +
    "<change number=\"808211\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"aSGElement\" type=\"12\"><newValue object=\"server#88148\" /></change>\n" +
    "<change number=\"808212\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><y>486</y></java.awt.Point></newValue></change>\n" +
    "<change number=\"808213\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">attrType</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>133</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808214\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">colon</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>121</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808215\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">initialValuePanel</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>312</x><y>332</y></java.awt.Point></newValue></change>\n" +
    "<change number=\"808216\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">nameUpdate</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>16</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808217\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">umlVisibility</key><newValue type=\"java.awt.Point\"><java.awt.Point /></newValue></change>\n" +
    "<change number=\"808218\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">equal</key><newValue type=\"java.awt.Point\"><java.awt.Point /></newValue></change>\n" +
    "<change number=\"808219\" timestamp=\"1095767706917\" object=\"server#138881\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">initialValue</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>16</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808220\" timestamp=\"1095767706917\" object=\"server#138882\" type=\"1\"><newValue type=\"java.lang.Class\">de.uni_paderborn.fujaba.asg.ASGUnparseInformation</newValue></change>\n" +
    "<change number=\"808221\" timestamp=\"1095767706917\" object=\"server#87551\" field=\"unparseInformations\" type=\"4\"><key object=\"server#32095\" /><newValue object=\"server#138882\" /></change>\n" +
    "<change number=\"808222\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"aSGElement\" type=\"12\"><newValue object=\"server#87551\" /></change>\n" +
    "<change number=\"808223\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">entry</key><newValue type=\"java.awt.Point\"><java.awt.Point><y>270</y></java.awt.Point></newValue></change>\n" +
    "<change number=\"808224\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">attrType</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>156</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808225\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">colon</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>144</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808226\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">initialValuePanel</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>192</x><y>361</y></java.awt.Point></newValue></change>\n" +
    "<change number=\"808227\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">nameUpdate</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>16</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808228\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">umlVisibility</key><newValue type=\"java.awt.Point\"><java.awt.Point /></newValue></change>\n" +
    "<change number=\"808229\" timestamp=\"1095767706927\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">equal</key><newValue type=\"java.awt.Point\"><java.awt.Point /></newValue></change>\n" +
    "<change number=\"808230\" timestamp=\"1095767706937\" object=\"server#138882\" field=\"points\" type=\"4\"><key type=\"java.lang.String\">initialValue</key><newValue type=\"java.awt.Point\"><java.awt.Point><x>16</x></java.awt.Point></newValue></change>\n" +
    "<change number=\"808231\" timestamp=\"1095767706937\" object=\"server#138883\" type=\"1\"><newValue type=\"java.lang.Class\">de.uni_paderborn.fujaba.uml.UMLAttr</newValue></change>\n" +
    "<change number=\"808232\" timestamp=\"1095767706937\" object=\"server#138883\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">steckKostenfaktor</newValue></change>\n" +
    "<change number=\"808233\" timestamp=\"1095767706937\" object=\"server#138883\" field=\"initialValue\" type=\"12\"><newValue type=\"java.lang.String\"></newValue></change>\n" +
    "<change number=\"808234\" timestamp=\"1095767706937\" object=\"server#138883\" field=\"visibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">0</oldValue></change>\n" +
    "<change number=\"808235\" timestamp=\"1095767706937\" object=\"server#138883\" field=\"umlVisibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">-1</oldValue></change>\n" +
    "<change number=\"808236\" timestamp=\"1095767706937\" object=\"server#63\" field=\"revAttrType\" type=\"4\"><newValue object=\"server#138883\" /></change>\n" +
    "<change number=\"808237\" timestamp=\"1095767706937\" object=\"server#138883\" field=\"attrType\" type=\"12\"><newValue object=\"server#63\" /></change>\n" +
    "<change number=\"808238\" timestamp=\"1095767706947\" object=\"server#32096\" field=\"attrs\" type=\"8\"><key type=\"java.lang.String\">steckKostenfaktor</key><oldValue object=\"server#88148\" /></change>\n" +
    "<change number=\"808243\" timestamp=\"1095767706947\" object=\"server#138884\" type=\"1\"><newValue type=\"java.lang.Class\">de.uni_paderborn.fujaba.uml.UMLAttr</newValue></change>\n" +
    "<change number=\"808244\" timestamp=\"1095767706947\" object=\"server#138884\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">steckZeitfaktor</newValue></change>\n" +
    "<change number=\"808245\" timestamp=\"1095767706947\" object=\"server#138884\" field=\"initialValue\" type=\"12\"><newValue type=\"java.lang.String\"></newValue></change>\n" +
    "<change number=\"808246\" timestamp=\"1095767706947\" object=\"server#138884\" field=\"visibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">0</oldValue></change>\n" +
    "<change number=\"808247\" timestamp=\"1095767706947\" object=\"server#138884\" field=\"umlVisibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">-1</oldValue></change>\n" +
    "<change number=\"808248\" timestamp=\"1095767706947\" object=\"server#63\" field=\"revAttrType\" type=\"4\"><newValue object=\"server#138884\" /></change>\n" +
    "<change number=\"808249\" timestamp=\"1095767706947\" object=\"server#138884\" field=\"attrType\" type=\"12\"><newValue object=\"server#63\" /></change>\n" +
    "<change number=\"808252\" timestamp=\"1095767706957\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">steckzeitFaktor</key><newValue object=\"server#88148\" /></change>\n" +
    "<change number=\"808254\" timestamp=\"1095767707838\" object=\"server#88148\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">steckzeitFaktor</newValue><oldValue type=\"java.lang.String\">steckKostenfaktor</oldValue></change>\n" +
    "<change number=\"808255\" timestamp=\"1095767706957\" object=\"server#138885\" type=\"1\"><newValue type=\"java.lang.Class\">de.uni_paderborn.fujaba.uml.UMLAttr</newValue></change>\n" +
    "<change number=\"808256\" timestamp=\"1095767706957\" object=\"server#138885\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">verlegezeitfaktor</newValue></change>\n" +
    "<change number=\"808257\" timestamp=\"1095767706957\" object=\"server#138885\" field=\"initialValue\" type=\"12\"><newValue type=\"java.lang.String\"></newValue></change>\n" +
    "<change number=\"808258\" timestamp=\"1095767706957\" object=\"server#138885\" field=\"visibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">0</oldValue></change>\n" +
    "<change number=\"808259\" timestamp=\"1095767706957\" object=\"server#138885\" field=\"umlVisibility\" type=\"12\"><newValue type=\"java.lang.Integer\">1</newValue><oldValue type=\"java.lang.Integer\">-1</oldValue></change>\n" +
    "<change number=\"808260\" timestamp=\"1095767706957\" object=\"server#63\" field=\"revAttrType\" type=\"4\"><newValue object=\"server#138885\" /></change>\n" +
    "<change number=\"808261\" timestamp=\"1095767706957\" object=\"server#138885\" field=\"attrType\" type=\"12\"><newValue object=\"server#63\" /></change>\n" +
    "<change number=\"808264\" timestamp=\"1095767706957\" object=\"server#32096\" field=\"attrs\" type=\"4\"><key type=\"java.lang.String\">verlegezeitFaktor</key><newValue object=\"server#51462\" /></change>\n" +
    "<change number=\"808266\" timestamp=\"1095767707838\" object=\"server#51462\" field=\"name\" type=\"12\"><newValue type=\"java.lang.String\">verlegezeitFaktor</newValue><oldValue type=\"java.lang.String\">verlegeKostenfaktor</oldValue></change>\n" +
    "</changes>";

    /**
     * a stringbuffer holding the results.
     */
    final StringBuffer result = new StringBuffer();

    /**
     * the handler stack
     */
    final SAXHandlerStack stack = new SAXHandlerStack();

    // Innermost handler. It never installs a successor, and the expected output shows it also
    // receiving every deeper element (java.awt.Point, x and y), each of which adds one "+4"/"-4"
    // pair.
    final DefaultHandler handler4 = new DefaultHandler() {
      // Records each element start routed here, plus the key or value start that handler3 forwards
      // by hand.
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        result.append("+4");
      }

      // Records each element end routed here; the end of the key or value wrapper arrives through
      // handler3's forwarding, which keeps the "+4" and "-4" markers balanced.
      public void endElement(String uri, String localName, String qName) throws SAXException {
        result.append("-4");
      }
    };

    // Handles the children of one change element. For the four value-like names it hands the
    // nested elements to handler4 and also forwards that child's own start and end, so handler4
    // sees a matched pair for the wrapper as well.
    final DefaultHandler handler3 = new DefaultHandler() {

      // Holds the handler that got a forwarded start, so endElement can forward the matching end.
      // Nothing sets it back to null, so after the first match it stays handler4 for every later
      // end this handler receives.
      private DefaultHandler subElementHandler;

      // Writes "+3" for every child of a change, whether or not its name matches.
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        result.append("+3");
        // Only these four names switch to handler4. For any other name just "+3" is written and
        // nothing is installed, so this handler would keep receiving that element's descendants,
        // as handler4 does for Point and x.
        if ("newValue".equals(qName) || "oldValue".equals(qName) || "key".equals(qName) || "cause".equals(qName)) {
          this.subElementHandler = handler4;
          // The stack still routes this element's own start to handler3; the new handler takes
          // effect only for elements nested inside it. The manual forward on the next line lets
          // handler4 also see the wrapper, which is why each key or value appears as "+3+4" in the
          // expected text.
          stack.setHandlerForNextElements(this.subElementHandler);
          // and pass on to it
          this.subElementHandler.startElement(uri, localName, qName, attributes);
        }
      }

      // The end of a change child comes here rather than to handler4, because this handler
      // received the matching start. The forward runs before "-3" is written, so a self-closing
      // oldValue gives "+3+4-4-3", with "-4" nested inside.
      public void endElement(String uri, String localName, String qName) throws SAXException {
        // The field is null only until the first matching child has been seen; an earlier child
        // with another name would skip the forward.
        if (this.subElementHandler != null) {
          this.subElementHandler.endElement(uri, localName, qName);
        }
        result.append("-3");
      }
    };


    // Handler for the direct children of the root. Each change installs handler3 for its own
    // children, and each change end writes "-2\n", so every change becomes one line of the
    // expected text.
    final DefaultHandler handler2 = new DefaultHandler() {
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        result.append("+2");
        // Only change elements hand over to handler3; for any other name this handler installs
        // nothing and would keep receiving that element's nested elements.
        if ("change".equals(qName)) {
          // Unlike handler3, this handler does not forward the start: the change element itself
          // belongs to handler2 alone, so "+2" is followed straight by the first child's "+3".
          stack.setHandlerForNextElements(handler3);
        }
      }

      // Receives the end of each change because it got that change's start, even though handler3
      // handled everything in between.
      public void endElement(String uri, String localName, String qName) throws SAXException {
        // The newline splits the result into one line per change. The first line also begins with
        // "+1", because the root's start writes no newline of its own.
        result.append("-2\n");
      }
    };

    // Installed before parsing starts, so it receives the root changes element. The expected text
    // shows it gets only that element's start and end.
    final DefaultHandler handler1 = new DefaultHandler() {
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Runs during the root's start, so every element directly below the root goes to handler2.
        // Whether this comes before or after the append makes no difference to the result, since
        // neither step depends on the other.
        stack.setHandlerForNextElements(handler2);
        result.append("+1");
      }

      // The root's end comes back here because this handler received the root's start, although
      // handler2 and the deeper handlers saw every event in between.
      public void endElement(String uri, String localName, String qName) throws SAXException {
        // Writes the last marker, "-1\n", which closes the expected text after the last change
        // line.
        result.append("-1\n");
      }
    };

    // setup parser
    XMLReader xmlReader = new MySAXBuilder().createParser();

    // Every parse event goes to the stack. The expected output shows it passing each start and end
    // to whichever handler is current for that nesting level.
    xmlReader.setContentHandler(stack);
    // Registering the stack as error handler as well routes parse warnings and errors to it
    // instead of to the reader's default handling.
    xmlReader.setErrorHandler(stack);
    // The stack also acts as entity resolver. The inline document declares no DTD and no external
    // entities, so this test never makes the reader call it.
    xmlReader.setEntityResolver(stack);

    // set first handler
    stack.setHandlerForNextElements(handler1);

    // parse
    xmlReader.parse(new InputSource(new StringReader(xml)));

    // One line per change, each ending in "-2\n". Worked example, change 808187, whose only child
    // is a self-closing oldValue: "+2" for the change, "+3+4" for the oldValue start (handler3
    // plus the forward), "-4-3" for its end, "-2" for the change's end, giving "+2+3+4-4-3-2". A
    // value holding a Point with x and y gives "+3+4+4+4-4+4-4-4-4-3", a Point with only x gives
    // "+3+4+4+4-4-4-4-3", and an empty Point gives "+3+4+4-4-4-3". Any change in routing moves
    // markers and fails the comparison.
    assertEquals("+1+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4-4-4-3-2\n" +
      "+2+3+4-4-3+3+4+4+4-4-4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "+2+3+4-4-3+3+4-4-3-2\n" +
      "-1\n",
      result.toString());
  }
}
