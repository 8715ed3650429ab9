/*
 * Coordinates the help tab: the title list supplies the selected name, and the display area loads
 * the matching document. Both setters must be called before setActived or showInfo, since those
 * methods use both fields.
 */
package dralato.help;

/**
 * 帮助信息管理器
 *
 */
public class HelpInfo {
    //帮助信息显示区
    private HelpInfoText text;
    //帮助信息列表
    private HelpInfoList list;
    
    /**
     * 设置帮助信息显示区
     * @param text 帮助信息显示区控件引用
     */
    public void setHelpInfoText(HelpInfoText text){
        this.text = text;
    }
    
    /**
     * 设置帮助信息列表
     * @param list 帮助信息列表引用
     */
    public void setHelpInfoList(HelpInfoList list){
        this.list = list;
    }
    
    /**
     * 帮助信息显示tab页被激活时,执行此方法
     */
    public void setActived(){
        // Reloading selects the first title, so showInfo then shows that document.
        list.loadHelpList();
        showInfo();
    }
    
    /**
     * 显示帮助信息
     */
    public void showInfo(){
        String name = list.getHelpName();
        if (name != null)
            text.loadHelpInfo(name);
    }
}
