-- The operation log that oplog.OperationLog writes (service/log/Q_OP_LOG.xml): who, which operation type
-- (1 add, 2 edit, 3 delete, 4 query, 5 login), its message and the function it was done in (-1 none).
create table if not exists sys_l_operation (user_id bigint, type_id int, message varchar(500), function_id varchar(40),
	op_time datetime);
