/*
 * Stand-in for the Flex SDK compiler API (flex2.tools.oem), see stubs/flex-oem/pom.xml.
 */
package flex2.tools.oem;

/**
 * Told by Application.build when a build starts, how far it is and when it ends.
 */
public interface ProgressMeter
{
	void start();

	void percentDone(int percent);

	void end();
}
