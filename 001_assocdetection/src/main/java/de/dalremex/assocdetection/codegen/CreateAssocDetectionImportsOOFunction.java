package de.dalremex.assocdetection.codegen;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.codegen.CreateImportsOOFunction;
import de.uni_paderborn.fujaba.codegen.ImportFragment;
import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLConstraint;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLPackage;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.util.Iterator;

/**
 * Adds an import of the de.dalremex.assocdetection package to files whose story diagrams contain a
 * constraint that mentions "AssocDetector".
 */
public class CreateAssocDetectionImportsOOFunction extends CreateImportsOOFunction {

  /**
   * Generates the necessary imports with respect to the given
   * <code>umlFile</code> and adds them into the import section.
   * 
   * @param umlFile A UMLfile.
   * @param importFragment The import code fragment into which the imports have
   * to be inserted.
   */
  protected void generateImports(FFile umlFile, ImportFragment importFragment) {
    // Resolved once per file, whether or not the import ends up being added. This method does not
    // call super, so this package is the only import it adds.
    UMLPackage visitorsPackage = UMLProject.get().getNewFromPackages("de.dalremex.assocdetection");

    Iterator iter = umlFile.iteratorOfContains();
    while (iter.hasNext()) {
      // The cast assumes every element contained in the file is a UMLClass.
      UMLClass tmpUMLClass = (UMLClass) iter.next();
      Iterator methodIter = tmpUMLClass.iteratorOfMethods();
      while (methodIter.hasNext()) {
        UMLMethod method = (UMLMethod) methodIter.next();
        // Methods without a story diagram cannot reference the package and are skipped.
        if (method.getStoryDiagram() != null) {
          UMLActivityDiagram activityDiagram = method.getStoryDiagram();
          Iterator itemsIter = activityDiagram.iteratorOfElements();
          while (itemsIter.hasNext()) {
            ASGElement activityItem = (ASGElement) itemsIter.next();
            if (activityItem instanceof UMLStoryActivity) {
              UMLStoryActivity storyActivity = (UMLStoryActivity) activityItem;
              UMLStoryPattern storyPattern = storyActivity.getStoryPattern();
              Iterator storyIter = storyPattern.iteratorOfElements();
              while (storyIter.hasNext()) {
                ASGElement storyItem = (ASGElement) storyIter.next();
                if (storyItem instanceof UMLConstraint) {
                  // Plain case-sensitive substring test anywhere in the constraint text;
                  // "AssocDetector.isContainerClass(x)" matches.
                  int indexOf = storyItem.getText().indexOf("AssocDetector");
                  if (indexOf >= 0) {
                    importFragment.addPackage(visitorsPackage);
                    // Stops at the first match, so the package is added at most once per file.
                    return;
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public String toString() {
    return "CreateAssocDetectionImportsOOFunction[]";
  }
}
