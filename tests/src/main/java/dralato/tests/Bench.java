/*
 * Shared helpers for UI tests that drive the plugin's view inside a running workbench on the
 * display thread. The dialog watcher polls the display's shells every 100 ms and records the title
 * and labels of each new visible JFace window in dialogs. It answers the window with the next
 * queued Consumer or, when the queue is empty, its default button, so tests queue answers before
 * the click that opens the dialog. Event helpers send Selection events straight to widgets and
 * then pump the event loop. Widget helpers search the widget tree or read private fields by
 * reflection, and the fixtures build a Java project with the config files the view edits.
 */
package dralato.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.fenbetor.idt.util.ConfigUtil;

import dralato.YLZCBPView;
import dralato.frame.ConnectionGroup;

/**
 * Test helpers: workspace fixtures, the view, widget lookup, and a watcher that answers every
 * dialog the code opens (recording its title and text).
 */
public final class Bench {

	/** title + "\n" + text of every dialog answered, in order */
	public static final List<String> dialogs = new ArrayList<String>();

	/**
	 * Answers queued by answer, press and type, taken first in, first out, one for each new
	 * dialog; a dialog that finds the queue empty gets pressDefault.
	 */
	private static final Deque<Consumer<Shell>> answers = new ArrayDeque<Consumer<Shell>>();

	/**
	 * Shells already recorded, so a dialog that is still open at the next poll is not recorded or
	 * answered twice.
	 */
	private static final Set<Shell> handled = new HashSet<Shell>();

	/**
	 * Read by the timer task on each tick; once it is false, the task returns without scheduling
	 * itself again, so polling ends.
	 */
	private static boolean watching;

	private Bench() {
	}

	/** Starts the dialog watcher on the UI thread. */
	static void start() {
		watching = true;
		// Display.getCurrent is null off the display thread, so start must be called on that
		// thread; timerExec then runs each poll on it too.
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			public void run() {
				if (!watching)
					return;
				for (Shell shell : display.getShells()) {
					// Only visible JFace windows are handled: shells whose data is not a Window
					// are skipped, as are progress monitor dialogs and any window whose class name
					// contains Blocked.
					if (shell.isDisposed() || !shell.isVisible() || handled.contains(shell)
							|| !(shell.getData() instanceof Window)
							|| shell.getData() instanceof ProgressMonitorDialog
							|| shell.getData().getClass().getName().contains("Blocked"))
						continue;
					handled.add(shell);
					dialogs.add(shell.getText() + "\n" + labels(shell));
					// poll gives the oldest queued answer, or null when none is queued, and null
					// selects pressDefault.
					Consumer<Shell> answer = answers.poll();
					try {
						(answer == null ? pressDefault() : answer).accept(shell);
					} catch (Throwable t) {
						t.printStackTrace();
						shell.close();
					}
				}
				// The task schedules itself again at the end of each run, which makes it poll
				// every 100 ms until stop.
				display.timerExec(100, this);
			}
		});
	}

	/** Stops the dialog watcher, so that the workbench closes on its own. */
	static void stop() {
		watching = false;
	}

	/** The next dialog gets this answer. */
	public static void answer(Consumer<Shell> answer) {
		answers.add(answer);
	}

	/** The next dialog is closed with the button of this label. */
	public static void press(String label) {
		// The label is matched by button, which ignores mnemonic ampersands, so press("OK") also
		// finds a button labelled &OK.
		answer(shell -> click(button(shell, label)));
	}

	/** The next input dialog gets these texts in its text boxes, then OK. */
	public static void type(String... texts) {
		answer(shell -> {
			// Only editable text boxes, in widget-tree order, receive the texts; passing more
			// texts than there are boxes throws IndexOutOfBoundsException, which the watcher
			// catches before it closes the shell.
			List<Text> boxes = all(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) == 0);
			for (int i = 0; i < texts.length; i++)
				boxes.get(i).setText(texts[i]);
			click(button(shell, "OK"));
		});
	}

	private static Consumer<Shell> pressDefault() {
		return shell -> {
			// A shell without a default button is closed instead, so every dialog the watcher
			// answers ends without a queued answer.
			Button b = shell.getDefaultButton();
			if (b != null)
				click(b);
			else
				shell.close();
		};
	}

	/** Clears the recorded dialogs and pending answers. */
	public static void reset() {
		dialogs.clear();
		answers.clear();
	}

	/** The last dialog recorded, failing when none was. */
	public static String lastDialog() {
		// fail throws, so the return below runs only when at least one dialog was recorded.
		if (dialogs.isEmpty())
			fail("no dialog was shown");
		return dialogs.get(dialogs.size() - 1);
	}

	public static String labels(Composite root) {
		StringBuilder sb = new StringBuilder();
		for (Label l : all(root, Label.class, l -> true))
			sb.append(l.getText()).append('\n');
		return sb.toString();
	}

	// ---------------------------- events ----------------------------

	public static void click(Widget w) {
		// The Selection event goes straight to the widget's listeners with an empty Event, without
		// moving focus or changing the widget's state; flush then runs whatever the listeners
		// queued, such as asyncExec runnables.
		w.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	public static void select(Combo combo, String item) {
		// indexOf gives -1 for an unknown item, and SWT ignores select with an out-of-range index,
		// so the listeners still run with the old selection.
		combo.select(combo.indexOf(item));
		click(combo);
	}

	public static void flush() {
		Display display = Display.getCurrent();
		// readAndDispatch returns false once nothing is pending, so this runs every queued event
		// and runnable without sleeping, and it returns even if other threads queue more later.
		while (display.readAndDispatch()) {
		}
	}

	public static void waitUntil(String what, long millis, BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each dispatch, and sleep waits for the next event; the
		// watcher's 100 ms timer wakes it, so the deadline is checked at least that often while
		// watching.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/** Waits for one more dialog than count. */
	public static String waitForDialog(int count) {
		// count is the number of dialogs recorded before the action, so the result is the first
		// dialog after it: with count 2, this waits for a third entry and returns dialogs.get(2).
		waitUntil("a dialog", 30000, () -> dialogs.size() > count);
		return dialogs.get(count);
	}

	// ---------------------------- widgets ----------------------------

	public static <T extends Widget> List<T> all(Composite root, Class<T> type, Predicate<T> test) {
		List<T> list = new ArrayList<T>();
		collect(root, type, test, list);
		return list;
	}

	private static <T extends Widget> void collect(Control c, Class<T> type, Predicate<T> test, List<T> list) {
		// The root itself is tested as well as every descendant, depth first, so the list follows
		// the child order of each Composite.
		if (type.isInstance(c) && test.test(type.cast(c)))
			list.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, test, list);
	}

	public static Button button(Composite root, String text) {
		// Ampersands are stripped before comparing, so the mnemonic in a label like &OK does not
		// stop the match.
		List<Button> list = all(root, Button.class, b -> text.equals(b.getText().replace("&", "")));
		if (list.isEmpty())
			fail("no button " + text);
		// When several buttons match, the first in depth-first order is used.
		return list.get(0);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			// Walks up the class chain, so a private field declared in a superclass is found. If
			// no class declares the name, the last NoSuchFieldException reaches the outer catch
			// and becomes an AssertionError, as do access errors. The cast to T is unchecked, so a
			// wrong type fails at the caller.
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ---------------------------- the view ----------------------------

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static YLZCBPView openView() throws Exception {
		// showView opens or activates the view; flush then lets the events queued during creation
		// run before the test looks at its widgets.
		YLZCBPView view = (YLZCBPView) page().showView(YLZCBPView.ID);
		flush();
		return view;
	}

	public static void closeView() {
		YLZCBPView view = (YLZCBPView) page().findView(YLZCBPView.ID);
		// findView gives null when the view is not open, so closing a closed view does nothing.
		if (view != null)
			page().hideView(view);
		flush();
	}

	public static Composite root(YLZCBPView view) {
		// The tab folder's parent is the root searched for the view's buttons and labels.
		return view.getTabFolder().getParent();
	}

	/** Chooses the project in the view's project combo. */
	public static void chooseProject(YLZCBPView view, String name) {
		// The field name must match the view's private field, or get fails the test.
		Combo combo = get(view, "combo_project");
		select(combo, name);
	}

	/** Fills the 连接 group and presses 连 接. */
	public static void connect(YLZCBPView view, String driver, String url, String user, String password) {
		ConnectionGroup group = get(view, "connectionGroup");
		// The driver is chosen first and its listeners run; only then are url, user and password
		// set, so these values are the ones in place when 连 接 is pressed.
		select((Combo) get(group, "driver"), driver);
		group.setUrl(url);
		group.setUser(user);
		group.setPassword(password);
		click(button(root(view), "连 接"));
	}

	public static void connectPostgres(YLZCBPView view) {
		connect(view, "org.postgresql.Driver", DB_URL, DB_USER, "dralato");
	}

	public static org.eclipse.swt.widgets.Table table(YLZCBPView view, String name) {
		return get(get(view, "dbListGroup"), name);
	}

	/** Selects the row whose first cell is text, as a click does. */
	public static void selectRow(org.eclipse.swt.widgets.Table table, String text) {
		for (TableItem item : table.getItems())
			if (item.getText(0).equals(text)) {
				table.setSelection(item);
				Event e = new Event();
				e.item = item;
				table.notifyListeners(SWT.Selection, e);
				flush();
				return;
			}
		fail("no row " + text);
	}

	public static List<String> column(org.eclipse.swt.widgets.Table table, int index) {
		List<String> list = new ArrayList<String>();
		for (TableItem item : table.getItems())
			list.add(item.getText(index));
		return list;
	}

	/** Adds a module through 增加模块 and its dialog. */
	public static void addModule(YLZCBPView view, String name, String desc) {
		// The answer is queued before the click because the dialog opens modally inside click and
		// is answered by the watcher from its nested event loop; the four texts fill its editable
		// boxes in order.
		type(name, desc, "dev", "dev");
		click(button(root(view), "增加模块"));
	}

	/**
	 * A project with a connection to the sample PostgreSQL database, a table with all its columns
	 * chosen, and a module: what the generate buttons need.
	 */
	public static YLZCBPView prepare(String project, String table, String module) throws Exception {
		// The steps follow the view's order: the project list is reloaded before the new project
		// can be chosen, and the table row is selected after connecting and before >>> is pressed.
		javaProject(project);
		YLZCBPView view = openView();
		click(button(root(view), "重新加载项目列表"));
		chooseProject(view, project);
		connectPostgres(view);
		selectRow(table(view, "tables"), table);
		click(button(root(view), ">>>"));
		addModule(view, module, module + "管理");
		return view;
	}

	// ---------------------------- fixtures ----------------------------

	public static final String DB_URL = "jdbc:postgresql://localhost:5432/dralato";
	public static final String DB_USER = "dralato";

	/** A Java project with src/, the JRE, Java 17 and the three config files the code edits. */
	public static IProject javaProject(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// An existing project of the same name is deleted with its contents, so every test starts
		// from the same files.
		if (p.exists())
			p.delete(true, true, null);
		p.create(null);
		p.open(null);
		IProjectDescription d = p.getDescription();
		// The Java nature is set before JavaCore.create, so the classpath and compiler options
		// below apply to a Java project.
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(d, null);
		IFolder src = p.getFolder("src");
		src.create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		// The classpath is src plus the default JRE container, with bin as the output folder.
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry() }, p.getFullPath().append("bin"), null);
		jp.setOption(JavaCore.COMPILER_COMPLIANCE, "17");
		jp.setOption(JavaCore.COMPILER_SOURCE, "17");
		jp.setOption(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, "17");
		// The connection settings reuse DB_URL and DB_USER, so they match the database that
		// connectPostgres uses.
		write(p, "src/hibernate.cfg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE hibernate-configuration PUBLIC \"-//Hibernate/Hibernate Configuration DTD 3.0//EN\" "
				+ "\"http://hibernate.sourceforge.net/hibernate-configuration-3.0.dtd\">\n<hibernate-configuration>\n"
				+ "<session-factory>\n"
				+ "<property name=\"connection.driver_class\">org.postgresql.Driver</property>\n"
				+ "<property name=\"connection.url\">" + DB_URL + "</property>\n"
				+ "<property name=\"connection.username\">" + DB_USER + "</property>\n"
				+ "<property name=\"connection.password\">dralato</property>\n"
				+ "</session-factory>\n</hibernate-configuration>\n");
		write(p, "src/vs.cfg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<services>\n</services>\n");
		write(p, "src/service.cfg.xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n<services>\n</services>\n</config>\n");
		return p;
	}

	public static void write(IProject p, String path, String content) throws Exception {
		// The file is written to disk through the project path from ConfigUtil rather than through
		// the workspace API, so refreshLocal is needed for the workspace to see it.
		File f = new File(ConfigUtil.getProjectPath(p.getName()), path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), content, StandardCharsets.UTF_8);
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	public static String read(File f) throws Exception {
		// assertNotNull turns a null file into a test failure rather than a NullPointerException.
		assertNotNull(f);
		return Files.readString(f.toPath(), StandardCharsets.UTF_8);
	}

	public static File file(IProject p, String path) {
		// Only builds the path; the file need not exist.
		return new File(ConfigUtil.getProjectPath(p.getName()), path);
	}
}
