package dralato.tests;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs when the workbench is up and -Ddralato.tests.results=<file> is set: runs AllTests on the UI
 * thread, writes a summary with the closing line "N passed, N failed", then closes the workbench.
 */
public class TestRunner implements IStartup {
	@Override
	public void earlyStartup() {
		String out = System.getProperty("dralato.tests.results");
		if (out == null)
			return;
		Display display = PlatformUI.getWorkbench().getDisplay();
		// asyncExec, so that this startup job does not hold the UI thread while the tests run
		display.asyncExec(() -> {
			int rc = 2;
			StringBuilder report = new StringBuilder();
			try {
				Bench.start();
				JUnitCore core = new JUnitCore();
				core.addListener(new TextListener(new PrintStream(System.out)));
				Result r = core.run(AllTests.class);
				for (Failure f : r.getFailures())
					report.append("FAIL ").append(f.getTestHeader()).append('\n').append(f.getTrace());
				int failed = r.getFailureCount();
				report.append(r.getRunCount() - failed).append(" passed, ").append(failed).append(" failed\n");
				rc = r.wasSuccessful() ? 0 : 1;
			} catch (Throwable t) {
				report.append("ERROR ").append(t).append('\n');
			}
			Bench.stop();
			try {
				Files.writeString(Path.of(out), report + "exit=" + rc + "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
			PlatformUI.getWorkbench().close();
		});
	}
}
