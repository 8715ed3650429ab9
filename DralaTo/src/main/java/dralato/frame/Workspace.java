/*
 * Builds the main SWT workspace: a tab folder with four tabs for POJO generation, Java
 * service-layer code, Flex screens and the generation log, each made of label, text field, "..."
 * picker and generate-button rows. The constructor only creates the shared generate listeners;
 * buildWorkspace must run before any getter, setter, focus or refresh method, because every widget
 * field stays null until its build method creates it. The Java tab's sections are created and
 * enabled from the master view's layer type, and refreshFrameByNewLayerType later toggles them
 * when that type changes. loadCreateLog reads the project's generation log file into the log tab's
 * read-only text.
 */
package dralato.frame;

import com.fenbetor.idt.common.Globals;
import com.fenbetor.idt.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import dralato.YLZCBPView;
import dralato.frame.listeners.CreateFlexListener;
import dralato.frame.listeners.CreateJavaListener;
import dralato.frame.listeners.CreatePojoListener;
import dralato.frame.listeners.InsertFunListener;
import dralato.frame.listeners.LoadInfoListener;
import dralato.frame.listeners.ModifyTextListener;
import dralato.frame.listeners.SelectDirectoryListener;
import dralato.frame.listeners.SelectPackageListener;

/**
 * 主界面，选项卡以及组成选项卡的组件都算
 */

public class Workspace {

	/** pojo选型卡 */
	private Text entity, dto, dao;
	/** java选型卡 */
	private Text bs, bsimpl, facade, facadeimpl, vs, vsid, vsimpl, serviceText,
			serviceid;
	/**
	 * Picker and generate buttons of the BS, Facade and VS sections; they are kept as fields,
	 * unlike the other tabs' buttons, so refreshFrameByNewLayerType can enable or disable them
	 * together with their text fields.
	 */
	private Button bsButton, bsimplButton, btnbs, facadeButton,
			facadeimplButton, btnfacade, vsButton, vsimplButton, btnvs;
	/** 增加自定义方法按钮 */
	private Button insertFunButton;
	/** flex选项卡 */
	private Text flexfolder, flexname;
	/**
	 * Read-only combos with fixed item lists; the same instances are also handed to flexListener
	 * through its setters, so the listener and the getters read the same selection.
	 */
	private Combo flexparenttype, flextype;
	/** 日志 */
	private Text infoText;
	/** 日志刷新 */
	private Button infoBtn;

	/**
	 * Parent of all four tabs; it is created first in buildWorkspace and every build method passes
	 * it as the parent of its TabItem and composite.
	 */
	private TabFolder tabFolder;
	/**
	 * Owning view; it supplies the layer type that decides which Java sections are built, and the
	 * config whose project name locates the log file.
	 */
	private YLZCBPView master;
	private Composite parent;

	/**
	 * One instance serves all three POJO generate buttons (Entity, DTO, DAO).
	 */
	private CreatePojoListener pojoListener;
	/**
	 * One instance serves the BS, Facade, VS and Service generate buttons.
	 */
	private CreateJavaListener javaListener;
	private CreateFlexListener flexListener;
	private InsertFunListener insertFunListener;

	/**
	 * Listeners are created here, before any widget exists, so the build methods can attach the
	 * same instances; flexListener gets its combos later, through setters called in
	 * addFlexTypePart and addFlexCreateTypePart.
	 */
	public Workspace(Composite parent, YLZCBPView master) {
		this.parent = parent;
		this.master = master;

		// 各选项卡监听
		this.pojoListener = new CreatePojoListener(this.parent, this.master);
		this.javaListener = new CreateJavaListener(this.parent, this.master);
		this.flexListener = new CreateFlexListener(this.parent, this.master);
		this.insertFunListener = new InsertFunListener(this.parent, this.master);
	}

	// ---------------------------------------------
	// ---------------- getter和setter --------------
	// ---------------------------------------------

	public String getEntity() {
		// Each getter and setter goes straight to its widget, so it only works after
		// buildWorkspace has created the field; before that the field is null and the call throws
		// a NullPointerException.
		return this.entity.getText();
	}

	public void setEntity(String entity) {
		this.entity.setText(entity);
	}

	public String getDto() {
		return this.dto.getText();
	}

	public void setDto(String dto) {
		this.dto.setText(dto);
	}

	public String getDao() {
		return this.dao.getText();
	}

	public void setDao(String dao) {
		this.dao.setText(dao);
	}

	public String getBs() {
		return this.bs.getText();
	}

	public void setBs(String bs) {
		// Setting bs text raises an SWT Modify event, so the ModifyTextListener attached in
		// addBsPart also receives it and can update bsimpl; setFacade and setVs behave the same
		// for their Impl fields.
		this.bs.setText(bs);
	}

	public String getBsimpl() {
		return this.bsimpl.getText();
	}

	public void setBsimpl(String bsimpl) {
		this.bsimpl.setText(bsimpl);
	}

	public String getFacade() {
		return this.facade.getText();
	}

	public void setFacade(String facade) {
		this.facade.setText(facade);
	}

	public String getFacadeimpl() {
		return this.facadeimpl.getText();
	}

	public void setFacadeimpl(String facadeimpl) {
		this.facadeimpl.setText(facadeimpl);
	}

	public String getVsid() {
		// The VS ID and Service ID fields carry no picker button or modify listener; their text is
		// only typed by the user or set through these setters.
		return this.vsid.getText();
	}

	public void setVsid(String id) {
		this.vsid.setText(id);
	}

	public String getVs() {
		return this.vs.getText();
	}

	public void setVs(String vs) {
		this.vs.setText(vs);
	}

	public String getVsimpl() {
		return this.vsimpl.getText();
	}

	public void setVsimpl(String vsimpl) {
		this.vsimpl.setText(vsimpl);
	}

	public String getServiceid() {
		return this.serviceid.getText();
	}

	public void setServiceid(String id) {
		this.serviceid.setText(id);
	}

	public String getService() {
		return this.serviceText.getText();
	}

	public void setService(String service) {
		this.serviceText.setText(service);
	}

	// ----------------flex界面-----------------------------

	public String getFlexfolder() {
		return this.flexfolder.getText();
	}

	public void setFlexfolder(String flexfolder) {
		this.flexfolder.setText(flexfolder);
	}

	public String getFlexname() {
		return this.flexname.getText();
	}

	public void setFlexname(String flexname) {
		this.flexname.setText(flexname);
	}

	public String getFlexparenttype() {
		// On a read-only Combo, getText returns the selected item's text; because both combos
		// select item 0 when built, the result is one of the fixed items.
		return this.flexparenttype.getText();
	}

	public void setFlexparenttype(String flexparenttype) {
		this.flexparenttype.setText(flexparenttype);
	}

	public String getFlextype() {
		return this.flextype.getText();
	}

	public void setFlextype(String flextype) {
		this.flextype.setText(flextype);
	}

	// ----------------焦点-------------------

	public void entityFocus() {
		// The focus helpers give keyboard focus to one field, so the caller can point the user at
		// a field it found empty or invalid.
		this.entity.setFocus();
	}

	public void daoFocus() {
		this.dao.setFocus();
	}

	public void dtoFocus() {
		this.dto.setFocus();
	}

	public void bsFocus() {
		this.bs.setFocus();
	}

	public void bsImplFocus() {
		this.bsimpl.setFocus();
	}

	public void facadeFocus() {
		this.facade.setFocus();
	}

	public void facadeimplFocus() {
		this.facadeimpl.setFocus();
	}

	public void vsFocus() {
		this.vs.setFocus();
	}

	public void vsimplFocus() {
		this.vsimpl.setFocus();
	}

	public void serviceFocus() {
		this.serviceText.setFocus();
	}

	public void flexfolderFocus() {
		this.flexfolder.setFocus();
	}

	public void flexnameFocus() {
		this.flexname.setFocus();
	}

	public void vsidFocus() {
		this.vsid.setFocus();
	}

	public void serviceidFocus() {
		this.serviceid.setFocus();
	}

	/**
	 * 根据新选择的框架分层类型，启用或禁用Java服务代码选项卡中的各层组件
	 * 
	 * @param type 分层类型
	 */
	public void refreshFrameByNewLayerType(int type) {

		// Each branch sets all sixteen controls of the three Java sections: BS (five: text, impl
		// text, two pickers, generate button), VS (six, counting VS ID) and Facade (five). For
		// example, BS_ONLY enables the five BS controls and disables the eleven VS and Facade
		// controls. A type matching no branch leaves every state as it is. The Service section and
		// the custom-method button are never touched here.
		if (type == Globals.VS_BS) {
			bs.setEnabled(true);
			this.bsButton.setEnabled(true);
			this.bsimpl.setEnabled(true);
			this.bsimplButton.setEnabled(true);
			this.btnbs.setEnabled(true);

			vsid.setEnabled(true);
			this.vs.setEnabled(true);
			this.vsimpl.setEnabled(true);
			this.vsButton.setEnabled(true);
			this.vsimplButton.setEnabled(true);
			this.btnvs.setEnabled(true);

			this.facade.setEnabled(false);
			this.facadeButton.setEnabled(false);
			this.facadeimpl.setEnabled(false);
			this.facadeimplButton.setEnabled(false);
			this.btnfacade.setEnabled(false);
		} else if (type == Globals.BS_ONLY) {
			bs.setEnabled(true);
			this.bsButton.setEnabled(true);
			this.bsimpl.setEnabled(true);
			this.bsimplButton.setEnabled(true);
			this.btnbs.setEnabled(true);

			vsid.setEnabled(false);
			this.vs.setEnabled(false);
			this.vsimpl.setEnabled(false);
			this.vsButton.setEnabled(false);
			this.vsimplButton.setEnabled(false);
			this.btnvs.setEnabled(false);

			this.facade.setEnabled(false);
			this.facadeButton.setEnabled(false);
			this.facadeimpl.setEnabled(false);
			this.facadeimplButton.setEnabled(false);
			this.btnfacade.setEnabled(false);
		} else if (type == Globals.VS_FACADE_BS) {
			bs.setEnabled(true);
			this.bsButton.setEnabled(true);
			this.bsimpl.setEnabled(true);
			this.bsimplButton.setEnabled(true);
			this.btnbs.setEnabled(true);

			vsid.setEnabled(true);
			this.vs.setEnabled(true);
			this.vsimpl.setEnabled(true);
			this.vsButton.setEnabled(true);
			this.vsimplButton.setEnabled(true);
			this.btnvs.setEnabled(true);

			this.facade.setEnabled(true);
			this.facadeButton.setEnabled(true);
			this.facadeimpl.setEnabled(true);
			this.facadeimplButton.setEnabled(true);
			this.btnfacade.setEnabled(true);
		} else if (type == Globals.VS_ONLY) {

			bs.setEnabled(false);
			this.bsButton.setEnabled(false);
			this.bsimpl.setEnabled(false);
			this.bsimplButton.setEnabled(false);
			this.btnbs.setEnabled(false);

			vsid.setEnabled(true);
			this.vs.setEnabled(true);
			this.vsimpl.setEnabled(true);
			this.vsButton.setEnabled(true);
			this.vsimplButton.setEnabled(true);
			this.btnvs.setEnabled(true);

			this.facade.setEnabled(false);
			this.facadeButton.setEnabled(false);
			this.facadeimpl.setEnabled(false);
			this.facadeimplButton.setEnabled(false);
			this.btnfacade.setEnabled(false);
		}

	}

	/**
	 * Tabs appear in the order of the four build calls below; data places the whole tab folder
	 * inside the parent's FormLayout.
	 */
	public void buildWorkspace(FormData data) {
		this.tabFolder = new TabFolder(parent, SWT.NONE);
		this.tabFolder.setLayout(new FormLayout());
		this.tabFolder.setLayoutData(data);
		// Each build method creates its widgets and stores them in this object's fields, so the
		// getters and refreshFrameByNewLayerType only work after this sequence has finished.
		buildPojoTab();
		buildJavaTab();
		buildFlexTab();
		buildLogTab();
	}

	/**
	 * 第一步：创建pojo
	 */
	private void buildPojoTab() {
		// tab
		TabItem tbtmPojo = new TabItem(this.tabFolder, SWT.NONE);
		tbtmPojo.setText("POJO");

		// composite to tabfolder
		Composite pojoComposite = new Composite(this.tabFolder, SWT.NONE);
		// The composite must be a child of the tab folder and registered as the item's control, or
		// the tab would show nothing.
		tbtmPojo.setControl(pojoComposite);
		pojoComposite.setLayout(new FormLayout());

		// 在pojo里最上排显示生成Entity，其次DTO，最后DAO
		addEntityPart(pojoComposite);

		addDtoPart(pojoComposite);

		addDaoPart(pojoComposite);

	}

	/**
	 * Rows on the POJO tab sit at 30%, 50% and 70% of the composite's height; columns end at 20%
	 * (label), 70% (text), 80% ("...") and 10 px from the right edge (generate button). Text and
	 * buttons are lifted 5 px above the label's top to line up with it; for a 300 px tall tab the
	 * label top is at 90 px and the text at 85 px.
	 */
	private void addEntityPart(Composite pojoComposite) {
		// entity package label
		Label entityLabel = new Label(pojoComposite, SWT.RIGHT);
		entityLabel.setText("Entity包名：");
		FormData data = new FormData();
		data.top = new FormAttachment(30);
		data.left = new FormAttachment(pojoComposite, 10);
		data.right = new FormAttachment(20);
		entityLabel.setLayoutData(data);

		// entity text
		this.entity = new Text(pojoComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(30, -5);
		data.left = new FormAttachment(entityLabel, 10);
		data.right = new FormAttachment(70);
		this.entity.setLayoutData(data);

		// entity button
		Button button_entity = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(30, -5);
		data.left = new FormAttachment(entity, 10);
		data.right = new FormAttachment(80);
		button_entity.setLayoutData(data);
		// The picker listener is given the entity text field, so the chosen package is written
		// back into that field.
		button_entity.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.entity));
		button_entity.setText("...");

		// entity generate pojo
		Button btnentity = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(30, -5);
		data.left = new FormAttachment(button_entity, 10);
		data.right = new FormAttachment(100, -10);
		btnentity.setLayoutData(data);
		// Generating Entity, DTO and DAO all go through the shared pojoListener registered in the
		// constructor.
		btnentity.addSelectionListener(this.pojoListener);
		btnentity.setText("生成Entity");

	}

	private void addDtoPart(Composite pojoComposite) {
		// dto package label

		Label dtoLabel = new Label(pojoComposite, SWT.RIGHT);
		dtoLabel.setText("DTO包名：");
		FormData data = new FormData();
		data.top = new FormAttachment(50);
		data.left = new FormAttachment(pojoComposite, 10);
		data.right = new FormAttachment(20);
		dtoLabel.setLayoutData(data);

		// dto text
		data = new FormData();
		// The DTO row repeats the Entity layout at the 50% line.
		this.dto = new Text(pojoComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(50, -5);
		data.left = new FormAttachment(dtoLabel, 10);
		data.right = new FormAttachment(70);
		this.dto.setLayoutData(data);

		// dto button
		Button button_dto = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(50, -5);
		data.left = new FormAttachment(dto, 10);
		data.right = new FormAttachment(80);
		button_dto.setLayoutData(data);
		button_dto.addSelectionListener(new SelectPackageListener(this.master,
				this.parent, this.dto));
		button_dto.setText("...");

		// dto generate pojo
		Button btndto = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(50, -5);
		data.left = new FormAttachment(button_dto, 10);
		data.right = new FormAttachment(100, -10);
		btndto.setLayoutData(data);
		btndto.addSelectionListener(this.pojoListener);
		btndto.setText("生成DTO");
	}

	/**
	 * The DAO row repeats the same layout at the 70% line.
	 */
	private void addDaoPart(Composite pojoComposite) {
		// dao package label
		Label lblDao = new Label(pojoComposite, SWT.RIGHT);
		lblDao.setText("DAO包名：");
		FormData data = new FormData();
		data.top = new FormAttachment(70);
		data.left = new FormAttachment(pojoComposite, 10);
		data.right = new FormAttachment(20);
		lblDao.setLayoutData(data);

		// dao text
		this.dao = new Text(pojoComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(70, -5);
		data.left = new FormAttachment(lblDao, 10);
		data.right = new FormAttachment(70);
		this.dao.setLayoutData(data);

		// dao button
		Button button_dao = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(70, -5);
		data.left = new FormAttachment(dao, 10);
		data.right = new FormAttachment(80);
		button_dao.setLayoutData(data);
		button_dao.addSelectionListener(new SelectPackageListener(this.master,
				this.parent, this.dao));
		button_dao.setText("...");

		// dao generate pojo
		Button btndao = new Button(pojoComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(70, -5);
		data.left = new FormAttachment(button_dao, 10);
		data.right = new FormAttachment(100, -10);
		btndao.setLayoutData(data);
		btndao.addSelectionListener(this.pojoListener);
		btndao.setText("生成DAO");

	}

	/**
	 * 第二步：创建java包
	 */

	private void buildJavaTab() {
		TabItem javaTabItem = new TabItem(this.tabFolder, SWT.NONE);
		javaTabItem.setText("Java服务代码");

		// The Java tab is wrapped in a scrolled composite because its rows use fixed pixel offsets
		// down to 280 px and may not fit the tab; the inner composite, not the scroller, holds the
		// FormLayout.
		ScrolledComposite scrolledComposite = new ScrolledComposite(
				this.tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
		Composite javaComposite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(javaComposite);
		javaComposite.setLayout(new FormLayout());
		javaTabItem.setControl(scrolledComposite);

		// The layer type decides which sections are created and whether they start enabled. For
		// VS_FACADE_BS all three are enabled; for VS_BS and BS_ONLY the sections outside that
		// layering are created disabled. For any other value no BS, Facade or VS widgets are
		// created and those fields stay null.
		if (this.master.getLayerType() == Globals.VS_FACADE_BS) {
			addBsPart(javaComposite, true);
			addFacadePart(javaComposite, true);
			addVsPart(javaComposite, true);
		} else if (this.master.getLayerType() == Globals.VS_BS) {
			addBsPart(javaComposite, true);
			addFacadePart(javaComposite, false);
			addVsPart(javaComposite, true);
		} else if (this.master.getLayerType() == Globals.BS_ONLY) {
			addBsPart(javaComposite, true);
			addFacadePart(javaComposite, false);
			addVsPart(javaComposite, false);
		}
		// The Service section and the custom-method button are added for every layer type.
		addServicePart(javaComposite);
		addExtendButton(javaComposite);

		// A ScrolledComposite does not size its content here, so the content gets a fixed 800x300
		// size; scrollbars appear when the tab is smaller than that.
		javaComposite.setSize(800, 300);

	}

	/**
	 * Builds two rows: the BS row at the top (label 15 px, controls 10 px from the top) and the
	 * BSImpl row attached below the BS label. The generate button sits on the BSImpl row.
	 * isEnabled is applied to all five interactive controls, matching the BS group in
	 * refreshFrameByNewLayerType.
	 */
	private void addBsPart(Composite javaComposite, boolean isEnabled) {
		// bs
		Label bsLabel = new Label(javaComposite, SWT.NONE);
		bsLabel.setText("BS包名：");
		bsLabel.setAlignment(SWT.RIGHT);

		FormData data = new FormData();
		data.top = new FormAttachment(0, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		bsLabel.setLayoutData(data);

		// bs text
		this.bs = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(bsLabel, 10);
		data.right = new FormAttachment(70);
		this.bs.setLayoutData(data);
		this.bs.setEnabled(isEnabled);

		// bs button
		this.bsButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(bs, 10);
		data.right = new FormAttachment(80);
		this.bsButton.setLayoutData(data);
		this.bsButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.bs));
		this.bsButton.setText("...");
		this.bsButton.setEnabled(isEnabled);

		// bsimpl
		final Label bsImplLabel = new Label(javaComposite, SWT.NONE);
		bsImplLabel.setText("BSImpl包名：");
		bsImplLabel.setAlignment(SWT.RIGHT);
		data = new FormData();
		data.top = new FormAttachment(bsLabel, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		bsImplLabel.setLayoutData(data);

		// bsimpl text
		this.bsimpl = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(bsLabel, 10);
		data.left = new FormAttachment(bsImplLabel, 10);
		data.right = new FormAttachment(70);
		this.bsimpl.setLayoutData(data);
		this.bsimpl.setEnabled(isEnabled);

		// 自动设定bsimpl内容跟随bs的内容变化
		this.bs.addModifyListener(new ModifyTextListener(this.bs, this.bsimpl));

		// bsimpl button
		this.bsimplButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(bsLabel, 10);
		data.left = new FormAttachment(bsimpl, 10);
		data.right = new FormAttachment(80);
		this.bsimplButton.setLayoutData(data);
		this.bsimplButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.bsimpl));
		this.bsimplButton.setText("...");
		this.bsimplButton.setEnabled(isEnabled);

		// bs generate Java
		this.btnbs = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(bsLabel, 10);
		data.left = new FormAttachment(bsimplButton, 10);
		data.right = new FormAttachment(100, -10);
		this.btnbs.setLayoutData(data);
		// Same javaListener instance as the Facade, VS and Service generate buttons.
		this.btnbs.addSelectionListener(this.javaListener);
		this.btnbs.setEnabled(isEnabled);
		this.btnbs.setText("生成BS层代码");

	}

	/**
	 * Sections are spaced by fixed pixel offsets: BS at 10, Facade at 70, VS at 130 and Service at
	 * 220. BS and Facade each take two rows, while VS takes three (ID, package, impl), which is
	 * why Service starts lower. The Facade rows mirror the BS layout one section down.
	 */
	private void addFacadePart(Composite javaComposite, boolean isEnabled) {
		// facade
		Label facadeLabel = new Label(javaComposite, SWT.NONE);
		facadeLabel.setText("Facade包名：");
		facadeLabel.setAlignment(SWT.RIGHT);
		FormData data = new FormData();
		data.top = new FormAttachment(0, 75);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		facadeLabel.setLayoutData(data);

		// facade text
		this.facade = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(0, 70);
		data.left = new FormAttachment(facadeLabel, 10);
		data.right = new FormAttachment(70);
		this.facade.setLayoutData(data);
		this.facade.setEnabled(isEnabled);

		// facade button
		this.facadeButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(0, 70);
		data.left = new FormAttachment(facade, 10);
		data.right = new FormAttachment(80);
		this.facadeButton.setLayoutData(data);
		this.facadeButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.facade));
		this.facadeButton.setText("...");
		this.facadeButton.setEnabled(isEnabled);

		// facadeimpl
		final Label facadeImplLabel = new Label(javaComposite, SWT.NONE);
		facadeImplLabel.setText("FacadeImpl包名：");
		facadeImplLabel.setAlignment(SWT.RIGHT);
		data = new FormData();
		data.top = new FormAttachment(facadeLabel, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		facadeImplLabel.setLayoutData(data);

		// facadeimpl text
		this.facadeimpl = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(facadeLabel, 10);
		data.left = new FormAttachment(facadeImplLabel, 10);
		data.right = new FormAttachment(70);
		this.facadeimpl.setLayoutData(data);
		this.facadeimpl.setEnabled(isEnabled);

		// 自动设定facadeimpl内容跟随facade的内容变化
		this.facade.addModifyListener(new ModifyTextListener(this.facade,
				this.facadeimpl));

		// facadeimpl button
		this.facadeimplButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(facadeLabel, 10);
		data.left = new FormAttachment(facadeimpl, 10);
		data.right = new FormAttachment(80);
		this.facadeimplButton.setLayoutData(data);
		this.facadeimplButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.facadeimpl));
		this.facadeimplButton.setText("...");
		this.facadeimplButton.setEnabled(isEnabled);

		// facade generate Java
		this.btnfacade = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(facadeLabel, 10);
		data.left = new FormAttachment(facadeimplButton, 10);
		data.right = new FormAttachment(100, -10);
		this.btnfacade.setLayoutData(data);
		this.btnfacade.addSelectionListener(this.javaListener);
		this.btnfacade.setEnabled(isEnabled);
		this.btnfacade.setText("生成Facade层代码");

	}

	/**
	 * Builds three rows: VS ID at 130/135 px, then VS and VSImpl, each attached below the previous
	 * label. The VSImpl row's picker and generate button are offset 15 px below the VS label,
	 * while the VSImpl text is offset 10 px.
	 */
	private void addVsPart(Composite javaComposite, boolean isEnabled) {
		// vsid
		final Label vsidLabel = new Label(javaComposite, SWT.RIGHT);
		vsidLabel.setText("VS ID:");
		FormData data = new FormData();
		data.top = new FormAttachment(0, 135);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		vsidLabel.setLayoutData(data);

		// vsid text
		this.vsid = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(0, 130);
		data.left = new FormAttachment(vsidLabel, 10);
		data.right = new FormAttachment(70);
		this.vsid.setLayoutData(data);
		// VS ID shares the VS section's enabled state, matching how refreshFrameByNewLayerType
		// toggles vsid with the VS group.
		this.vsid.setEnabled(isEnabled);

		// vs
		final Label vsLabel = new Label(javaComposite, SWT.RIGHT);
		vsLabel.setText("VS包名：");
		data = new FormData();
		data.top = new FormAttachment(vsidLabel, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		vsLabel.setLayoutData(data);

		// vs text
		this.vs = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(vsidLabel, 10);
		data.left = new FormAttachment(vsLabel, 10);
		data.right = new FormAttachment(70);
		this.vs.setLayoutData(data);
		this.vs.setEnabled(isEnabled);

		// vs button
		this.vsButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(vsidLabel, 10);
		data.left = new FormAttachment(vs, 10);
		data.right = new FormAttachment(80);
		this.vsButton.setLayoutData(data);
		this.vsButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.vs));
		this.vsButton.setText("...");
		this.vsButton.setEnabled(isEnabled);

		// vsimpl
		final Label vsImplLabel = new Label(javaComposite, SWT.RIGHT);
		vsImplLabel.setText("VSImpl包名：");
		data = new FormData();
		data.top = new FormAttachment(vsLabel, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		vsImplLabel.setLayoutData(data);

		// vsimpl text
		this.vsimpl = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(vsLabel, 10);
		data.left = new FormAttachment(vsImplLabel, 10);
		data.right = new FormAttachment(70);
		this.vsimpl.setLayoutData(data);
		this.vsimpl.setEnabled(isEnabled);

		// 自动设定vsimpl内容跟随vs的内容变化
		this.vs.addModifyListener(new ModifyTextListener(this.vs, this.vsimpl));

		// vsimpl button
		this.vsimplButton = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(vsLabel, 15);
		data.left = new FormAttachment(vsimpl, 10);
		data.right = new FormAttachment(80);
		this.vsimplButton.setLayoutData(data);
		this.vsimplButton.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.vsimpl));
		this.vsimplButton.setText("...");
		this.vsimplButton.setEnabled(isEnabled);

		// vs generate Java
		this.btnvs = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(vsLabel, 15);
		data.left = new FormAttachment(vsimplButton, 10);
		data.right = new FormAttachment(100, -10);
		this.btnvs.setLayoutData(data);
		this.btnvs.setEnabled(isEnabled);
		this.btnvs.addSelectionListener(this.javaListener);
		this.btnvs.setText("生成VS层代码");

	}

	/**
	 * The Service section has no enabled parameter: its controls are always created enabled, and
	 * no method in this class disables them.
	 */
	private void addServicePart(Composite javaComposite) {
		// service id
		final Label serviceidLabel = new Label(javaComposite, SWT.RIGHT);
		serviceidLabel.setText("Service ID:");
		FormData data = new FormData();
		data.top = new FormAttachment(0, 225);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		serviceidLabel.setLayoutData(data);

		// service id text
		this.serviceid = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(0, 220);
		data.left = new FormAttachment(serviceidLabel, 10);
		data.right = new FormAttachment(70);
		this.serviceid.setLayoutData(data);

		// service
		final Label serviceLabel = new Label(javaComposite, SWT.RIGHT);
		serviceLabel.setText("Service包名:");
		data = new FormData();
		data.top = new FormAttachment(serviceidLabel, 15);
		data.left = new FormAttachment(javaComposite, 10);
		data.right = new FormAttachment(20);
		serviceLabel.setLayoutData(data);

		// service text
		this.serviceText = new Text(javaComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(serviceidLabel, 10);
		data.left = new FormAttachment(serviceLabel, 10);
		data.right = new FormAttachment(70);
		this.serviceText.setLayoutData(data);

		// service button
		Button button_service = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(serviceidLabel, 10);
		data.left = new FormAttachment(serviceText, 10);
		data.right = new FormAttachment(80);
		button_service.setLayoutData(data);
		button_service.addSelectionListener(new SelectPackageListener(
				this.master, this.parent, this.serviceText));
		button_service.setText("...");

		// service generate Java
		Button btnservice = new Button(javaComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(serviceidLabel, 10);
		data.left = new FormAttachment(button_service, 10);
		data.right = new FormAttachment(100, -10);
		btnservice.setLayoutData(data);
		// Service generation shares javaListener with the three layer buttons.
		btnservice.addSelectionListener(this.javaListener);
		btnservice.setText("生成Service代码");

	}

	/**
	 * The button is placed at 280 px, below the Service rows, and spans from 10 px past the 80%
	 * line to 10 px from the right edge, under the generate-button column.
	 */
	private void addExtendButton(Composite javaComposite) {
		// 增加自定义方法按钮
		this.insertFunButton = new Button(javaComposite, SWT.NONE);
		FormData data = new FormData();

		data.top = new FormAttachment(0, 280);
		data.right = new FormAttachment(100, -10);
		data.left = new FormAttachment(80, 10);
		this.insertFunButton.setLayoutData(data);
		// The insert listener was built in the constructor with the parent and master only; it
		// gets no widget references from here.
		this.insertFunButton.addSelectionListener(this.insertFunListener);
		this.insertFunButton.setText("添加自定义方法");
	}

	/**
	 * 第三步：创建flex文件
	 */
	private void buildFlexTab() {
		// tab
		TabItem tbtmFlex = new TabItem(this.tabFolder, SWT.NONE);
		tbtmFlex.setText("Flex界面");

		// The Flex tab has no scroller; its rows use percentages of the tab's height (15, 35, 55
		// and 75%, with the button at 85%), so they shrink with the tab.
		Composite flexComposite = new Composite(this.tabFolder, SWT.NONE);
		tbtmFlex.setControl(flexComposite);
		flexComposite.setLayout(new FormLayout());

		addFlexDirectoryPart(flexComposite);
		addFlexNamePart(flexComposite);
		addFlexTypePart(flexComposite);
		addFlexCreateTypePart(flexComposite);

		addFlexButtonPart(flexComposite);

	}

	private void addFlexDirectoryPart(Composite flexComposite) {
		// file path
		final Label lblFlex = new Label(flexComposite, SWT.RIGHT);
		lblFlex.setText("Flex文件路径：");
		FormData data = new FormData();
		data.top = new FormAttachment(15);
		data.left = new FormAttachment(flexComposite, 10);
		data.right = new FormAttachment(20);
		lblFlex.setLayoutData(data);

		this.flexfolder = new Text(flexComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(15, -5);
		data.left = new FormAttachment(lblFlex, 10);
		// The path field reaches 90%, leaving the rest of the row for the directory button, since
		// this row has no generate button.
		data.right = new FormAttachment(90);
		this.flexfolder.setLayoutData(data);

		Button button = new Button(flexComposite, SWT.NONE);
		data = new FormData();
		data.top = new FormAttachment(15, -7);
		data.left = new FormAttachment(this.flexfolder, 10);
		data.right = new FormAttachment(100, -10);
		button.setLayoutData(data);
		// Unlike the package pickers, this directory picker receives the parent's shell and a
		// dialog title, and writes the chosen folder into flexfolder.
		button.addSelectionListener(new SelectDirectoryListener(this.master,
				this.parent.getShell(), this.flexfolder, "Flex模块 文件选择"));
		button.setText("...");

	}

	private void addFlexNamePart(Composite flexComposite) {
		// flex name:
		final Label nameLabel = new Label(flexComposite, SWT.RIGHT);
		nameLabel.setText("名称：");
		FormData data = new FormData();
		data.top = new FormAttachment(35);
		data.left = new FormAttachment(flexComposite, 10);
		data.right = new FormAttachment(20);
		nameLabel.setLayoutData(data);

		this.flexname = new Text(flexComposite, SWT.BORDER);
		data = new FormData();
		data.top = new FormAttachment(35, -5);
		data.left = new FormAttachment(nameLabel, 10);
		data.right = new FormAttachment(100, -10);
		this.flexname.setLayoutData(data);

	}

	private void addFlexTypePart(Composite flexComposite) {
		// flex type:
		final Label frameTypeLabel = new Label(flexComposite, SWT.RIGHT);
		frameTypeLabel.setText("界面类型：");
		FormData data = new FormData();
		data.top = new FormAttachment(55);
		data.left = new FormAttachment(flexComposite, 10);
		data.right = new FormAttachment(20);
		frameTypeLabel.setLayoutData(data);

		this.flextype = new Combo(flexComposite, SWT.READ_ONLY);
		String items[] = new String[] { "查询界面", "编辑界面", "查询编辑界面" };
		this.flextype.setItems(items);
		// These bounds apply only until the FormLayout runs, which positions the combo from the
		// FormData set below.
		this.flextype.setBounds(105, 91, 300, 20);
		// Selecting the first item means the combo never starts with empty text.
		this.flextype.select(0);
		data = new FormData();
		data.top = new FormAttachment(55, -5);
		data.left = new FormAttachment(frameTypeLabel, 10);
		data.right = new FormAttachment(100, -10);
		this.flextype.setLayoutData(data);

		// Must come after the combo is created; the listener was constructed without it and reads
		// the screen type through this reference.
		this.flexListener.setFlextype(this.flextype);

	}

	private void addFlexCreateTypePart(Composite flexComposite) {
		final Label fileTypeLabel = new Label(flexComposite, SWT.RIGHT);
		fileTypeLabel.setText("生成类型：");
		FormData data = new FormData();
		data.top = new FormAttachment(75);
		data.left = new FormAttachment(flexComposite, 10);
		data.right = new FormAttachment(20);
		fileTypeLabel.setLayoutData(data);

		this.flexparenttype = new Combo(flexComposite, SWT.READ_ONLY);
		final String parenttypes[] = new String[] { "模块", "组件", "对话框" };
		this.flexparenttype.setItems(parenttypes);
		// The parent type also starts on its first item, so getFlexparenttype has a value before
		// the user touches it.
		this.flexparenttype.select(0);
		data = new FormData();
		data.top = new FormAttachment(75, -5);
		data.left = new FormAttachment(fileTypeLabel, 10);
		data.right = new FormAttachment(100, -10);
		this.flexparenttype.setLayoutData(data);

		// Passes the combo to the listener in the same way as flextype above.
		this.flexListener.setFlexparenttype(this.flexparenttype);

	}

	private void addFlexButtonPart(Composite flexComposite) {
		Button button_flex = new Button(flexComposite, SWT.NONE);
		FormData data = new FormData();
		// The single generate button sits at 85% of the height, in the right-hand column from 80%
		// to 10 px from the edge.
		data.top = new FormAttachment(85);
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(100, -10);
		button_flex.setLayoutData(data);
		button_flex.addSelectionListener(this.flexListener);
		button_flex.setText("生成Flex代码");

	}

	private void buildLogTab() {
		TabItem logTab = new TabItem(this.tabFolder, SWT.NONE);
		logTab.setText("生成日志");

		Composite logComposite = new Composite(this.tabFolder, SWT.NONE);
		logTab.setControl(logComposite);
		logComposite.setLayout(new FormLayout());

		addLogInfoPart(logComposite);
		addLogButtonPart(logComposite);
	}

	private void addLogInfoPart(Composite logComposite) {
		// Multi-line, wrapped, scrollable and read-only, so log text can only change through
		// loadCreateLog's setText and append calls.
		this.infoText = new Text(logComposite, SWT.BORDER | SWT.V_SCROLL
				| SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
		FormData data = new FormData();
		data.top = new FormAttachment(logComposite, 10);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		// The bottom stops 50 px above the composite's bottom, leaving room for the refresh button
		// attached below it.
		data.bottom = new FormAttachment(100, -50);
		this.infoText.setLayoutData(data);
	}

	private void addLogButtonPart(Composite logComposite) {
		this.infoBtn = new Button(logComposite, SWT.PUSH);
		this.infoBtn.setText("刷新日志");

		FormData data = new FormData();
		data.top = new FormAttachment(this.infoText, 10);
		data.left = new FormAttachment(100, -80);
		data.right = new FormAttachment(100, -10);
		data.bottom = new FormAttachment(100, -10);

		this.infoBtn.setLayoutData(data);
		// The refresh listener receives this workspace, giving it access to loadCreateLog and the
		// other public methods.
		this.infoBtn.addSelectionListener(new LoadInfoListener(this));
	}

	/**
	 * Refuses with an error dialog, and leaves the log text unchanged, when the config has no
	 * project name (null or empty). A missing log file triggers a dialog only if showOpenError is
	 * true; otherwise it returns silently. Otherwise it replaces the log tab's text with the
	 * file's lines.
	 */
	public void loadCreateLog(boolean showOpenError) {
		String projName = this.master.getConfig().getProjectName();
		if ((projName == null) || ("".equals(projName))) {
			MessageDialog.openError(this.parent.getShell(), "错误", "请先选择项目。");
			return;
		}

		// get config & load log
		String logFilePath = ConfigUtil.getCreateLogFilePath(projName);
		// The log path comes from ConfigUtil for the current project name; only its existence is
		// checked before it is opened.
		File logFile = new File(logFilePath);
		if (!logFile.exists()) {
			if (showOpenError) {
				MessageDialog.openError(this.parent.getShell(), "打开日志出错",
						"项目里没有找到生成模块的日志文件。");
			}
			return;
		}

		// The text is cleared before reading so that each refresh replaces the log instead of
		// appending to the previous one.
		this.infoText.setText("");
		try {
			FileReader fr = new FileReader(logFile);
			BufferedReader reader = new BufferedReader(fr);
			String str = null;
			while ((str = reader.readLine()) != null) {
				// readLine strips line terminators, so each line is re-terminated with "\n"; a
				// file with CRLF endings is shown with plain "\n" between lines.
				this.infoText.append(str + "\n");
			}
			reader.close();
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace(System.err);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
