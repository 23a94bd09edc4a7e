-- The object tables (Oracle) that sync.TableSyncTask fills from a schema file and reads back to
-- generate an object's query, mapping, edit form, rules, page and script; ids come from the sequences.
create table core_b_obj_info (ID number(16) primary key, CODE varchar2(40), NAME varchar2(100));
create table core_b_obj_attr_info (ID number(16) primary key, OBJ_ID number(16), CODE varchar2(40),
	NAME varchar2(100), TYPE number(4), LENGTH number(8), PRECISION number(4), KEY number(1));
create sequence CORE_B_OBJ_INFO_SEQ start with 1 increment by 1;
create sequence core_b_obj_attr_info_seq start with 1 increment by 1;
