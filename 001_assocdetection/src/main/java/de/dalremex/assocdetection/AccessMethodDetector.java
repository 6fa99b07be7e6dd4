/*
 * Parser post-processor that runs after parsing and looks for access methods. For each parsed
 * class with attributes on every class diagram in the project, it builds one case-insensitive
 * regular expression: a group of the configured prefixes followed by a group of the class's
 * attribute names. Each parsed method whose whole name matches the expression gets display level
 * 0. The prefix group is cached across runs and rebuilt only when the preferences flag the prefix
 * list as dirty. The active flag is read from the preferences once and then updated through
 * preference change events.
 */
package de.dalremex.assocdetection;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.parser.ParserPostProcessor;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLDiagramItem;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.dalremex.assocdetection.preferences.AssocDetectionPreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccessMethodDetector implements ParserPostProcessor, PropertyChangeListener {

  /**
   * Set from the preferences at construction and kept current afterwards by propertyChange.
   */
  private boolean active = AssocDetectionPreferences.get().isAccessMethodDetectionEnabled();
  /**
   * This is built once and cached until the preferences mark the prefix list dirty.
   */
  private String prefixPartOfRegexp;

  public boolean isActive() {
    return active;
  }

  public void execute() {
    // With an empty prefix list the whole scan is skipped.
    if (AssocDetectionPreferences.get().getAccessMethodPrefixes().size() > 0) {

      // iterate over all class diagrams
      Iterator diagsIter = UMLProject.get().iteratorOfDiags();
      while (diagsIter.hasNext()) {

        ASGDiagram asgDiagram = (ASGDiagram) diagsIter.next();
        if (asgDiagram instanceof UMLClassDiagram) {

          UMLClassDiagram classDiagram = (UMLClassDiagram) asgDiagram;

          // iterator over all elements of a class diagram
          Iterator elementsIter = classDiagram.iteratorOfElements();
          while (elementsIter.hasNext()) {

            UMLDiagramItem umlDiagramItem = (UMLDiagramItem) elementsIter.next();
            if (umlDiagramItem instanceof UMLClass) {

              UMLClass umlClass = (UMLClass) umlDiagramItem;

              // if umlClass is not parsed or has no attributes, nothing has to
              // be done here
              if (umlClass.isParsed() && umlClass.sizeOfAttrs() > 0) {

                // Built once per class and reused for every method of that class.
                Pattern pattern = createPattern(umlClass);

                // iterate over all methods of the class
                Iterator methodIter = umlClass.iteratorOfMethods();
                while (methodIter.hasNext()) {

                  UMLMethod umlMethod = (UMLMethod) methodIter.next();
                  if (umlMethod.isParsed()) {
                    checkForAccessMethod(umlMethod, pattern);
                  }
                }
              }
            }
          }
        }
      }

    }
  }

  public String getName() {
    return "Access Method Detection";
  }

  private String createPrefixPartOfRegexp() {
    // The cache is rebuilt on first use or when the dirty flag is set. The flag is cleared before
    // rebuilding, so later calls reuse the cached group until the preferences set the flag again.
    if (prefixPartOfRegexp == null || AssocDetectionPreferences.get().isAccessMethodPrefixesDirty()) {
      AssocDetectionPreferences.get().setAccessMethodPrefixesDirty(false);
      StringBuffer buffer = new StringBuffer("(");

      boolean first = true;

      Iterator iter = AssocDetectionPreferences.get().getAccessMethodPrefixes().iterator();
      while (iter.hasNext()) {
        if (!first) {
          buffer.append("|");
        } else {
          first = false;
        }
        // Prefixes are appended as raw regex text without quoting, so any regex syntax in them
        // takes effect.
        buffer.append((String) iter.next());
      }
      buffer.append(")");
      prefixPartOfRegexp = buffer.toString();
    }
    return prefixPartOfRegexp;
  }

  private Pattern createPattern(UMLClass umlClass) {
    StringBuffer patternBuffer = new StringBuffer(createPrefixPartOfRegexp());

    patternBuffer.append("(");

    boolean first = true;

    Iterator iter = umlClass.iteratorOfAttrs();
    while (iter.hasNext()) {
      UMLAttr umlAttr = (UMLAttr) iter.next();
      if (!first) {
        patternBuffer.append("|");
      } else {
        first = false;
      }
      patternBuffer.append(umlAttr.getName());
    }

    patternBuffer.append(")");
    // Example: prefixes get and set with attributes name and age give "(get|set)(name|age)".
    // Because of CASE_INSENSITIVE, both "getName" and "SETAGE" match.
    return Pattern.compile(patternBuffer.toString(), Pattern.CASE_INSENSITIVE);
  }

  private void checkForAccessMethod(UMLMethod umlMethod, Pattern pattern) {
    // get methodName text,
    String methodName = umlMethod.getName();

    // check getName on a regexp
    // if check is successfull, set display level
    Matcher matcher = pattern.matcher(methodName);
    // matches() needs the whole name to fit, so "getNameList" fails against the pattern above.
    if (matcher.matches()) {
      // Only matching methods are changed; the rest keep their current display level.
      umlMethod.setDisplayLevel(0);
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("AssocDetection.AccessMethodDetectionEnabled")) {
      // Boolean(String) yields true only for "true" in any letter case; any other string, or null,
      // yields false.
      active = new Boolean((String) event.getNewValue()).booleanValue();
    }
  }

}
