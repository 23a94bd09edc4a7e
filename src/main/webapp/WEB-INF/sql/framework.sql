-- Tables of the framework's users, groups, functions, menus and IP rules (MariaDB), with a
-- starting administrator "admin" and users "clerk" and "guest" (all with password 123456).
drop table if exists SYS_P_USER;
create table SYS_P_USER (ID bigint primary key, LOGIN_NAME varchar(40) not null unique, USER_NAME varchar(40),
	PASSWORD varchar(32), LOCKED int default 0, LOCK_REASON varchar(100), DEPT varchar(20));
drop table if exists SYS_P_GROUP;
create table SYS_P_GROUP (ID bigint primary key, CODE varchar(40), NAME varchar(40), IS_ADMIN int default 0);
drop table if exists SYS_P_USER_GROUP;
create table SYS_P_USER_GROUP (USER_ID bigint, GROUP_ID bigint);
drop table if exists SYS_P_MODULE;
create table SYS_P_MODULE (ID varchar(40) primary key, NAME varchar(40), PARENT_ID varchar(40));
drop table if exists SYS_P_FUNCTION;
create table SYS_P_FUNCTION (ID varchar(40) primary key, NAME varchar(40), URL varchar(200), ACCESS_LEVEL int,
	PARENT_ID varchar(40), MODULE_ID varchar(40));
drop table if exists SYS_P_GROUP_FUNCTION;
create table SYS_P_GROUP_FUNCTION (GROUP_ID bigint, FUNCTION_ID varchar(40));
drop table if exists SYS_P_MENU;
create table SYS_P_MENU (ID varchar(40) primary key, PARENT_ID varchar(40), TEXT varchar(40), MENU_TYPE bigint,
	FUNCTION_ID varchar(40), SYS_CODE varchar(40), MENU_LEVEL int);
drop table if exists SYS_P_FUNC_DS;
create table SYS_P_FUNC_DS (FUNCTION_ID varchar(40), DS_NAME varchar(40), RELOAD int);
drop table if exists SYS_P_IP_RULE;
create table SYS_P_IP_RULE (IP varchar(40), MATCH_TYPE int, RULE_TYPE int, URL varchar(200));
drop table if exists sys_l_login;
create table sys_l_login (user_id bigint, login_time datetime, logout_time datetime);
drop table if exists sys_pa_parameter;
create table sys_pa_parameter (code varchar(40) primary key, value varchar(200));
insert into SYS_P_USER (ID, LOGIN_NAME, USER_NAME, PASSWORD, LOCKED, DEPT) values (1, 'admin', '管理员', 'e10adc3949ba59abbe56e057f20f883e', 0, 'HQ');
insert into SYS_P_USER (ID, LOGIN_NAME, USER_NAME, PASSWORD, LOCKED, DEPT) values (2, 'clerk', '职员', 'e10adc3949ba59abbe56e057f20f883e', 0, 'SALES');
insert into SYS_P_USER (ID, LOGIN_NAME, USER_NAME, PASSWORD, LOCKED, DEPT) values (3, 'guest', '访客', 'e10adc3949ba59abbe56e057f20f883e', 0, 'SALES');
insert into SYS_P_GROUP values (1, 'ADMIN', '管理员组', 1);
insert into SYS_P_GROUP values (2, 'STAFF', '职员组', 0);
insert into SYS_P_USER_GROUP values (1, 1);
insert into SYS_P_USER_GROUP values (2, 2);
insert into SYS_P_MODULE values ('M_SYS', '系统管理', null);
insert into SYS_P_FUNCTION values ('101', '主页', 'pages/main.jsp', 0, null, 'M_SYS');
insert into SYS_P_FUNCTION values ('102', '用户管理', 'pages/admin.jsp', 1, null, 'M_SYS');
insert into SYS_P_GROUP_FUNCTION values (1, '102');
insert into SYS_P_MENU values ('1', '0', '系统管理', 1, null, 'CORE', 1);
insert into SYS_P_MENU values ('2', '1', '用户管理', 3, '102', 'CORE', 2);
insert into SYS_P_MENU values ('3', '0', '主页', 3, null, 'CORE', 1);
