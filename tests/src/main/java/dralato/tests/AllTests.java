/*
 * Runs the listed test classes as one JUnit 4 suite, in the order given.
 */
package dralato.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ ViewTest.class, DatabaseTest.class, GenerateTest.class, TestTabTest.class, FlexTest.class })
public class AllTests {
}
