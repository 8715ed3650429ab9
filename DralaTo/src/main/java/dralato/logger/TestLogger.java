/*
 * Writes a test log for one channel and service. Each method appends one timestamped entry to the
 * buffer, and writeToFile then appends the buffer to the file at once. An entry is a plain
 * message, a message with a result label, or a count followed by a dump of data maps, one field
 * per line with the class of its value.
 */
package dralato.logger;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能测试日志记录器
 *
 */
public class TestLogger {
	private File logFile;
	private StringBuffer buffer;
	
	public TestLogger(String channel, String service){
		//获取日志文件路径
		String logFilePath = ConfigUtil.getTestLogFilePath(channel, service);
		logFile = new File(logFilePath);
		//如果日志文件所在目录不存在就新建该目录
		if(!logFile.exists()){
			// Only the folders are made here; the file is created on the first append.
			logFile.getParentFile().mkdirs();
		}
		buffer = new StringBuffer("");
	}
	
	/**
	 * 记录一般信息日志.
	 * @param message 日志内容
	 */
	public void logMessage(String message){
		// Entry format: [yyyy-MM-dd HH:mm:ss] on its own line, then the message.
		buffer.append(LoggerDate.time());
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录成功信息日志.
	 * @param message 日志内容
	 */
	public void logSuccess(String message){
		// Each labelled variant puts a fixed tag between the time-stamp line and the message, so a
		// failure entry reads as the time line, then the failure label, then the text.
		buffer.append(LoggerDate.time());
		buffer.append("成功:");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录失败信息日志.
	 * @param message 日志内容
	 */
	public void logFail(String message){
		buffer.append(LoggerDate.time());
		buffer.append("失败:");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录警告信息日志.
	 * @param message 日志内容
	 */
	public void logWarning(String message){
		buffer.append(LoggerDate.time());
		buffer.append("警告:");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录信息日志.
	 * @param message 日志内容
	 */
	public void logInfo(String message){
		buffer.append(LoggerDate.time());
		buffer.append("信息:");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录错误信息日志.
	 * @param message 日志内容
	 */
	public void logError(String message){
		buffer.append(LoggerDate.time());
		buffer.append("错误:");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录发送数据日志.
	 * @param sendDataList 发送数据列表
	 */
	public void logSendData(List<Map> sendDataList){
		buffer.append(LoggerDate.time());
		buffer.append("发送数据数目: ");
		// sendDataList must not be null, because size is called on it without a check.
		buffer.append(sendDataList.size());
		buffer.append("\n发送数据列表如下:\n");
		addData(sendDataList);
		writeToFile();
	}
	
	/**
	 * 记录响应数据日志.
	 * @param resultDataList 响应数据列表 
	 */
	public void logResultData(List<Map> resultDataList){
		buffer.append(LoggerDate.time());
		// A null list is logged as no data received. An empty list instead logs a count of 0 and
		// no rows.
		if(resultDataList == null){
			buffer.append("此次测试没有接收到数据\n");
		}else{
			buffer.append("接收数据数目: ");
			buffer.append(resultDataList.size());
			buffer.append("\n接收数据列表如下:\n");
			addData(resultDataList);
		}
		
		writeToFile();
	}
	
	/**
	 * 添加数据Map列表到日志
	 * @param list 数据map列表
	 */
	private void addData(List<Map> list){
		// Each map becomes a block of field lines followed by a blank line. Fields appear in the
		// map's own iteration order.
		for(Map map : list){
			Set<Map.Entry> set = map.entrySet();
			for(Map.Entry entry : set){
				Object data = entry.getValue();
				// Keys must be Strings; this cast fails for any other key type.
				String key = (String)entry.getKey();
				buffer.append("字段名:");
				buffer.append(key);
				if(data == null){
					buffer.append("\t字段类型:未知"+"\t数据:"+"null");
				}else{
					buffer.append("\t字段类型:");
					// The type is Class.toString with the "class " prefix removed, so an Integer
					// value shows as java.lang.Integer.
					buffer.append(data.getClass().toString().replace("class ", ""));
					buffer.append("\t数据:");
					buffer.append(data.toString());
				}
				buffer.append("\n");
			}
			buffer.append("\n");
		}
	}
	
	/**
	 * 写入日志文件
	 */
	private void writeToFile(){
		try {
			FileWriter fw = new FileWriter(logFile, true);
			String info = new String(buffer);
			fw.write(info);
			fw.close();
			// delete clamps its end to the length, so this empties the buffer. If the write fails,
			// the entry stays in the buffer and is written again along with the next one.
			int end = buffer.capacity();
			buffer.delete(0, end);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
