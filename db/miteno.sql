create table if not exists venda ( id bigserial primary key, cliente text, valor numeric, numeroConsignacao text );
