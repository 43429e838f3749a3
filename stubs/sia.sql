-- Stand-in for the outside system's table, with two rows.
create table if not exists objeto_aquisicao ( id bigserial primary key, descricao varchar(255) );
insert into objeto_aquisicao ( descricao ) select unnest( array[ 'Computador', 'Impressora' ] )
	where not exists ( select from objeto_aquisicao );
