package com.fenbetor.idt.common;

public class Globals
{
	// ~~~~~~~~~~~~~~~~~~~~~ 路径 ~~~~~~~~~~~~~~~~~~~~~//
	public static final String CONFIG_DIR = "/.dralato";  //配置文件存放路径
	/**
	 * Resolves to "/.dralato/config.xml". LOG_DIR names the same folder as CONFIG_DIR.
	 */
	public static final String CONFIG_FILE = CONFIG_DIR + "/config.xml";  //配置文件xml
	public static final String LOG_DIR = "/.dralato"; //生成代码操作日志文件存放路径
	public static final String LOG_FILE_EXT = ".log";//生成代码操作日志文件扩展名
	/**
	 * Resolves to "/.dralato/create.log".
	 */
	public static final String CREATE_LOG_FILE = CONFIG_DIR+"/create.log";  //创建工程日志文件
	public static final String TEST_LOG_DIR = "test.logs/";//测试代码操作日志文件存放路径
	public static final String HELP_INFO_DIR = "help";//帮助文档位置
	public static final String FLEX_LOG_File = "flex.log"; 
	public static final String FLEX_TMP_File = "flex.tmp";
	
	//业务操作类型
	public final static int VS_FACADE_BS = 0;    //可视化层，外观，业务层
	public final static int VS_BS =	1;  // 可视化层，业务层
	public final static int BS_ONLY = 2;    //业务层
	public final static int VS_ONLY = 3;  //可视化层
	//代码模板属性
	public static final int ENTITY = 1;		//Pojo，实体类
	public static final int DTO = 2;		//Dto
	public static final int DAO = 3;		//Dao
	public static final int BS = 4;      //Bs
	public static final int FACADE = 5;		//Facade
	public static final int VS = 6;     //VS
	public static final int SERVICE = 7;     //Service
	public static final int FLEX = 8;     //Flex
}
