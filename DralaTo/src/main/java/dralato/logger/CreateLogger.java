/*
 * Appends timestamped entries about created and updated files to a per-project log file. Each log
 * method fills the buffer, then writeToFile appends the buffer to the file and empties it, so no
 * entry is written twice.
 */
package dralato.logger;

import com.fenbetor.idt.util.ConfigUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 新建文件日志记录器
 *
 */
public class CreateLogger {
	private File logFile;
	private StringBuffer buffer;
	
	public CreateLogger(String projName){
		//获取日志文件路径
		String logFilePath = ConfigUtil.getCreateLogFilePath(projName);
		logFile = new File(logFilePath);
		//如果日志文件所在目录不存在就创建该目录
		if(!logFile.exists()){
			// Only the parent folders are made here; the file itself appears on the first append.
			logFile.getParentFile().mkdirs();
		}
		buffer = new StringBuffer("");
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
			// delete clamps its end to the buffer length, so this empties the buffer. If the write
			// throws, the buffer is kept, and that entry goes out with the next write.
			int end = buffer.capacity();
			buffer.delete(0, end);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * 记录文件更新日志
	 * @param file 更新的文件路径
	 * @param message 更新信息
	 */
	public void logUpdate(String file, String message){
		buffer.append(LoggerDate.updateDate());
		buffer.append(file);
		buffer.append("\n");
		buffer.append(message);
		buffer.append("\n");
		writeToFile();
	}
	
	/**
	 * 记录新建文件日志
	 * @param file 新建的文件路径
	 */
	public void logCreateFile(String file){
		buffer.append(LoggerDate.createDate());
		buffer.append(file);
		buffer.append("\n");
		writeToFile();
	}
}
