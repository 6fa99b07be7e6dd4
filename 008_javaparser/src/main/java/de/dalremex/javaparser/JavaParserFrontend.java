package de.dalremex.javaparser;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.ProgressBarWrapper;
import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.metamodel.FMethod;
import de.uni_paderborn.fujaba.parser.Parser;
import de.uni_paderborn.fujaba.parser.ParserPostProcessor;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.dalremex.javaparser.parser.JavaParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Java parser registered with the parser framework: it parses a set of files on a background
 * thread and then runs the registered post processors.
 */
public class JavaParserFrontend
	extends Parser
	implements Runnable
{
	/**
	 * Created lazily by get(); every caller shares this one instance and its parser.
	 */
	private static JavaParserFrontend singletonInstance;
	private JavaParser javaParser;
	private HashSet files;


	/** Constructor. */
	private JavaParserFrontend()
	{
		// create javaParser
		javaParser = new JavaParser(new StringReader(""));
	}

	/** 
	 * Either creates a new <code>JavaParserFrontend</code> object or returns the already existing one. 
	 * 
	 * @return a <code>JavaParserFrontend</code> object.
	 */
	public static JavaParserFrontend get()
	{
		if (singletonInstance == null)
		{
			singletonInstance = new JavaParserFrontend();
		}
		return singletonInstance;
	}

	/** Parses all the files that are passed as a {@link java.util.HashSet} of {@link java.io.File}s. */
	public void parseFiles(final HashSet files)
	{
		// start the thread that will do the parsing
		Thread parserThread = new Thread(new Runnable()
		{
			public void run()
			{
				synchronized (JavaParserFrontend.this)
				{
					// set the member (field) files
					JavaParserFrontend.this.files = files;
					JavaParserFrontend.this.run();
				}
			}
		});
		// Returns at once. run() does the parsing on the new thread and iterates the stored set
		// itself, so callers should leave the set unchanged afterwards.
		parserThread.start();
	}
	

	/** Parses a Compilation Unit, i.e. a Java file (Grammar Annotation: CompilationUnit).
	 *  @param reader the java.io.Reader for the input
	 *  @return The FFile representing the parsed java file
	 */
	public FFile parseCompilationUnit(String filename, Reader reader)
	{
		return javaParser.parseCompilationUnit(filename, reader);
	}
	
	/** Parses a completely specified method or constructor body.
	 * @param fMethod the method whose body should be parsed.
	 * @return an <code>ASTRootNode</code> object, which is the graphically represented body of the method. 
	 */
	public ASTRootNode parseMethodBody(FMethod fMethod)
	{
		return javaParser.parseMethodBody(fMethod);
	}
	
	/** This method is called by the started thread. It does the actual parsing. */
	public void run()
	{
		FrameMain frameMain = FrameMain.get();
		frameMain.setCursorWait();
		// One step per file plus one per post processor. For example, 10 files and 2 processors
		// give 12 steps; inactive processors leave their steps unused.
		int progressBarLength = files.size()+postProcessors.size();
		ProgressBarWrapper progressBar = new ProgressBarWrapper(frameMain, "Parsing Java Files...", progressBarLength);
		progressBar.openWindow();
		Iterator iter = files.iterator();
		// Abort is checked only between files, so the current file always finishes. Post
		// processors still run after an abort.
		while (iter.hasNext() && ! progressBar.isAborted())
		{
			File file = (File)iter.next();
			progressBar.increment(file.getName());
			try
			{
				javaParser.parseCompilationUnit(file.getAbsolutePath(),
											new FileReader(file)
					);
			}
			catch (FileNotFoundException exception)
			{
				// A missing file is reported and skipped; the remaining files are still parsed.
				System.err.println("File "+file.getAbsolutePath()+" not found!");
			}
		}
		ParserPostProcessor postProcessor;
		// Post processors run in registration order, only after all files have been handled.
		iter = postProcessors.iterator();
		while (iter.hasNext())
		{
			postProcessor = (ParserPostProcessor) iter.next();
			if (postProcessor.isActive())
			{
				progressBar.increment("Running " + postProcessor.getName());
				postProcessor.execute();
			}
		}
		// The tree is updated once, after parsing and post processing are done.
		frameMain.createNewTreeItems();
		frameMain.setCursorDefault();
		progressBar.closeWindow();
	}

	/**
	 * Keeps insertion order and allows duplicates, so a processor added twice runs twice.
	 */
	private LinkedList postProcessors = new LinkedList();
	
	/**
     * Adds a ParserPostProcessor to this parser
     * @param postProcessor the ParserPostProcessor
     */
    public void addParserPostProcessor(ParserPostProcessor postProcessor)
    {
        postProcessors.add(postProcessor); 
    }

    /**
     * Removes a ParserPostProcessor from this parser
     * @param postProcessor the ParserPostProcessor
     */
    public void removeParserPostProcessor(ParserPostProcessor postProcessor)
    {
        postProcessors.remove(postProcessor);
    }
	
}
