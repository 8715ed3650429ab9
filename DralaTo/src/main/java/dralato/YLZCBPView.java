/*
 * Builds an Eclipse view with five tabs (framework generation, testing, options, help and about)
 * and keeps one Config object in step with its widgets. Choosing a project in the combo loads that
 * project's saved Config, and fillStatus pushes its values into the connection, table-list, module
 * and workspace groups. Before output is generated, fillConfig reads the widgets back into the
 * Config. It checks the Vs and service ids and reads table columns and primary keys over a
 * database connection. isConfigFilled then checks the fields that one kind of output needs, and
 * the Config is saved when the view is disposed.
 */
package dralato;

import com.swtdesigner.SWTResourceManager;
import com.fenbetor.idt.common.Globals;
import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Database;
import com.fenbetor.idt.model.ylzcbp.Flex;
import com.fenbetor.idt.model.ylzcbp.Java;
import com.fenbetor.idt.model.ylzcbp.Module;
import com.fenbetor.idt.model.ylzcbp.Pojo;
import com.fenbetor.idt.model.ylzcbp.Table;
import com.fenbetor.idt.util.ConfigUtil;
import com.fenbetor.idt.util.DBUtil;
import com.fenbetor.idt.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import dralato.frame.ConnectionGroup;
import dralato.frame.DBListGroup;
import dralato.frame.ModuleGroup;
import dralato.frame.Workspace;
import dralato.help.HelpInfo;
import dralato.help.HelpInfoList;
import dralato.help.HelpInfoText;
import dralato.option.OptionFrame;
import dralato.test.BasicInfoGroup;
import dralato.test.ResultDataGroup;
import dralato.test.TestDataGroup;
import dralato.util.TestManager;
import dralato.util.YLZPropertiesInstaller;

/**
 * The widgets and helper groups are created only in createPartControl, so every field except ID
 * and config is null until that method has run.
 */
public class YLZCBPView extends ViewPart {

    public static final String ID = "DralaTo.ylzcbpview";

    private Combo combo_project;

    private Button refreshProject;

    private Button updateFlexCacheBtn;

    /**
     * The one configuration the view edits. It starts empty and is replaced as a whole when the
     * selected project has a saved config with a driver, so a reference taken earlier through
     * getConfig may no longer be the current one.
     */
    private Config config = new Config();

    private ConnectionGroup connectionGroup;

    private DBListGroup dbListGroup;

    private ModuleGroup moduleGroup;

    private Workspace workspace;

    private OptionFrame optionFrame;
    
    private TabFolder tabFolder;

    /**
     * Wired in buildTestTab to the basic-info, test-data and result groups, in that order.
     */
    private TestManager testManager;

    /**
     * Linked in buildHelpTab to both the help list and the help text pane.
     */
    private HelpInfo info;

    /**
     * Writes the current config through ConfigUtil before the superclass tears the part down.
     */
    public void dispose() {
        ConfigUtil.saveConfig(this.config);
        super.dispose();
    }

    public Config getConfig() {
        return config;
    }

    public int getLayerType() {
        return config.getLayerType();
    }

    /**
     * Only the value in the config changes; the workspace frame is rebuilt by
     * rebuildWorkspaceByNewLayertype, not here.
     */
    public void setLayerType(int type) {
        config.setLayerType(type);
    }

    public String getEncoding() {
        return config.getEncoding();
    }
    
    public void setEncoding(String encoding) {
        config.setEncoding(encoding);
    }

    public TabFolder getTabFolder() {
        return tabFolder;
    }

    public TestManager getTestManager() {
        return testManager;
    }

    public HelpInfo getHelpInfo() {
        return info;
    }

    /**
     * Asks the workspace group to redraw its frame for the given layer type; unlike setLayerType
     * it leaves the config as it is.
     */
    public void rebuildWorkspaceByNewLayertype(int type) {
        this.workspace.refreshFrameByNewLayerType(type);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(Composite parent) {
        parent.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_BACKGROUND));
        // Seven columns: the label, the project combo and the two buttons fill the first four. The
        // tab folder spans all seven, so it cannot fit in the three that remain and wraps onto its
        // own row.
        GridLayout gl_parent = new GridLayout(7, false);
        gl_parent.horizontalSpacing = 0;
        parent.setLayout(gl_parent);

        Label label_project = new Label(parent, SWT.NONE);
        label_project.setAlignment(SWT.RIGHT);
        label_project.setText("项   目：");

        // Read-only, so the project name is always one of the entries that initProjectList added.
        combo_project = new Combo(parent, SWT.READ_ONLY);
        combo_project.setToolTipText("设置框架代码生成所要选择的项目");
        combo_project.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String projectName = combo_project.getText();
                Config con = ConfigUtil.loadConfig(projectName);
                // A loaded config counts only when it exists and has a non-empty driver. Otherwise
                // the current config keeps its values and just takes the new project name, and the
                // widgets are not refreshed.
                if (con == null || con.getDatabase().getDriver().equals("")) {
                    config.setProject(projectName);
                }
                else {
                    // Swapping in the loaded config and calling fillStatus(true) pushes its values
                    // and its module list into every group.
                    config = con;
                    fillStatus(true);
                }
                // Runs on both branches, after the config for the chosen project has been settled.
                workspace.loadCreateLog(false);
            }
        });
        GridData gd_combo_project = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gd_combo_project.widthHint = 210;
        combo_project.setLayoutData(gd_combo_project);

        refreshProject = new Button(parent, SWT.PUSH);
        refreshProject.setText("重新加载项目列表");
        refreshProject.setToolTipText("刷新项目列表，以查看新打开的项目");
        refreshProject.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evnt) {
                initProjectList();
            }
        });

        updateFlexCacheBtn = new Button(parent, SWT.PUSH);
        updateFlexCacheBtn.setText("生成本地缓存配置模板");
        // The listener receives this view and the parent shell, so it can reach the current config
        // and open dialogs.
        updateFlexCacheBtn.addSelectionListener(new UpdateFlexCacheListener(this, parent.getShell()));

        GridData refreshBtnData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        refreshProject.setLayoutData(refreshBtnData);

        // Tabs are added in the order framework, test, option, help, about, so their indices run
        // from 0 to 4 in that order.
        this.tabFolder = new TabFolder(parent, SWT.NONE);
        
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 7, 1));
        tabFolder.addSelectionListener(new TabFolderSelectionListener(this));

        TabItem creatorTab = new TabItem(tabFolder, SWT.NONE);
        creatorTab.setText("   框架生成   ");

        // Each of the first four tabs puts a FormLayout composite inside a ScrolledComposite. With
        // expansion on and a minimum of 1000 by 540, the content stretches with the view, and
        // scroll bars appear only when the view is smaller than that size.
        ScrolledComposite frameComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
        Composite frameCreator = new Composite(frameComposite, SWT.NONE);
        frameComposite.setContent(frameCreator);
        frameCreator.setLayout(new FormLayout());

        creatorTab.setControl(frameComposite);
        frameCreator.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

        // buildFrameTab creates the connection, table-list, module and workspace groups that the
        // combo listener and fillStatus use, so it must run before any project can be selected.
        buildFrameTab(frameCreator);
        frameComposite.setExpandHorizontal(true);
        frameComposite.setExpandVertical(true);
        frameComposite.setMinWidth(1000);
        frameComposite.setMinHeight(540);
        frameComposite.setSize(1000, 540);

        TabItem testTab = new TabItem(tabFolder, SWT.NONE);
        testTab.setText("   测  试  ");

        ScrolledComposite testComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
        Composite tester = new Composite(testComposite, SWT.NONE);
        testComposite.setContent(tester);

        testTab.setControl(testComposite);
        tester.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        tester.setLayout(new FormLayout());

        buildTestTab(tester);
        testComposite.setExpandHorizontal(true);
        testComposite.setExpandVertical(true);
        testComposite.setMinWidth(1000);
        testComposite.setMinHeight(540);
        testComposite.setSize(1000, 540);

        TabItem optionTab = new TabItem(tabFolder, SWT.NONE);
        optionTab.setText("  选  项  ");

        ScrolledComposite optionComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
        Composite option = new Composite(optionComposite, SWT.NONE);
        optionComposite.setContent(option);
        option.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

        optionTab.setControl(optionComposite);
        option.setLayout(new FormLayout());

        buildOptionTab(option);
        optionComposite.setExpandHorizontal(true);
        optionComposite.setExpandVertical(true);
        optionComposite.setMinWidth(1000);
        optionComposite.setMinHeight(540);
        optionComposite.setSize(1000, 540);

        TabItem helpTab = new TabItem(tabFolder, SWT.NONE);
        helpTab.setText("   帮  助   ");

        ScrolledComposite helpComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
        Composite helper = new Composite(helpComposite, SWT.NONE);
        helpComposite.setContent(helper);
        helper.setBackground(SWTResourceManager.getColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

        helpTab.setControl(helpComposite);
        helper.setLayout(new FormLayout());

        buildHelpTab(helper);
        helpComposite.setExpandHorizontal(true);
        helpComposite.setExpandVertical(true);
        helpComposite.setMinWidth(1000);
        helpComposite.setMinHeight(540);
        helpComposite.setSize(1000, 540);

        TabItem aboutTab = new TabItem(tabFolder, SWT.NONE);
        aboutTab.setText("   关   于   ");

        // The about tab has no scrolling; a FillLayout composite holds a single label.
        Composite about = new Composite(tabFolder, SWT.NONE);
        aboutTab.setControl(about);
        about.setLayout(new FillLayout());

        addAboutInfo(about);

        // Runs only after every tab is built, because a later selection in the combo touches the
        // groups those tabs create.
        this.initProjectList();

        // 设置属性模板
        String filePath = ConfigUtil.getFileRoot();
        String propertiesPath = ConfigUtil.getPropertiesPath();
        File file = new File(propertiesPath);
        // The template is installed only when the properties directory is missing. The directory
        // is created before the install, so if install throws, the exception is only printed, and
        // on the next start the check finds the directory and skips the install.
        if (!file.exists()) {
            file.mkdirs();
            YLZPropertiesInstaller installer = new YLZPropertiesInstaller(filePath, propertiesPath);
            try {
                installer.install();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void addAboutInfo(Composite about) {
        Label label = new Label(about, SWT.CENTER);
        label.setText("没有关于信息");
    }

    /**
     * Creates the HelpInfo and links it to a list on the left and a text pane on the right. The
     * list's left edge is at 10 px and its right edge at 190 px, so it is 180 px wide. The text
     * starts at 200 px, leaving a 10 px gap, and runs to 10 px from the right edge.
     */
    private void buildHelpTab(Composite helper) {
        this.info = new HelpInfo();

        FormData data = new FormData();
        data.top = new FormAttachment(helper, 10);
        data.bottom = new FormAttachment(100, -10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(0, 190);
        HelpInfoList infoList = new HelpInfoList(helper, this.info);
        infoList.buildTable(data);

        this.info.setHelpInfoList(infoList);

        data = new FormData();
        data.top = new FormAttachment(helper, 10);
        data.bottom = new FormAttachment(100, -10);
        data.left = new FormAttachment(0, 200);
        data.right = new FormAttachment(100, -10);
        HelpInfoText infoText = new HelpInfoText(helper);
        infoText.buildText(data);

        this.info.setHelpInfoText(infoText);
    }

    /**
     * The option frame gets this view and fills the whole tab, with a 10 px margin on every side.
     */
    private void buildOptionTab(Composite option) {
        optionFrame = new OptionFrame(option, this);
        FormData data = new FormData();
        data.top = new FormAttachment(option, 10);
        data.bottom = new FormAttachment(100, -10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        optionFrame.buildOptionFrame(data);
    }

    /**
     * Creates the TestManager and stacks three groups from top to bottom, handing each one to the
     * manager. Basic info has a fixed height of 80. Test data runs from just below it down to the
     * vertical midpoint minus 10. Results run from below that down to 10 px from the bottom. At
     * the minimum height of 540, the test data ends at 260 and the results fill from there to 530.
     */
    private void buildTestTab(Composite tester) {
        testManager = new TestManager();

        FormData data = new FormData();
        data.top = new FormAttachment(tester, 10);
        data.height = 80;
        data.left = new FormAttachment(tester, 10);
        data.right = new FormAttachment(100, -10);
        BasicInfoGroup basicInfoGroup = new BasicInfoGroup(tester);
        basicInfoGroup.buildGroup(data);

        testManager.setBasicInfoGroup(basicInfoGroup);

        data = new FormData();
        data.top = new FormAttachment(basicInfoGroup.getGroup(), 10);
        data.left = new FormAttachment(tester, 10);
        data.right = new FormAttachment(100, -10);
        data.bottom = new FormAttachment(50, -10);
        // Unlike the other two test groups, the test-data group is also given the manager itself.
        TestDataGroup testDataGroup = new TestDataGroup(tester, testManager);
        testDataGroup.buildGroup(data);

        testManager.setTestDataGroup(testDataGroup);

        data = new FormData();
        data.top = new FormAttachment(testDataGroup.getGroup(), 10);
        data.left = new FormAttachment(tester, 10);
        data.right = new FormAttachment(100, -10);
        data.bottom = new FormAttachment(100, -10);
        ResultDataGroup resultDataGroup = new ResultDataGroup(tester);
        resultDataGroup.buildTab(data);

        testManager.setResultDataGroup(resultDataGroup);
    }

    /**
     * Lays out a top row of three panes, each 165 px high, split at 30 and 55 percent of the
     * width, with the module group below them. At a width of 1000, the connection group spans 10
     * to 295, the table list 305 to 545 and the column list 555 to 990. The plus and minus 5 px
     * offsets leave a 10 px gap at each split.
     */
    private void buildFrameTab(Composite frameCreator) {
        // ******************************************************************************
        // 数据库连接信息
        FormData data = new FormData();
        data.top = new FormAttachment(frameCreator, 10);
        data.height = 165;
        data.left = new FormAttachment(frameCreator, 10);
        data.right = new FormAttachment(30, -5);
        connectionGroup = new ConnectionGroup(frameCreator, this);
        connectionGroup.buildGroup(data);

        // ******************************************************************************
        // 数据库表
        dbListGroup = new DBListGroup(frameCreator, this);
        data = new FormData();
        data.top = new FormAttachment(frameCreator, 10);
        data.height = 165;
        data.left = new FormAttachment(30, 5);
        data.right = new FormAttachment(55, -5);
        dbListGroup.buildTableList(data);

        // ******************************************************************************
        // 字段信息
        data = new FormData();
        data.top = new FormAttachment(frameCreator, 10);
        data.height = 165;
        data.left = new FormAttachment(55, 5);
        data.right = new FormAttachment(100, -10);
        dbListGroup.buildSelectedList(data);

        // ******************************************************************************
        // 模块
        moduleGroup = new ModuleGroup(frameCreator, this);
        data = new FormData();
        // Fixed at 200 px so it sits below the top row, which ends at 10 plus 165, that is 175.
        data.top = new FormAttachment(0, 200);
        data.bottom = new FormAttachment(100, -10);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        moduleGroup.buildModuleGroup(data);

        // ******************************************************************************
        // 工作区
        workspace = new Workspace(moduleGroup.getGroup(), this);
        data = new FormData();
        data.top = new FormAttachment(0, 5);
        data.bottom = new FormAttachment(100);
        data.left = new FormAttachment(30, 5);
        data.right = new FormAttachment(100, -10);
        workspace.buildWorkspace(data);
    }

    /**
     * Returns true for null or empty input. Otherwise it returns true only when no character falls
     * outside A-Z, a-z and 0-9. For example, OrderVS1 passes, while order_vs fails on the
     * underscore, and any space or non-ASCII letter also fails.
     */
    private boolean isStringOK(String value) {
        if (value == null || value.equals("")) return true;
        Pattern pattern = Pattern.compile("[^A-Za-z0-9]");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find())
            return false;
        else
            return true;
    }

    /**
     * Copies the widget values into the config and creates any missing module, module list, pojo,
     * java, flex, table or database object. Sections are filled in order. A bad Vs id or service
     * id shows a warning, moves focus to that field and returns false at once, so the flex,
     * database and table parts keep their old values. On success it returns true.
     */
    public boolean fillConfig() {
        String project = combo_project.getText();
        config.setProject(project);

        Module module = config.getModule();
        if (module == null) {
            module = new Module();
            config.setModule(module);
        }
        module.setName(moduleGroup.getName());
        module.setDesc(moduleGroup.getDesc());
        module.setAuthor(moduleGroup.getAuthor());
        module.setEmail(moduleGroup.getEmail());

        // Only makes sure the list exists; the current module is not added to it here.
        List<Module> moduleList = config.getModuleList();
        if (moduleList == null) {
            moduleList = new ArrayList<Module>();
            config.setModuleList(moduleList);
        }

        Pojo pojo = module.getPojo();
        if (pojo == null) {
            pojo = new Pojo();
            module.setPojo(pojo);
        }
        pojo.setDaoPackage(workspace.getDao());
        pojo.setDtoPackage(workspace.getDto());
        pojo.setEntityPackage(workspace.getEntity());

        Java java = module.getJava();
        if (java == null) {
            java = new Java();
            module.setJava(java);
        }
        java.setBsPackage(workspace.getBs());
        java.setBsimplPackage(workspace.getBsimpl());
        java.setFacadePackage(workspace.getFacade());
        java.setFacadeimplPackage(workspace.getFacadeimpl());
        String vsid = workspace.getVsid();
        // The Vs packages are stored only after the id has passed, so a rejected id leaves the old
        // Vs id and packages in place.
        if (!isStringOK(vsid)) {
            MessageDialog.openWarning(tabFolder.getShell(), "警告",
                    "Vs id只可包含英文字符和数字，请先修改。");
            workspace.vsidFocus();
            return false;
        }
        else {
            java.setVsid(vsid);
            java.setVsPackage(workspace.getVs());
            java.setVsimplPackage(workspace.getVsimpl());
        }
        String serviceid = workspace.getServiceid();
        if (!isStringOK(serviceid)) {
            MessageDialog.openWarning(tabFolder.getShell(), "警告",
                    "Service id只可包含英文字符和数字，请先修改。");
            workspace.serviceidFocus();
            return false;
        }
        else {
            java.setServiceid(serviceid);
            java.setServicePackage(workspace.getService());
        }

        Flex flex = module.getFlex();
        if (flex == null) {
            flex = new Flex();
            module.setFlex(flex);
        }
        flex.setDir(workspace.getFlexfolder());
        flex.setName(workspace.getFlexname());
        flex.setType(workspace.getFlextype());
        flex.setParenttype(workspace.getFlexparenttype());

        Table table = module.getTable();
        if (table == null) {
            table = new Table();
            module.setTable(table);
        }

        Database db = config.getDatabase();
        if (db == null) {
            db = new Database();
            config.setDatabase(db);
        }
        db.setDriver(connectionGroup.getDriver());
        db.setUrl(connectionGroup.getUrl());
        db.setUserid(connectionGroup.getUser());
        db.setPassword(connectionGroup.getPassword());

        this.setTableList(true);
        Table tb = module.getTable();
        if (tb == null) {
            tb = new Table();
            module.setTable(tb);
        }
        TableItem items[] = dbListGroup.getSelectedTable();
        // When no table is selected, the table keeps its earlier name, comment, columns and keys.
        // Only the first selected item is used: column 0 gives the name and column 1 gives the
        // comment.
        if (items != null && items.length > 0) {
            tb.setName(items[0].getText(0));
            tb.setComment(items[0].getText(1));
            // The owner for both metadata queries is the stored user id in upper case; for
            // example, scott becomes SCOTT.
            String owner = config.getDatabase().getUserid().toUpperCase();
            // The connection stays open only for the primary-key and column reads. It is closed
            // before the selected columns are taken from the list widget.
            dbListGroup.openConnection();
            List<String> keyList = DBUtil.getPrimarykeys(dbListGroup.getConnection(), items[0].getText(),
                    owner);
            List<Column> columnList = DBUtil.getColumns(dbListGroup.getConnection(), items[0].getText(), owner);
            dbListGroup.closeConnection();
            List<Column> selectedList = dbListGroup.getSelectedColumns();

            module.getTable().setColumns(columnList);
            module.getTable().setPrimaryKeyColumnsByString(keyList);
            module.getTable().setSelectedColumns(selectedList);
        }
        return true;

    }

    public void setTableList(boolean selected) {
        dbListGroup.setTableList(selected);
    }

    /**
     * Checks the config that fillConfig filled, in a fixed order: project, driver, URL, user,
     * password, table name, at least one column and module name. After those come the package
     * fields that the output kind id needs. The first null, blank or whitespace-only value shows a
     * notice, moves focus to its field where one is named, and returns false. An id that matches
     * none of the kinds gets only the shared checks. Database, table, pojo, java and flex are used
     * without null checks, so they must already exist.
     */
    public boolean isConfigFilled(Shell parent, int id) {
        String projectName = config.getProjectName();
        Module module = config.getModule();

        String dbDriver = config.getDatabase().getDriver();
        String dbUrl = config.getDatabase().getUrl();
        String dbUser = config.getDatabase().getUserid();
        String dbPasswd = config.getDatabase().getPassword();

        String tableName = module.getTable().getName();
        List<Column> list = module.getTable().getColumns();

        String moduleName = module.getName();
        String entityPackage = module.getPojo().getEntityPackage();
        String dtoPackage = module.getPojo().getDtoPackage();
        String daoPackage = module.getPojo().getDaoPackage();
        String bsPackage = module.getJava().getBsPackage();
        String bsImpPackage = module.getJava().getBsimplPackage();
        String facadePackage = module.getJava().getFacadePackage();
        String facadeImpPackage = module.getJava().getFacadeimplPackage();
        String vsPackage = module.getJava().getVsPackage();
        String vsImplPackage = module.getJava().getVsimplPackage();
        String servicePackage = module.getJava().getServicePackage();
        String flexDir = module.getFlex().getDir();
        String flexName = module.getFlex().getName();

        if (projectName == null || "".equals(projectName.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先选择运行项目。");
            combo_project.setFocus();
            return false;
        }
        if (dbDriver == null || "".equals(dbDriver.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先设置好数据库的连接。");
            connectionGroup.driverFocus();
            return false;
        }
        if (dbUrl == null || "".equals(dbUrl.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先设置好数据库的连接。");
            connectionGroup.urlFocus();
            return false;
        }
        if (dbUser == null || "".equals(dbUser.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先设置好数据库的连接。");
            connectionGroup.userFocus();
            return false;
        }
        if (dbPasswd == null || "".equals(dbPasswd.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先设置好数据库的连接。");
            connectionGroup.passwordFocus();
            return false;
        }
        if (tableName == null || "".equals(tableName.trim())) {
            MessageDialog.openInformation(parent, "提示", "请先选择数据库表格。");
            dbListGroup.tableFocus();
            return false;
        }
        if (list == null || list.size() < 1) {
            MessageDialog.openInformation(parent, "提示", "请先选择所使用的字段");
            dbListGroup.srcTableFocus();
            return false;
        }
        if (moduleName == null || "".equals(moduleName.trim())) {
            // No focus call here, unlike the other checks; the module name comes from the module
            // group.
            MessageDialog.openInformation(parent, "提示", "请先选中模块或者增加模块。");
            return false;
        }
        if (id == Globals.ENTITY) {
            if (entityPackage == null || "".equals(entityPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.entityFocus();
                return false;
            }
        }
        else if (id == Globals.DTO) {
            if (dtoPackage == null || "".equals(dtoPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.dtoFocus();
                return false;
            }
        }
        else if (id == Globals.DAO) {
            if (daoPackage == null || "".equals(daoPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.daoFocus();
                return false;
            }
        }
        else if (id == Globals.BS) {
            if (bsPackage == null || "".equals(bsPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.bsFocus();
                return false;
            }
            if (bsImpPackage == null || "".equals(bsImpPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.bsImplFocus();
                return false;
            }
        }
        else if (id == Globals.FACADE) {
            if (facadePackage == null || "".equals(facadePackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.facadeFocus();
                return false;
            }
            if (facadeImpPackage == null || "".equals(facadeImpPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.facadeimplFocus();
                return false;
            }
        }
        else if (id == Globals.VS) {
            if (vsPackage == null || "".equals(vsPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.vsFocus();
                return false;
            }
            if (vsImplPackage == null || "".equals(vsImplPackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.vsimplFocus();
                return false;
            }
        }
        else if (id == Globals.SERVICE) {
            if (servicePackage == null || "".equals(servicePackage.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.serviceFocus();
                return false;
            }
        }
        else if (id == Globals.FLEX) {
            // For the flex kind, the folder is checked first and then the name.
            if (flexDir == null || "".equals(flexDir.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.flexfolderFocus();
                return false;
            }
            if (flexName == null || "".equals(flexName.trim())) {
                MessageDialog.openInformation(parent, "提示", "请先输入包名。");
                workspace.flexnameFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Pushes config into the widgets. A missing current module is replaced by an empty one.
     * Database, Table, Pojo, Java and Flex may each be absent, and their widgets are then left
     * unchanged. isListModule also relists the modules with the current one passed along.
     */
    public void fillStatus(boolean isListModule) {
        if (config.getProjectName() != null) {
            combo_project.setText(config.getProjectName());
        }

        Module module = config.getModule();
        // A config saved without a current module gets an empty one.
        if (module == null) {
            module = new Module();
            config.setModule(module);
        }

        Database db = config.getDatabase();
        if (db != null) {
            connectionGroup.setDriver(db.getDriver());
            connectionGroup.setUrl(db.getUrl());
            connectionGroup.setUser(db.getUserid());
            connectionGroup.setPassword(db.getPassword());
            // The tables are relisted only when the config has a database section.
            setTableList(true);
        }

        Table table = module.getTable();
        if (table != null) {
            // A copy, so the table keeps all its columns while the unselected ones are worked out.
            List<Column> list = new ArrayList<Column>(table.getColumns());
            List<Column> selectedList = table.getSelectedColumns();
            // removeAll leaves only the unselected columns in the copy. When it removes nothing,
            // the selected side is not refilled and every column goes to the unselected side.
            if (list.removeAll(selectedList)) {
                dbListGroup.listSelectedColumn(selectedList);
                dbListGroup.listNotSelectedColumn(list);
            }
            else {
                dbListGroup.listNotSelectedColumn(list);
            }
        }

        Pojo pojo = module.getPojo();
        if (pojo != null) {
            workspace.setEntity(pojo.getEntityPackage());
            workspace.setDto(pojo.getDtoPackage());
            workspace.setDao(pojo.getDaoPackage());
        }
        Java java = module.getJava();
        if (java != null) {
            workspace.setService(java.getServicePackage());
            workspace.setBs(java.getBsPackage());
            workspace.setBsimpl(java.getBsimplPackage());
            workspace.setFacade(java.getFacadePackage());
            workspace.setFacadeimpl(java.getFacadeimplPackage());
            workspace.setVs(java.getVsPackage());
            workspace.setVsimpl(java.getVsimplPackage());
            workspace.setService(java.getServicePackage());
            // With no stored Vs id, the default is the module name plus VS; for example, Order
            // gives OrderVS. The service id below defaults to the bare module name, so Order stays
            // Order.
            if (java.getVsid() == null || java.getVsid().equals(""))
                workspace.setVsid(module.getName() + "VS");
            else {
                workspace.setVsid(java.getVsid());
            }
            if (java.getServiceid() == null || java.getServiceid().equals("")) {
                workspace.setServiceid(module.getName());
            }
            else {
                workspace.setServiceid(java.getServiceid());
            }
        }
        Flex flex = module.getFlex();
        if (flex != null) {
            workspace.setFlexfolder(flex.getDir());
            workspace.setFlexname(flex.getName());
            workspace.setFlexparenttype(flex.getParenttype());
            workspace.setFlextype(flex.getType());
        }
        // The stored layer type goes to the workspace frame, is written back into the config and
        // is shown in the option frame, so all three agree.
        int layerType = config.getLayerType();

        // 根据选项中的层次信息，设置界面上的提示
        this.workspace.refreshFrameByNewLayerType(layerType);
        this.setLayerType(layerType);
        this.optionFrame.setLayerType(layerType);

        if (isListModule) {
            List<Module> list = config.getModuleList();
            // The module group gets the whole stored list together with the current module.
            moduleGroup.listModules(list, module);
        }
    }

    /**
     * Clears the combo and refills it with the element names of the Java projects in the workspace
     * root, in the order the Java model returns them. If the model throws, the trace is printed
     * and the combo stays empty, because the exception comes before any name is added. The local
     * IWorkspace hides the workspace field inside this method.
     */
    private void initProjectList() {
        this.combo_project.removeAll();
        IJavaModel javaModel;
        IJavaProject[] projects;
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        javaModel = JavaCore.create(workspace.getRoot());
        try {
            projects = javaModel.getJavaProjects();
            for (int i = 0; i < projects.length; i++) {
                String name = projects[i].getElementName();
                combo_project.add(name);
            }
        }
        catch (JavaModelException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lets the user pick a package of the selected project and writes it into the given text
     * field. It returns the chosen name, or an empty string when no project is selected, no
     * packages come back, or the dialog is not confirmed. It also returns an empty string on any
     * exception, after showing the exception's message in an error dialog.
     */
    public String selectPackage(Shell shell, Text text) {
        String packageName = "";

        if ((combo_project.getText() == null) || (combo_project.getText().equals(""))) {
            MessageDialog.openWarning(shell, "提示", "请选择项目.");
            return packageName;
        }

        try {
            IPackageFragment[] packages = ViewUtil.getPackages(shell, combo_project.getText());

            if (packages == null) {
                return packageName;
            }
            PackageSelectDialog dialog = new PackageSelectDialog(shell);
            dialog.setPackages(packages);

            if (dialog.open() == Window.OK) {
                packageName = dialog.getSelectedPackage();
                text.setText(packageName);
            }
        }
        catch (Exception exception) {
            MessageDialog.openError(shell, "错误", exception.getMessage());
        }

        return packageName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus() {

    }

    /**
     * Removes the named module: the current module is replaced by a new empty one, as a fresh
     * config has; any other module is taken out of the module list.
     */
    public void removeModule(String moduleName) {
        // 删除项目配置信息文件中关于该模块的信息
        if (moduleName.equals(this.config.getModule().getName())) {
            // Only the current module is reset in this branch; the module list stays unchanged.
            this.config.setModule(new Module());
        } else {
            // removeIf drops every entry whose name equals moduleName, so duplicate names all go.
            // The name comparison is called on moduleName, so an entry with a null name is simply
            // kept.
            this.config.getModuleList().removeIf(m -> moduleName.equals(m.getName()));
        }
    }

    /**
     * Finds the named module with a linear search that stops at the first name match. It then
     * works out the project root from the config's project name, not from the combo text. Last, it
     * runs five steps in order: remove the pojo files, remove the java files, then revert
     * hibernate, Vs and service.
     */
    public void removeFilesFromModule(String moduleName) {
        List<Module> list = this.config.getModuleList();

        int count = list.size();
        Module module = null;
        for (int i = 0; i < count; i++) {
            module = list.get(i);
            if (module.getName().equals(moduleName)) {
                break;
            }
        }

        String projName = this.config.getProjectName();
        String rootPath = ConfigUtil.getProjectPath(projName);

        // 删除POJO文件
        this.removePojoFiles(module, rootPath);

        // 删除Java文件
        this.removeJavaFiles(module, rootPath);

        // 还原hibernate配置文件
        this.revertHibernate(module, rootPath);

        // 还原Spring虚拟服务配置文件
        this.revertVS(module, rootPath);

        // 还原Spring服务配置文件
        this.revertService(module, rootPath);
    }

    private void removePojoFiles(Module module, String rootPath) {

    }

    private void removeJavaFiles(Module module, String rootPath) {

    }

    private void revertHibernate(Module module, String rootPath) {

    }

    private void revertVS(Module module, String rootPath) {

    }

    private void revertService(Module module, String rootPath) {

    }

}
