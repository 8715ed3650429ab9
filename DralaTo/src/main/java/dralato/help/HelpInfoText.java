/*
 * Shows a help document in an embedded SWT Browser. buildText creates the browser inside a
 * composite, and loadHelpInfo points it at a local file URL. buildText must run first, because
 * loadHelpInfo uses the browser field.
 */
package dralato.help;

import com.fenbetor.idt.util.ConfigUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;

/**
 * 帮助信息展示
 *
 */
public class HelpInfoText {
    private Composite parent;
    //浏览器控件
    private Browser browser;
    
    public HelpInfoText(Composite parent){
        this.parent = parent;
    }
    
    /**
     * 创建帮助信息展示区域
     * @param data 布局数据
     */
    public void buildText(FormData data){
        //添加复合控件
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(data);
        // FillLayout makes the browser fill the composite, which carries the form layout data.
        composite.setLayout(new FillLayout());
        
        //添加Browser
        browser = new Browser(composite, SWT.BORDER);
        browser.pack();
    }
    
    /**
     * 加载帮助文档
     * @param name 帮助文档文件名
     */
    public void loadHelpInfo(String name){
        //获取帮助文档地址
        String properPath = ConfigUtil.getPropertiesPath();
        StringBuffer htmlFilePath = new StringBuffer("");
        htmlFilePath.append("file://");
        htmlFilePath.append(properPath.replace("\\", "/"));
        htmlFilePath.append("help/");
        htmlFilePath.append(name);
        htmlFilePath.append(".html");
        
        //在浏览器中打开所选帮助文档
        browser.setUrl(htmlFilePath.toString());
    }
}
