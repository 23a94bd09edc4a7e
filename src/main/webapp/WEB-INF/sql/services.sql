-- Tables of the upload, download, notice, Excel import and report services (MariaDB; the web application
-- runs them in sql_mode=ORACLE, see jdbc.properties).
-- Uploaded files (upload2.UploadManager, upload.dao.impl.UploadDaoImpl) and their log: LOG_TYPE_ID 1 saved, 2 opened.
drop table if exists CORE_B_UPLOAD_FILE;
create table CORE_B_UPLOAD_FILE (id bigint primary key, name varchar(200), file_path varchar(400), upload_time varchar(20),
	upload_user bigint, file_size bigint, file_type varchar(20), upload_type varchar(40), ref_obj bigint, note varchar(400));
-- UploadDaoImpl names the table in lower case, which MariaDB on Linux tells apart: the same table under that name,
-- with file_path also under the name of the bean's property (filePath), which its row mapper matches as written.
drop view if exists core_b_upload_file;
create view core_b_upload_file as select t.*, t.file_path filePath from CORE_B_UPLOAD_FILE t;
drop sequence if exists CORE_B_UPLOAD_FILE_SEQ;
create sequence CORE_B_UPLOAD_FILE_SEQ start with 1 increment by 1;
drop table if exists CORE_B_UPLOAD_FILE_LOG;
create table CORE_B_UPLOAD_FILE_LOG (LOG_ID bigint primary key, UPLOAD_FILE_ID bigint, LOG_TYPE_ID bigint, LOG_USER_ID bigint,
	LOG_TIME datetime);
drop sequence if exists CORE_B_UPLOAD_FILE_LOG_SEQ;
create sequence CORE_B_UPLOAD_FILE_LOG_SEQ start with 1 increment by 1;
-- Notices (download.NoticePublishAction); their files are the uploads whose ref_obj is the notice's id.
drop table if exists sys_n_notice;
create table sys_n_notice (id bigint primary key, publish_user_id bigint, type_id varchar(20), title varchar(200), end_date datetime,
	content varchar(4000), urgence_id varchar(20), status_id int, visit_number int);
drop sequence if exists sys_n_notice_seq;
create sequence sys_n_notice_seq start with 1 increment by 1;
-- Oracle's TO_DATE, which the notice and import SQL call, for the format letters they use (yyyy, mm, dd, hh24, mi, ss).
drop function if exists TO_DATE;
create function TO_DATE(str varchar(40), fmt varchar(40)) returns datetime deterministic return str_to_date(str,
	replace(replace(replace(replace(replace(replace(lower(fmt), 'yyyy', '%Y'), 'mm', '%m'), 'dd', '%d'), 'hh24', '%H'), 'mi', '%i'), 'ss', '%s'));
-- Excel imports (fileimport.FileImporter, Q_FILE_IMPORT.xml): one record per imported file (STATUS -1 imported,
-- 1 confirmed into its tables, 0 cancelled), the mapping of its columns (COL_NAME C_n holds SRC_FIELD in
-- SYS_CM_IMPORT_DETAIL; DISABLED 1 for a column not imported), and its rows.
drop table if exists SYS_CM_IMPORT_RECORD;
create table SYS_CM_IMPORT_RECORD (ID bigint primary key, FILE_ID bigint, MAPPING_NAME varchar(100), MAPPING_TYPE varchar(20),
	STATUS int, IMPORT_USER bigint, IMPORT_TIME datetime);
drop sequence if exists SYS_CM_IMPORT_RECORD_SEQ;
create sequence SYS_CM_IMPORT_RECORD_SEQ start with 1 increment by 1;
drop table if exists SYS_CM_IMPORT_MAPPING;
create table SYS_CM_IMPORT_MAPPING (IMPORT_ID bigint, COL_NAME varchar(10), SRC_FIELD varchar(100), DIST_TABLE varchar(60),
	DIST_FIELD varchar(60), DATA_TYPE varchar(40), IS_KEY varchar(5), IS_NULL varchar(5), SEQ_NAME varchar(60),
	DEF_EVAL varchar(200), DEF_TYPE varchar(20), LABEL varchar(200), DISABLED int);
drop table if exists SYS_CM_IMPORT_DETAIL;
create table SYS_CM_IMPORT_DETAIL (IMPORT_ID bigint, ROW_NUM int, STATUS int, C_0 varchar(500), C_1 varchar(500),
	C_2 varchar(500), C_3 varchar(500), C_4 varchar(500), C_5 varchar(500), C_6 varchar(500), C_7 varchar(500),
	C_8 varchar(500), C_9 varchar(500), C_10 varchar(500), C_11 varchar(500), C_12 varchar(500), C_13 varchar(500),
	C_14 varchar(500), C_15 varchar(500), C_16 varchar(500), C_17 varchar(500), C_18 varchar(500), C_19 varchar(500));
-- The table of the test report queries (com/renletro/service/report/Q_REPORT_TEST.xml): ITEM is the x axis, SERIES
-- the series, AMOUNT the value.
drop table if exists T_REPORT_TEST;
create table T_REPORT_TEST (ITEM varchar(40), SERIES varchar(40), AMOUNT decimal(12,2));
