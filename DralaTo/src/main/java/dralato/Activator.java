/*
 * Keeps the running plugin instance in a static field from start until stop, so getDefault returns
 * it only between those calls and null before start or after stop.
 */
package dralato;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * 插件激活类，ConfigUtil通过getDefault取得插件的根目录
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
