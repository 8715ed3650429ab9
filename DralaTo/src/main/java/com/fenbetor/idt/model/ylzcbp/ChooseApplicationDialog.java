package com.fenbetor.idt.model.ylzcbp;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Offers one radio button per application path. getApplication gives the choice once the dialog
 * closes.
 */
public class ChooseApplicationDialog extends Dialog
{
	private List<String> names;
	private String application;

	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public ChooseApplicationDialog(Shell parentShell)
	{
		super(parentShell);
	}

	/**
	 * Left empty so no default buttons are made here. The single OK button is added in
	 * initializeBounds.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
	}

	protected Point getInitialSize()
	{
		return new Point(100, 80);
	}

	public void setNameList(List<String> names)
	{
		this.names = names;
		// names must be non-empty and set before open(). The first entry is the default, so
		// closing without a click still yields it.
		application = names.get(0);
	}

	/**
	 * Configure the shell
	 * 
	 * @param shell
	 */
	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText("选择程序");
		shell.setSize(200, 140);
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{

		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new RowLayout(SWT.VERTICAL));
		Label label = new Label(container, SWT.NONE);
		label.setText("请选择要针对优化的主程序:");
		Composite listComposite = new Composite(container, SWT.NONE);
		listComposite.setLayout(new RowLayout(SWT.HORIZONTAL));
		Button[] btns = new Button[names.size()];
		for (int i = 0; i < names.size(); i++)
		{
			btns[i] = new Button(listComposite, SWT.RADIO);
			btns[i].setText(names.get(i));
			btns[i].addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent evnt)
				{
					// Records the text of the button that raised the event as the chosen path; the
					// radio being deselected also raises one, and is passed over.
					if (((Button)evnt.getSource()).getSelection())
						application = ((Button)evnt.getSource()).getText();
				}
			});
		}
		// Shows the same first entry that setNameList already stored as the default.
		btns[0].setSelection(true);
		return container;
	}

	/**
	 * Create contents of the button bar
	 */
	protected void initializeBounds()
	{
		// Adds the only button, OK, to the button bar.
		Composite comp = (Composite) getButtonBar();
		super.createButton(comp, IDialogConstants.OK_ID, "确定",
				true);
	}

	public String getApplication()
	{
		return application;
	}

}
