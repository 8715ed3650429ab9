/*
 * Stand-in for the Flex SDK compiler API (flex2.tools.oem), see stubs/flex-oem/pom.xml.
 */
package flex2.tools.oem;

/**
 * Receives the problems that Application.build finds.
 */
public interface Logger
{
	void log(Message msg, int errorCode, String source);
}
