/*
 * Tests the association detection plug-in end to end: Java source is written to a file, parsed by
 * the shared parser frontend, and the test then reads the associations, roles, cardinalities and
 * display levels that the detectors leave in the current project. The static block runs once per
 * class and initializes both plug-ins before any test; each test then starts from a fresh project.
 * The helper parse blocks on a semaphore until the run has finished, so every assertion reads a
 * finished model. The later tests call the preferences panel, the code generator, the access
 * engines and the generators directly, without a full parse run.
 */
package de.dalremex.assocdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dalremex.assocdetection.generators.QualifiedReferenceRoleGenerator;
import de.dalremex.assocdetection.generators.ReferenceGenerator;
import de.dalremex.assocdetection.preferences.AssocDetectionPreferences;
import de.dalremex.assocdetection.preferences.gui.AssocDetectionPreferencesPanel;
import de.dalremex.inferenceengine.engines.AttributeAccessEngine;
import de.dalremex.inferenceengine.engines.ContainerAccessEngine;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.MultiReferenceAnnotation;
import de.dalremex.inferenceengine.engines.QualifiedReferenceAnnotation;
import de.dalremex.javaparser.JavaParserFrontend;
import de.dalremex.javaparser.JavaParserPlugin;
import de.dalremex.javaparser.options.JavaParserOptions;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.codegen.CodeGenFactory;
import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.parser.ParserPostProcessor;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLConstraint;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The association detection plug-in as the host runs it: initialized with the Java parser, its
 * detectors run after each parse of Java files.
 */
public class AssocDetectionTest {

  private static final String SHOP = "package shop;\nimport java.util.*;\n"
      + "public class Shop {\n"
      + "  private Address address;\n"
      + "  private String name;\n"
      + "  private Vector items = new Vector();\n"
      + "  private Clerk[] clerks;\n"
      + "  private Hashtable stock = new Hashtable();\n"
      + "  public void addToItems(Item value) { items.add(value); }\n"
      + "  public void addToStock(String key, Article value) { stock.put(key, value); }\n"
      + "  public Article getFromStock(String key) { return (Article) stock.get(key); }\n"
      + "}\n"
      + "class Address {}\nclass Item {}\nclass Clerk {}\nclass Article {}\n"
      + "class Person {\n"
      + "  private Car car;\n"
      + "  public void setCar(Car value) { if (car != value) { this.car = value; value.addToDrivers(this); } }\n"
      + "}\n"
      + "class Car {\n"
      + "  private Vector drivers = new Vector();\n"
      + "  public void addToDrivers(Person value) { if (!drivers.contains(value)) { drivers.add(value); value.setCar(this); } }\n"
      + "}\n";

  /** Released by a post processor after the plug-in's detectors: a parse run has ended. */
  private static final Semaphore DONE = new Semaphore(0);

  static {
    new JavaParserPlugin().initialize();
    new AssocDetectionPlugin().initialize();
    // Each finished run releases one permit, and each parse call takes one.
    JavaParserFrontend.get().addParserPostProcessor(new ParserPostProcessor() {
      public String getName() {
        return "done";
      }

      public boolean isActive() {
        return true;
      }

      public void execute() {
        DONE.release();
      }
    });
  }

  /**
   * JUnit gives each test its own folder and deletes it afterwards, so files written by one test
   * never reach another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Before
  public void setUp() {
    // A new project per test keeps the associations created by earlier tests out of the counts.
    UMLProject.newProject();
    JavaParserOptions.get().setIncrementalParsing(true);
  }

  /** The detectors stay registered with the shared parser: later tests parse without them. */
  @AfterClass
  public static void disableDetection() {
    AssocDetectionPreferences.get().setAssocDetectionEnabled(false);
    AssocDetectionPreferences.get().setAccessMethodDetectionEnabled(false);
  }

  private void parse(String text) throws Exception {
    // Every call writes the same file name, so a repeated parse reads the same file again instead
    // of adding a second one.
    File file = new File(folder.getRoot(), "Shop.java");
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
    HashSet files = new HashSet();
    files.add(file);
    JavaParserFrontend.get().parseFiles(files);
    // tryAcquire returns false after 60 seconds without a release, so a run that never ends fails
    // the test instead of hanging it.
    assertTrue(DONE.tryAcquire(60, TimeUnit.SECONDS));
  }

  private static List associations() {
    List result = new ArrayList();
    // Walks every diagram of the current project; an association shown on two diagrams is added to
    // the list twice.
    Iterator diagrams = UMLProject.get().iteratorOfDiags();
    while (diagrams.hasNext()) {
      Iterator iter = ((ASGDiagram) diagrams.next()).iteratorOfElements();
      while (iter.hasNext()) {
        Object element = iter.next();
        if (element instanceof UMLAssoc) {
          result.add(element);
        }
      }
    }
    return result;
  }

  /** The role named after the field at the class it references. */
  private static UMLRole role(String field, String target) {
    // Checks both ends of each association and returns the first match, or null; for example
    // role("stock", "Article") is the end at Article whose name is stock.
    Iterator iter = associations().iterator();
    while (iter.hasNext()) {
      UMLAssoc assoc = (UMLAssoc) iter.next();
      UMLRole[] roles = {assoc.getLeftRole(), assoc.getRightRole()};
      for (int i = 0; i < 2; i++) {
        if (field.equals(roles[i].getName()) && target.equals(roles[i].getTarget().getName())) {
          return roles[i];
        }
      }
    }
    return null;
  }

  /** The other role of the role's association. */
  private static UMLRole other(UMLRole role) {
    Iterator iter = associations().iterator();
    while (iter.hasNext()) {
      UMLAssoc assoc = (UMLAssoc) iter.next();
      // Roles are compared by identity; the result is the opposite end, or null if the role
      // belongs to no listed association.
      if (assoc.getLeftRole() == role || assoc.getRightRole() == role) {
        return assoc.getLeftRole() == role ? assoc.getRightRole() : assoc.getLeftRole();
      }
    }
    return null;
  }

  private static UMLClass type(String name) {
    return (UMLClass) UMLProject.get().getFromTypes(name);
  }

  /**
   * Returns the first element with the name, or null; it consumes the iterator up to that point.
   */
  private static UMLIncrement named(Iterator iter, String name) {
    while (iter.hasNext()) {
      UMLIncrement element = (UMLIncrement) iter.next();
      if (name.equals(element.getName())) {
        return element;
      }
    }
    return null;
  }

  /**
   * The cardinality as text, such as "0..1" or "0..n" in the assertions below.
   */
  private static String card(UMLRole role) {
    return role.getCard().getCardString();
  }

  @Test
  public void associationsOfTheParsedReferencesWithTheirRoles() throws Exception {
    parse(SHOP);

    // A plain field of a class type is expected as a reference role with 0..1, and its opposite
    // end is at the owning class Shop.
    UMLRole address = role("address", "Address");
    assertEquals(UMLRole.REFERENCE, address.getAdornment());
    assertEquals("0..1", card(address));
    assertEquals("Shop", other(address).getTarget().getName());
    // The untyped Vector items and the array clerks both give 0..n; Item appears in the source
    // only as the parameter type of addToItems.
    assertEquals("0..n", card(role("items", "Item")));
    assertEquals(UMLRole.REFERENCE, role("clerks", "Clerk").getAdornment());
    assertEquals("0..n", card(role("clerks", "Clerk")));

    // For the Hashtable stock the Article end is 0..n and the Shop end is qualified; the
    // qualifier's name key and type String match the first parameter of addToStock.
    UMLRole stock = role("stock", "Article");
    assertEquals("0..n", card(stock));
    UMLRole keyed = other(stock);
    assertEquals(UMLRole.QUALIFIED, keyed.getAdornment());
    assertEquals("key", keyed.getQualifier().getName());
    assertEquals("String", keyed.getQualifier().getType().getName());

    // Person.car and Car.drivers, whose setters call each other, are expected as a single
    // association, with 0..1 at car opposite 0..n at drivers.
    UMLRole drivers = role("drivers", "Person");
    assertEquals("0..n", card(drivers));
    assertSame(role("car", "Car"), other(drivers));
    assertEquals("0..1", card(role("car", "Car")));

    // Display level 0 means hidden; the attributes that the detected associations cover are
    // expected to be hidden.
    assertEquals(0, ((UMLIncrement) named(type("Car").iteratorOfAttrs(), "drivers")).getDisplayLevel());
    assertEquals(0, ((UMLIncrement) named(type("Shop").iteratorOfAttrs(), "stock")).getDisplayLevel());

    // none to String, Vector or Hashtable, the primitive and container classes of the preferences
    assertEquals(5, associations().size());
  }

  @Test
  public void parsingAgainAddsNoAssociations() throws Exception {
    parse(SHOP);
    // The first parse creates the associations; the two reparses of the same file must leave the
    // count unchanged.
    int count = associations().size();
    parse(SHOP);
    parse(SHOP);
    assertEquals(count, associations().size());
  }

  @Test
  public void accessMethodsAreHiddenAndTheChangedPrefixesApply() throws Exception {
    // total has a get-prefixed and a fetch-prefixed getter, plus twice, which reads total but
    // matches no prefix.
    String source = "class Counter {\n  private int total;\n"
        + "  int getTotal() { return total; }\n  int fetchTotal() { return total; }\n"
        + "  int twice() { return 2 * total; }\n}\n";
    parse(source);
    UMLClass counter = type("Counter");
    // Before the change only the get-prefixed method is hidden; fetchTotal stays shown.
    assertEquals(0, named(counter.iteratorOfMethods(), "getTotal").getDisplayLevel());
    assertTrue(named(counter.iteratorOfMethods(), "fetchTotal").getDisplayLevel() > 0);

    AssocDetectionPreferencesPanel panel = (AssocDetectionPreferencesPanel) named(
        PlugInsPreferencesDialog.get().iteratorOfPreferencesPanels(), AssocDetectionPreferencesPanel.class);
    panel.setPreferences();
    // The prefix text field and its Add button are looked up inside the tab with this title.
    JTabbedPane tabs = (JTabbedPane) find(panel, JTabbedPane.class);
    Container prefixTab = (Container) tabs.getComponentAt(tabs.indexOfTab("Access Method Prefixes"));
    ((JTextField) find(prefixTab, JTextField.class)).setText("fetch");
    ((JButton) find(prefixTab, JButton.class)).doClick();
    // The Add button alone leaves the preferences unchanged; the new prefix is stored only by
    // okPressed.
    assertFalse(AssocDetectionPreferences.get().getAccessMethodPrefixes().contains("fetch"));
    panel.okPressed();
    assertTrue(AssocDetectionPreferences.get().getAccessMethodPrefixes().contains("fetch"));

    // After the reparse the new prefix applies: fetchTotal is hidden, while twice is still shown.
    parse(source);
    counter = type("Counter");
    assertEquals(0, named(counter.iteratorOfMethods(), "fetchTotal").getDisplayLevel());
    assertTrue(named(counter.iteratorOfMethods(), "twice").getDisplayLevel() > 0);
  }

  /**
   * Overload of named that matches by class instead of by name: it returns the first instance of
   * the type, or null.
   */
  private static Object named(Iterator iter, Class type) {
    while (iter.hasNext()) {
      Object element = iter.next();
      if (type.isInstance(element)) {
        return element;
      }
    }
    return null;
  }

  /** The first component of the type, depth first; of the buttons only Add. */
  private static Component find(Container container, Class type) {
    // Any other JButton is skipped as a match but still searched into, because every Swing
    // component is a container.
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (type.isInstance(components[i])
          && !(components[i] instanceof JButton && !"Add".equals(((JButton) components[i]).getText()))) {
        return components[i];
      }
      if (components[i] instanceof Container) {
        Component found = find((Container) components[i], type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void aConstraintThatUsesTheHelperGetsTheImport() throws Exception {
    // A story diagram holding one story pattern is attached to matches, so the constraints added
    // below take part in the generated code.
    FFile file = JavaParserFrontend.get().parseCompilationUnit("Rule.java",
        new StringReader("class Rule { boolean matches(Object type) { return true; } }\n"));
    UMLStoryPattern pattern = new UMLStoryPattern();
    UMLStoryActivity activity = new UMLStoryActivity();
    activity.setStoryPattern(pattern);
    UMLActivityDiagram storyDiagram = new UMLActivityDiagram();
    storyDiagram.addToElements(activity);
    ((UMLMethod) named(type("Rule").iteratorOfMethods(), "matches")).setStoryDiagram(storyDiagram);

    // A constraint that does not use AssocDetector adds no import; one that calls
    // AssocDetector.isContainerClass adds the plug-in's package import.
    pattern.addToElements(new UMLConstraint("type.getName().length() > 0"));
    assertEquals("", CodeGenFactory.get().getCurrentStrategy().generateImports(file).getSourceCode());
    pattern.addToElements(new UMLConstraint("AssocDetector.isContainerClass(type.getName())"));
    assertEquals("import de.dalremex.assocdetection.*;\n",
        CodeGenFactory.get().getCurrentStrategy().generateImports(file).getSourceCode());
  }

  @Test
  public void accessesNeedAParameterPassedToTheField() throws Exception {
    // park passes its parameter to the Vector cars, to registry, and by assignment to last; clear
    // passes no parameter to any field.
    JavaParserFrontend.get().parseCompilationUnit("Garage.java", new StringReader(
        "import java.util.Vector;\nclass Garage {\n  Vector cars; Registry registry; Car last;\n"
        + "  void park(Car car) { cars.add(car); registry.add(car); last = car; }\n"
        + "  void clear(Car car) { cars.clear(); last = null; }\n}\n"));
    UMLMethod park = (UMLMethod) named(type("Garage").iteratorOfMethods(), "park");
    UMLMethod clear = (UMLMethod) named(type("Garage").iteratorOfMethods(), "clear");
    // Clears the failures that both engines remember from earlier calls before annotate is tested.
    ContainerAccessEngine.get().removeAllFromFailedApplications();
    AttributeAccessEngine.get().removeAllFromFailedApplications();

    // The container access found in park is cars.add(car), with cars as the field and car as the
    // parameter.
    GFRNAnnotation access = ContainerAccessEngine.get().annotate(park);
    assertEquals("cars", ((UMLIncrement) access.iteratorOfElements("field").next()).getName());
    assertEquals("car", ((UMLIncrement) access.iteratorOfElements("param").next()).getName());
    // A second annotate call for the same method returns the same annotation object.
    assertSame(access, ContainerAccessEngine.get().annotate(park));
    // clear calls only cars.clear() and assigns null, so neither engine finds a parameter passed
    // to a field.
    assertNull(ContainerAccessEngine.get().annotate(clear));

    access = AttributeAccessEngine.get().annotate(park);
    assertEquals("last", ((UMLIncrement) access.iteratorOfElements("field").next()).getName());
    assertSame(park, access.iteratorOfElements("method").next());
    assertNull(AttributeAccessEngine.get().annotate(clear));
  }

  @Test
  public void aReferenceModelledByAnotherOfItsFieldStillGetsItsRoles() {
    // The model is built by hand, without parsing: one field, stock, is annotated both as a
    // multi-reference and as a qualified reference to Article.
    UMLClass shop = new UMLClass("Shop");
    UMLClass article = new UMLClass("Article");
    UMLAttr stock = new UMLAttr();
    stock.setName("stock");
    shop.addToAttrs(stock);
    UMLParam key = new UMLParam();
    key.setName("key");
    key.setParamType(new UMLClass("String"));
    GFRNAnnotation multi = new MultiReferenceAnnotation();
    GFRNAnnotation qualified = new QualifiedReferenceAnnotation();
    GFRNAnnotation[] references = {multi, qualified};
    for (int i = 0; i < 2; i++) {
      references[i].addToElements("field", stock);
      references[i].addToElements("references", article);
    }
    qualified.addToElements("keyParam", key);

    // Only the multi-reference annotation yields an association; the qualified one on the same
    // field yields null.
    UMLAssoc assoc = (UMLAssoc) new ReferenceGenerator().enrichModel(multi);
    assertNull(new ReferenceGenerator().enrichModel(qualified));
    // The role generator still puts the qualifier key on the left role of the association created
    // from the multi-reference annotation.
    new QualifiedReferenceRoleGenerator().enrichModel(qualified);
    assertEquals("key", assoc.getLeftRole().getQualifier().getName());
  }
}
