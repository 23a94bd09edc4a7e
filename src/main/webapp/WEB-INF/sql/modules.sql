-- Tables of the module framework (MariaDB): the installed modules with their versions, and the
-- resources whose access the modules control.
create table if not exists SYS_M_MODULE (MODULE_PATH varchar(200) primary key, MODULE_NAME varchar(100),
	MODULE_AUTHOR varchar(100), MODULE_VERSION bigint);
create table if not exists SYS_M_RESOURCE (MODULE_PATH varchar(200), MODULE_NAME varchar(100), RES_PATH varchar(200),
	RES_NAME varchar(100), ACCESS_CONTROL int, ACCESS_DEPENDS varchar(400));
-- ASSIGN_TYPE is user, dept or usergroup; ASSIGN_ID the user's id, the department path or the group code
create table if not exists SYS_M_RESOURCE_ACCESS (MODULE_PATH varchar(200), RES_PATH varchar(200), ASSIGN_TYPE varchar(20),
	ASSIGN_ID varchar(100));
create table if not exists SYS_M_MONITOR_LOG (ID varchar(40) primary key, MODULE_PATH varchar(200), RES_PATH varchar(200),
	USER_ID varchar(40), ACCESS_TIME datetime, BEGIN_TIME datetime, FINISH_TIME datetime);
