/*
 * Gathers the model elements of a UML project whose runtime class is one of the given axiom
 * classes or a subclass of one. getTriggerElements resets the collector's state and starts the
 * visit at the project, which descends to class diagrams, their elements, class methods,
 * attributes, stereotypes and method parameters. Each visitX first passes its element's GFRN
 * annotations through the same check and visits them. addToElements decides membership and
 * remembers the decision for each concrete class, so the search through the axiom classes runs
 * once per class.
 */
package de.dalremex.inferenceengine.visitors;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.asg.ASGVisitor;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.dalremex.inferenceengine.ITriggerElementsCollector;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CollectASGElementsVisitor extends ASGVisitor implements ITriggerElementsCollector {
	
	/**
	 * A set, so an element reached more than once is collected once; the returned list follows the
	 * set's iteration order.
	 */
	private HashSet collectedElements = new HashSet();
	
	private Collection axiomClasses;
	
	/**
	 * Concrete classes already known to match; their instances are added without searching the
	 * axiom classes.
	 */
	private HashSet typesToCollect = new HashSet();
	
	/**
	 * Every concrete class already decided, matching or not, so a non-matching class is not
	 * searched again.
	 */
	private HashSet checkedTypes = new HashSet();
	
	/* (non-Javadoc)
	 * @see de.dalremex.inferenceengine.ITriggerElementsCollector#getTriggerElements(de.uni_paderborn.fujaba.asg.ASGProject, java.util.Collection)
	 */
	public List getTriggerElements(ASGProject project, Collection axiomClasses) {
		// Only UMLProject has a traversal here, so any other project type is rejected up front.
		if (!(project instanceof UMLProject)) {
			throw new IllegalArgumentException("Expected a UMLProject but got a "+project.getClass());
		}
		
		// The collected set and the type caches are cleared, so a later call neither returns earlier
		// elements nor reuses type decisions made for other axiom classes.
		this.collectedElements.clear();
		this.typesToCollect.clear();
		this.checkedTypes.clear();
		this.axiomClasses = axiomClasses;
		this.visit(project);
		
		// A fresh list is returned so that clearing the set on the next call leaves earlier
		// results intact.
		return new LinkedList(this.collectedElements);
	}
	
	private void addToElements(ASGElement element) { 
		// Example: with axiom classes {UMLMethod}, the first UMLMethod is found by contains, its
		// class goes into both caches and it is collected; the first UMLAttr passes the
		// isAssignableFrom search without a hit, goes only into checkedTypes, and later UMLAttr
		// elements are skipped with no search.
		if (this.typesToCollect.contains(element.getClass())) {
			this.collectedElements.add(element);
		} else if (!this.checkedTypes.contains(element.getClass())){
			if (!this.axiomClasses.contains(element.getClass())) {
				for(Iterator iter = this.axiomClasses.iterator(); iter.hasNext(); ) {
					Class c = (Class) iter.next();
					if (c.isAssignableFrom(element.getClass())) {
						this.typesToCollect.add(element.getClass());
						this.collectedElements.add(element);
						break;
					}
				}
			} else {
				this.typesToCollect.add(element.getClass());
				this.collectedElements.add(element);
			}
			this.checkedTypes.add(element.getClass());
		}
	}
	
	public void visitASGElement(ASGElement asgElement) {
		// Only GFRNAnnotation instances are collected and visited; other annotations are ignored.
		for(Iterator iter = asgElement.iteratorOfAnnotations(); iter.hasNext(); ) {
			Object obj = iter.next();
			if (obj instanceof GFRNAnnotation) {
				GFRNAnnotation annotation = (GFRNAnnotation) obj;
				this.addToElements(annotation);
				this.visit(annotation);
			}
		}
	}
	
	public void visitUMLProject(UMLProject umlProject) {
		this.visitASGElement(umlProject);
		for(Iterator iter = umlProject.iteratorOfDiags(); iter.hasNext(); ) {
			ASGDiagram currentDiagram = (ASGDiagram) iter.next();
			// Diagrams other than class diagrams are skipped, so their elements are never
			// collected.
			if (currentDiagram instanceof UMLClassDiagram) {
				UMLClassDiagram child = (UMLClassDiagram) currentDiagram;
				this.visit(child);
			}
		}
	}
	
	public void visitUMLClassDiagram(UMLClassDiagram umlClassDiagram) {
		this.visitASGElement(umlClassDiagram);
		for(Iterator iter = umlClassDiagram.iteratorOfElements(); iter.hasNext(); ) {
			ASGElement currentElement = (ASGElement) iter.next();
			this.addToElements(currentElement);
			this.visit(currentElement);
		}
	}
	
	public void visitUMLClass(UMLClass umlClass) {
		this.visitASGElement(umlClass);
		for(Iterator iter = umlClass.iteratorOfMethods(); iter.hasNext(); ) {
			UMLMethod currentMethod = (UMLMethod) iter.next();
			this.addToElements(currentMethod);
			this.visit(currentMethod);
		}
		for(Iterator iter = umlClass.iteratorOfAttrs(); iter.hasNext(); ) {
			UMLAttr currentAttr = (UMLAttr) iter.next();
			this.addToElements(currentAttr);
			this.visit(currentAttr);
		}
		for(Iterator iter = umlClass.iteratorOfStereotypes(); iter.hasNext(); ) {
			UMLStereotype currentStereotype = (UMLStereotype) iter.next();
			this.addToElements(currentStereotype);
			this.visit(currentStereotype);
		}
	}
	
	public void visitUMLMethod(UMLMethod umlMethod) {
		this.visitASGElement(umlMethod);
		for(Iterator iter = umlMethod.iteratorOfParam(); iter.hasNext(); ) {
			UMLParam currentParam = (UMLParam) iter.next();
			this.addToElements(currentParam);
			this.visit(currentParam);
		}
	}
}
