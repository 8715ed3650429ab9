/*
 * Sends one batch of test rows to an AMF remoting service without blocking the UI thread. run
 * reads every input on the display thread through syncExec, which blocks until readInput has
 * filled the connection fields. It then logs the rows, calls the destination's execute method with
 * a ResponseEntity request, and posts either the reply to the result group or an error dialog back
 * to the display thread with asyncExec. The fields are written only inside that syncExec and read
 * afterwards on this thread.
 */
package dralato.test;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.soldatec.crud.entity.ResponseEntity;

import dralato.logger.TestLogger;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * 发送测试数据线程：在界面线程读取输入，在本线程调用AMF服务，再回到界面线程显示结果
 */
public class SendDataThread extends Thread
{
	private BasicInfoGroup basicInfoGroup;
	private TestDataGroup testDataGroup;
	private ResultDataGroup resultDataGroup;
	private Display display;

	private String channel;
	private String destination;
	private String serviceId;
	private String target;
	private String user;
	private String passwd;
	private List<Map> dataList;

	public SendDataThread(BasicInfoGroup basicInfoGroup, TestDataGroup testDataGroup,
			ResultDataGroup resultDataGroup)
	{
		this.basicInfoGroup = basicInfoGroup;
		this.testDataGroup = testDataGroup;
		this.resultDataGroup = resultDataGroup;
		this.display = testDataGroup.getTable().getDisplay();
	}

	public void run()
	{
		// A one-element array lets the anonymous Runnable hand its result back, because it can
		// only capture effectively final locals; syncExec returns after readInput has run, so the
		// value is set before the check below.
		final boolean[] ready = { false };
		display.syncExec(new Runnable()
		{
			public void run()
			{
				ready[0] = readInput();
			}
		});
		if (!ready[0])
		{ //输入不完整时，各输入框已给出提示
			return;
		}

		final TestLogger logger = new TestLogger(channel, serviceId);
		logger.logSendData(dataList);

		//允许反序列化服务返回的ResponseEntity
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern(ResponseEntity.class.getName());
		SerializationContext.getSerializationContext().setDeserializationValidator(validator);
		AMFConnection connection = new AMFConnection();
		try
		{
			connection.connect(channel);
			ResponseEntity request = new ResponseEntity();
			request.setServiceid(serviceId);
			request.setLoginname(user);
			request.setPassword(passwd);
			request.setDatas(dataList);
			// The remote method name is the destination plus ".execute", so destination
			// ylzamfservice gives ylzamfservice.execute, with the request and target as its
			// arguments.
			final Object reply = connection.call(destination + ".execute", request, target);
			// asyncExec only queues the update, so this thread can go on to close the connection
			// without waiting for the result to be shown; reply and logger are final so the
			// Runnable can use them.
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					resultDataGroup.setResult((ResponseEntity) reply, logger);
				}
			});
		}
		catch (final Exception e)
		{
			e.printStackTrace(System.err);
			logger.logFail(e.getMessage());
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					MessageDialog.openError(testDataGroup.getTable().getShell(), "错误",
							"发送数据失败：\n" + e.getMessage());
				}
			});
		}
		finally
		{
			// Runs on success and on failure, after the UI update or error dialog has only been
			// queued.
			connection.close();
		}
	}

	/**
	 * 读取发送所需的输入，任何一项缺少时返回false
	 */
	private boolean readInput()
	{
		// Only channel must be non-empty; serviceId, user, passwd and dataList need only be
		// non-null, so an empty string passes for them, and destination and target are not
		// checked.
		channel = basicInfoGroup.getChannel();
		if (channel == null || channel.equals(""))
		{
			return false;
		}
		destination = basicInfoGroup.getDestination();
		serviceId = basicInfoGroup.getServiceID();
		if (serviceId == null)
		{
			return false;
		}
		target = basicInfoGroup.getTarget();
		user = basicInfoGroup.getUser();
		if (user == null)
		{
			return false;
		}
		passwd = basicInfoGroup.getPasswd();
		if (passwd == null)
		{
			return false;
		}
		dataList = testDataGroup.getDataList();
		return dataList != null;
	}
}
