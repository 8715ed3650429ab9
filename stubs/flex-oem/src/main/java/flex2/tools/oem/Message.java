/*
 * Stand-in for the Flex SDK compiler API (flex2.tools.oem), see stubs/flex-oem/pom.xml.
 */
package flex2.tools.oem;

/**
 * One problem found by Application.build: its level, file, 1-based line and column.
 */
public class Message
{
	private final String level;
	private final String path;
	private final int line;
	private final int column;
	private final String text;

	Message(String level, String path, int line, int column, String text)
	{
		this.level = level;
		this.path = path;
		this.line = line;
		this.column = column;
		this.text = text;
	}

	public String getLevel()
	{
		return level;
	}

	public String getPath()
	{
		return path;
	}

	public int getLine()
	{
		return line;
	}

	public int getColumn()
	{
		return column;
	}

	public String toString()
	{
		return text;
	}
}
