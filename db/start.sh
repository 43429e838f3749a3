#!/usr/bin/env bash
# Starts the PostgreSQL, role, databases and schemas that the locator names; as root, repeatable.
set -euo pipefail
cd "$(dirname "$0")/.."
ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || { apt-get update && apt-get install -y postgresql; }
bin=$(dirname "$(ls /usr/lib/postgresql/*/bin/postgres | tail -n 1)")
data=/var/lib/postgresql/miteno
pg() { runuser -u postgres -- "$@"; }
if [ ! -f "$data/PG_VERSION" ]; then
	mkdir -p "$data" && chown postgres "$data"
	pg "$bin/initdb" -D "$data" --auth-host=scram-sha-256 >/dev/null
fi
pg "$bin/pg_ctl" status -D "$data" >/dev/null || pg "$bin/pg_ctl" start -w -D "$data" -l "$data/log" \
	-o "-p 5434 -k /tmp -h 127.0.0.1"
sql() { pg "$bin/psql" -h /tmp -p 5434 -v ON_ERROR_STOP=1 -q "$@"; }
sql -d postgres <<'SQL'
select 'create role "db-user" login password ''CHANGE_ME''' where not exists ( select from pg_roles where rolname = 'db-user' ) \gexec
select format( 'create database %I owner "db-user"', d ) from unnest( array[ 'miteno-dev', 'sia-dev' ] ) d
	where not exists ( select from pg_database where datname = d ) \gexec
SQL
sql -U db-user -d miteno-dev < db/miteno.sql
sql -U db-user -d sia-dev < stubs/sia.sql
grep -q ' db\.example$' /etc/hosts || echo '127.0.0.1 db.example' >> /etc/hosts
