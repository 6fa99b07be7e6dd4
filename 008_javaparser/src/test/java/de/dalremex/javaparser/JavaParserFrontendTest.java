/*
 * Feeds Java source text to the parser frontend and checks the UML model it builds: classes,
 * attributes, methods, generalizations, array types, package diagrams, incremental re-parsing and
 * method ASTs. A static block registers three post processors on the singleton frontend; each
 * records its name in RUNS, and the "last" one releases DONE, which lets run() wait for a parse
 * started by the file or directory action on the Swing event thread. setUp gives every test a new
 * project, default options and an empty RUNS, so tests do not depend on their order.
 */
package de.dalremex.javaparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.RootBlockNode;
import de.dalremex.javaast.methodast.StatementExpressionNode;
import de.dalremex.javaparser.actions.ParseJavaDirectoryAction;
import de.dalremex.javaparser.actions.ParseJavaFileAction;
import de.dalremex.javaparser.options.JavaParserOptionPane;
import de.dalremex.javaparser.options.JavaParserOptions;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.parser.ParserManager;
import de.uni_paderborn.fujaba.parser.ParserPostProcessor;
import de.uni_paderborn.fujaba.preferences.gui.PlugInsPreferencesDialog;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStereotype;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Java files parsed into the UML model, by the frontend and by the plug-in's actions.
 */
public class JavaParserFrontendTest
{
	/**
	 * Abstract Item implements Priced, a second, non-public interface in the same text; the tests
	 * expect Priced with the "interface" stereotype and only Item abstract.
	 */
	private static final String ITEM = "package shop;\n"
			+ "public abstract class Item implements Priced {\n"
			+ "  protected String name;\n"
			+ "  public Item(String name) { this.name = name; }\n"
			+ "  public abstract double price();\n"
			+ "}\n"
			+ "interface Priced { double price(); }\n";

	/**
	 * Book refers to Item, holds an Item array and an initialized Vector, and has a static method
	 * without a visibility modifier whose body is later compared verbatim, spaces inside the
	 * braces included.
	 */
	private static final String BOOK = "package shop;\nimport java.util.Vector;\n"
			+ "public class Book extends Item {\n"
			+ "  private Item[] parts;\n"
			+ "  private Vector authors = new Vector();\n"
			+ "  public Book(String name, int pages) { super(name); }\n"
			+ "  public double price() { return 1.0; }\n"
			+ "  static void add(Vector into, Item item) { into.add(item); }\n"
			+ "}\n";

	/** The post processors' runs, by name; the last one ends a parse run. */
	private static final List RUNS = Collections.synchronizedList(new ArrayList());

	/**
	 * Starts with zero permits, so the tryAcquire in run() blocks until the "last" processor has
	 * executed once.
	 */
	private static final Semaphore DONE = new Semaphore(0);

	/**
	 * Runs once per class load, not per test, so the registration order first, inactive, last
	 * holds for every test.
	 */
	static
	{
		JavaParserFrontend.get().addParserPostProcessor(processor("first", true));
		JavaParserFrontend.get().addParserPostProcessor(processor("inactive", false));
		JavaParserFrontend.get().addParserPostProcessor(processor("last", true));
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The same singleton the static block registered the processors on.
	 */
	private JavaParserFrontend frontend = JavaParserFrontend.get();

	@Before
	public void setUp()
	{
		// A new project and default options undo the incremental, diagram and recursion settings
		// that earlier tests switch on.
		UMLProject.newProject();
		JavaParserOptions.get().setDefaults();
		RUNS.clear();
	}

	/**
	 * Builds a post processor that reports the given activity; only execute() has an effect, and
	 * only for active ones if the frontend honours isActive, as the file action test expects.
	 */
	private static ParserPostProcessor processor(final String name, final boolean active)
	{
		return new ParserPostProcessor()
		{
			public String getName()
			{
				return name;
			}

			public boolean isActive()
			{
				return active;
			}

			public void execute()
			{
				RUNS.add(name);
				// Only "last" signals the end of a run; "first" merely proves ordering in RUNS.
				if ("last".equals(name))
				{
					DONE.release();
				}
			}
		};
	}

	/**
	 * Returns null when the project has no type of that name, which the tests use to check that a
	 * class was not created.
	 */
	private static UMLClass type(String name)
	{
		return (UMLClass) UMLProject.get().getFromTypes(name);
	}

	/**
	 * Linear scan that consumes the iterator and returns the first element with an equal name, or
	 * null; name must not be null.
	 */
	private static Object named(Iterator iter, String name)
	{
		while (iter.hasNext())
		{
			UMLIncrement element = (UMLIncrement) iter.next();
			if (name.equals(element.getName()))
			{
				return element;
			}
		}
		return null;
	}

	/**
	 * Drains the iterator in order, so assertEquals compares ordered contents rather than iterator
	 * identity.
	 */
	private static List list(Iterator iter)
	{
		List result = new ArrayList();
		while (iter.hasNext())
		{
			result.add(iter.next());
		}
		return result;
	}

	private File write(File dir, String name, String text) throws IOException
	{
		File file = new File(dir, name);
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	/**
	 * Runs the action on the event thread, as the menu does (the chooser's dialog then is in its
	 * modal loop before the approval is handled), approves the shared file chooser with the files
	 * once it shows, and waits for the parse run to end.
	 */
	private void run(final AbstractAction action, final File[] files) throws Exception
	{
		// The frame's shared chooser, which the actions are expected to show.
		final JFileChooser chooser = FrameMain.get().getFileChooser();
		// The helper thread only waits; touching the chooser from here would be off the event
		// thread.
		new Thread()
		{
			public void run()
			{
				while (!chooser.isShowing())
				{
					// Busy wait with yield until the dialog is visible, since selecting before it
					// shows would be lost when the action opens it.
					Thread.yield();
				}
				// Queued on the event thread, so it runs inside the dialog's modal loop started by
				// the action below.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// A single file or directory goes through setSelectedFile, several files
						// through setSelectedFiles.
						if (files.length == 1)
						{
							chooser.setSelectedFile(files[0]);
						}
						else
						{
							chooser.setSelectedFiles(files);
						}
						chooser.approveSelection();
					}
				});
			}
		}.start();
		// invokeAndWait returns only after actionPerformed returns, that is after the dialog has
		// been approved and closed.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			}
		});
		// Fails the test when the "last" processor has not run within 60 seconds.
		assertTrue(DONE.tryAcquire(60, TimeUnit.SECONDS));
	}

	@Test
	public void twoFilesGiveTheirClassesWithMembersTypesAndGeneralizations()
	{
		// Book is parsed before Item, so its superclass and field type name a class not yet
		// declared; the asserts below expect the same UMLClass object once Item is parsed.
		FFile bookFile = frontend.parseCompilationUnit("Book.java", new StringReader(BOOK));
		frontend.parseCompilationUnit("Item.java", new StringReader(ITEM));
		UMLClass book = type("Book");
		UMLClass item = type("Item");
		UMLClass priced = type("Priced");
		// The file contains only Book, not the classes it references.
		assertEquals(list(bookFile.iteratorOfContains()), Collections.singletonList(book));

		// The generalization is checked from both ends: subclass side on Book, superclass side on
		// Item.
		UMLGeneralization generalization = (UMLGeneralization) book.iteratorOfRevSubclass().next();
		assertSame(item, generalization.getSuperclass());
		assertSame(generalization, item.iteratorOfRevSuperclass().next());
		assertSame(priced, ((UMLGeneralization) item.iteratorOfRevSubclass().next()).getSuperclass());
		assertEquals("interface", ((UMLStereotype) priced.iteratorOfStereotypes().next()).getText());
		assertTrue(item.isAbstract() && !book.isAbstract());

		UMLArray items = (UMLArray) ((UMLAttr) named(book.iteratorOfAttrs(), "parts")).getAttrType();
		assertSame(item, items.getArrayType());
		assertSame(items, item.getRevArrayType());
		UMLAttr authors = (UMLAttr) named(book.iteratorOfAttrs(), "authors");
		UMLClass vector = (UMLClass) authors.getAttrType();
		assertEquals(list(vector.iteratorOfRevAttrType()), Collections.singletonList(authors));
		assertEquals(UMLIncrement.PRIVATE, authors.getVisibility());
		// Parsed flags: true for what came from source, false for Vector, known only through a
		// reference.
		assertTrue(book.isParsed() && authors.isParsed() && !vector.isParsed());

		List methods = list(book.iteratorOfMethods());
		// Three methods in declaration order: constructor, price, add.
		assertEquals(3, methods.size());
		UMLMethod constructor = (UMLMethod) methods.get(0);
		assertEquals("Book(String, int)", constructor.getFullMethodName());
		// A constructor gets no result type.
		assertNull(constructor.getResultType());
		UMLParam pages = (UMLParam) list(constructor.iteratorOfParam()).get(1);
		assertEquals("pages", pages.getName());
		// The int parameter's type is a plain type, not a class.
		assertFalse(pages.getParamType() instanceof UMLClass);
		assertEquals("double", ((UMLMethod) methods.get(1)).getResultType().getName());
		assertTrue(((UMLMethod) named(item.iteratorOfMethods(), "price")).isAbstract());
		UMLMethod add = (UMLMethod) methods.get(2);
		assertEquals("add(Vector, Item)", add.getFullMethodName());
		// No modifier in the source yields PACKAGE visibility.
		assertTrue(add.isStatic() && add.getVisibility() == UMLIncrement.PACKAGE && add.isParsed());
		assertSame(vector, ((UMLParam) add.iteratorOfParam().next()).getParamType());
		assertEquals(" into.add(item); ", add.getMethodBody());

		// With default options one diagram per package, named "shop", holding the classes in parse
		// order: Book, Item, Priced.
		ASGDiagram shop = (ASGDiagram) UMLProject.get().iteratorOfDiags().next();
		assertEquals("shop", shop.getName());
		assertEquals(list(shop.iteratorOfElements()), Arrays.asList(new Object[] { book, item, priced }));
		assertSame(shop, item.iteratorOfDiagrams().next());
	}

	@Test
	public void incrementalParsingUpdatesTheClassesOtherwiseCopiesGoIntoTheOneDiagram()
	{
		frontend.parseCompilationUnit("Book.java", new StringReader(BOOK));
		UMLClass book = type("Book");
		UMLAttr authors = (UMLAttr) named(book.iteratorOfAttrs(), "authors");
		UMLMethod price = (UMLMethod) named(book.iteratorOfMethods(), "price");
		JavaParserOptions.get().setIncrementalParsing(true);
		// The second parse drops the parts field; with incremental parsing on, the existing Book
		// is updated.
		frontend.parseCompilationUnit("Book.java", new StringReader(BOOK.replaceFirst("  private Item\\[\\] parts;\n", "")));
		assertSame(book, type("Book"));
		// The dropped field is gone while the other attribute, the methods and the single
		// generalization are the same objects as before.
		assertEquals(list(book.iteratorOfAttrs()), Collections.singletonList(authors));
		assertEquals(3, list(book.iteratorOfMethods()).size());
		assertSame(price, named(book.iteratorOfMethods(), "price"));
		assertEquals(1, list(book.iteratorOfRevSubclass()).size());
		// The shop diagram still has one element, Book, not a second copy.
		assertEquals(1, ((ASGDiagram) UMLProject.get().iteratorOfDiags().next()).sizeOfElements());

		JavaParserOptions.get().setIncrementalParsing(false);
		JavaParserOptions.get().setDiagramPerPackage(false);
		// Without incremental parsing and without a diagram per package, a new Book class is
		// created.
		frontend.parseCompilationUnit("Book.java", new StringReader(BOOK));
		assertNotSame(book, type("Book"));
		// The second diagram is the one for this parse and contains only the new Book.
		ASGDiagram one = (ASGDiagram) list(UMLProject.get().iteratorOfDiags()).get(1);
		assertEquals(list(one.iteratorOfElements()), Collections.singletonList(type("Book")));
	}

	@Test
	public void pluginMakesTheFrontendCurrentSoThatAMethodGetsItsAST()
	{
		// Initializing the plug-in makes the frontend the current parser and adds its option pane
		// to the preferences dialog.
		assertTrue(new JavaParserPlugin().initialize());
		assertSame(frontend, ParserManager.get().getCurrentParser());
		Iterator panels = PlugInsPreferencesDialog.get().iteratorOfPreferencesPanels();
		boolean pane = false;
		while (panels.hasNext())
		{
			pane |= panels.next() instanceof JavaParserOptionPane;
		}
		assertTrue(pane);

		frontend.parseCompilationUnit("Book.java", new StringReader(BOOK));
		UMLMethod add = (UMLMethod) named(type("Book").iteratorOfMethods(), "add");
		RootBlockNode root = (RootBlockNode) add.getASTRootNode();
		assertSame(add, root.getMethod());
		// The first statement of add's body is "into.add(item)": its identifier resolves to the
		// first UMLParam, and the following primary is a method call named "add".
		PrimaryExpressionNode into = ((StatementExpressionNode) root.getBlock().iteratorOfStatements().next()).getExpression();
		assertSame(add.iteratorOfParam().next(), into.getIdentifier().getUmlDeclaration());
		assertEquals("add", ((MethodCallNode) into.getNextPrimaryExpression()).getIdentifier().getName());
	}

	@Test
	public void fileActionSkipsAFileThatDoesNotParseAndParsesTheOther() throws Exception
	{
		// "int x = ;" does not parse, so Bad must not appear while Good does.
		File bad = write(folder.getRoot(), "Bad.java", "class Bad { int x = ; }");
		File good = write(folder.getRoot(), "Good.java", "class Good { }");
		run(new ParseJavaFileAction(), new File[] { bad, good });
		assertNull(type("Bad"));
		assertNotNull(type("Good"));
		// One action over two files ends in a single post processing run, even with a failing
		// file, and the inactive processor is skipped.
		assertEquals("[first, last]", RUNS.toString());

		StringReader broken = new StringReader("class Broken { int x = ; }");
		assertNull(frontend.parseCompilationUnit("Broken.java", broken));
		try
		{
			// ready() on a closed StringReader throws IOException, so reaching fail() means the
			// frontend left the reader open.
			broken.ready();
			fail("the reader of a file that does not parse is left open");
		}
		catch (IOException closed)
		{
		}
	}

	@Test
	public void directoryActionParsesSubdirectoriesOnlyWhenRecursive() throws Exception
	{
		File dir = folder.newFolder("src");
		write(dir, "A.java", "class A { }");
		// Its content is a valid class, but the .txt name keeps it out of the parse.
		write(dir, "notes.txt", "class Notes { }");
		File sub = new File(dir, "sub");
		sub.mkdir();
		write(sub, "B.java", "class B { }");
		run(new ParseJavaDirectoryAction(), new File[] { dir });
		assertNotNull(type("A"));
		// Without the recursion option the subdirectory is ignored.
		assertNull(type("B"));
		assertNull(type("Notes"));

		// With recursion on, parsing the same directory again also picks up sub/B.java.
		JavaParserOptions.get().setParseRecursively(true);
		run(new ParseJavaDirectoryAction(), new File[] { dir });
		assertNotNull(type("B"));
	}
}
