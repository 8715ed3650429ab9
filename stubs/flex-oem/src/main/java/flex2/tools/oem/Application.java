/*
 * Stand-in for the Flex SDK compiler API (flex2.tools.oem), see stubs/flex-oem/pom.xml.
 * build() checks the configuration file and parses the mxml; it reports each problem once to the
 * Logger and returns 0, or writes a small valid SWF and returns its size in bytes.
 */
package flex2.tools.oem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Compiles one mxml file into a SWF.
 */
public class Application
{
	private final File file;
	private File output;
	private Logger logger;
	private ProgressMeter meter;
	private Configuration configuration = new Configuration();

	public Application(File file) throws FileNotFoundException
	{
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		this.file = file;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	public void setOutput(File output)
	{
		this.output = output;
	}

	public void setProgressMeter(ProgressMeter meter)
	{
		this.meter = meter;
	}

	public Configuration getDefaultConfiguration()
	{
		return new Configuration();
	}

	public void setConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
	}

	/**
	 * Returns the size of the written SWF, or 0 when a problem was logged.
	 */
	public long build(boolean incremental) throws IOException
	{
		// This stub ignores incremental and only checks the configuration file and that the mxml
		// is well-formed XML. It then writes a SWF with one empty frame and no ActionScript code,
		// whereas the Flex SDK compiler compiles the mxml and its ActionScript into the SWF and
		// logs compile errors such as type errors.
		if (meter != null)
			meter.start();
		try
		{
			File config = configuration.configuration;
			if (config == null || !config.isFile())
			{
				error(config == null ? file.getPath() : config.getPath(), 1, 1,
						"Error: unable to open configuration file '" + config + "'");
				return 0;
			}
			int version;
			try
			{
				NodeList players = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config)
						.getElementsByTagName("target-player");
				String player = players.getLength() > 0 ? players.item(0).getTextContent().trim() : "";
				version = Integer.parseInt(player.split("\\.")[0]);
			}
			catch (Exception e)
			{
				error(config.getPath(), 1, 1, "Error: no valid target-player in '" + config + "'");
				return 0;
			}
			try
			{
				SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler());
			}
			catch (SAXParseException e)
			{
				error(file.getPath(), Math.max(e.getLineNumber(), 1), Math.max(e.getColumnNumber(), 1),
						"Error: " + e.getMessage());
				return 0;
			}
			catch (Exception e)
			{
				error(file.getPath(), 1, 1, "Error: " + e.getMessage());
				return 0;
			}
			if (meter != null)
				meter.percentDone(50);
			String name = file.getName().replaceFirst("\\.[^.]*$", "");
			byte[] swf = swf(version, name);
			output.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(output);
			out.write(swf);
			out.close();
			if (meter != null)
				meter.percentDone(100);
			return swf.length;
		}
		finally
		{
			if (meter != null)
				meter.end();
		}
	}

	private void error(String path, int line, int column, String text)
	{
		if (logger != null)
			logger.log(new Message("error", path, line, column, text), 0, path);
	}

	/**
	 * Uncompressed SWF: 500x375 stage, 24 fps, one frame whose SymbolClass names the main class.
	 */
	private static byte[] swf(int version, String className)
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// RECT: the field width 15, then 0, 10000, 0, 7500 twips
		ByteArrayOutputStream rect = new ByteArrayOutputStream();
		int acc = 0, used = 0;
		int[] fields = { 15, 0, 10000, 0, 7500 };
		int[] widths = { 5, 15, 15, 15, 15 };
		for (int i = 0; i < fields.length; i++)
			for (int b = widths[i] - 1; b >= 0; b--)
			{
				acc = (acc << 1) | ((fields[i] >> b) & 1);
				if (++used == 8)
				{
					rect.write(acc);
					acc = 0;
					used = 0;
				}
			}
		if (used > 0)
			rect.write(acc << (8 - used));
		body.writeBytes(rect.toByteArray());
		body.write(0);
		body.write(24);
		u16(body, 1);
		// FileAttributes: ActionScript 3
		tag(body, 69, new byte[] { 8, 0, 0, 0 });
		// SymbolClass: tag 0 is the main timeline
		ByteArrayOutputStream symbol = new ByteArrayOutputStream();
		u16(symbol, 1);
		u16(symbol, 0);
		symbol.writeBytes(className.getBytes(StandardCharsets.UTF_8));
		symbol.write(0);
		tag(body, 76, symbol.toByteArray());
		tag(body, 1, new byte[0]);
		tag(body, 0, new byte[0]);
		ByteArrayOutputStream swf = new ByteArrayOutputStream();
		swf.writeBytes(new byte[] { 'F', 'W', 'S', (byte) version });
		int length = 8 + body.size();
		u16(swf, length & 0xFFFF);
		u16(swf, length >>> 16);
		swf.writeBytes(body.toByteArray());
		return swf.toByteArray();
	}

	private static void tag(ByteArrayOutputStream out, int code, byte[] data)
	{
		if (data.length < 63)
			u16(out, (code << 6) | data.length);
		else
		{
			u16(out, (code << 6) | 0x3F);
			u16(out, data.length & 0xFFFF);
			u16(out, data.length >>> 16);
		}
		out.writeBytes(data);
	}

	private static void u16(ByteArrayOutputStream out, int value)
	{
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
	}
}
