package dralato.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 插件日志时间
 *
 */
public class LoggerDate {
	/**
	 * 给出日志时间
	 * @return 当前时间字符串,格式:[yyyy-MM-dd HH:mm]
	 */
	public static String date(){
		//当前时间
		Date date = new Date();
		//格式化当前时间
		SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm]\n");
		// HH is the 24-hour clock (00 to 23). The trailing newline puts the stamp on its own line.
		return format.format(date);
	}
	
	/**
	 * 给出完整的日志时间
	 * @return 当前时间字符串,格式:[yyyy-MM-dd HH:mm:ss]
	 */
	public static String time(){
		//当前时间
		Date date = new Date();
		//格式化当前时间
		SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]\n");
		return format.format(date);
	}
	
	/**
	 * 给出文件更新日志时间
	 * @return 当前时间字符串,格式:[yyyy-MM-dd HH:mm]更新文件:
	 */
	public static String updateDate(){
		//当前时间
		Date date = new Date();
		//格式化当前时间
		SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm]\n更新文件:");
		// Text after the newline is printed as is, since it holds no ASCII pattern letters.
		return format.format(date);
	}
	
	/**
	 * 给出文件创建日志时间
	 * @return 当前时间字符串,格式:[yyyy-MM-dd HH:mm]新建文件:
	 */
	public static String createDate(){
		//当前时间
		Date date = new Date();
		//格式化当前时间
		SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm]\n新建文件:");
		return format.format(date);
	}
	
	/**
	 * 给出文件编译日志时间
	 * @return 当前时间字符串,格式:[yyyy-MM-dd HH:mm]文件:
	 */
	public static String compileDate(){
		//当前时间
		Date date = new Date();
		//格式化当前时间
		SimpleDateFormat format = new SimpleDateFormat("[yyyy-MM-dd HH:mm]\n文件:");
		return format.format(date);
	}
}
