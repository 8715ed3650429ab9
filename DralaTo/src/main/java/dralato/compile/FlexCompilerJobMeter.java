/*
 * Passes the Flex compiler's progress callbacks on to an Eclipse progress monitor.
 */
package dralato.compile;

import flex2.tools.oem.ProgressMeter;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * flex编译进度管理类
 */
public class FlexCompilerJobMeter implements ProgressMeter {

	/**Eclipse中进度管理接口*/
	private IProgressMonitor monitor;

	public FlexCompilerJobMeter(IProgressMonitor monitor) {
		this.monitor = monitor;
	}
	public void end() {
	}

	/**
	 * Each callback advances one unit, whatever percent is passed.
	 */
	public void percentDone(int percent) {
		this.monitor.worked(1);
	}

	public void start() {
	}
}
