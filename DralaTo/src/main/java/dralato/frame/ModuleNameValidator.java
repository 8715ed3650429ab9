/*
 * Validates a new module name for a JFace input dialog by returning an error message to show, or
 * null to accept the name. The name is checked with its first letter upper-cased. It must hold
 * only ASCII letters, digits and underscores, and it must not match the config's current module or
 * any listed module.
 */
package dralato.frame;

import com.fenbetor.idt.model.ylzcbp.Config;
import com.fenbetor.idt.model.ylzcbp.Module;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * 业务模块输入合法性校验
 *
 */
public class ModuleNameValidator implements IInputValidator {

	private Config config;
	public ModuleNameValidator(Config config){
		this.config = config;
	}
	
	public String isValid(String newText) {
		if(newText == null || newText.equals("")){
			return "请先输入模块名";
		}
		
		//将模块名首字母转换为大写
		String firstLetter = newText.substring(0, 1);
		// Only the checks below see the capitalized form, so typing order counts as a duplicate
		// when Order already exists.
		firstLetter = firstLetter.toUpperCase();
		newText = firstLetter + newText.substring(1);
		
		//检查模块名是否合法
		String reg = "[^A-Za-z_0-9]";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(newText);
		if(m.find()){
			return "业务名称只能包含英文字母、数字和'_'";
		}
		
		//检查是否重复的业务模块
		Module module = config.getModule();
		List<Module> moduleList = config.getModuleList();
		if(module==null && (moduleList == null || moduleList.size()==0)){
			return null;
		}
		
		if(module!=null && newText.equals(module.getName())){
			return "已存在相同模块，请重新输入";
		}
		
		if(moduleList != null){
			for(Module existingModule: moduleList){
				if(existingModule.getName().equals(newText)){
					return "已存在相同模块，请重新输入";
				}
			}
		}
		
		return null;
	}

}
