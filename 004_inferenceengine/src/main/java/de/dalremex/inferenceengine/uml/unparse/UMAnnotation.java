/*
 * Builds the diagram figure for an annotation. The figure is a dashed oval panel that holds an
 * underlined ":" plus name row and a belief value followed by "%". When the preference is on, it
 * also shows classification text. For each element the annotation refers to, it draws a dashed
 * bend line from a grab on the oval to a grab on that element's figure, labelled with the key and
 * the element's name. Every panel, line and grab is registered with a visibility updater. When
 * certain preference properties change, the updater applies the annotation's current visibility to
 * all of them.
 */
package de.dalremex.inferenceengine.uml.unparse;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.basic.FontContainer;
import de.uni_paderborn.fujaba.fsa.FSABendLine;
import de.uni_paderborn.fujaba.fsa.FSAGrab;
import de.uni_paderborn.fujaba.fsa.FSALabel;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.FSAUnderlinedObject;
import de.uni_paderborn.fujaba.fsa.listener.AscendDescendMouseHandler;
import de.uni_paderborn.fujaba.fsa.listener.BorderHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.ComponentBorderListener;
import de.uni_paderborn.fujaba.fsa.listener.ComponentCursorListener;
import de.uni_paderborn.fujaba.fsa.listener.DoubleClickMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.DragMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.ForegroundHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.GrabMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;
import de.uni_paderborn.fujaba.fsa.listener.SelectionMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.SelectionPropagationListener;
import de.uni_paderborn.fujaba.fsa.listener.VisibilityHighlighter;
import de.uni_paderborn.fujaba.fsa.swing.ColumnRowLayout;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.swing.LineDecoratorConstraints;
import de.uni_paderborn.fujaba.fsa.swing.OvalGrabLayouter;
import de.uni_paderborn.fujaba.fsa.swing.PanelGrabUI;
import de.uni_paderborn.fujaba.fsa.swing.border.OvalBorder;
import de.uni_paderborn.fujaba.fsa.swing.border.TextBorder;
import de.uni_paderborn.fujaba.fsa.unparse.AbstractUnparseModule;
import de.uni_paderborn.fujaba.fsa.unparse.FSAInterface;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseInterface;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;
import de.uni_paderborn.fujaba.fsa.update.IntStringTranslator;
import de.uni_paderborn.fujaba.fsa.update.Translator;
import de.uni_paderborn.fujaba.uml.ASTNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.uml.UMLAnnotation;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class UMAnnotation extends AbstractUnparseModule
{
	@Override
	public FSAObject create(FSAObject parent, LogicUnparseInterface incr)
	{
		// incr must be a UMLAnnotation that is already linked to a GFRNAnnotation, since its
		// annotation is read at once.
		final UMLAnnotation umlAnnotation = (UMLAnnotation) incr;

		// Visibility is read once here. Later changes reach the figure only through visUpdater,
		// when a watched preference changes.
		boolean visible = umlAnnotation.getGfrnAnnotation().isVisible();
		UMAnnotationVisibilityUpdater visUpdater = new UMAnnotationVisibilityUpdater(
				umlAnnotation);

		FSAPanel ovalPanel = new FSAPanel(incr, getMainFsaName(), parent
				.getJComponent());
		visUpdater.addToFsaObjects(ovalPanel);
		ovalPanel.setLayout(new ColumnRowLayout(1, 1));
		ovalPanel.setOpaque(false);
		ovalPanel.setVisible(visible);

		JComponent ovalJPanel = ovalPanel.getJComponent();
		// These handlers give the oval cursor, border, selection, drag and double-click behaviour.
		// The selected border is highlighted by BorderHighlighter.
		AscendDescendMouseHandler.addMouseInputListener(ovalJPanel,
				ComponentCursorListener.get());
		AscendDescendMouseHandler.addMouseInputListener(ovalJPanel,
				ComponentBorderListener.get());
		AscendDescendMouseHandler.addMouseInputListener(ovalJPanel,
				SelectionMouseListener.get());
		AscendDescendMouseHandler.addMouseInputListener(ovalJPanel,
				DragMouseListener.get());
		AscendDescendMouseHandler.addMouseInputListener(ovalJPanel,
				DoubleClickMouseListener.get());
		AscendDescendMouseHandler.registerADMouseHandler(ovalJPanel);
		SelectionListenerHelper.addSelectionListener(ovalJPanel,
				BorderHighlighter.get());

		FSAPanel namePanel = new FSAPanel(incr, "namePanel", ovalJPanel);
		namePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		// The title row is underlined, with a 3-pixel bottom inset for the line.
		FSAUnderlinedObject titlePanel = new FSAUnderlinedObject(incr,
				"titlePanel", namePanel.getJComponent());
		titlePanel.setLayout(new ColumnRowLayout(2, 0));
		titlePanel.setLineInsets(new Insets(0, 0, 3, 0));
		titlePanel.setUnderlined(true);
		titlePanel.setOpaque(false);

		FSALabel colonLabel = new FSALabel(incr, "colon", titlePanel
				.getJComponent());
		colonLabel.setText(":");
		colonLabel.setOpaque(false);

		FSALabel nameLabel = new FSALabel(incr, "name", titlePanel
				.getJComponent());
		nameLabel.setText(umlAnnotation.getName());
		
		FSAPanel fuzzyBeliefPanel = new FSAPanel(incr, "beliefPanel", ovalJPanel);
		fuzzyBeliefPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		// No text is set here. The label's default updater supplies it, with the int-to-string
		// translator converting the value.
		FSALabel fuzzyBeliefLabel = new FSALabel(incr, "posBelief", fuzzyBeliefPanel.getJComponent());
		Translator translator = IntStringTranslator.get();
		AbstractUpdater updater = fuzzyBeliefLabel.createDefaultUpdater();
		updater.setTranslator(translator);
		fuzzyBeliefLabel.addToUpdater(updater);
		
		// A plain Swing label, not an FSA object, so it is not part of the FSA naming or updating.
		JLabel percentLabel = new JLabel("%");
		fuzzyBeliefPanel.getJComponent().add(percentLabel);

		OvalBorder ovalBorder = new OvalBorder(true);
		ovalBorder.setBorderColor(Color.black);
		ovalBorder.setBorderDashed(true);
		// With classification shown, the oval border is wrapped in a text border whose lower-right
		// text names the classification. PATTERN gets dark green, AUXILIARY gray and UNCLASSIFIED
		// dark red. Any other value keeps the text border's default colour.
		if (InferenceEnginePreferences.get().isShowClassification())
		{
			TextBorder textBorder = new TextBorder(Color.black);
			int classification = umlAnnotation.getClassification();

			textBorder.setLowerRightText(GFRNAnnotation
					.getClassificationString(classification));
			if (classification == GFRNAnnotation.PATTERN)
			{
				textBorder.setLowerRightColor(Color.GREEN.darker());
			}
			else if (classification == GFRNAnnotation.AUXILIARY)
			{
				textBorder.setLowerRightColor(Color.GRAY);
			}
			else if (classification == GFRNAnnotation.UNCLASSIFIED)
			{
				textBorder.setLowerRightColor(Color.RED.darker());
			}
			Border compoundBorder = new CompoundBorder(textBorder, ovalBorder);
			ovalPanel.setBorder(compoundBorder);
		}
		else
		{
			ovalPanel.setBorder(ovalBorder);
		}
		// This registers the oval panel with OvalGrabLayouter, which lays out grabs that target
		// the panel.
		OvalGrabLayouter.get().registerLayouterWithJComponent(
				ovalPanel.getJComponent());

		// draw a dashed line from the annotation to every visible annotated element
		Iterator iter = umlAnnotation.getGfrnAnnotation().keysOfElements();
		// index rises for every element, including skipped ones, so the line and grab names stay
		// unique across keys. Example: if key "a" has two elements and the second is skipped, and
		// key "b" has one, the names use 1 and 3.
		int index = 0;
		while (iter.hasNext())
		{
			final String key = (String) iter.next();
			Iterator annotatedElements = umlAnnotation.getGfrnAnnotation()
					.iteratorOfElements(key);
			while (annotatedElements.hasNext())
			{
				index++;
				ASGElement asgElement = (ASGElement) annotatedElements.next();
				// && binds tighter than ||, so an ASTNode is always skipped, and a GFRNAnnotation
				// only when it is hidden.
				if (asgElement instanceof ASTNode
						|| asgElement instanceof GFRNAnnotation
						&& !((GFRNAnnotation) asgElement).isVisible())
				{
					continue;
				}
				// The name is taken before the element is swapped for its owner. The role label
				// then shows the attribute, method or parameter name, while the line ends at the
				// owning class.
				String annotatedElementName = asgElement.getName();
				if (asgElement instanceof UMLAttr)
				{
					asgElement = ((UMLAttr) asgElement).getParent();
				}
				else if (asgElement instanceof UMLMethod)
				{
					asgElement = ((UMLMethod) asgElement).getParent();
				}
				else if (asgElement instanceof UMLParam)
				{
					// A parameter is replaced by its method's parent, one level further up.
					asgElement = ((UMLParam) asgElement).getRevParam()
							.getParent();
				}
				// A line to another annotation ends at that annotation's diagram item, not at the
				// model object.
				if (asgElement instanceof GFRNAnnotation)
				{
					asgElement = ((GFRNAnnotation) asgElement)
							.getSpecialAnnotation();
					// an annotation that has no diagram item yet gets no line
					if (asgElement == null)
					{
						continue;
					}
				}

				FSABendLine line = new FSABendLine(incr, getMainFsaName()
						+ ".line" + index, parent.getJComponent());
				line.setVisible(visible);
				visUpdater.addToFsaObjects(line);
				JBendLine bendLine = (JBendLine) line.getJComponent();
				bendLine.setLineDashed(true);
				AscendDescendMouseHandler.addMouseInputListener(bendLine,
						SelectionMouseListener.get());
				SelectionListenerHelper.addSelectionListener(bendLine,
						ForegroundHighlighter.get());
				SelectionListenerHelper.addSelectionListener(bendLine,
						SelectionPropagationListener.get(2));

				// The start grab targets the oval panel, so the line leaves from the annotation.
				FSAGrab grab = new FSAGrab(incr, "startGrab" + index, parent
						.getJComponent());
				grab.setVisible(visible);
				visUpdater.addToFsaObjects(grab);
				PanelGrabUI ui = (PanelGrabUI) PanelGrabUI.createUI(grab.getJComponent());
				grab.setUI(ui);
				grab.setTarget(ovalPanel);
				grab.getJComponent().setOpaque(false);
				line.setStartBend(grab);

				// The end grab reuses the element's existing figure. It is looked up by the
				// parent's ID plus "." plus the main FSA name of the element's unparse module. If
				// there is none and the element allows unparsing, the figure is built now. If
				// still nothing is found, the grab gets no target.
				grab = new FSAGrab(incr, "exitGrab" + index,
						parent.getJComponent());
				grab.setVisible(visible);
				visUpdater.addToFsaObjects(grab);
				FSAObject result = null;
				FSAInterface iface = asgElement.getFSAInterface();
				if (iface != null)
				{
					UnparseInterface unparser = UnparseManager.get()
							.getUnparseModule(
									(LogicUnparseInterface) asgElement);
					if (unparser != null)
					{
						result = iface.getFromFsaObjects(FSAObject.getID(parent)
								+ "." + unparser.getMainFsaName());
						if (result == null && iface.isUnparse())
						{
							result = UnparseManager.get().unparse(
									(LogicUnparseInterface) asgElement, parent);
						}
					}
				}
				if (result != null)
				{
					grab.setTarget(result);
				}
				line.setEndBend(grab);
				JGrab jgrab = (JGrab) grab.getJComponent();
				AscendDescendMouseHandler.addMouseInputListener(jgrab,
						GrabMouseListener.get());

				// The role label starts hidden. VisibilityHighlighter is attached as its selection
				// listener.
				FSALabel roleLabel = new FSALabel(incr, "role" + index,
						bendLine);
				roleLabel.setVisible(false);
				SelectionListenerHelper.addSelectionListener(roleLabel
						.getJComponent(), ForegroundHighlighter.get());
				SelectionListenerHelper.addSelectionListener(roleLabel
						.getJComponent(), VisibilityHighlighter.get());
				roleLabel.setText(annotatedElementName);
				Font tmpFont = FontContainer.getFont(Font.PLAIN, -2);
				roleLabel.setFont(tmpFont);

				// The link label shows the key under which the element is stored in the
				// annotation.
				FSALabel linkNameLabel = new FSALabel(incr, "name" + index,
						bendLine);
				SelectionListenerHelper.addSelectionListener(linkNameLabel
						.getJComponent(), ForegroundHighlighter.get());
				linkNameLabel.setText(key);

				// Both labels get the same constraints except the position value: 0.5 for the key
				// label and 0.95 for the role label. They are registered only when the line's
				// layout is a LayoutManager2.
				if (bendLine.getLayout() instanceof LayoutManager2)
				{
					((LayoutManager2) bendLine.getLayout())
							.addLayoutComponent(linkNameLabel.getJComponent(),
									new LineDecoratorConstraints(bendLine, 0.5,
											4.0, (byte) 15, (byte) 4));
					((LayoutManager2) bendLine.getLayout())
							.addLayoutComponent(roleLabel.getJComponent(),
									new LineDecoratorConstraints(bendLine,
											0.95, 4.0, (byte) 15, (byte) 4));
				}
			}
		}
		// Four preference properties drive the updater. Two are global, and two are keyed by the
		// annotation's name as it was when the figure was created.
		InferenceEnginePreferences.get().addPropertyChangeListener(
				"InferenceEngine.HideAllAnnotations",
				visUpdater);
		InferenceEnginePreferences.get().addPropertyChangeListener(
				"InferenceEngine.ShowSelAnnotations",
				visUpdater);
		InferenceEnginePreferences
				.get()
				.addPropertyChangeListener(
						"InferenceEngine.AnnotationVisible."
								+ umlAnnotation.getName(), visUpdater);
		InferenceEnginePreferences
				.get()
				.addPropertyChangeListener(
						"InferenceEngine.ShowBeliefValue."
								+ umlAnnotation.getName(), visUpdater);
		// The oval panel is returned as the main figure. Lines and grabs are created in the parent
		// component, not inside the oval.
		return ovalPanel;
	}

	/**
	 * Keeps every figure part whose visibility follows the annotation.
	 */
	private static class UMAnnotationVisibilityUpdater implements
			PropertyChangeListener
	{
		UMLAnnotation umlAnno;

		/**
		 * A set, so registering the same object twice has no effect.
		 */
		HashSet fsaObjects;

		public UMAnnotationVisibilityUpdater(UMLAnnotation anno)
		{
			this.umlAnno = anno;
			this.fsaObjects = new HashSet();
		}

		public void addToFsaObjects(FSAObject obj)
		{
			this.fsaObjects.add(obj);
		}

		public void removeFromFsaObjects(FSAObject obj)
		{
			this.fsaObjects.remove(obj);
		}

		/**
		 * The event's content is ignored. Visibility is re-read from the annotation and applied to
		 * every registered object. The labels on a line are not registered; they are children of
		 * the line component.
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			boolean visible = this.umlAnno.getGfrnAnnotation().isVisible();
			Iterator iter = this.fsaObjects.iterator();
			while (iter.hasNext())
			{
				((FSAObject) iter.next()).setVisible(visible);
			}
		}
	}
}
