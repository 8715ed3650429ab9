/*
 * Stand-in for the application server behind the 测试 tab (see pom.xml): BlazeDS in embedded Jetty.
 */
package dralato.amf;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import flex.messaging.MessageBrokerServlet;

/**
 * Serves http://localhost:&lt;port&gt;/&lt;context&gt;/messagebroker/amf.
 * Arguments: the settings file and the webapp folder holding WEB-INF/flex/services-config.xml.
 */
public class AmfServer
{
	static final Properties SETTINGS = new Properties();

	public static void main(String[] args) throws Exception
	{
		InputStream in = new FileInputStream(args[0]);
		SETTINGS.load(in);
		in.close();
		Server server = new Server(new InetSocketAddress("localhost", Integer.parseInt(SETTINGS.getProperty("port"))));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/" + SETTINGS.getProperty("context"));
		context.setResourceBase(args[1]);
		ServletHolder broker = new ServletHolder(new MessageBrokerServlet());
		broker.setInitParameter("services.configuration.file", "/WEB-INF/flex/services-config.xml");
		broker.setInitOrder(1);
		context.addServlet(broker, "/messagebroker/*");
		server.setHandler(context);
		server.start();
		System.out.println("AMF stand-in at http://localhost:" + SETTINGS.getProperty("port") + "/"
				+ SETTINGS.getProperty("context") + "/messagebroker/amf");
		server.join();
	}
}
