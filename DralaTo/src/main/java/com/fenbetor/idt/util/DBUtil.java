/*
 * Reads table and column metadata over JDBC into the Table and Column models. createConnection
 * opens the connection. getTables lists the owner's tables and views with their comments.
 * getColumns merges a table's column metadata with primary keys from getPrimarykeys and comments
 * from getColumnComments. Comments come from data-dictionary views such as all_tab_comments and
 * all_col_comments. Errors are printed to System.err and swallowed, so callers get empty or
 * partial maps and lists, or null from getTables and createConnection.
 */
package com.fenbetor.idt.util;

import com.fenbetor.idt.model.ylzcbp.Column;
import com.fenbetor.idt.model.ylzcbp.Database;
import com.fenbetor.idt.model.ylzcbp.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DB连接
 * 
 */
public class DBUtil {
	public static Map<String, String> getColumnComments(Connection conn,
			String tableName, String owner) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map<String, String> cc = new HashMap<String, String>();
		try {

			StringBuffer sb = new StringBuffer("");
			// Maps column name to comment for one table of the owner. Columns that appear in a
			// constraint of type 'R' on a table of this name in the current user's
			// user_constraints are left out, so getColumns gives them an empty comment.
			sb.append("select COLUMN_NAME,COMMENTS from all_col_comments where TABLE_NAME=?");
			sb.append(" and owner=?");
			sb.append(" and COLUMN_NAME not in ");
			sb.append("( select col.column_name from user_constraints con,user_cons_columns col ");
			sb
					.append("where con.constraint_name=col.constraint_name and con.constraint_type='R' ");
			sb.append("and col.table_name=?");
			sb.append(" )");

			stmt = conn.prepareStatement(new String(sb));
			// The table name is bound twice, once in the main query and once in the subquery.
			stmt.setString(1, tableName);
			stmt.setString(2, owner);
			stmt.setString(3, tableName);

			rs = stmt.executeQuery();

			while (rs.next()) {
				String column = rs.getString(1);
				String comment = rs.getString(2);
				cc.put(column, comment);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
		}
		return cc;
	}

	public static List<String> getPrimarykeys(Connection conn,
			String tableName, String owner) {
		List<String> pkList = new ArrayList<String>();
		DatabaseMetaData dmd = null;
		ResultSet rs = null;
		try {
			dmd = conn.getMetaData();
			// A composite key gives one name per key column, in result order. Repeats are skipped
			// with contains. An error keeps whatever names were collected before it.
			rs = dmd.getPrimaryKeys(null, owner, tableName);
			while (rs.next()) {
				if (pkList.contains(rs.getString("COLUMN_NAME")))
					continue;
				pkList.add(rs.getString("COLUMN_NAME"));
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
		}
		return pkList;
	}

	public static List<Column> getColumns(Connection conn, String tablename,
			String owner) {
		List<Column> list = new ArrayList<Column>();

		// Keys and comments are fetched first, as separate queries. Each falls back to an empty
		// result on error, so columns then get false or "".
		List<String> primarykeys = getPrimarykeys(conn, tablename, owner);
		Map<String, String> comments = getColumnComments(conn, tablename, owner);
		List<String> names = new ArrayList<String>();
		ResultSet rs = null;
		DatabaseMetaData dmd = null;
		try {
			dmd = conn.getMetaData();
			// tablename and owner act as patterns here, so "_" or "%" in them can match other
			// tables. The names list keeps only the first row for each column name.
			rs = dmd.getColumns(null, owner, tablename, null);
			while (rs.next()) {
				Column col = new Column();
				String columnName = rs.getString("COLUMN_NAME");
				// Type and size are stored as text, e.g. DATA_TYPE 12 becomes "12", the form
				// ConfigUtil.type2Java takes.
				String type = rs.getInt("DATA_TYPE") + "";
				String length = rs.getInt("COLUMN_SIZE") + "";
				if (names.contains(columnName))
					continue;
				names.add(columnName);
				col.setName(columnName);
				col.setType(type);
				col.setLength(length);
				boolean ispk = primarykeys.contains(columnName);
				col.setPrimaryKey(ispk);
				Object comment = comments.get(columnName);
				col.setComment(comment == null ? "" : comment.toString());
				list.add(col);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
		}
		return list;
	}

	private static Map<String, String> getTableComments(Connection conn,
			String owner) {
		Map<String, String> tc = new HashMap<String, String>();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			// Maps each table name of the owner to its comment; getTables looks names up in this
			// map.
			String sql = "select table_name,comments from all_tab_comments where owner=?"
					+ " ";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, owner);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("table_name");
				String comment = rs.getString("comments");
				tc.put(tableName, comment);
			}

		} catch (SQLException e) {
			e.printStackTrace(System.err);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
		}
		return tc;
	}

	public static List<Table> getTables(Connection conn, Database db,
			String owner) {

		ResultSet rs = null;
		try {
			// Tables with no entry in this map get an empty comment.
			Map comments = getTableComments(conn, owner);
			DatabaseMetaData dmd = conn.getMetaData();
			String[] types = { "TABLE", "VIEW" };
			// Tables and their comments both come from the owner schema. Lookups match exact name
			// case.
			rs = dmd.getTables(null, owner, null, types);
			List<Table> tables = new ArrayList<Table>();
			while (rs.next()) {
				String tablename = rs.getString("TABLE_NAME");
				Table t = new Table();
				t.setName(tablename);
				Object comment = comments.get(tablename);
				t.setComment(comment == null ? "" : comment.toString());
				tables.add(t);
			}
			return tables;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException ex) {
					ex.printStackTrace(System.err);
				}
		}
		// Null on any failure, whereas an owner with no tables gives an empty list.
		return null;
	}

	public static Connection createConnection(Database db) {
		String driver = db.getDriver();
		String url = db.getUrl();
		String userid = db.getUserid();
		String password = db.getPassword();
		Connection conn = null;
		try {
			// The class name is trimmed and the driver is registered while getConnection uses it,
			// then deregistered, so calls do not pile up drivers. Any failure gives null.
			Driver dr = (Driver) Class.forName(driver.trim()).newInstance();
			DriverManager.registerDriver(dr);
			try {
				conn = DriverManager.getConnection(url, userid, password);
			} finally {
				DriverManager.deregisterDriver(dr);
			}
			return conn;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return null;
	}
}
