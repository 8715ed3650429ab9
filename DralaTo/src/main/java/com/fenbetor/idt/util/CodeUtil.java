/*
 * Renders code-generation templates with Velocity and capitalizes names for generated code.
 * Templates are loaded from the resource folder under ConfigUtil.getPropertiesPath().
 */
package com.fenbetor.idt.util;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class CodeUtil {
	/**
	 * 获取首字母大写、后续字母小写的名称
	 * @param beanName
	 * @return
	 */
	public static String getUpName(String beanName) {
		// For example "userInfo" gives "Userinfo"; an empty string throws.
		return beanName.substring(0, 1).toUpperCase()
				+ beanName.substring(1).toLowerCase();
	}
	
	/**
	 * 生成文件内容
	 * @param bean
	 * @param templateFile
	 * @param encoding
	 * @return
	 * @throws Exception
	 */
	public static String generateFileContent(Object bean, String templateFile,
	String encoding) throws Exception {
	StringWriter sb = new StringWriter();
	String tpl = ConfigUtil.getPropertiesPath() + "resource/";
	
	VelocityEngine ve = new VelocityEngine();
	Properties p = new Properties();
	p.setProperty("file.resource.loader.path", tpl);
	p.setProperty("input.encoding", encoding);
	p.setProperty("output.encoding", encoding);
	ve.init(p);
	Template t = ve.getTemplate(templateFile, encoding);
	
	VelocityContext context = new VelocityContext();
	// Templates see the bean as $config. A new engine is built and configured on every call.
	context.put("config", bean);
	t.merge(context, sb);
	return sb.toString();
	}
}
