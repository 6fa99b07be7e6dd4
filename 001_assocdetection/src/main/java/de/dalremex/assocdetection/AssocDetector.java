package de.dalremex.assocdetection;

import de.uni_paderborn.fujaba.parser.ParserPostProcessor;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLDiagram;
import de.uni_paderborn.lib.classloader.UPBClassLoader;
import de.dalremex.assocdetection.generators.AbstractGenerator;
import de.dalremex.assocdetection.generators.ArrayMultiReferenceRoleGenerator;
import de.dalremex.assocdetection.generators.AssocGenerator;
import de.dalremex.assocdetection.generators.MultiReferenceRoleGenerator;
import de.dalremex.assocdetection.generators.QualifiedReferenceRoleGenerator;
import de.dalremex.assocdetection.generators.ReferenceGenerator;
import de.dalremex.assocdetection.generators.SingleReferenceRoleGenerator;
import de.dalremex.assocdetection.preferences.AssocDetectionPreferences;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * This class is the top level class of the association detection. For detection
 * of associations and related members it uses a set of detection rules.
 * 
 */
public class AssocDetector implements ParserPostProcessor, PropertyChangeListener {

  /**
   * Generators are grouped by responsibility: 1 for associations, 2 for references, anything else
   * for roles. The HashSet order within a group is unspecified.
   */
  private HashSet assocGenerators;
  private HashSet referenceGenerators;
  private HashSet roleGenerators;

  private boolean active;

  /**
   * This method adds <code>generator</code> to a list of generators, which later
   * are to be executed to enrich the model.
   * 
   * @param generator A generator to add.
   */
  public void addGenerator(AbstractGenerator generator) {
    // Any responsibility value other than 1 or 2, including unexpected ones, lands in the role
    // group.
    if (generator.getResponsibility() == AbstractGenerator.ASSOCIATION) {
      assocGenerators.add(generator);
    } else if (generator.getResponsibility() == AbstractGenerator.REFERENCE) {
      referenceGenerators.add(generator);
    } else {
      roleGenerators.add(generator);
    }
  }

  public AssocDetector() {

    assocGenerators = new HashSet();
    referenceGenerators = new HashSet();
    roleGenerators = new HashSet();

    // Starts from the stored preference and is later updated through propertyChange.
    active = AssocDetectionPreferences.get().isAssocDetectionEnabled();

    // generate associations
    addGenerator(new AssocGenerator());

    // generate references (an assoc without role)
    addGenerator(new ReferenceGenerator());

    // generate the roles of an association
    addGenerator(new SingleReferenceRoleGenerator());
    addGenerator(new MultiReferenceRoleGenerator());
    addGenerator(new ArrayMultiReferenceRoleGenerator());
    addGenerator(new QualifiedReferenceRoleGenerator());

  }

  public String getName() {
    return "Association Detection";
  }

  public boolean isActive() {
    return active;
  }

  public void execute() {
    // A relative catalog name is resolved against the process working directory.
    String catalogFilename = AssocDetectionPreferences.DEF_CATALOG_FILENAME;
    File catalogFile = new File(catalogFilename);

    // check validity of catalog
    if (catalogFile.exists()) {
      RuleCatalog ruleCatalog = new RuleCatalog(catalogFile, UPBClassLoader.get(AssocDetectionPlugin.class.getName()));
      InferenceEngine inferenceEngine = InferenceEngine.get();
      inferenceEngine.addToCatalogs(ruleCatalog);
      // The catalog is registered first, so it can then be made the current catalog.
      inferenceEngine.setCurrentCatalog(ruleCatalog);
      inferenceEngine.setShowProgress(false);
      // Results are not put into diagrams by the engine; the generators below turn them into model
      // elements instead.
      inferenceEngine.setAddResultsToDiagram(false);
      try {
        inferenceEngine.run();
      } catch (RuntimeException exception) {
        JOptionPane.showMessageDialog(null, "Association detection failed due to internal runtime error:\n"
            + exception.getMessage(), "Association detection failed!", JOptionPane.ERROR_MESSAGE);
      }
      // The catalog is removed after every run, so repeated executions do not pile up copies of
      // it.
      inferenceEngine.removeFromCatalogs(ruleCatalog);

      // enrich model
      enrichModel(assocGenerators, inferenceEngine);
      enrichModel(referenceGenerators, inferenceEngine);
      enrichModel(roleGenerators, inferenceEngine);

      // delete annotations
      Iterator iter = inferenceEngine.iteratorOfResults();
      // Annotations are removed only after all groups have run, so every generator sees the full
      // result set.
      while (iter.hasNext()) {
        GFRNAnnotation annotation = (GFRNAnnotation) iter.next();
        annotation.removeYou();
      }

      // if catalog is not found, show error message
    } else {
      JOptionPane.showMessageDialog(null, "Association detection catalog can not be found!", "File not found",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Every generator is offered every annotation, so one annotation can be handled by more than one
   * generator.
   */
  private void enrichModel(HashSet generators, InferenceEngine inferenceEngine) {

    Iterator iter = generators.iterator();

    // iterate over given generators
    while (iter.hasNext()) {
      AbstractGenerator generator = (AbstractGenerator) iter.next();
      Iterator annotationsIter = inferenceEngine.iteratorOfResults();

      // iterate over all annotations found by the inference engine
      while (annotationsIter.hasNext()) {
        GFRNAnnotation annotation = (GFRNAnnotation) annotationsIter.next();

        if (generator.isResponsible(annotation)) {
          // The result must be a UMLAssoc or null; any other type throws ClassCastException.
          UMLAssoc umlAssoc = (UMLAssoc) generator.enrichModel(annotation);

          // if umlAssoc is not null, than a UMLAssoc-creation has occured
          if (umlAssoc != null) {

            // add new UMLAssoc to the diagram of the left side class
            UMLClass umlClass = umlAssoc.getLeftRole().getTarget();
            // The association goes into the first diagram of the left target class. This throws
            // NoSuchElementException if that class is in no diagram.
            UMLDiagram umlDiagram = (UMLDiagram) umlClass.iteratorOfDiagrams().next();
            umlDiagram.addToElements(umlAssoc);
          }
        }
      }
    }
  }

  /**
   * Checks wether the class with <code>name</code> represents
   * a primitive type or not. The configuration according to which a
   * particular class is checked, can be set in the Associaton Detection Plugins
   * preferences.
   * 
   * @param name
   * @return Returns <tt>true</tt> if <code>name</code>
   *         resembles a primitive type, else <tt>false</tt>.
   */
  public static boolean isPrimitiveClass(String name) {
    AssocDetectionPreferences preferences = AssocDetectionPreferences.get();
    // Exact membership test against the configured collection; no name normalisation is done.
    return preferences.getPrimitiveClasses().contains(name);
  }

  /**
   * Checks wether the class with <code>name</code> represents
   * a container class or not. The configuration according to which a particular
   * class is checked, can be set in the Association Detection Plugins
   * preferences.
   * 
   * @param name
   * @return Returns <tt>true</tt> if <code>name</code> resembles a
   *         container class, else <tt>false</tt>.
   */
  public static boolean isContainerClass(String name) {
    AssocDetectionPreferences preferences = AssocDetectionPreferences.get();
    // Exact membership test against the configured collection; no name normalisation is done.
    return preferences.getContainerClasses().contains(name);
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("AssocDetection.AssocDetectionEnabled")) {
      // The new value must be a String, or the cast throws. Only "true" in any letter case enables
      // detection; any other text disables it.
      active = new Boolean((String) event.getNewValue()).booleanValue();
    }
  }

}
