-- Sample schema, run as dralato
SET client_min_messages = warning;
CREATE SCHEMA IF NOT EXISTS "DRALATO";
CREATE SCHEMA IF NOT EXISTS ora_dict;
SET search_path = "DRALATO", ora_dict, public;

CREATE TABLE IF NOT EXISTS tb_dept (
  dept_id integer PRIMARY KEY,
  dept_name varchar(50) NOT NULL
);
COMMENT ON TABLE tb_dept IS '部门';
COMMENT ON COLUMN tb_dept.dept_id IS '部门编号';
COMMENT ON COLUMN tb_dept.dept_name IS '部门名称';

CREATE TABLE IF NOT EXISTS tb_user (
  user_id integer PRIMARY KEY,
  user_name varchar(50) NOT NULL,
  dept_id integer REFERENCES tb_dept (dept_id),
  birthday date,
  salary numeric(10, 2)
);
COMMENT ON TABLE tb_user IS '用户';
COMMENT ON COLUMN tb_user.user_id IS '用户编号';
COMMENT ON COLUMN tb_user.user_name IS '用户名称';
COMMENT ON COLUMN tb_user.dept_id IS '所属部门';
COMMENT ON COLUMN tb_user.birthday IS '出生日期';
COMMENT ON COLUMN tb_user.salary IS '工资';

CREATE TABLE IF NOT EXISTS tb_user_role (
  user_id integer REFERENCES tb_user (user_id),
  role_code varchar(20),
  granted timestamp,
  PRIMARY KEY (user_id, role_code)
);
COMMENT ON TABLE tb_user_role IS '用户角色';
COMMENT ON COLUMN tb_user_role.role_code IS '角色代码';
COMMENT ON COLUMN tb_user_role.granted IS '授权时间';

CREATE OR REPLACE VIEW v_user AS SELECT user_id, user_name, dept_id FROM tb_user;
COMMENT ON VIEW v_user IS '用户视图';

-- 生成Flex代码 adds a row here for each module
CREATE TABLE IF NOT EXISTS sysfunction (
  functionid varchar(32) PRIMARY KEY,
  location varchar(200),
  title varchar(100),
  orderno integer,
  type varchar(2),
  description varchar(200),
  active varchar(1),
  showdw varchar(1),
  clienttype varchar(1)
);
COMMENT ON TABLE sysfunction IS '系统功能';

-- Oracle dictionary views that DBUtil queries, answered from PostgreSQL's catalog
CREATE OR REPLACE VIEW ora_dict.all_tab_comments AS
  SELECT n.nspname::text AS owner, c.relname::text AS table_name,
         obj_description(c.oid, 'pg_class') AS comments
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
  WHERE c.relkind IN ('r', 'v', 'p');
CREATE OR REPLACE VIEW ora_dict.all_col_comments AS
  SELECT n.nspname::text AS owner, c.relname::text AS table_name, a.attname::text AS column_name,
         col_description(c.oid, a.attnum) AS comments
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
  JOIN pg_attribute a ON a.attrelid = c.oid
  WHERE a.attnum > 0 AND NOT a.attisdropped AND c.relkind IN ('r', 'v', 'p');
CREATE OR REPLACE VIEW ora_dict.user_constraints AS
  SELECT con.conname::text AS constraint_name,
         CASE con.contype WHEN 'f' THEN 'R' WHEN 'p' THEN 'P' WHEN 'u' THEN 'U' ELSE 'C' END AS constraint_type,
         c.relname::text AS table_name
  FROM pg_constraint con JOIN pg_class c ON c.oid = con.conrelid
  WHERE pg_get_userbyid(c.relowner) = current_user;
CREATE OR REPLACE VIEW ora_dict.user_cons_columns AS
  SELECT con.conname::text AS constraint_name, c.relname::text AS table_name, a.attname::text AS column_name
  FROM pg_constraint con JOIN pg_class c ON c.oid = con.conrelid
  JOIN pg_attribute a ON a.attrelid = c.oid AND a.attnum = ANY (con.conkey)
  WHERE pg_get_userbyid(c.relowner) = current_user;
