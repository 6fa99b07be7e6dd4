package de.dalremex.assocdetection;

import de.uni_paderborn.fujaba.codegen.CodeGenFactory;
import de.uni_paderborn.fujaba.codegen.CodeGenStrategy;
import de.uni_paderborn.fujaba.codegen.CreateStandardImportsOOFunction;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.dalremex.assocdetection.codegen.CreateAssocDetectionImportsOOFunction;
import de.dalremex.assocdetection.preferences.AssocDetectionPreferences;
import de.dalremex.assocdetection.preferences.gui.AssocDetectionPreferencesPanel;
import de.dalremex.javaparser.JavaParserFrontend;
import de.dalremex.lib.plugins.AbstractPlugin;

/**
 * This class provides the AssocDetection Plugin functions to the Fujaba core. It
 * contains the <tt>initialize</tt> method, which registers all necessary listeners,
 * post processors, and preferences.
 */
public class AssocDetectionPlugin extends AbstractPlugin {

  public boolean initialize() {
    // add preferences panel
    PlugInsPreferencesDialog.get().addToPreferencesPanels(new AssocDetectionPreferencesPanel());

    // create assoc detector and accessmethod detector
    AssocDetector assocDetector = new AssocDetector();
    AccessMethodDetector accessMethodDetector = new AccessMethodDetector();

    AssocDetectionPreferences preferences = AssocDetectionPreferences.get();

    // add the assoc and the accessmethod detector as preferences listeners
    preferences.addPropertyChangeListener("AssocDetection.AssocDetectionEnabled", assocDetector);
    // Each listener is registered for its own property name, so a detector only receives changes
    // to its own enable flag.
    preferences.addPropertyChangeListener("AssocDetection.AccessMethodDetectionEnabled", accessMethodDetector);

    // add detectors as parser post processors
    JavaParserFrontend parser = JavaParserFrontend.get();
    // The same instances act as listener and post processor, so toggling a preference affects the
    // objects the parser actually runs.
    parser.addParserPostProcessor(accessMethodDetector);
    parser.addParserPostProcessor(assocDetector);

    // add import function to code generation strategy
    CodeGenFactory factory = CodeGenFactory.get();
    // The target must be set before getCurrentStrategy, so that the import function is added to
    // the Java strategy.
    factory.setCurrentTarget("java");
    CodeGenStrategy codeGenStrategy = factory.getCurrentStrategy();
    // The new function is inserted with the standard import function class as its reference point.
    codeGenStrategy.insertFunction(CreateStandardImportsOOFunction.class, new CreateAssocDetectionImportsOOFunction());

    return true;
  }

}
