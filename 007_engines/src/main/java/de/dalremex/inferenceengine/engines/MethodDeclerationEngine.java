/*
 * Derives a method-declaration annotation that links a UMLMethod with the UMLClass returned as its
 * parent, for methods that carry no OverridingMethodAnnotation. annotate accepts either side of
 * that link: a method is matched to its parent class, and a class is scanned method by method.
 * Each side records its own failed application under the role name "declared" or "declaring", so
 * the same element is skipped on later calls. applicationAlreadyFailed reads those records back,
 * and getTrigger maps an element to the methods it covers. Each step follows the JavaSDM.ensure
 * pattern, where a false condition leaves the enclosing try through its catch.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine that annotates a method together with the class declaring it.
 */

public class MethodDeclerationEngine
		extends GFRNEngine
{
	/**
	 * The singleton.
	 */
	private static MethodDeclerationEngine theMethodDeclerationEngine;

	/**
	 * Private constructor to ensure the singleton pattern.
	 */
	private MethodDeclerationEngine()
	{
	}

	/**
	 * Returns the singleton.
	 */
	public static MethodDeclerationEngine get()
	{
		// Created lazily on the first call; later calls return the same instance.
		if(theMethodDeclerationEngine == null)
		{
			theMethodDeclerationEngine = new MethodDeclerationEngine();
		}
		return theMethodDeclerationEngine;
	}

	/**
	 * Returns a new annotation as soon as one is created; otherwise it returns an existing
	 * matching annotation found by the last search, or null. Example: for a class with methods m1
	 * (no overriding annotation, already annotated) and m2 (none, not annotated), m1's match is
	 * found first, then a new annotation for m2 is built and returned from inside the loop.
	 */
	public GFRNAnnotation annotate(ASGElement _declare)
	{

		FHashSet set = null;
		boolean success = false;
		MethodDeclerationAnnotation methodDecleration = null;
		Iterator iterSet = null;
		Iterator iterDeclaredAnnotations = null;
		Iterator iterDeclaringAnnotations = null;
		Iterator iterDeclaringMethods = null;
		OverridingMethodAnnotation overridingAnnotation = null;
		UMLMethod declared = null;
		UMLClass declaring = null;
		Object tmpObject = null;
		Object tmpTypeCastObject = null;

		try
		// has the rule already failed for this element as "declared"?
		{
			success = false;
			JavaSDM.ensure(_declare != null);
			// Passing this check means the element was already recorded as a failed "declared"
			// application, so the method branch below is skipped.
			JavaSDM.ensure(hasInFailedApplications("declared", _declare));
			success = true;
		}
		catch(JavaSDMException jme)
		{
			success = false;
		}

		if(!success)
		{
			try
			// the element must be a method with a declaring class
			{
				success = false;
				tmpTypeCastObject = _declare;
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLMethod);
				declared = (UMLMethod) tmpTypeCastObject;
				// A method without a parent class fails here and, unless an annotation was found
				// earlier, ends up recorded as failed.
				declaring = declared.getParent();
				JavaSDM.ensure(declaring != null);

				// collect the overriding method annotations of the method
				set = new FHashSet();
				iterSet = declared.iteratorOfAnnotations();
				while(iterSet.hasNext())
				{
					try
					{
						tmpObject = iterSet.next();
						JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
						overridingAnnotation = (OverridingMethodAnnotation) tmpObject;
						set.add(overridingAnnotation);
					}
					catch(JavaSDMException jme)
					{
					}
				}

				// The rule applies only to methods without any OverridingMethodAnnotation; a
				// single such annotation aborts the whole method branch.
				JavaSDM.ensure(set.size() == 0);

				success = false;
				boolean z = declared != null;
				try
				// look for an existing annotation at the declaring class
				{
					JavaSDM.ensure(z);
					JavaSDM.ensure(declaring != null);
					// The search runs over the annotations of the class. It stops at the first
					// MethodDeclerationAnnotation whose elements include both this class and this
					// method, and non-matching entries are skipped through the inner catch.
					iterDeclaringAnnotations = declaring.iteratorOfAnnotations();
					while(!success && iterDeclaringAnnotations.hasNext())
					{
						try
						{
							tmpObject = iterDeclaringAnnotations.next();
							JavaSDM.ensure(tmpObject instanceof MethodDeclerationAnnotation);
							methodDecleration = (MethodDeclerationAnnotation) tmpObject;
							JavaSDM.ensure(methodDecleration.hasInElements("declaring", declaring));
							JavaSDM.ensure(methodDecleration.hasInElements("declared", declared));
							success = true;
						}
						catch(JavaSDMException jme)
						{
						}

					}
				}
				catch(JavaSDMException jme)
				{
					success = false;
				}

				// A new annotation is built only when no match exists. A found match is not
				// returned here but at the end of the method, after the class branch has run.
				if(!success)
				{
					try
					// create a new annotation
					{
						success = false;
						JavaSDM.ensure(declared != null);
						JavaSDM.ensure(declaring != null);
						methodDecleration = new MethodDeclerationAnnotation();
						// Both elements and bound objects are filled under the same role names
						// that the searches test with hasInElements.
						methodDecleration.addToElements("declared", declared);
						methodDecleration.addToElements("declaring", declaring);
						methodDecleration.addToBoundObjects("declared", declared);
						methodDecleration.addToBoundObjects("declaring", declaring);
						success = true;
					}
					catch(JavaSDMException jme)
					{
						success = false;
					}

					try
					// link the collected annotations as antecedents
					{
						success = false;
						JavaSDM.ensure(methodDecleration != null);
						iterSet = set.iterator();
						while(iterSet.hasNext())
						{
							overridingAnnotation = (OverridingMethodAnnotation) iterSet.next();
							methodDecleration.addToAntecedentAnnos(overridingAnnotation);
							success = true;
						}
					}
					catch(JavaSDMException jme)
					{
						success = false;
					}

					return methodDecleration;
				}
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			try
			{
				success = false;
				// A null annotation at this point means the element was not a method, had no
				// parent, or carried an overriding annotation.
				JavaSDM.ensure(methodDecleration != null);
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			if(!success)
			{
				try
				// remember the failed application
				{
					success = false;
					JavaSDM.ensure(_declare != null);
					// Recorded under "declared", the key read by the check at the start of the
					// method branch and by applicationAlreadyFailed.
					addToFailedApplications("declared", _declare);
					success = true;
				}
				catch(JavaSDMException jme)
				{
					success = false;
				}

			}
		}

		try
		// has the rule already failed for this element as "declaring"?
		{
			success = false;
			JavaSDM.ensure(_declare != null);
			// Runs independently of the method branch, so a method element also reaches this check
			// and then fails the class test below.
			JavaSDM.ensure(hasInFailedApplications("declaring", _declare));
			success = true;
		}
		catch(JavaSDMException jme)
		{
			success = false;
		}

		if(!success)
		{
			try
			// the element must be a class; visit each of its methods
			{
				success = false;
				tmpTypeCastObject = _declare;
				// A UMLMethod input fails here; the result left in methodDecleration then decides
				// whether it is returned or the element is recorded as failed.
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
				declaring = (UMLClass) tmpTypeCastObject;
				iterDeclaringMethods = declaring.iteratorOfMethods();
				while(iterDeclaringMethods.hasNext())
				{
					try
					{
						// Each method is handled on its own. A method with an overriding
						// annotation is passed over through the inner catch, one with an existing
						// match skips the creation step, and the loop moves on.
						declared = (UMLMethod) iterDeclaringMethods.next();

						// collect the overriding method annotations of the method
						set = new FHashSet();
						iterSet = declared.iteratorOfAnnotations();
						while(iterSet.hasNext())
						{
							try
							{
								tmpObject = iterSet.next();
								JavaSDM.ensure(tmpObject instanceof OverridingMethodAnnotation);
								overridingAnnotation = (OverridingMethodAnnotation) tmpObject;
								set.add(overridingAnnotation);
							}
							catch(JavaSDMException jme)
							{
							}

						}

						// Failing here skips only this method, unlike the method branch, where it
						// ends the whole branch.
						JavaSDM.ensure(set.size() == 0);

						success = false;
						boolean z = declared != null;
						try
						// look for an existing annotation at the method
						{
							JavaSDM.ensure(z);
							JavaSDM.ensure(declaring != null);
							// Unlike the method branch, this search looks at the annotations of
							// the method rather than those of the class.
							iterDeclaredAnnotations = declared.iteratorOfAnnotations();
							while(!success && iterDeclaredAnnotations.hasNext())
							{
								try
								{
									tmpObject = iterDeclaredAnnotations.next();
									JavaSDM.ensure(tmpObject instanceof MethodDeclerationAnnotation);
									methodDecleration = (MethodDeclerationAnnotation) tmpObject;
									JavaSDM.ensure(methodDecleration.hasInElements("declared", declared));
									JavaSDM.ensure(methodDecleration.hasInElements("declaring", declaring));
									success = true;
								}
								catch(JavaSDMException jme)
								{
								}

							}
						}
						catch(JavaSDMException jme)
						{
							success = false;
						}

						if(!success)
						{
							try
							// create a new annotation
							{
								success = false;
								JavaSDM.ensure(declared != null);
								JavaSDM.ensure(declaring != null);
								methodDecleration = new MethodDeclerationAnnotation();
								methodDecleration.addToElements("declared", declared);
								methodDecleration.addToElements("declaring", declaring);
								methodDecleration.addToBoundObjects("declared", declared);
								methodDecleration.addToBoundObjects("declaring", declaring);
								success = true;
							}
							catch(JavaSDMException jme)
							{
								success = false;
							}

							try
							// link the collected annotations as antecedents
							{
								success = false;
								JavaSDM.ensure(methodDecleration != null);
								iterSet = set.iterator();
								while(iterSet.hasNext())
								{
									overridingAnnotation = (OverridingMethodAnnotation) iterSet.next();
									methodDecleration.addToAntecedentAnnos(overridingAnnotation);
									success = true;
								}
							}
							catch(JavaSDMException jme)
							{
								success = false;
							}

							// The first method that needs a new annotation ends the loop, so later
							// methods of the class are handled only by another call.
							return methodDecleration;
						}
					}
					catch(JavaSDMException jme)
					{
					}

				}
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			try
			{
				success = false;
				// Non-null here when a method already had a matching annotation (the last one
				// found in the loop) or when the method branch found one.
				JavaSDM.ensure(methodDecleration != null);
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			if(!success)
			{
				try
				// remember the failed application
				{
					success = false;
					JavaSDM.ensure(_declare != null);
					// Recorded under "declaring", the key read by the check at the start of the
					// class branch and by applicationAlreadyFailed.
					addToFailedApplications("declaring", _declare);
					success = true;
				}
				catch(JavaSDMException jme)
				{
					success = false;
				}

			}
		}

		// Null when neither branch produced or found an annotation.
		return methodDecleration;
	}

	/**
	 * Returns true unless an element of a checked type has no recorded failure under its role: a
	 * UMLMethod is looked up under "declared", a UMLClass under "declaring", and an
	 * OverridingMethodAnnotation under "trigger". An element of none of these types yields true.
	 */
	public boolean applicationAlreadyFailed(ASGElement _declare)
	{
		boolean success = false;
		boolean result = true;

		if(_declare instanceof UMLMethod)
		{
			try
			//..---UMLMethod---
			{
				success = false;
				JavaSDM.ensure(_declare != null);
				JavaSDM.ensure(hasInFailedApplications("declared", _declare));
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			if(!success)
			{
				result = false;
			}

		}
		if(_declare instanceof UMLClass)
		{
			try
			//..---UMLClass---
			{
				success = false;
				JavaSDM.ensure(_declare != null);
				JavaSDM.ensure(hasInFailedApplications("declaring", _declare));
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			if(!success)
			{
				result = false;
			}

		}
		if(_declare instanceof OverridingMethodAnnotation)
		{
			try
			//..---OverridingMethodAnnotation---
			{
				success = false;
				JavaSDM.ensure(_declare != null);
				JavaSDM.ensure(hasInFailedApplications("trigger", _declare));
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			if(!success)
			{
				result = false;
			}

		}
		return result;
	}

	/**
	 * Only the name "OverridingMethod" yields elements; any other name returns an empty iterator,
	 * and a null name throws a NullPointerException. A method yields itself and a class yields
	 * each of its methods, all collected in a TreeSet.
	 */
	public Iterator getTrigger(ASGElement _declare, String _annoName)
	{
		boolean success = false;
		Iterator iterDeclaringMethods = null;
		UMLMethod declared = null;
		UMLClass declaring = null;
		Object tmpTypeCastObject = null;
		TreeSet set = new TreeSet();

		if(_annoName.equals("OverridingMethod"))
		{
			try
			// a method triggers itself
			{
				success = false;
				tmpTypeCastObject = _declare;
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLMethod);
				declared = (UMLMethod) tmpTypeCastObject;
				set.add(declared);
				success = true;
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

			// Both tries always run; for a method the class test simply fails, so at most one of
			// them adds elements.
			try
			// a class triggers all of its methods
			{
				success = false;
				tmpTypeCastObject = _declare;
				JavaSDM.ensure(tmpTypeCastObject instanceof UMLClass);
				declaring = (UMLClass) tmpTypeCastObject;
				iterDeclaringMethods = declaring.iteratorOfMethods();
				while(iterDeclaringMethods.hasNext())
				{
					try
					{
						declared = (UMLMethod) iterDeclaringMethods.next();
						set.add(declared);
					}
					catch(JavaSDMException jme)
					{
					}

				}
			}
			catch(JavaSDMException jme)
			{
				success = false;
			}

		}
		return set.iterator();
	}
}
