/*
 * Receives Flex compiler messages and appends each message whose level is not info, with its path,
 * line and column, to two files: a permanent log and a temporary log. ConfigUtil supplies both
 * paths.
 */
package dralato.logger;

import com.fenbetor.idt.util.ConfigUtil;

import flex2.tools.oem.Logger;
import flex2.tools.oem.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Flex编译器日志记录器
 *
 */
public class FlexCompilerLogger implements Logger {
	private File logFile;
	private File tmpLogFile;
	
	public FlexCompilerLogger(String fileName){
		//获取日志文件路径
		String logFilePath = ConfigUtil.getFlexLogFile();
		String tmpLogFilePath = ConfigUtil.getFlexTmpLogFile();
		
		logFile = new File(logFilePath);
		tmpLogFile = new File(tmpLogFilePath);
	}

	@Override
	public void log(Message msg, int errorCode, String source) {
		try {
			// Both files are opened for each message and closed afterwards, so nothing is held
			// open between calls.
			FileWriter writer = new FileWriter(logFile, true);
			// Opened to append, like the log; the compile job empties the temp file before each
			// build, so it holds that build's messages.
			FileWriter writer2 = new FileWriter(tmpLogFile, true);
			// Info-level messages are dropped. Any other message is written as its text, then as
			// path[line,column], for example "Foo.mxml[12,5]".
			if(!msg.getLevel().equals("info")){
				StringBuffer sb = new StringBuffer();
				sb.append(msg + "\n");
				sb.append(msg.getPath() + "[");
				sb.append(msg.getLine() + ",");
				sb.append(msg.getColumn() + "]\n");
				writer.append(new String(sb));
				
				StringBuffer sb2 = new StringBuffer("");
				sb2.append(msg + "\n");
				sb2.append(msg.getPath());
				sb2.append("[");
				sb2.append(msg.getLine());
				sb2.append(",");
				sb2.append(msg.getColumn());
				sb2.append("]\n");
				writer2.write(new String(sb2));
			}
			writer2.flush();
			writer2.close();
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
