/*
 * Stand-in for the Flex SDK compiler API (flex2.tools.oem), see stubs/flex-oem/pom.xml.
 */
package flex2.tools.oem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Compiler settings. Only the framework configuration file is used by build; the other settings
 * are kept as given.
 */
public class Configuration
{
	File configuration;
	File localFontSnapshot;
	File serviceConfiguration;
	String contextRoot;
	String[] locale;
	boolean strict;
	boolean optimize;
	final List<File> sourcePath = new ArrayList<File>();
	final List<File> libraryPath = new ArrayList<File>();
	final List<File> themes = new ArrayList<File>();

	public void setConfiguration(File file)
	{
		configuration = file;
	}

	public void setLocalFontSnapshot(File file)
	{
		localFontSnapshot = file;
	}

	public void addSourcePath(File[] paths)
	{
		for (File path : paths)
			sourcePath.add(path);
	}

	public void addLibraryPath(File[] paths)
	{
		for (File path : paths)
			libraryPath.add(path);
	}

	public void addTheme(File[] files)
	{
		for (File file : files)
			themes.add(file);
	}

	public void setLocale(String[] locale)
	{
		this.locale = locale;
	}

	public void setServiceConfiguration(File file)
	{
		serviceConfiguration = file;
	}

	public void setContextRoot(String contextRoot)
	{
		this.contextRoot = contextRoot;
	}

	public void enableStrictChecking(boolean strict)
	{
		this.strict = strict;
	}

	public void optimize(boolean optimize)
	{
		this.optimize = optimize;
	}
}
