-- The SQL audit log (sqllog.SqlLogger, dblog.xml) of SYS_P_USER: its LOG_ table, the table's columns after
-- the log's own, the sequence of LOG_ID, and TO_NUMBER, which the log's SQL calls and MariaDB lacks.
create table if not exists LOG_SYS_P_USER (LOG_ID bigint primary key, LOG_USER_ID bigint not null,
	LOG_TIME bigint not null, LOG_NOTE varchar(255), LOG_FLAG varchar(34) not null, LOG_MARK varchar(34), ID bigint,
	LOGIN_NAME varchar(40), USER_NAME varchar(40), PASSWORD varchar(32), LOCKED int, LOCK_REASON varchar(100),
	DEPT varchar(20));
create sequence if not exists LOG_SYS_P_USER_SEQ start with 1 increment by 1;
set sql_mode = '';
create or replace function TO_NUMBER(S varchar(40)) returns decimal(20) deterministic return S + 0;
