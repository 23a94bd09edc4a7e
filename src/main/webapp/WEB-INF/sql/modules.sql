-- Tables of the module framework (MariaDB): the installed modules with their versions, and the
-- resources whose access the modules control.
create table if not exists SYS_M_MODULE (MODULE_PATH varchar(200) primary key, MODULE_NAME varchar(100),
	MODULE_AUTHOR varchar(100), MODULE_VERSION bigint);
