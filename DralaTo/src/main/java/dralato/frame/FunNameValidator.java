package dralato.frame;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Class of FunNameValidator. 方法名验证器：不能为空.
 * 
 */
public class FunNameValidator implements IInputValidator {

	// 构造函数
	public FunNameValidator() {
	}

	/**
	 * Validates the String. Returns null for no error, or an error message string
	 */
	public String isValid(String newText) {

		// 判断是否为空
		if (newText == null || newText.equals(""))
			return "请先输入方法名";

		// null tells InputDialog the text is valid. Whitespace-only names also pass.
		return null;
	}
}
