/*
 * Stand-in for the application's remoting service ylzamfservice (see pom.xml). It serves the ids that
 * 生成Service代码 registers: <id>Add, <id>Query, <id>Update and <id>Delete, keeping the rows in memory for
 * each target and id.
 */
package dralato.amf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.soldatec.crud.entity.ResponseEntity;

public class YlzAmfService
{
	private static final String[] ACTIONS = { "Add", "Query", "Update", "Delete" };

	private final Map<String, List<Map>> tables = new HashMap<String, List<Map>>();

	/**
	 * Rows are matched by their first field, the first field name in alphabetical order. The
	 * paging values page and pagesize of the first row are not stored.
	 */
	public synchronized ResponseEntity execute(ResponseEntity request, String target)
	{
		ResponseEntity reply = new ResponseEntity();
		reply.setServiceid(request.getServiceid());
		if (!Arrays.asList(AmfServer.SETTINGS.getProperty("users", "").split(","))
				.contains(request.getLoginname() + ":" + request.getPassword()))
			return message(reply, ResponseEntity.RESPONSE_TYPE_ERROR, "用户名或密码错误：" + request.getLoginname());
		String id = request.getServiceid();
		String action = null;
		for (String a : ACTIONS)
			if (id.endsWith(a) && id.length() > a.length())
				action = a;
		if (action == null)
			return message(reply, ResponseEntity.RESPONSE_TYPE_ERROR, "没有找到服务：" + id);
		List<Map> datas = request.getDatas() == null ? new ArrayList<Map>() : request.getDatas();
		int page = datas.isEmpty() ? 1 : number(datas.get(0).get("page"), 1);
		int pagesize = datas.isEmpty() ? 10 : number(datas.get(0).get("pagesize"), 10);
		List<Map> rows = new ArrayList<Map>();
		for (Map data : datas)
		{
			Map row = new HashMap(data);
			row.remove("page");
			row.remove("pagesize");
			if (!row.isEmpty())
				rows.add(row);
		}
		String key = target + "/" + id.substring(0, id.length() - action.length());
		if (!tables.containsKey(key))
			tables.put(key, new ArrayList<Map>());
		List<Map> table = tables.get(key);
		if (action.equals("Query"))
		{
			int from = Math.min(Math.max(page - 1, 0) * pagesize, table.size());
			reply.setDatas(new ArrayList<Map>(table.subList(from, Math.min(from + pagesize, table.size()))));
			reply.setPage(page);
			reply.setPagesize(pagesize);
			reply.setRowcount(table.size());
			return reply;
		}
		int count = 0;
		if (action.equals("Update") || action.equals("Delete"))
		{
			for (Map row : rows)
			{
				Iterator<Map> it = table.iterator();
				while (it.hasNext())
				{
					Map old = it.next();
					if (Objects.equals(old.get(firstField(old)), row.get(firstField(old))))
					{
						it.remove();
						count++;
					}
				}
			}
		}
		if (action.equals("Add") || action.equals("Update"))
		{
			table.addAll(rows);
			count = rows.size();
		}
		return message(reply, ResponseEntity.RESPONSE_TYPE_INFO, id + "：处理了" + count + "条记录");
	}

	private static Object firstField(Map row)
	{
		return row.isEmpty() ? null : new TreeSet(row.keySet()).first();
	}

	private static int number(Object value, int otherwise)
	{
		try
		{
			return Integer.parseInt(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			return otherwise;
		}
	}

	private static ResponseEntity message(ResponseEntity reply, String type, String message)
	{
		reply.setType(type);
		reply.setMessage(message);
		return reply;
	}
}
