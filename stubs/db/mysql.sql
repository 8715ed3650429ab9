-- Sample schema for the MySQL driver, run as root
CREATE DATABASE IF NOT EXISTS dralato DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'dralato'@'localhost' IDENTIFIED BY 'dralato';
CREATE USER IF NOT EXISTS 'dralato'@'127.0.0.1' IDENTIFIED BY 'dralato';
GRANT ALL ON dralato.* TO 'dralato'@'localhost';
GRANT ALL ON dralato.* TO 'dralato'@'127.0.0.1';
USE dralato;

CREATE TABLE IF NOT EXISTS tb_dept (
  dept_id int PRIMARY KEY COMMENT '部门编号',
  dept_name varchar(50) NOT NULL COMMENT '部门名称'
) COMMENT '部门';
CREATE TABLE IF NOT EXISTS tb_user (
  user_id int PRIMARY KEY COMMENT '用户编号',
  user_name varchar(50) NOT NULL COMMENT '用户名称',
  dept_id int COMMENT '所属部门',
  birthday date COMMENT '出生日期',
  salary decimal(10, 2) COMMENT '工资',
  FOREIGN KEY (dept_id) REFERENCES tb_dept (dept_id)
) COMMENT '用户';
CREATE TABLE IF NOT EXISTS tb_user_role (
  user_id int COMMENT '用户编号',
  role_code varchar(20) COMMENT '角色代码',
  granted timestamp NULL COMMENT '授权时间',
  PRIMARY KEY (user_id, role_code),
  FOREIGN KEY (user_id) REFERENCES tb_user (user_id)
) COMMENT '用户角色';
CREATE OR REPLACE VIEW v_user AS SELECT user_id, user_name, dept_id FROM tb_user;
CREATE TABLE IF NOT EXISTS sysfunction (
  functionid varchar(32) PRIMARY KEY,
  location varchar(200),
  title varchar(100),
  orderno int,
  type varchar(2),
  description varchar(200),
  active varchar(1),
  showdw varchar(1),
  clienttype varchar(1)
) COMMENT '系统功能';
