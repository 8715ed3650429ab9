/*
 * Fills an SWT list with help titles taken from the .html files in the configured help folder, and
 * reports which title is selected. buildTable must run before loadHelpList or getHelpName, because
 * it creates the list control. Clicks on the list go to the HelpInfo coordinator, which reads the
 * title back through getHelpName and shows that document.
 */
package dralato.help;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

import dralato.help.listeners.ShowHelpInfoListener;

/**
 * 帮助信息List列表
 *
 */
public class HelpInfoList {
    private Composite parent;
    //List控件
    private List infoList;
    //帮助信息管理器
    private HelpInfo infoMaster;
    
    public HelpInfoList(Composite parent, HelpInfo infoMaster){
        this.parent = parent;
        this.infoMaster = infoMaster;
    }
    
    /**
     * 创建帮助信息列表
     * @param data 帮助列表布局数据
     */
    public void buildTable(FormData data){
        //添加List
        infoList = new List(parent, SWT.BORDER);
        infoList.setLayoutData(data);
        //添加列表单击事件监听器,显示所选帮助文档
        infoList.addSelectionListener(new ShowHelpInfoListener(infoMaster));
    }
    
    /**
     * 加载帮助信息列表
     */
    public void loadHelpList(){
        //清空列表
        infoList.removeAll();
        
        //加载开发帮助文档标题列表
        loadHelpTitleList();
        
        //默认选中第一条
        infoList.select(0);
    }
    
    /**
     * 加载开发帮助文档标题列表
     */
    private void loadHelpTitleList(){
        //加载帮助文档存放目录
        String properPath = ConfigUtil.getPropertiesPath();
        // The help folder sits under the configured properties path. File.list returns null when
        // that path is missing or is not a directory.
        String helpDirPath = properPath + "/help/";
        File helpDir = new File(helpDirPath);
        String[] helpList = helpDir.list();
        
        // A missing or empty folder leaves the list empty.
        if(helpList == null || helpList.length == 0){
            return;
        }
        
        //按名称对文件进行排序
        Arrays.sort(helpList);
        
        //将文档标题加载到List中
        for(String name : helpList){
            if(name.endsWith(".html")){
                // replace removes every ".html" in the name, so "a.html" becomes the title "a".
                // HelpInfoText adds ".html" back when it builds the file URL.
                infoList.add(name.replace(".html", ""));
            }
        }
    }
    
    /**
     * 获取所选帮助文档名称
     * @return 所选帮助文档名称
     */
    public String getHelpName(){
        String[] names = infoList.getSelection();
        // An empty list, as when the help folder is missing, has no selection and gives null.
        return names.length == 0 ? null : names[0];
    }
}
