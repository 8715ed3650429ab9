/*
 * A StyledText that appends help text line by line and styles lines marked as a title or as a
 * numbered section heading. pos tracks the length of the text so far, so each style range starts
 * exactly where its appended text begins.
 */
package dralato.help;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * 帮助信息文本框
 *
 */
public class HelpText extends StyledText {
	//文档标题样式
	private StyleRange titleStyle;
	//文档一级标题样式
	private StyleRange sectionStyle;
	
	//追加文本时在整体文本中所处位置
	private int pos = 0;
	//文档一级标题总数
	private int section = 0;
	
	public HelpText(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * 清空帮助信息区
	 */
	public void clear(){
		// Resetting pos and section together with the text keeps later style ranges aligned and
		// restarts section numbering at 1.
		this.setText("");
		pos = 0;
		section = 0;
	}
	
	/**
	 * 初始化文档标题样式
	 */
	private void initTitleStyle(){
		titleStyle = new StyleRange();
		titleStyle.foreground = new Color(new RGB(65, 122, 158));
		titleStyle.fontStyle = SWT.BOLD; 
		titleStyle.underline = true;
	}
	
	/**
	 * 初始化文档一级标题样式
	 */
	private void initSectionStyle(){
		sectionStyle = new StyleRange();
		sectionStyle.foreground = new Color(new RGB(65, 122, 158));
		sectionStyle.underline = true;
	}
	
	/**
	 * 追加文本
	 * @param info 追加文本中:
	 * \t开头表示这段文本为文档标题
	 * \s开头表示这段文本为文档一级标题
	 * 以文档标题和文档一级标题开头的语句如果有段落需要使用"\n"作为段落分隔符
	 */
	@Override
	public void append(String info) {
		int length = 0;
		// The markers are the two literal characters backslash and t (or s), not a tab, as the
		// Java string "\\t" shows. replace removes every such pair in the text, not only the
		// leading one.
		if(info.startsWith("\\t")){
			//加粗, 手动添加一个空行
			info = info.replace("\\t", "");
			info = info + "\n\n";
			length = info.length();
			
			//样式应用
			initTitleStyle();
			titleStyle.start = pos;
			titleStyle.length = length;
			super.append(info);
			this.setStyleRange(titleStyle);
		}else if(info.startsWith("\\s")){
			info = info.replace("\\s", "");
			// Sections are numbered from 1 in append order, so the second "\\sUsage" becomes "2.
			// Usage" followed by a newline.
			section++;
			
			//手动添加成序号形式
			info = section + ". " + info + "\n";
			length = info.length();
			
			//样式应用
			initSectionStyle();
			sectionStyle.start = pos;
			sectionStyle.length = length;
			super.append(info);
			this.setStyleRange(sectionStyle);
		}else{
			//不加粗, 手动添加一个换行符
			info = info + "\n";
			length = info.length();
			super.append(info);
		}
		//累加位置
		pos += length;
	}
}
